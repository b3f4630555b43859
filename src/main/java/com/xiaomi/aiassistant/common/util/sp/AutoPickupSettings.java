/*
 * Reads and writes the auto-pickup settings for two SIM slots through SettingsSp, where
 * isDoubleCard false selects card 1 and true selects card 2. Each slot has a master toggle and two
 * delays: the calling time for ordinary calls and the tagged time for numbers carrying selected
 * spam tags. A stored delay equal to NEVER_AUTO_PICKUP turns that one scenario off while the
 * toggle stays on. Two one-shot routines, each guarded by a version marker, convert old
 * anti-harassment flags into this model and copy card 1 settings to card 2. When the
 * secondary-card switch is off, card 2 follows card 1.
 */
package com.xiaomi.aiassistant.common.util.sp;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import miui.yellowpage.AntispamCategory;

import app.cta.CallerTagHelper;
import app.cta.CollectionUtils;
import app.cta.SpamTags;

public abstract class AutoPickupSettings {

    // 时长为该值时表示此场景不自动接听
    private static final long NEVER_AUTO_PICKUP = 2147483647L;

    /**
     * Enabling also records through GuideSettings that auto pickup has been opened; disabling
     * writes only the toggle.
     */
    public static void setAutoPickupEnabled(boolean isEnabled, boolean isDoubleCard) {
        SettingsSp.ins().putAutoPickupToggle(isEnabled, isDoubleCard);
        if (isEnabled) GuideSettings.markAutoPickOpened();
    }

    public static boolean getAutoPickupEnabled(boolean isDoubleCard) {
        return SettingsSp.ins().getAutoPickupToggle(isDoubleCard);
    }

    public static long getPhoneIsTaggedTime(boolean isDoubleCard) {
        long defaultTime = 0L;
        return SettingsSp.ins().getSettingPhoneIsTaggedTime(isDoubleCard, defaultTime);
    }

    public static long getPhoneTaggedTime(boolean isDoubleCard) {
        return getPhoneIsTaggedTime(isDoubleCard);
    }

    public static void setPhoneIsTaggedTime(long time, boolean isDoubleCard) {
        SettingsSp.ins().putSettingPhoneIsTaggedTime(time, isDoubleCard);
    }

    public static boolean getSwitchAutopick() {
        return SettingsSp.ins().getSecondaryCardSwitchAutopick();
    }

    public static boolean isSecondaryCardAutoPickEnabled() {
        return getSwitchAutopick();
    }

    public static void setSwitchAutopick(boolean isEnabled) {
        SettingsSp.ins().putSecondaryCardSwitchAutopick(isEnabled);
    }

    public static long getCallingTime(boolean isDoubleCard) {
        long defaultTime = 20000; // 20s
        return SettingsSp.ins().getSettingCallIngTime(isDoubleCard, defaultTime);
    }

    /**
     * True if either old flag is set for the slot; migrateSettingsForSlot uses this to decide
     * whether to switch the new toggle on.
     */
    public static boolean isAntiHarassment(boolean isDoubleCard) {
        boolean ringWithoutHook = SettingsSp.ins().getRingWithoutHook(isDoubleCard);
        boolean optAntiHarassment = SettingsSp.ins().getAntiHarassment(isDoubleCard);
        return optAntiHarassment || ringWithoutHook;
    }

    public static void setCallingTime(long time, boolean isDoubleCard) {
        SettingsSp.ins().putSettingCallIngTime(time, isDoubleCard);
    }

    public static List getPhoneTagIds2(boolean isDoubleCard) {
        List list = SettingsSp.ins().getPhoneTagIds(isDoubleCard);
        // An empty or missing stored list falls back to the SpamTags defaults, so callers see an
        // empty result only when the defaults are empty too.
        if (CollectionUtils.isEmpty(list)) return SpamTags.getDefaultSelectedIds();
        return list;
    }

    public static void setPhoneTagIds(Collection<Integer> list, boolean isDoubleCard) {
        // Empty input is only logged with a caller trace; it is still written.
        if (CollectionUtils.isEmpty(list)) {
            Logger.w("saveSelectedPhoneTags has null!!");
            Logger.printCaller("^_^");
        }
        SettingsSp.ins().putPhoneTagIds(list, isDoubleCard);
    }

    /**
     * 针对双卡版的兜底代码。
     * 功能：把卡1的数据拷贝到卡2里面，仅调用一次。
     */
    public static void copyCard1ToCard2Data() {
        int version = SettingsSp.ins().getCard1CopyToCard2DataVersion();
        // Version 1 or above means the copy already ran; the marker is written last, so an
        // exception partway leaves it unset and the copy repeats on the next call.
        if (version >= 1) return;

        //通过调用自己来实现拷贝。
        setAutoPickupEnabled(getAutoPickupEnabled(false), true);
        setCallingTime(getCallingTime(false), true);
        setPhoneIsTaggedTime(getPhoneIsTaggedTime(false), true);
        // Copies card 1's effective tag list, which is the default set if card 1 stored none.
        setPhoneTagIds(getPhoneTagIds2(false), true);
        setUnknownNumberAutoPick(isUnknownNumberAutoPick2(false), true);

        //完成标记。
        SettingsSp.ins().putCard1CopyToCard2DataVersion(1);
    }

    public static void setUnknownNumberAutoPick(boolean isEnabled, boolean isDoubleCard) {
        SettingsSp.ins().saveUnknownNumberAutoPick(isEnabled, isDoubleCard);
    }

    public static boolean isUnknownNumberAutoPick2(boolean isDoubleCard) {
        return SettingsSp.ins().isUnknownNumberAutoPick(isDoubleCard);
    }

    public static void closeAutoPickupIfSystemEnabled() {
        // Only the toggles of both slots are cleared; their delays and tags stay as they were.
        if (CallerTagHelper.isSystemAutoPickEnabled(CommonApp.getAppContext())) {
            Logger.w("close auto pick up when system auto pick is enabled.");
            setAutoPickupEnabled(false, false);
            setAutoPickupEnabled(false, true);
        }
    }

    public static boolean isTaggedAutoPickEnabled(boolean isDoubleCard) {
        if (!getAutoPickupEnabled(isDoubleCard)) {
            return false;
        }
        // Example: with the toggle on, a tagged time of 2147483647 gives false, while any other
        // value, including the default 0, gives true.
        return getPhoneIsTaggedTime(isDoubleCard) != NEVER_AUTO_PICKUP;
    }

    public static boolean isCallingAutoPickEnabled(boolean isDoubleCard) {
        if (!getAutoPickupEnabled(isDoubleCard)) {
            return false;
        }
        return getCallingTime(isDoubleCard) != NEVER_AUTO_PICKUP;
    }

    public static boolean isAutoPickEnabled(boolean isDoubleCard) {
        return getAutoPickupEnabled(isDoubleCard) && (isTaggedAutoPickEnabled(isDoubleCard) || isCallingAutoPickEnabled(isDoubleCard));
    }

    public static boolean isAnyAutoPickEnabled() {
        boolean is1Enabled = isAutoPickEnabled(false);

        boolean is2Enabled;
        // With the secondary-card switch off, card 2 mirrors card 1, so only card 1's result
        // counts.
        if (!getSwitchAutopick()) {
            is2Enabled = is1Enabled;
        } else {
            is2Enabled = isAutoPickEnabled(true);
        }

        return is1Enabled || is2Enabled;
    }

    public static void migrateTransferVersion() {
        // Runs on every call, before the version check.
        SpamTags.removeAndCopyTags2();
        int transferVersion = SettingsSp.ins().getTransferVersion();
        if (transferVersion >= 1) {
            return;
        }
        // The marker is stored before the slots migrate, so the slot migration runs at most once
        // even if it throws.
        SettingsSp.ins().putTransferVersion(1);

        migrateSettingsForSlot(false);
        migrateSettingsForSlot(true);
    }

    private static void migrateSettingsForSlot(boolean isDoubleCard) {
        // This check and the two reads below must come before the removals further down, which
        // clear the old flags.
        if (isAntiHarassment(isDoubleCard)) {
            setAutoPickupEnabled(true, isDoubleCard);
        }

        boolean optAntiHarassment = SettingsSp.ins().getAntiHarassment(isDoubleCard);
        boolean ringWithoutHook = SettingsSp.ins().getRingWithoutHook(isDoubleCard);

        // Mapping: ring-without-hook alone disables the tagged scenario, anti-harassment alone
        // disables the calling scenario, and both set leave both delays untouched.
        if (ringWithoutHook && !optAntiHarassment) {
            setPhoneIsTaggedTime(Integer.MAX_VALUE, isDoubleCard);
        }

        if (optAntiHarassment && !ringWithoutHook) {
            setCallingTime(Integer.MAX_VALUE, isDoubleCard);
        }

        SettingsSp.ins().removeAntiHarassment(isDoubleCard);
        SettingsSp.ins().removeRingWithoutHook(isDoubleCard);

        List<AntispamCategory> allTags = SpamTags.refreshCategories(CommonApp.getAppContext(), isDoubleCard);

        // Old unknown-call setting: select every refreshed category, turn unknown-number pickup
        // on, and carry the old strange-call delay over as the tagged delay when anti-harassment
        // was set.
        if (SettingsSp.ins().getStrangeCall(isDoubleCard)) {
            List<Integer> localSet = new ArrayList<>();
            for (AntispamCategory category : allTags) {
                localSet.add(category.getCategoryId());
            }

            if (optAntiHarassment) {
                long time = SettingsSp.ins().getSettingStrangeCallTime(isDoubleCard);
                setPhoneIsTaggedTime(time, isDoubleCard);
            }
            setPhoneTagIds(localSet, isDoubleCard);
            setUnknownNumberAutoPick(true, isDoubleCard);
            SettingsSp.ins().removeStrangeCall(isDoubleCard);
        }

        migratePhoneTags(isDoubleCard, allTags);
    }

    private static void migratePhoneTags(boolean isDoubleCard, List<AntispamCategory> allTags) {
        // getPhoneTagIds2 already substitutes defaults, so this branch runs only when the defaults
        // are empty as well; it then fills the list from categories matching the SpamTags rule.
        List ids = getPhoneTagIds2(isDoubleCard);
        if (CollectionUtils.isEmpty(ids)) {
            // 标签为空时写入默认标签
            List<Integer> defaultSelectedIds = SpamTags.getMatchingCategoryIds(allTags);
            setPhoneTagIds(defaultSelectedIds, isDoubleCard);
        }
        List ids2 = getPhoneTagIds2(isDoubleCard);

        int firstCategoryId = -1;
        // Scans every category; if several names contain the keyword, the id of the last match is
        // kept.
        for (AntispamCategory category : allTags) {
            String categoryName = SpamTags.getCategoryName(category, true);
            if (categoryName.contains("诈骗")) {
                firstCategoryId = category.getCategoryId();
            }
        }

        if (firstCategoryId != -1) {
            // Example: stored [2, 3] with keyword id 5 becomes [2, 3, 5] and is saved; stored [5]
            // alone is replaced with the matching defaults below.
            if (!ids2.contains(firstCategoryId)) {
                ids2.add(firstCategoryId);
                setPhoneTagIds(ids2, isDoubleCard);
            }

            if (ids2.contains(firstCategoryId) && ids2.size() == 1) {
                // 特殊情况：只选了诈骗标签时，改用默认标签
                List<Integer> defaultSelectedIds = SpamTags.getMatchingCategoryIds(allTags);
                setPhoneTagIds(defaultSelectedIds, isDoubleCard);
            }
        }

        long callingTime = getCallingTime(isDoubleCard);
        // A stored calling delay of 10000 is rewritten to 20000.
        if (callingTime == 10000) {//old config
            setCallingTime(20000, isDoubleCard);//new config
        }
    }
}
