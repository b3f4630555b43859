/*
 * Keeps the app's ConfigBean in an ACache store as a JSON string under one fixed key, reached
 * through a single lazily created instance of this class.
 */
package com.xiaomi.aiasst.service.data.cache;

import com.xiaomi.aiasst.service.App;
import com.xiaomi.aiasst.service.data.bean.ConfigBean;
import com.xiaomi.aiasst.service.util.ACache;
import com.xiaomi.aiasst.service.util.JsonUtil;

public class CacheManage {
    
    private static final String KEY_APP_CONFIG = "KEY_APP_CONFIG";
    
    private static volatile CacheManage ins;
    private final ACache aCache;
    
    private CacheManage() {
        aCache = ACache.get(App.getIns());
    }
    
    /**
     * Double-checked locking on the volatile field means only the first caller to get the lock
     * builds the instance, even when several threads call at once.
     */
    public static CacheManage ins(){
        if (ins == null) {
            synchronized (CacheManage.class) {
                if (ins == null) {
                    ins = new CacheManage();
                }
            }
        }
        return ins;
    }
    
    public void setAppConfig(ConfigBean configBean){
        aCache.put(KEY_APP_CONFIG,JsonUtil.toJSONString(configBean));
    }
    
    /**
     * Parses the JSON string that setAppConfig wrote under the same key back into a ConfigBean.
     */
    public ConfigBean getAppConfig(){
        return JsonUtil.parseObject(aCache.getAsString(KEY_APP_CONFIG), ConfigBean.class);
    }
    
}
