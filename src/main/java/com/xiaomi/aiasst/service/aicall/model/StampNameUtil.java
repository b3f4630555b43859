/*
 * Builds a fixed catalog of ten stamps, each pairing a view id, a drawable resource and a label,
 * in order from iv_stamp_1 to iv_stamp_10. Every StampNameUtil instance fills its own list, and
 * getStampNameList returns that list itself, so changes a caller makes show up in later reads from
 * the same instance.
 */
package com.xiaomi.aiasst.service.aicall.model;

import com.xiaomi.aiasst.service.aicall.R;

import java.util.ArrayList;

public class StampNameUtil {

    private ArrayList<StampNameBean> mStampNameList;

    public StampNameUtil() {
        if (mStampNameList == null) {
            mStampNameList = new ArrayList<>();
        }
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_1, R.drawable.icon_stamp_zan, "赞"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_2, R.drawable.icon_stamp_shenzhun, "神准"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_3, R.drawable.icon_stamp_wanmeiyingda,
                "完美应答"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_4, R.drawable.icon_stamp_chenggongtiaoxi,
                "成功调戏"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_5, R.drawable.icon_stamp_aileaile, "爱了"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_6, R.drawable.icon_stamp_qianfanggaoneng, "高能"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_7, R.drawable.icon_stamp_bufulaizhan, "不服来战"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_8, R.drawable.icon_stamp_zhishangjianding, "智障鉴定"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_9, R.drawable.icon_stamp_jitongyajiang, "鸡同鸭讲"));
        mStampNameList.add(new StampNameBean(R.id.iv_stamp_10, R.drawable.icon_stamp_shijigaliao, "尬聊"));
    }

    public ArrayList<StampNameBean> getStampNameList() {
        return mStampNameList;
    }

    /**
     * Inner (non-static) class: each bean holds a reference to its enclosing StampNameUtil, and
     * the public no-arg constructor needs an outer instance to be called.
     */
    public class StampNameBean {

        private int mStampId;

        private int mDrawable;

        private String mPressSealName;

        /**
         * Used only by the catalog; a bean made with the no-arg constructor has ids of 0 and a
         * null name until its setters run.
         */
        private StampNameBean(int pressSealId, int pressSealDrawable, String pressSealName) {
            mStampId = pressSealId;
            mDrawable = pressSealDrawable;
            mPressSealName = pressSealName;
        }

        public StampNameBean() {

        }

        public int getStampId() {
            return mStampId;
        }

        public void setStampId(int stampId) {
            this.mStampId = stampId;
        }

        /**
         * Returns a drawable resource id, not a Drawable.
         */
        public int getDrawableId() {
            return mDrawable;
        }

        public void setDrawableId(int drawableId) {
            this.mDrawable = drawableId;
        }

        public String getPressSealName() {
            return mPressSealName;
        }

        public void setPressSealName(String pressSealName) {
            this.mPressSealName = pressSealName;
        }
    }
}
