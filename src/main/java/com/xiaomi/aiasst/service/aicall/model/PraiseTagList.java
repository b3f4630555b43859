/*
 * Builds a fixed list of ten praise tags. Each tag pairs a LayoutResourceIds value used as its
 * category id, an ImageResourceIds icon and a label string. The constructor fills the list in a
 * set order, and getPraiseTags returns that same list object.
 */
package com.xiaomi.aiasst.service.aicall.model;

import app.ImageResourceIds;
import app.LayoutResourceIds;

import java.util.ArrayList;

public class PraiseTagList {

    private ArrayList<PraiseTag> praiseTags;

    public PraiseTagList() {
        // The field is null at the start of each construction, so every new object gets a fresh
        // list holding the ten tags once.
        if (praiseTags == null) {
            praiseTags = new ArrayList<>();
        }
        // List order follows these add calls, so index 0 is praise_like and index 9 is
        // praise_awkward.
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_like, ImageResourceIds.ic_praise_like, "\u8d5e"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_accurate, ImageResourceIds.ic_praise_accurate, "\u795e\u51c6"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_perfect_answer, ImageResourceIds.ic_praise_perfect_answer, "\u5b8c\u7f8e\u5e94\u7b54"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_teased, ImageResourceIds.ic_praise_teased, "\u6210\u529f\u8c03\u620f"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_love, ImageResourceIds.ic_praise_love, "\u7231\u4e86"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_epic, ImageResourceIds.ic_praise_epic, "\u9ad8\u80fd"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_challenge, ImageResourceIds.ic_praise_challenge, "\u4e0d\u670d\u6765\u6218"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_dumb, ImageResourceIds.ic_praise_dumb, "\u667a\u969c\u9274\u5b9a"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_mismatch, ImageResourceIds.ic_praise_mismatch, "\u9e21\u540c\u9e2d\u8bb2"));
        praiseTags.add(new PraiseTag(LayoutResourceIds.praise_awkward, ImageResourceIds.ic_praise_awkward, "\u5c2c\u804a"));
    }

    /**
     * Returns the list itself, so a change made by one caller is seen by every other holder of
     * this PraiseTagList.
     */
    public ArrayList<PraiseTag> getPraiseTags() {
        return praiseTags;
    }


    /**
     * A non-static inner class with a private constructor, so tags are created only inside
     * PraiseTagList and each one holds a link to the list that made it.
     */
    public class PraiseTag {
        private int categoryId;
        private int resId;
        private String label;

        private PraiseTag(int categoryId, int resId, String label) {
            this.categoryId = categoryId;
            this.resId = resId;
            this.label = label;
        }

        public int getResId() {
            return resId;
        }

        public String getLabel() {
            return label;
        }

        public int getCategoryId() {
            return categoryId;
        }
    }
}
