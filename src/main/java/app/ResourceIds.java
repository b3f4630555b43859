package app;

/**
 * Table of resource ids held as compile-time int constants. Each field is static final with a
 * literal initializer, so the compiler copies the value into every class that reads it. Changing a
 * number here has no effect on already compiled callers until they are rebuilt too. The class is
 * abstract and holds only these fields, so it is used through its name and never instantiated.
 */
public abstract class ResourceIds {
    /**
     * Each letter has one base field and numbered variants, and the values do not follow a fixed
     * step. For example, resourceIdA is 2131820614 and resourceIdA0 is 2131820705, a gap of 91,
     * while resourceIdB minus resourceIdA is 1. Never derive one id from another by arithmetic.
     * The values also sit close to Integer.MAX_VALUE: 2147483647 minus the largest value here,
     * 2131821399, leaves 15662248, so adding a large offset overflows to a negative int.
     */
    public static final int resourceIdA = 2131820614;
    public static final int resourceIdA0 = 2131820705;
    public static final int resourceIdA1 = 2131820867;
    public static final int resourceIdA2 = 2131821050;
    public static final int resourceIdA3 = 2131821240;
    public static final int resourceIdA4 = 2131821401;
    /**
     * Within each letter group the values rise with the suffix: base, then 0, 1, 2 and so on. The
     * same slot also rises from letter to letter. For example, resourceIdA2 is 2131821050 and
     * resourceIdB2 is 2131821052, and no field here holds 2131821051.
     */
    public static final int resourceIdB = 2131820615;
    public static final int resourceIdB0 = 2131820706;
    public static final int resourceIdB1 = 2131820868;
    public static final int resourceIdB2 = 2131821052;
    public static final int resourceIdB3 = 2131821241;
    public static final int resourceIdB4 = 2131821404;
    public static final int resourceIdC = 2131820616;
    public static final int resourceIdC0 = 2131820707;
    public static final int resourceIdC1 = 2131820869;
    public static final int resourceIdC2 = 2131821053;
    public static final int resourceIdC3 = 2131821243;
    public static final int resourceIdC4 = 2131821407;
    public static final int resourceIdD = 2131820617;
    public static final int resourceIdD0 = 2131820708;
    public static final int resourceIdD1 = 2131820870;
    public static final int resourceIdD2 = 2131821054;
    public static final int resourceIdD3 = 2131821244;
    public static final int resourceIdD4 = 2131821408;
    public static final int resourceIdE = 2131820618;
    public static final int resourceIdE0 = 2131820709;
    public static final int resourceIdE1 = 2131820872;
    public static final int resourceIdE2 = 2131821055;
    public static final int resourceIdE3 = 2131821246;
    public static final int resourceIdE4 = 2131821412;
    public static final int resourceIdF = 2131820619;
    public static final int resourceIdF0 = 2131820710;
    public static final int resourceIdF1 = 2131820873;
    /**
     * The step between neighbouring letters is uneven: resourceIdE2 is 2131821055 and resourceIdF2
     * is 2131821121, 66 apart. A loop over a range of ids would pass through values that no field
     * names.
     */
    public static final int resourceIdF2 = 2131821121;
    public static final int resourceIdF3 = 2131821250;
    public static final int resourceIdF4 = 2131821413;
    public static final int resourceIdG = 2131820622;
    public static final int resourceIdG0 = 2131820711;
    public static final int resourceIdG1 = 2131820874;
    public static final int resourceIdG2 = 2131821166;
    public static final int resourceIdG3 = 2131821252;
    public static final int resourceIdG4 = 2131821414;
    public static final int resourceIdH = 2131820623;
    public static final int resourceIdH0 = 2131820712;
    public static final int resourceIdH1 = 2131820875;
    public static final int resourceIdH2 = 2131821167;
    public static final int resourceIdH3 = 2131821255;
    public static final int resourceIdH4 = 2131821418;
    public static final int resourceIdI = 2131820624;
    public static final int resourceIdI0 = 2131820713;
    public static final int resourceIdI1 = 2131820876;
    public static final int resourceIdI2 = 2131821168;
    public static final int resourceIdI3 = 2131821260;
    public static final int resourceIdI4 = 2131821419;
    public static final int resourceIdJ = 2131820626;
    public static final int resourceIdJ0 = 2131820714;
    public static final int resourceIdJ1 = 2131820877;
    public static final int resourceIdJ2 = 2131821169;
    public static final int resourceIdJ3 = 2131821262;
    public static final int resourceIdJ4 = 2131821421;
    public static final int resourceIdK = 2131820627;
    public static final int resourceIdK0 = 2131820715;
    public static final int resourceIdK1 = 2131820878;
    public static final int resourceIdK2 = 2131821170;
    public static final int resourceIdK3 = 2131821263;
    public static final int resourceIdK4 = 2131821422;
    public static final int resourceIdL = 2131820628;
    public static final int resourceIdL0 = 2131820716;
    public static final int resourceIdL1 = 2131820881;
    public static final int resourceIdL2 = 2131821172;
    public static final int resourceIdL3 = 2131821264;
    /**
     * From resourceIdL onward the uppercase groups stop at suffix 3, and there is no resourceIdL4
     * through resourceIdZ4. Code that builds names from a letter and a suffix must not assume a 4
     * exists for every uppercase letter.
     */
    public static final int resourceIdM = 2131820629;
    public static final int resourceIdM0 = 2131820717;
    public static final int resourceIdM1 = 2131820885;
    public static final int resourceIdM2 = 2131821173;
    public static final int resourceIdM3 = 2131821265;
    public static final int resourceIdN = 2131820632;
    public static final int resourceIdN0 = 2131820718;
    public static final int resourceIdN1 = 2131820889;
    public static final int resourceIdN2 = 2131821174;
    public static final int resourceIdN3 = 2131821266;
    public static final int resourceIdO = 2131820633;
    public static final int resourceIdO0 = 2131820719;
    public static final int resourceIdO1 = 2131820890;
    public static final int resourceIdO2 = 2131821175;
    public static final int resourceIdO3 = 2131821267;
    public static final int resourceIdP = 2131820640;
    public static final int resourceIdP0 = 2131820720;
    public static final int resourceIdP1 = 2131820891;
    public static final int resourceIdP2 = 2131821176;
    public static final int resourceIdP3 = 2131821269;
    public static final int resourceIdQ = 2131820641;
    public static final int resourceIdQ0 = 2131820723;
    public static final int resourceIdQ1 = 2131820892;
    public static final int resourceIdQ2 = 2131821177;
    public static final int resourceIdQ3 = 2131821276;
    public static final int resourceIdR = 2131820644;
    public static final int resourceIdR0 = 2131820724;
    public static final int resourceIdR1 = 2131820895;
    public static final int resourceIdR2 = 2131821178;
    public static final int resourceIdR3 = 2131821279;
    public static final int resourceIdS = 2131820652;
    public static final int resourceIdS0 = 2131820793;
    public static final int resourceIdS1 = 2131820910;
    public static final int resourceIdS2 = 2131821179;
    public static final int resourceIdS3 = 2131821304;
    public static final int resourceIdT = 2131820653;
    public static final int resourceIdT0 = 2131820794;
    public static final int resourceIdT1 = 2131820914;
    public static final int resourceIdT2 = 2131821181;
    public static final int resourceIdT3 = 2131821305;
    public static final int resourceIdU = 2131820656;
    public static final int resourceIdU0 = 2131820798;
    public static final int resourceIdU1 = 2131820915;
    public static final int resourceIdU2 = 2131821182;
    public static final int resourceIdU3 = 2131821306;
    public static final int resourceIdV = 2131820657;
    public static final int resourceIdV0 = 2131820801;
    public static final int resourceIdV1 = 2131820916;
    public static final int resourceIdV2 = 2131821185;
    public static final int resourceIdV3 = 2131821307;
    public static final int resourceIdW = 2131820658;
    public static final int resourceIdW0 = 2131820804;
    public static final int resourceIdW1 = 2131820917;
    public static final int resourceIdW2 = 2131821187;
    public static final int resourceIdW3 = 2131821308;
    public static final int resourceIdX = 2131820659;
    public static final int resourceIdX0 = 2131820808;
    public static final int resourceIdX1 = 2131820918;
    public static final int resourceIdX2 = 2131821190;
    public static final int resourceIdX3 = 2131821309;
    public static final int resourceIdY = 2131820660;
    public static final int resourceIdY0 = 2131820810;
    public static final int resourceIdY1 = 2131820920;
    public static final int resourceIdY2 = 2131821192;
    public static final int resourceIdY3 = 2131821310;
    public static final int resourceIdZ = 2131820663;
    public static final int resourceIdZ0 = 2131820811;
    public static final int resourceIdZ1 = 2131820924;
    public static final int resourceIdZ2 = 2131821194;
    public static final int resourceIdZ3 = 2131821311;
    /**
     * The lowercase series has its own ids, and its base values lie below the uppercase ones:
     * resourceIdLowerA is 2131820571 while resourceIdA is 2131820614. Unlike the uppercase series,
     * every lowercase letter carries suffixes 0 through 4.
     */
    public static final int resourceIdLowerA = 2131820571;
    public static final int resourceIdLowerA0 = 2131820664;
    public static final int resourceIdLowerA1 = 2131820814;
    public static final int resourceIdLowerA2 = 2131820926;
    public static final int resourceIdLowerA3 = 2131821195;
    public static final int resourceIdLowerA4 = 2131821319;
    public static final int resourceIdLowerB = 2131820577;
    public static final int resourceIdLowerB0 = 2131820666;
    public static final int resourceIdLowerB1 = 2131820815;
    public static final int resourceIdLowerB2 = 2131820927;
    public static final int resourceIdLowerB3 = 2131821196;
    public static final int resourceIdLowerB4 = 2131821361;
    public static final int resourceIdLowerC = 2131820578;
    public static final int resourceIdLowerC0 = 2131820667;
    public static final int resourceIdLowerC1 = 2131820816;
    public static final int resourceIdLowerC2 = 2131820984;
    public static final int resourceIdLowerC3 = 2131821206;
    public static final int resourceIdLowerC4 = 2131821368;
    public static final int resourceIdLowerD = 2131820579;
    public static final int resourceIdLowerD0 = 2131820675;
    public static final int resourceIdLowerD1 = 2131820817;
    public static final int resourceIdLowerD2 = 2131820989;
    public static final int resourceIdLowerD3 = 2131821207;
    public static final int resourceIdLowerD4 = 2131821370;
    public static final int resourceIdLowerE = 2131820580;
    public static final int resourceIdLowerE0 = 2131820676;
    public static final int resourceIdLowerE1 = 2131820819;
    public static final int resourceIdLowerE2 = 2131821003;
    public static final int resourceIdLowerE3 = 2131821208;
    public static final int resourceIdLowerE4 = 2131821371;
    public static final int resourceIdLowerF = 2131820583;
    public static final int resourceIdLowerF0 = 2131820677;
    public static final int resourceIdLowerF1 = 2131820836;
    public static final int resourceIdLowerF2 = 2131821004;
    public static final int resourceIdLowerF3 = 2131821209;
    public static final int resourceIdLowerF4 = 2131821372;
    public static final int resourceIdLowerG = 2131820584;
    public static final int resourceIdLowerG0 = 2131820680;
    public static final int resourceIdLowerG1 = 2131820840;
    public static final int resourceIdLowerG2 = 2131821006;
    public static final int resourceIdLowerG3 = 2131821212;
    public static final int resourceIdLowerG4 = 2131821373;
    public static final int resourceIdLowerH = 2131820585;
    public static final int resourceIdLowerH0 = 2131820682;
    public static final int resourceIdLowerH1 = 2131820846;
    public static final int resourceIdLowerH2 = 2131821008;
    public static final int resourceIdLowerH3 = 2131821213;
    public static final int resourceIdLowerH4 = 2131821374;
    public static final int resourceIdLowerI = 2131820586;
    public static final int resourceIdLowerI0 = 2131820683;
    public static final int resourceIdLowerI1 = 2131820847;
    public static final int resourceIdLowerI2 = 2131821010;
    public static final int resourceIdLowerI3 = 2131821215;
    public static final int resourceIdLowerI4 = 2131821375;
    public static final int resourceIdLowerJ = 2131820588;
    public static final int resourceIdLowerJ0 = 2131820684;
    public static final int resourceIdLowerJ1 = 2131820848;
    public static final int resourceIdLowerJ2 = 2131821017;
    public static final int resourceIdLowerJ3 = 2131821218;
    public static final int resourceIdLowerJ4 = 2131821376;
    public static final int resourceIdLowerK = 2131820589;
    public static final int resourceIdLowerK0 = 2131820685;
    public static final int resourceIdLowerK1 = 2131820849;
    public static final int resourceIdLowerK2 = 2131821019;
    public static final int resourceIdLowerK3 = 2131821223;
    public static final int resourceIdLowerK4 = 2131821379;
    public static final int resourceIdLowerL = 2131820590;
    public static final int resourceIdLowerL0 = 2131820686;
    public static final int resourceIdLowerL1 = 2131820850;
    public static final int resourceIdLowerL2 = 2131821020;
    public static final int resourceIdLowerL3 = 2131821224;
    public static final int resourceIdLowerL4 = 2131821380;
    public static final int resourceIdLowerM = 2131820591;
    public static final int resourceIdLowerM0 = 2131820687;
    public static final int resourceIdLowerM1 = 2131820851;
    public static final int resourceIdLowerM2 = 2131821023;
    public static final int resourceIdLowerM3 = 2131821225;
    public static final int resourceIdLowerM4 = 2131821382;
    public static final int resourceIdLowerN = 2131820592;
    public static final int resourceIdLowerN0 = 2131820688;
    public static final int resourceIdLowerN1 = 2131820852;
    public static final int resourceIdLowerN2 = 2131821024;
    public static final int resourceIdLowerN3 = 2131821226;
    public static final int resourceIdLowerN4 = 2131821386;
    public static final int resourceIdLowerO = 2131820593;
    public static final int resourceIdLowerO0 = 2131820689;
    public static final int resourceIdLowerO1 = 2131820853;
    public static final int resourceIdLowerO2 = 2131821025;
    public static final int resourceIdLowerO3 = 2131821227;
    public static final int resourceIdLowerO4 = 2131821387;
    public static final int resourceIdLowerP = 2131820594;
    public static final int resourceIdLowerP0 = 2131820690;
    public static final int resourceIdLowerP1 = 2131820854;
    public static final int resourceIdLowerP2 = 2131821026;
    public static final int resourceIdLowerP3 = 2131821228;
    public static final int resourceIdLowerP4 = 2131821388;
    public static final int resourceIdLowerQ = 2131820595;
    public static final int resourceIdLowerQ0 = 2131820693;
    public static final int resourceIdLowerQ1 = 2131820855;
    public static final int resourceIdLowerQ2 = 2131821028;
    public static final int resourceIdLowerQ3 = 2131821229;
    public static final int resourceIdLowerQ4 = 2131821389;
    public static final int resourceIdLowerR = 2131820596;
    public static final int resourceIdLowerR0 = 2131820694;
    public static final int resourceIdLowerR1 = 2131820856;
    public static final int resourceIdLowerR2 = 2131821029;
    public static final int resourceIdLowerR3 = 2131821230;
    public static final int resourceIdLowerR4 = 2131821390;
    public static final int resourceIdLowerS = 2131820601;
    public static final int resourceIdLowerS0 = 2131820695;
    public static final int resourceIdLowerS1 = 2131820857;
    public static final int resourceIdLowerS2 = 2131821031;
    public static final int resourceIdLowerS3 = 2131821231;
    public static final int resourceIdLowerS4 = 2131821392;
    public static final int resourceIdLowerT = 2131820604;
    public static final int resourceIdLowerT0 = 2131820696;
    public static final int resourceIdLowerT1 = 2131820859;
    public static final int resourceIdLowerT2 = 2131821032;
    public static final int resourceIdLowerT3 = 2131821233;
    public static final int resourceIdLowerT4 = 2131821393;
    public static final int resourceIdLowerU = 2131820606;
    public static final int resourceIdLowerU0 = 2131820697;
    public static final int resourceIdLowerU1 = 2131820860;
    public static final int resourceIdLowerU2 = 2131821033;
    public static final int resourceIdLowerU3 = 2131821234;
    public static final int resourceIdLowerU4 = 2131821394;
    public static final int resourceIdLowerV = 2131820608;
    public static final int resourceIdLowerV0 = 2131820700;
    public static final int resourceIdLowerV1 = 2131820861;
    public static final int resourceIdLowerV2 = 2131821035;
    public static final int resourceIdLowerV3 = 2131821235;
    public static final int resourceIdLowerV4 = 2131821395;
    public static final int resourceIdLowerW = 2131820609;
    public static final int resourceIdLowerW0 = 2131820701;
    public static final int resourceIdLowerW1 = 2131820862;
    public static final int resourceIdLowerW2 = 2131821038;
    public static final int resourceIdLowerW3 = 2131821236;
    public static final int resourceIdLowerW4 = 2131821396;
    public static final int resourceIdLowerX = 2131820610;
    public static final int resourceIdLowerX0 = 2131820702;
    public static final int resourceIdLowerX1 = 2131820863;
    public static final int resourceIdLowerX2 = 2131821044;
    public static final int resourceIdLowerX3 = 2131821237;
    public static final int resourceIdLowerX4 = 2131821397;
    public static final int resourceIdLowerY = 2131820611;
    public static final int resourceIdLowerY0 = 2131820703;
    public static final int resourceIdLowerY1 = 2131820864;
    public static final int resourceIdLowerY2 = 2131821046;
    public static final int resourceIdLowerY3 = 2131821238;
    public static final int resourceIdLowerY4 = 2131821398;
    public static final int resourceIdLowerZ = 2131820612;
    public static final int resourceIdLowerZ0 = 2131820704;
    public static final int resourceIdLowerZ1 = 2131820866;
    public static final int resourceIdLowerZ2 = 2131821048;
    public static final int resourceIdLowerZ3 = 2131821239;
    public static final int resourceIdLowerZ4 = 2131821399;
}
