// Stand-in for the vendor platform's miui.yellowpage.AntispamCategory (not served by any registry):
// one caller-tag category of the yellow-page provider.
package miui.yellowpage;

public class AntispamCategory {
    private final int categoryId;
    private final String categoryName;
    private final String categoryAllNames;
    private final boolean userCustom;

    public AntispamCategory(int categoryId, String categoryName, String categoryAllNames, boolean userCustom) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryAllNames = categoryAllNames;
        this.userCustom = userCustom;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryAllNames() {
        return categoryAllNames;
    }

    public boolean isUserCustom() {
        return userCustom;
    }
}
