package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;

import java.io.File;
import java.util.List;

/**
 * Each helper opens its own DAO and closes it before returning, so no DAO is shared between calls.
 */
public class AiCallInfoUtil {

    public static List<AICallInfo> getAllAICallInfo(Context ctxt) {
        DBAICallDao dbaiCallDao= new DBAICallDao(ctxt);
        List<AICallInfo> aiCallInfoEntityList = dbaiCallDao.loadAllAICallInfo();
        dbaiCallDao.closeDB();
        return aiCallInfoEntityList;
    }
    public static List<AICallInfo> getAllAICallInfoOrderByIdASC(Context ctxt) {
        DBAICallDao dbaiCallDao= new DBAICallDao(ctxt);
        List<AICallInfo> aiCallInfoEntityList = dbaiCallDao.getAllOrderByIdASC();
        dbaiCallDao.closeDB();
        return aiCallInfoEntityList;
    }
    public static List<AICallInfo> getAICallInfoByNumber(Context ctxt, String number) {
        DBAICallDao dbaiCallDao= new DBAICallDao(ctxt);
        List<AICallInfo> aiCallInfoEntityList = dbaiCallDao.loadAICallInfoByNumber(number);
        dbaiCallDao.closeDB();
        return aiCallInfoEntityList;
    }

    public static void deleteAICallInfo(Context ctxt,Long id) {
        DBAICallDao dbaiCallDao= new DBAICallDao(ctxt);
        dbaiCallDao.deleteAICallInfo(id);
        dbaiCallDao.closeDB();
    }
    /**
     * True only when the path exists; directories count as well. A null path, for which the File
     * constructor throws NullPointerException, or any other exception gives false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
