/*
 * Maps spam categories from the yellow-page provider to the tag IDs that auto-pickup settings
 * store, and decides whether a number's cloud category is one of the selected tags. Category names
 * are resolved from semicolon-separated locale:name pairs. Default selections are found by
 * matching names against the six built-in default tags, with a fixed ID list as fallback.
 * refreshCategories prunes the category list and writes the surviving selection back to settings,
 * and syncPhoneTags turns stored tag names into IDs. syncPhoneTags writes with the static flag
 * that refreshCategories last set, so refreshCategories should run first.
 */
package app.cta;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import miui.yellowpage.AntispamCategory;
import miui.yellowpage.YellowPageContract;
import miui.yellowpage.YellowPagePhone;
import miui.yellowpage.YellowPageUtils;

public abstract class SpamTags {
    /**
     * Holds the last value passed to refreshCategories and is read by syncPhoneTags; it stays
     * false until refreshCategories has run.
     */
    public static boolean isAntispamEnabled;
    private static final ArrayList<String> allTags = new ArrayList<>();
    /**
     * Holds the first six entries of allTags; getMatchingCategoryIds matches category names
     * against these.
     */
    private static final ArrayList<String> defaultTags = new ArrayList<>();
    static {
        //by default, return the spam tags
        defaultTags.add("诈骗");
        defaultTags.add("骚扰");
        defaultTags.add("广告推销");
        defaultTags.add("贷款推销");
        defaultTags.add("理财推销");
        defaultTags.add("房产中介");

        allTags.add("诈骗");
        allTags.add("骚扰");
        allTags.add("广告推销");
        allTags.add("贷款推销");
        allTags.add("理财推销");
        allTags.add("房产中介");
        allTags.add("网络电话");
        allTags.add("教育培训");
        allTags.add("装修维修");
        allTags.add("猎头招聘");
        allTags.add("客服售后");
        allTags.add("快递外卖");
        allTags.add("出租车");
    }

    /**
     * Returns the shared static list itself, so any caller that changes it changes it for every
     * other caller.
     */
    public static List getAllTags() {
        return allTags;
    }


    /**
     * Collects the names of provider categories whose IDs are in the given list. A null or empty
     * list, or no categories, gives an empty set, and duplicate names collapse into one entry.
     */
    public static Set getSelectedCategoryNames(List<Integer> seleCategoryIds) {
        Set<String> hashSet = new HashSet();
        if (CollectionUtils.isEmpty(seleCategoryIds)) {
            return hashSet;
        }
        List<AntispamCategory> allCategories = YellowPageUtils.getCategories(CommonApp.getAppContext());
        if (CollectionUtils.isEmpty(allCategories)) {
            return hashSet;
        }
        Iterator it2 = allCategories.iterator();
        while (it2.hasNext()) {
            AntispamCategory category = (AntispamCategory) it2.next();
            if (seleCategoryIds.contains(category.getCategoryId())) {
                hashSet.add(category.getCategoryName());
            }
        }
        return hashSet;
    }

    /**
     * Runs a fresh provider query and scans it in order; no match or an empty list gives null.
     */
    public static AntispamCategory findCategoryById(Context context, int id) {
        List<AntispamCategory> categories = YellowPageUtils.getCategories(context);
        if (CollectionUtils.isEmpty(categories)) {
            return null;
        }
        Iterator it2 = categories.iterator();
        while (it2.hasNext()) {
            AntispamCategory category = (AntispamCategory) it2.next();
            if (category.getCategoryId() == id) {
                return category;
            }
        }
        return null;
    }

    public static List<Integer> getSpamCidList(Context context) {
        List<Integer> cidList = new ArrayList<>();
        // Collects the cid of every stored antispam number, duplicates included. A null cursor
        // gives an empty list, and a query error gives whatever was read before it.
        try (Cursor query = context.getContentResolver().query(YellowPageContract.AntispamNumber.CONTENT_URI, new String[]{"cid"}, null, null, null)) {
            if (query != null) {
                while (query.moveToNext()) {
                    int cid = query.getInt(query.getColumnIndex("cid"));
                    cidList.add(cid);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return cidList;
    }

    /**
     * A null category gives an empty string, and a category with no all-names string gives its
     * plain name.
     */
    private static String getLocalizedCategoryName(AntispamCategory category) {
        if (category == null) {
            return "";
        }
        String allNames = category.getCategoryAllNames();
        if (TextUtils.isEmpty(allNames)) {
            return category.getCategoryName();
        }
        // The all-names string is split into locale:name pairs such as "zh_CN:X;en_US:Y". Pairs
        // without a colon are skipped, and the first pair whose key equals Locale.CHINA's string,
        // zh_CN, wins.
        for (String s : allNames.split(";")) {
            String[] str = s.split(":");
            if (str.length >= 2) {
                String country = str[0];
                String name = str[1];
                if (TextUtils.equals(Locale.CHINA.toString(), country)) {
                    return name;
                }
            }
        }
        return category.getCategoryName();
    }


    public static List getDefaultSelectedIds() {
        List selectedIds;
        try {
            List<AntispamCategory> allCategories = YellowPageUtils.getCategories(CommonApp.getAppContext());
            if (allCategories == null) {
                // This fixed list is used when the provider returns null or throws. An empty but
                // non-null list goes to getMatchingCategoryIds, which falls back to the same list.
                selectedIds = Arrays.asList(new Integer[]{1, 2, 3, 6, 9, 10});
            } else {
                selectedIds = getMatchingCategoryIds(allCategories);
            }
        } catch (Exception e) {
            Logger.printException(e);
            selectedIds = Arrays.asList(new Integer[]{1, 2, 3, 6, 9, 10});
        }
        return selectedIds;
    }


    public static List<String> getDefaultTags() {
        return defaultTags;
    }

    public static List<Integer> getMatchingCategoryIds(List<AntispamCategory> allCategories) {
        List<Integer> categoryIds = new ArrayList<>();
        Iterator allCategoriesIterator = allCategories.iterator();
        while (allCategoriesIterator.hasNext()) {
            AntispamCategory category = (AntispamCategory) allCategoriesIterator.next();
            Iterator localTagIterator = getDefaultTags().iterator();
            while (localTagIterator.hasNext()) {
                String localTag = (String) localTagIterator.next();
                // This is a substring match on the zh_CN name, so a category whose name contains a
                // default tag counts. A category that matches two default tags is added twice.
                if (getCategoryName(category, true).contains(localTag)) {
                    categoryIds.add(Integer.valueOf(category.getCategoryId()));
                }
            }
        }
        // When no category matches, the same fixed ID list as getDefaultSelectedIds is returned.
        if (categoryIds.isEmpty()) {
            List selectedIds = Arrays.asList(new Integer[]{1, 2, 3, 6, 9, 10});
            Logger.w("warning! getDefaultSelectedTags use local IDs.");
            return selectedIds;
        }
        return categoryIds;
    }

    public static YellowPagePhone getPhoneInfo(String phone) {
        try {
            Context context = CommonApp.getAppContext();
            // The third argument tells the lookup whether the yellow page is available. Any
            // failure returns null, which isPhoneInSpamList treats as not spam.
            return YellowPageUtils.getPhoneInfo(context, phone, YellowPageUtils.isYellowPageAvailable(context));
        } catch (Exception e) {
            Logger.printException(e);
            return null;
        }
    }

    public static String getCategoryName(AntispamCategory category) {
        return getCategoryName(category, false);
    }

    /**
     * User-custom categories keep their raw name even when isChinese is true. One long built-in
     * label is mapped to the shorter tag that allTags also lists, so the two compare equal.
     */
    public static String getCategoryName(AntispamCategory category, boolean isChinese) {
        if (category == null) {
            return "";
        }
        String localName = category.getCategoryName();
        if (category.isUserCustom()) {
            return localName;
        }
        if (isChinese) {
            localName = getLocalizedCategoryName(category);
        }
        if ("网络电话，谨防诈骗".equals(localName)) {
            return "网络电话";
        }
        return localName;
    }

    /**
     * Walks the provider list once and removes entries in place through the iterator. The
     * selection list read from settings is edited along the way and then written back.
     */
    public static List<AntispamCategory> refreshCategories(Context context, boolean isAntispamEnabled) {
        SpamTags.isAntispamEnabled = isAntispamEnabled;
        List<AntispamCategory> allCategories = YellowPageUtils.getCategories(context);
        if (CollectionUtils.isEmpty(allCategories)) {
            return allCategories;
        }
        List<Integer> selectedCategoryIds = AutoPickupSettings.getPhoneTagIds2(isAntispamEnabled);
        boolean autoPickupEnabled = AutoPickupSettings.isTaggedAutoPickEnabled(isAntispamEnabled);
        List<Integer> spamCidList = getSpamCidList(context);
        List<String> existingCategoryNames = new ArrayList<>();
        Iterator<AntispamCategory> iterator = allCategories.iterator();
        while (iterator.hasNext()) {
            AntispamCategory category = iterator.next();
            int categoryId = category.getCategoryId();
            String categoryName = getCategoryName(category);
            //本地已启用
            if (autoPickupEnabled && selectedCategoryIds != null && selectedCategoryIds.contains(categoryId)) {
                existingCategoryNames.add(categoryName);
                continue;
            }
            //user custom标签没有用到，删除
            if (category.isUserCustom() && !CollectionUtils.isEmpty(spamCidList) && !spamCidList.contains(categoryId)) {
                iterator.remove();
                // IDs are removed from the selection only while auto-pickup is off; when it is on,
                // the ID of a removed category stays selected.
                if (!autoPickupEnabled) {
                    if (selectedCategoryIds != null) {
                        selectedCategoryIds.remove(Integer.valueOf(categoryId));
                    }
                }
                Logger.i_secret("remove unused category:" + categoryName);
                continue;
            }
            //与本地已存在标签重复，删除
            if (existingCategoryNames.contains(categoryName)) {
                iterator.remove();
                if (!autoPickupEnabled) {
                    if (selectedCategoryIds != null) {
                        selectedCategoryIds.remove(Integer.valueOf(categoryId));
                    }
                }
                Logger.i_secret("remove repeated category:" + categoryName);
                continue;
            }
            existingCategoryNames.add(categoryName);
        }
        // The selection is written back even when nothing changed, and it may be null.
        AutoPickupSettings.setPhoneTagIds(selectedCategoryIds, isAntispamEnabled);
        return allCategories;
    }

    public static boolean isPhoneInSpamList(String phoneNumber) {
        YellowPagePhone phone = getPhoneInfo(phoneNumber);
        if (phone == null) {
            return false;
        }
        int cloudTagId = phone.getCid();
        // Uses the user's selection when auto-pickup is on and the default IDs otherwise. Both
        // settings calls pass false here, unlike refreshCategories, which passes its flag.
        List<Integer> taggedIds = AutoPickupSettings.isTaggedAutoPickEnabled(false) ? AutoPickupSettings.getPhoneTagIds2(false) : SpamTags.getDefaultSelectedIds();
        if (CollectionUtils.isEmpty(taggedIds)) {
            return false;
        }
        return taggedIds.contains(Integer.valueOf(cloudTagId));
    }


    /**
     * Turns stored tag names into category IDs by matching any localized name, and drops names
     * that match nothing. After the IDs are written, the stored names are deleted.
     */
    public static void syncPhoneTags(List<AntispamCategory> categories) {
        Set<String> phoneTags = SettingsSp.ins().getPhoneTags();
        if (CollectionUtils.isEmpty(phoneTags)) {
            Logger.w("mSettingsPhoneTags is null");
        } else {
            Logger.d("mSettingsPhoneTags length : " + phoneTags.size());
            ArrayList arrayList = new ArrayList();
            Iterator<String> it2 = phoneTags.iterator();
            while (it2.hasNext()) {
                String next = it2.next();
                AntispamCategory category = findCategoryByTag(categories, next);
                if (category != null) {
                    arrayList.add(Integer.valueOf(category.getCategoryId()));
                }
            }
            AutoPickupSettings.setPhoneTagIds(arrayList, isAntispamEnabled);
            SettingsSp.ins().deleteDeprecatedPhoneTags();
        }
    }

    /**
     * Custom categories map the empty key to their plain name. Other categories are split into
     * locale:name pairs, and a later pair with the same locale overwrites an earlier one.
     */
    public static HashMap<String, String> getCategoryNameMap(AntispamCategory category) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (category == null) {
            return hashMap;
        }
        if (category.isUserCustom()) {
            hashMap.put("", category.getCategoryName());
        } else {
            String categoryNames = category.getCategoryAllNames();
            String[] split = categoryNames.split(";");
            for (int i = 0; i < split.length; i++) {
                String[] innerStrs = split[i].split(":");
                if (innerStrs.length >= 2) {
                    hashMap.put(innerStrs[0], innerStrs[1]);
                }
            }
        }
        return hashMap;
    }

    public static ArrayList<String> getCategoryNameValues(AntispamCategory category) {
        Collection<String> categoryNameCollection = getCategoryNameMap(category).values();
        return new ArrayList<>(categoryNameCollection);
    }

    /**
     * Skips the provider query when no stored tag names remain.
     */
    public static void removeAndCopyTags2() {
        Logger.i("removeAndCopyTags()");
        if (CollectionUtils.isEmpty(SettingsSp.ins().getPhoneTags())) {
            Logger.w("removeAndCopyTags when mSettingsPhoneTags is null, return");
            return;
        }
        List<AntispamCategory> categories = YellowPageUtils.getCategories(CommonApp.getAppContext());
        SpamTags.syncPhoneTags(categories);
    }

    public static AntispamCategory findCategoryByTag(List<AntispamCategory> categories, String tagName) {
        if (CollectionUtils.isEmpty(categories)) {
            return null;
        }
        for (int i = 0; i < categories.size(); i++) {
            AntispamCategory category = categories.get(i);
            // Checks the tag against every localized name, so a tag in any locale finds its
            // category; the first match in list order wins.
            if (getCategoryNameValues(category).contains(tagName)) {
                return category;
            }
        }
        return null;
    }
}
