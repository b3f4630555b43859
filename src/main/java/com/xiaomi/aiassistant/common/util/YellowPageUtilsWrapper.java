/*
 * Filters and maps the MIUI yellow-page antispam categories used for phone tagging, and keeps the
 * stored tag ids of each SIM slot in step with them. getUniqueCategories drops unused custom
 * categories and categories whose display text repeats, then writes the pruned tag ids back to
 * SettingsSp. The static isSecondCard flag is shared state: getUniqueCategories sets it, and
 * parseAndCopyTags later reads it to pick the slot for ids it converts from old stored tag names.
 * Name parsing and search turn localized names back into category ids.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import miui.yellowpage.AntispamCategory;
import miui.yellowpage.YellowPageContract;
import miui.yellowpage.YellowPageUtils;

public class YellowPageUtilsWrapper {
    public static final String VoIP_CALL_BAD_TEXT = "网络电话，谨防诈骗"; // 存储值
    public static final String VoIP_CALL_NEW_TEXT = "网络电话"; // 显示值
    /**
     * Defaults to the first card until getUniqueCategories is called.
     */
    public static boolean isSecondCard = false;

    public static List<AntispamCategory> getUniqueCategories(Context context, boolean isSecondCard) {
        // parseAndCopyTags reads this field, so the card passed on the latest call here decides
        // where that method writes.
        YellowPageUtilsWrapper.isSecondCard = isSecondCard;

        List<AntispamCategory> uniqueCategories = YellowPageUtils.getCategories(context);
        if (CollectionUtil.isEmpty(uniqueCategories)) {
            return uniqueCategories;
        }

        ArrayList<Integer> defaultTagIds;
        boolean defaultIsTagged;
        if (YellowPageUtilsWrapper.isSecondCard) {
            defaultTagIds = SettingsSp.ins().getPhoneTagIds(true);
            defaultIsTagged = SettingsSp.ins().getPhoneIsTagged(true);
        } else {
            defaultTagIds = SettingsSp.ins().getPhoneTagIds(false);
            defaultIsTagged = SettingsSp.ins().getPhoneIsTagged(false);
        }
        // Category ids present in the antispam number table; a custom category is dropped only
        // when this list is non-empty and lacks its id.
        List<Integer> userCategoryIdList = getCidsFromAntispamNumber(context);

        // Display texts already kept, in iteration order, so a later category showing the same
        // text is removed.
        List<String> userShowTextList = new ArrayList<>();

        // 去除无用和重复的
        Iterator<AntispamCategory> iterator = uniqueCategories.iterator();
        while (iterator.hasNext()) {
            AntispamCategory category = iterator.next();
            final int categoryId = category.getCategoryId();
            String showText = getShowText(category);

            // 已标记的分类直接保留
            if (defaultIsTagged && defaultTagIds != null
                    && defaultTagIds.contains(categoryId)) {
                userShowTextList.add(showText);
                continue;
            }

            if (category.isUserCustom()) {
                // 自定义的
                if (!CollectionUtil.isEmpty(userCategoryIdList)
                        && !userCategoryIdList.contains(categoryId)) {
                    iterator.remove();
                    if (!defaultIsTagged && defaultTagIds != null) {
                        defaultTagIds.remove(Integer.valueOf(categoryId)); // 默认业务清除缓存
                    }
                    Logger.i_secret("remove unused category:" + showText);
                    continue;
                }
            }
            // Example: a built-in named with VoIP_CALL_BAD_TEXT and a later custom named with
            // VoIP_CALL_NEW_TEXT both show the shorter text, so the later one is removed unless it
            // is tagged.
            if (userShowTextList.contains(showText)) {
                // 排除重复的
                iterator.remove();
                // Ids are pruned only when the card is not tagged; when it is, the list is written
                // back unchanged.
                if (!defaultIsTagged && defaultTagIds != null) {
                    defaultTagIds.remove(Integer.valueOf(categoryId)); // 默认业务清除缓存
                }
                Logger.i_secret("remove repeated category:" + showText);
                continue;
            }
            userShowTextList.add(showText);
        }

        // Persists the possibly pruned id list to the same card slot it was read from.
        if (YellowPageUtilsWrapper.isSecondCard) {
            SettingsSp.ins().putPhoneTagIds(defaultTagIds, true);
        } else {
            SettingsSp.ins().putPhoneTagIds(defaultTagIds, false);
        }

        return uniqueCategories;
    }

    /**
     * Returns an empty string for null; only built-in categories get the VoIP name shortened, so a
     * custom name equal to the long text is shown as is.
     */
    public static String getShowText(AntispamCategory category) {
        if (category == null) {
            return "";
        }

        String categoryName = category.getCategoryName();
        if (category.isUserCustom()) {
            return categoryName;
        } else {
            if (VoIP_CALL_BAD_TEXT.equals(categoryName)) {
                return VoIP_CALL_NEW_TEXT;
            } else {
                return categoryName;
            }
        }
    }

    @Nullable
    public static AntispamCategory getCategory(Context context, int categoryId) {
        List<AntispamCategory> categoryList = YellowPageUtils.getCategories(context);
        if (CollectionUtil.isEmpty(categoryList)) {
            return null;
        }

        for (AntispamCategory antispamCategory : categoryList) {
            if (antispamCategory.getCategoryId() == categoryId) {
                return antispamCategory;
            }
        }

        return null;
    }

    /**
     * Reads only the cid column; duplicates are kept, a null cursor gives an empty list, and any
     * exception is logged and whatever was read so far is returned.
     */
    public static List<Integer> getCidsFromAntispamNumber(Context context) {
        List<Integer> cidList = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(YellowPageContract.AntispamNumber.CONTENT_URI,
                new String[] { "cid" }, null, null, null)) {
            if (cursor == null) {
                return cidList;
            }

            while (cursor.moveToNext()) {
                cidList.add(cursor.getInt(cursor.getColumnIndex("cid")));
            }
        } catch (Exception e) {
            Logger.printException(e);
        }

        return cidList;
    }

    /**
     * Custom categories yield a single entry holding their name; built-in ones are parsed from
     * their language-to-name string.
     */
    public static HashMap<String, String> parseLocalAndName(AntispamCategory category) {
        HashMap<String, String> result = new HashMap<>();
        if (category == null) {
            return result;
        }
        if (category.isUserCustom()) {
            // 自定义类型
            result.put("", category.getCategoryName());
        } else {
            // 格式为 "语言:名称;语言:名称;..."
            String[] alllist = category.getCategoryAllNames().split(";");
            // Example: "zh_CN:A;en:B" gives {zh_CN=A, en=B}; pieces without a colon are skipped,
            // text after a second colon is ignored, and a repeated language keeps its last name.
            for (int i = 0; i < alllist.length; i++) {
                String[] temp = alllist[i].split(":");
                if (temp.length >= 2) {
                    result.put(temp[0], temp[1]);
                }
            }
        }
        return result;
    }

    /**
     * Values come out in HashMap order, so the list order is not meaningful.
     */
    public static ArrayList<String> parseNameList(AntispamCategory category) {
        HashMap<String, String> result = parseLocalAndName(category);
        Collection<String> names = result.values();
        return new ArrayList<>(names);
    }

    // 为了复制标记设计
    public static AntispamCategory search(List<AntispamCategory> categoryList, String keyword) {
        if(CollectionUtil.isEmpty(categoryList)){
            return null;
        }

        for (int i = 0; i < categoryList.size(); i++) {
            AntispamCategory category = categoryList.get(i);
            ArrayList<String> list = parseNameList(category);
            if (list.contains(keyword)) {
                return category;
            }
        }
        return null;
    }

    // 将之前的标记缓存copy出来
    public static void removeAndCopyTags() {
        Logger.i("removeAndCopyTags()");
        // 如果本地没有存储标记信息，那么退出复制逻辑
        Set<String> tags = SettingsSp.ins().getPhoneTags();
        if (CollectionUtil.isEmpty(tags)) {
            Logger.w("removeAndCopyTags when mSettingsPhoneTags is null, return");
            return;
        }

        parseAndCopyTags(YellowPageUtils.getCategories(CommonApp.getContext()));
    }

    public static void parseAndCopyTags(List<AntispamCategory> categoryList) {
        Set<String> mSettingsPhoneTags = SettingsSp.ins().getPhoneTags();
        if (!CollectionUtil.isEmpty(mSettingsPhoneTags)) {
            Logger.d("mSettingsPhoneTags length : " + mSettingsPhoneTags.size());

            ArrayList<Integer> tagIdList = new ArrayList<>();
            // Names that match no category add nothing, so the id list can be shorter than the
            // stored name set.
            for (String keyword : mSettingsPhoneTags) {
                AntispamCategory category = search(categoryList, keyword);
                if (category != null) {
                    tagIdList.add(category.getCategoryId());
                }
            }
            // Both branches then drop the old name set, whatever number of names matched.
            if (isSecondCard) {
                SettingsSp.ins().putPhoneTagIds(tagIdList, true);
                SettingsSp.ins().deleteDeprecatedPhoneTags();
            } else {
                SettingsSp.ins().putPhoneTagIds(tagIdList, false);
                SettingsSp.ins().deleteDeprecatedPhoneTags();
            }
        } else {
            Logger.w("mSettingsPhoneTags is null");
        }
    }

    // 通过标记id找到标记名,给其他模块提供便利的Util
    public static Set<String> getAntispamNameSet(List<Integer> ids) {
        Set<String> result = new HashSet<>();
        if (CollectionUtil.isEmpty(ids)) {
            return result;
        }
        List<AntispamCategory> categories
                = YellowPageUtils.getCategories(CommonApp.getContext());
        if (CollectionUtil.isEmpty(categories)) {
            return result;
        }
        for (AntispamCategory category : categories) {
            int importedCid = category.getCategoryId();
            if (ids.contains(importedCid)) {
                // 通过查找数据库获取标记名
                result.add(category.getCategoryName());
            }
        }
        return result;
    }
}
