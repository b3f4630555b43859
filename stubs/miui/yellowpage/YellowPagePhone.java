// Stand-in for the vendor platform's miui.yellowpage.YellowPagePhone (not served by any registry): what
// the yellow-page provider knows of a number: its tag category, number type and tag text.
package miui.yellowpage;

public class YellowPagePhone {
    private final int cid;
    private final int numberType;
    private final String tag;

    public YellowPagePhone(int cid, int numberType, String tag) {
        this.cid = cid;
        this.numberType = numberType;
        this.tag = tag;
    }

    public int getCid() {
        return cid;
    }

    public int getNumberType() {
        return numberType;
    }

    public String getTag() {
        return tag;
    }
}
