/*
 * Hands out one shared IStat, created lazily as a MiStats on the first getStat() call and
 * initialised with the StatsApp application.
 */
package com.xiaomi.aiasst.service.stats;

/**
 * 统计系统管理类
 */
public class StatsManager {
    private StatsManager(){

    }

    private volatile static IStat iStat;

    public static IStat getStat(){
        if(iStat == null){
            synchronized (StatsManager.class){
                if(iStat == null){
                    iStat = new MiStats();
                    iStat.init(StatsApp.getApp());
                }
            }
        }
        return iStat;
    }
}
