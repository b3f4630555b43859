/*
 * Holds groups of int constants: arrays of literal values, each group followed by small int
 * constants, and a closing block that copies the card drawable entries from R.styleable under
 * shorter names. The int fields given literal values are compile-time constants, so callers
 * compile those values in and must be recompiled after any change here.
 */
package app.ids;

import app.R;

public abstract class AttrArrayIds {

    /**
     * Every array written out literally in this class lists its values in ascending order. final
     * fixes only the array reference; the elements stay writable and are shared by every reader,
     * so callers should treat them as read-only.
     */
    public static final int[] attrsA = new int[]{2130968656, 2130968657, 2130968658, 2130968659, 2130968660};
    public static final int indexA = 2;
    public static final int indexB = 3;
    public static final int indexC = 4;
    public static final int indexD = 5;

    public static final int[] attrsB = new int[]{16842755, 16843551};
    public static final int indexE = 7;
    public static final int indexF = 8;

    public static final int[] attrsD = new int[]{2130969824, 2130969908};
    /**
     * Values overlap between groups: flagC, modeG and modeP are all 1, and modeF, modeH0 and modeO
     * are all 0. These constants cannot be told apart by value, and a single switch that mixes
     * groups cannot use two of them as case labels.
     */
    public static final int flagC = 1;
    public static final int modeF = 0;
    public static final int modeG = 1;
    public static final int modeH = 2;
    public static final int indexG = 19;
    public static final int indexH = 20;

    public static final int[] attrsE = new int[]{2130968744, 2130968871, 2130969694, 2130969697, 2130969699, 2130969701, 2130969834, 2130970015};
    /**
     * In this group modeH0 is 0 and modeI to modeM run from 3 to 7, so 1 and 2 have no constant
     * here.
     */
    public static final int modeH0 = 0;
    public static final int modeI = 3;
    public static final int modeJ = 4;
    public static final int modeK = 5;
    public static final int modeL = 6;
    public static final int modeM = 7;
    public static final int indexI = 21;
    public static final int indexJ = 22;
    public static final int indexK = 23;
    public static final int indexL = 24;
    public static final int indexM = 25;

    public static final int[] attrsN = new int[]{2130968701, 2130968908, 2130969269, 2130969320, 2130969337, 2130969339, 2130969340, 2130969670, 2130969793, 2130970140, 2130970142, 2130970231};
    public static final int modeO = 0;
    public static final int modeP = 1;
    public static final int modeQ = 2;
    public static final int modeR = 3;
    public static final int indexN = 26;
    public static final int indexO = 27;
    public static final int indexP = 28;
    public static final int indexQ = 29;

    /**
     * attrsZ holds 30 values: six small ones followed by 24 larger ones.
     */
    public static final int[] attrsZ = new int[]{16843071, 16843072, 16843105, 16843106, 16843107, 16843108, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968869, 2130968870, 2130968872, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969612, 2130969613, 2130969614, 2130969615, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969687};
    public static final int modeS = 5;
    public static final int modeT = 6;
    public static final int modeU = 7;
    public static final int modeV = 8;
    public static final int modeW = 9;
    public static final int modeX = 10;
    public static final int modeY = 11;

    /**
     * attrsR and attrsV both begin with 16843173, and attrsR shares 16843551 with attrsB. Equal
     * values in different arrays are separate elements, not shared storage.
     */
    public static final int[] attrsR = new int[]{16843173, 16843551, 16844359, 2130968717, 2130969413};

    public static final int[] attrsS = new int[]{2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279};

    public static final int[] attrsT = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969271, 2130969280, 2130969281, 2130969282, 2130970199};

    public static final int[] attrsU = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] attrsV = new int[]{16843173, 16844052};

    /**
     * attrsW and attrsA0 hold the same three values but are distinct objects, so == between them
     * is false while Arrays.equals is true. attrsZ2 contains those three values plus two more.
     */
    public static final int[] attrsW = new int[]{2130969540, 2130969553, 2130970066};

    public static final int[] attrsX = new int[]{2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607};

    public static final int[] attrsY = new int[]{2130969497, 2130969629, 2130969649};

    public static final int[] attrsZ2 = new int[]{2130969098, 2130969540, 2130969553, 2130969649, 2130970066};

    public static final int[] attrsA0 = new int[]{2130969540, 2130969553, 2130970066};

    /**
     * attrsB0, attrsC0, attrsD0 and attrsE0 share the same first six values. attrsC0 and attrsE0
     * are equal element by element yet remain distinct arrays.
     */
    public static final int[] attrsB0 = new int[]{16843176, 16843177, 16843178, 16843179, 16843180, 16843604, 2130969617, 2130969620, 2130969622};

    public static final int[] attrsC0 = new int[]{16843176, 16843177, 16843178, 16843179, 16843180, 16843604, 2130969616, 2130969617, 2130969620, 2130969622};

    public static final int[] attrsD0 = new int[]{16843176, 16843177, 16843178, 16843179, 16843180, 16843604, 2130969617, 2130969620};

    public static final int[] attrsE0 = new int[]{16843176, 16843177, 16843178, 16843179, 16843180, 16843604, 2130969616, 2130969617, 2130969620, 2130969622};

    public static final int[] attrsF0 = new int[]{16843604, 2130969616, 2130969617, 2130969620, 2130969622};

    /**
     * The single value in attrsG0 is also the first value of attrsB.
     */
    public static final int[] attrsG0 = new int[]{16842755};

    public static final int[] attrsI0 = new int[]{16842960, 2130969178, 2130969324};

    public static final int[] attrsJ0 = new int[]{16843105, 16843106, 16843107, 16843108, 2130970261};

    public static final int[] attrsK0 = new int[]{16843692, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035, 2130970036, 2130970037, 2130970038};

    /**
     * With 33 values, attrsL0 is the longest literal array here.
     */
    public static final int[] attrsL0 = new int[]{2130968984, 2130968985, 2130968986, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969020, 2130969078, 2130969843};

    /**
     * These fields take their values from R.styleable when this class is initialized.
     */
    public static final int cardBackgroundColor = R.styleable.CardDrawable_cardBackgroundColor;
    public static final int cardCornerRadius = R.styleable.CardDrawable_cardCornerRadius;
    public static final int cardCornerStyle = R.styleable.CardDrawable_cardCornerStyle;
    /**
     * Assigning an array copies only the reference, so cardDrawable is the same object as
     * R.styleable.CardDrawable and a write through either one is seen by both.
     */
    public static final int[] cardDrawable = R.styleable.CardDrawable;
    public static final int cardPaddingBottom = R.styleable.CardDrawable_cardPaddingBottom;
    public static final int cardPaddingLeft = R.styleable.CardDrawable_cardPaddingLeft;
    public static final int cardPaddingRight = R.styleable.CardDrawable_cardPaddingRight;
    public static final int cardPaddingTop = R.styleable.CardDrawable_cardPaddingTop;
    public static final int cardUseOutline = R.styleable.CardDrawable_cardUseOutline;
}
