package com.xiaomi.aiasst.service.data.bean.app.predict;

public class AppProb {

    /**
     * appName is stored as the package name.
     */
    public static AppProb newIns(String appName, float prob) {
        AppProb appProb = new AppProb();
        appProb.setPackageName(appName);
        appProb.setProb(prob);
        return appProb;
    }

    /**
     * Sets prob to -1 when no probability is given, so callers can tell it apart from a supplied
     * value.
     */
    public static AppProb newIns(String appName) {
        AppProb appProb = new AppProb();
        appProb.setPackageName(appName);
        appProb.setProb(-1);
        return appProb;
    }
    private String packageName;
    private float prob;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public float getProb() {
        return prob;
    }

    public void setProb(float prob) {
        this.prob = prob;
    }

    @Override
    public String toString() {
        return "AppProb{" +
                "packageName='" + packageName + '\'' +
                ", prob=" + prob +
                '}';
    }
}
