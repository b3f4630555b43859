/*
 * Forwards reads and deletes of AI call records to the DBAICallDao singleton from
 * DBAICallDao.ins(), and checks whether a file path exists. No method uses its Context argument.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;

import java.io.File;
import java.util.List;

/**
 * Helpers over the app-wide AI call-record DAO.
 */
public class AiCallInfoUtil {

    public static List<AICallInfo> getAllAICallInfo(Context ctxt) {
        DBAICallDao dbaiCallDao = DBAICallDao.ins();
        return dbaiCallDao.loadAllAICallInfo();
    }
    public static List<AICallInfo> getAllAICallInfoOrderByIdASC(Context ctxt) {
        DBAICallDao dbaiCallDao = DBAICallDao.ins();
        return dbaiCallDao.getAllOrderByIdASC();
    }
    /**
     * Which records match the number is decided by the DAO's loadAICallInfoByNumber; the number is
     * passed on unchanged.
     */
    public static List<AICallInfo> getAICallInfoByNumber(Context ctxt, String number) {
        DBAICallDao dbaiCallDao = DBAICallDao.ins();
        return dbaiCallDao.loadAICallInfoByNumber(number);
    }

    public static void deleteAICallInfo(Context ctxt,Long id) {
        DBAICallDao dbaiCallDao = DBAICallDao.ins();
        dbaiCallDao.deleteAICallInfo(id);
    }
    /**
     * Returns true only when the path exists; a null path makes the File constructor throw
     * NullPointerException, and a SecurityException from exists is caught the same way, so both
     * report false.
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
