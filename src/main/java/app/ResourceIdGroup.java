/*
 * Groups public integer constants, some written as fixed literals and some taken from another
 * class's menu fields.
 */
package app;

public abstract class ResourceIdGroup
{
    public static final int ID_7F0E0000 = 2131623936;
    public static final int ID_7F0E0001 = 2131623937;
    public static final int ID_7F0E0002 = 2131623938;

    public static final int callLogEditMenu = R.menu.call_log_edit_menu;
    public static final int replyItemMenu = R.menu.reply_item_menu;
}
