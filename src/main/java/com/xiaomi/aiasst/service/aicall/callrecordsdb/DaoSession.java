/*
 * Builds the greenDAO session for the single AICallInfo entity. It takes that entity's DaoConfig
 * from the map, gives it an identity scope, creates the AICallInfoDao and registers it.
 */
package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import com.xiaomi.aiasst.service.aicall.model.AICallInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig aiCallInfoDaoConfig;

    private final AICallInfoDao aiCallInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map daoConfigMap) {
        super(db);

        // Works on a clone of the map's config, so the identity scope set here applies to this
        // session's copy.
        aiCallInfoDaoConfig =
                ((DaoConfig) daoConfigMap.get(AICallInfoDao.class)).clone();
        aiCallInfoDaoConfig.initIdentityScope(type);

        aiCallInfoDao = new AICallInfoDao(aiCallInfoDaoConfig, this);

        registerDao(AICallInfo.class, aiCallInfoDao);
    }

    public AICallInfoDao getAiCallInfoDao() {
        return aiCallInfoDao;
    }
}
