package app;

/**
 * Holder for resource ids of one type, declared abstract only so it is never instantiated. The
 * fields are final but set in the static block, so they are not constant expressions. Other
 * classes read them at run time instead of inlining them, and they cannot serve as switch case
 * labels.
 */
public abstract class DrawableResourceIds {
    /**
     * Each uppercase letter has a plain field and a "0" field. Lowercase letters a to k also have
     * a "1" field, while l to z stop at "0".
     */
    public static final int resA;
    public static final int resA0;
    public static final int resB;
    public static final int resB0;
    public static final int resC;
    public static final int resC0;
    public static final int resD;
    public static final int resD0;
    public static final int resE;
    public static final int resE0;
    public static final int resF;
    public static final int resF0;
    public static final int resG;
    public static final int resG0;
    public static final int resH;
    public static final int resH0;
    public static final int resI;
    public static final int resI0;
    public static final int resJ;
    public static final int resJ0;
    public static final int resK;
    public static final int resK0;
    public static final int resL;
    public static final int resL0;
    public static final int resM;
    public static final int resM0;
    public static final int resN;
    public static final int resN0;
    public static final int resO;
    public static final int resO0;
    public static final int resP;
    public static final int resP0;
    public static final int resQ;
    public static final int resQ0;
    public static final int resR;
    public static final int resR0;
    public static final int resS;
    public static final int resS0;
    public static final int resT;
    public static final int resT0;
    public static final int resU;
    public static final int resU0;
    public static final int resV;
    public static final int resV0;
    public static final int resW;
    public static final int resW0;
    public static final int resX;
    public static final int resX0;
    public static final int resY;
    public static final int resY0;
    public static final int resZ;
    public static final int resZ0;
    public static final int resLowerA;
    public static final int resLowerA0;
    public static final int resLowerA1;
    public static final int resLowerB;
    public static final int resLowerB0;
    public static final int resLowerB1;
    public static final int resLowerC;
    public static final int resLowerC0;
    public static final int resLowerC1;
    public static final int resLowerD;
    public static final int resLowerD0;
    public static final int resLowerD1;
    public static final int resLowerE;
    public static final int resLowerE0;
    public static final int resLowerE1;
    public static final int resLowerF;
    public static final int resLowerF0;
    public static final int resLowerF1;
    public static final int resLowerG;
    public static final int resLowerG0;
    public static final int resLowerG1;
    public static final int resLowerH;
    public static final int resLowerH0;
    public static final int resLowerH1;
    public static final int resLowerI;
    public static final int resLowerI0;
    public static final int resLowerI1;
    public static final int resLowerJ;
    public static final int resLowerJ0;
    public static final int resLowerJ1;
    public static final int resLowerK;
    public static final int resLowerK0;
    public static final int resLowerK1;
    public static final int resLowerL;
    public static final int resLowerL0;
    public static final int resLowerM;
    public static final int resLowerM0;
    public static final int resLowerN;
    public static final int resLowerN0;
    public static final int resLowerO;
    public static final int resLowerO0;
    public static final int resLowerP;
    public static final int resLowerP0;
    public static final int resLowerQ;
    public static final int resLowerQ0;
    public static final int resLowerR;
    public static final int resLowerR0;
    public static final int resLowerS;
    public static final int resLowerS0;
    public static final int resLowerT;
    public static final int resLowerT0;
    public static final int resLowerU;
    public static final int resLowerU0;
    public static final int resLowerV;
    public static final int resLowerV0;
    public static final int resLowerW;
    public static final int resLowerW0;
    public static final int resLowerX;
    public static final int resLowerX0;
    public static final int resLowerY;
    public static final int resLowerY0;
    public static final int resLowerZ;
    public static final int resLowerZ0;

    static {
        // Every value here has type byte 0x07 under package 0x7F. For example, 2131165391 is
        // 0x7F0700CF, entry 207, and 2131166840 is 0x7F070678, entry 1656. An id stays this type
        // only inside 0x7F070000 to 0x7F07FFFF, that is 2131165184 to 2131230719. A value that no
        // longer matches the generated ids points at another entry or at none, and Resources
        // lookups report that as Resources.NotFoundException.
        resA = 2131165391;
        resA0 = 2131166840;
        resB = 2131165392;
        resB0 = 2131166884;
        resC = 2131165393;
        resC0 = 2131166951;
        resD = 2131165394;
        resD0 = 2131167061;
        resE = 2131165395;
        resE0 = 2131167085;
        resF = 2131165396;
        resF0 = 2131167200;
        resG = 2131165397;
        resG0 = 2131167205;
        resH = 2131165398;
        resH0 = 2131167228;
        resI = 2131165399;
        resI0 = 2131167260;
        resJ = 2131165400;
        resJ0 = 2131167263;
        resK = 2131165401;
        resK0 = 2131167271;
        resL = 2131165402;
        resL0 = 2131167278;
        resM = 2131165403;
        resM0 = 2131167315;
        resN = 2131165404;
        resN0 = 2131167337;
        resO = 2131165405;
        resO0 = 2131167338;
        // Ids jump here, from 2131165405 to 2131165412, so neighbouring fields are not consecutive
        // ids. Never derive one field from another by adding an offset.
        resP = 2131165412;
        resP0 = 2131167339;
        resQ = 2131165413;
        resQ0 = 2131167360;
        resR = 2131165414;
        resR0 = 2131167382;
        resS = 2131165417;
        resS0 = 2131167393;
        resT = 2131165420;
        resT0 = 2131167404;
        resU = 2131165430;
        resU0 = 2131167426;
        resV = 2131165431;
        resV0 = 2131167449;
        resW = 2131165461;
        resW0 = 2131167493;
        resX = 2131165463;
        resX0 = 2131167537;
        resY = 2131165466;
        resY0 = 2131167627;
        resZ = 2131165468;
        resZ0 = 2131167640;
        // Lowercase fields hold smaller ids than the uppercase ones, 2131165272 here against
        // 2131165391 for resA, so field order does not follow id order.
        resLowerA = 2131165272;
        resLowerA0 = 2131165474;
        resLowerA1 = 2131167670;
        resLowerB = 2131165276;
        resLowerB0 = 2131165492;
        resLowerB1 = 2131167671;
        resLowerC = 2131165277;
        resLowerC0 = 2131165494;
        resLowerC1 = 2131167737;
        resLowerD = 2131165279;
        resLowerD0 = 2131166369;
        resLowerD1 = 2131167782;
        resLowerE = 2131165281;
        resLowerE0 = 2131166373;
        resLowerE1 = 2131167804;
        resLowerF = 2131165282;
        resLowerF0 = 2131166374;
        resLowerF1 = 2131167892;
        resLowerG = 2131165283;
        resLowerG0 = 2131166375;
        resLowerG1 = 2131167893;
        resLowerH = 2131165284;
        resLowerH0 = 2131166376;
        resLowerH1 = 2131167894;
        resLowerI = 2131165285;
        resLowerI0 = 2131166377;
        resLowerI1 = 2131168129;
        resLowerJ = 2131165286;
        resLowerJ0 = 2131166378;
        resLowerJ1 = 2131168130;
        resLowerK = 2131165287;
        resLowerK0 = 2131166379;
        resLowerK1 = 2131168141;
        resLowerL = 2131165290;
        resLowerL0 = 2131166380;
        resLowerM = 2131165291;
        resLowerM0 = 2131166381;
        resLowerN = 2131165292;
        resLowerN0 = 2131166382;
        resLowerO = 2131165296;
        resLowerO0 = 2131166383;
        resLowerP = 2131165309;
        resLowerP0 = 2131166384;
        resLowerQ = 2131165370;
        resLowerQ0 = 2131166385;
        resLowerR = 2131165375;
        resLowerR0 = 2131166394;
        resLowerS = 2131165376;
        resLowerS0 = 2131166396;
        resLowerT = 2131165381;
        resLowerT0 = 2131166405;
        resLowerU = 2131165383;
        resLowerU0 = 2131166485;
        resLowerV = 2131165386;
        resLowerV0 = 2131166495;
        resLowerW = 2131165387;
        resLowerW0 = 2131166618;
        resLowerX = 2131165388;
        resLowerX0 = 2131166730;
        resLowerY = 2131165389;
        resLowerY0 = 2131166817;
        resLowerZ = 2131165390;
        resLowerZ0 = 2131166839;
    }
}
