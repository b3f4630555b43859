package app;

/**
 * Holds only compile-time int constants and no instance state. Being abstract, the class cannot be
 * created with new, but it can still be subclassed. Each field is a static final int with a
 * literal initializer, so javac copies the number straight into every class that reads it. Editing
 * a value here changes nothing in callers that are already compiled until they are rebuilt as
 * well. Because the fields are constant expressions, they can also serve as case labels in a
 * switch.
 */
public abstract class LayoutResourceIds
{
    /**
     * Each name ends in its own value written as eight hex digits. For example, 0x7F0A0000 is
     * 2131361792, and 0x00AE is 174, so 2131361792 + 174 = 2131361966. Keep the name and the
     * number in step whenever either one is edited. A mismatch would still compile, but it would
     * break the one rule that lets a reader check a value against its name.
     */
    public static final int ID_7F0A00AE = 2131361966;
    public static final int ID_7F0A0129 = 2131362089;
    public static final int ID_7F0A01A1 = 2131362209;
    public static final int ID_7F0A021A = 2131362330;
    public static final int ID_7F0A027D = 2131362429;
    public static final int ID_7F0A0329 = 2131362601;
    public static final int ID_7F0A03C0 = 2131362752;
    public static final int ID_7F0A0465 = 2131362917;
    /**
     * Declaration order is not numeric order. This entry, 0x7F0A00AF, comes after 0x7F0A0465
     * above. No initializer refers to another field, so Java gives no meaning to the order, and
     * entries can be moved or regrouped freely.
     */
    public static final int ID_7F0A00AF = 2131361967;
    public static final int ID_7F0A012A = 2131362090;
    public static final int ID_7F0A01A7 = 2131362215;
    public static final int ID_7F0A021B = 2131362331;
    public static final int ID_7F0A027E = 2131362430;
    public static final int ID_7F0A032A = 2131362602;
    public static final int ID_7F0A03C5 = 2131362757;
    public static final int ID_7F0A046B = 2131362923;
    /**
     * The values are not contiguous. 0x7F0A00B0 is not declared between 0x00AF and this entry,
     * 0x00B1. Code must not walk a numeric range on the assumption that every number in it has a
     * constant here.
     */
    public static final int ID_7F0A00B1 = 2131361969;
    public static final int ID_7F0A012B = 2131362091;
    public static final int ID_7F0A01A8 = 2131362216;
    public static final int ID_7F0A021C = 2131362332;
    public static final int ID_7F0A027F = 2131362431;
    public static final int ID_7F0A032B = 2131362603;
    public static final int ID_7F0A03CB = 2131362763;
    /**
     * This is the largest value in the class. 0x046F is 1135, so 0x7F0A046F = 2131361792 + 1135 =
     * 2131362927. Every constant here therefore lies in the range 2131361807 to 2131362927
     * inclusive.
     */
    public static final int ID_7F0A046F = 2131362927;
    public static final int ID_7F0A00B2 = 2131361970;
    public static final int ID_7F0A012C = 2131362092;
    public static final int ID_7F0A01A9 = 2131362217;
    public static final int ID_7F0A021D = 2131362333;
    public static final int ID_7F0A0280 = 2131362432;
    public static final int ID_7F0A032C = 2131362604;
    public static final int ID_7F0A03CC = 2131362764;
    public static final int ID_7F0A00B3 = 2131361971;
    /**
     * 0x012E is 302, so 2131361792 + 302 = 2131362094. The neighbouring number 0x012D is not
     * declared.
     */
    public static final int ID_7F0A012E = 2131362094;
    public static final int ID_7F0A01AB = 2131362219;
    public static final int ID_7F0A021E = 2131362334;
    public static final int ID_7F0A0281 = 2131362433;
    /**
     * The entry jumps from 0x032C to 0x0338 within the same hex block. Values between them are not
     * declared, so a lookup for one of those numbers matches no constant here.
     */
    public static final int ID_7F0A0338 = 2131362616;
    public static final int ID_7F0A03D2 = 2131362770;
    public static final int ID_7F0A00B4 = 2131361972;
    public static final int ID_7F0A0131 = 2131362097;
    public static final int ID_7F0A01AE = 2131362222;
    public static final int ID_7F0A021F = 2131362335;
    public static final int ID_7F0A0282 = 2131362434;
    public static final int ID_7F0A0339 = 2131362617;
    public static final int ID_7F0A03D4 = 2131362772;
    public static final int ID_7F0A00BD = 2131361981;
    public static final int ID_7F0A013E = 2131362110;
    public static final int ID_7F0A01AF = 2131362223;
    public static final int ID_7F0A0220 = 2131362336;
    public static final int ID_7F0A02AD = 2131362477;
    public static final int ID_7F0A033A = 2131362618;
    public static final int ID_7F0A03D5 = 2131362773;
    public static final int ID_7F0A00C0 = 2131361984;
    public static final int ID_7F0A013F = 2131362111;
    public static final int ID_7F0A01B1 = 2131362225;
    public static final int ID_7F0A0221 = 2131362337;
    public static final int ID_7F0A02B5 = 2131362485;
    public static final int ID_7F0A033C = 2131362620;
    public static final int ID_7F0A03F0 = 2131362800;
    public static final int ID_7F0A00C1 = 2131361985;
    public static final int ID_7F0A0140 = 2131362112;
    public static final int ID_7F0A01B5 = 2131362229;
    public static final int ID_7F0A0222 = 2131362338;
    public static final int ID_7F0A02B6 = 2131362486;
    public static final int ID_7F0A033D = 2131362621;
    public static final int ID_7F0A03F1 = 2131362801;
    public static final int ID_7F0A00C2 = 2131361986;
    public static final int ID_7F0A014B = 2131362123;
    public static final int ID_7F0A01B6 = 2131362230;
    public static final int ID_7F0A0223 = 2131362339;
    public static final int ID_7F0A02B7 = 2131362487;
    public static final int ID_7F0A033E = 2131362622;
    public static final int ID_7F0A03F5 = 2131362805;
    public static final int ID_7F0A00C4 = 2131361988;
    public static final int ID_7F0A014C = 2131362124;
    public static final int ID_7F0A01B8 = 2131362232;
    public static final int ID_7F0A0224 = 2131362340;
    public static final int ID_7F0A02B8 = 2131362488;
    public static final int ID_7F0A033F = 2131362623;
    public static final int ID_7F0A03F9 = 2131362809;
    public static final int ID_7F0A00C9 = 2131361993;
    public static final int ID_7F0A014D = 2131362125;
    public static final int ID_7F0A01B9 = 2131362233;
    public static final int ID_7F0A0225 = 2131362341;
    public static final int ID_7F0A02B9 = 2131362489;
    public static final int ID_7F0A0340 = 2131362624;
    public static final int ID_7F0A03FA = 2131362810;
    public static final int ID_7F0A00CA = 2131361994;
    public static final int ID_7F0A014E = 2131362126;
    public static final int ID_7F0A01CB = 2131362251;
    public static final int ID_7F0A0226 = 2131362342;
    public static final int ID_7F0A02BD = 2131362493;
    public static final int ID_7F0A0343 = 2131362627;
    public static final int ID_7F0A03FB = 2131362811;
    public static final int ID_7F0A00CD = 2131361997;
    public static final int ID_7F0A014F = 2131362127;
    public static final int ID_7F0A01CC = 2131362252;
    public static final int ID_7F0A0227 = 2131362343;
    public static final int ID_7F0A02BE = 2131362494;
    public static final int ID_7F0A0344 = 2131362628;
    public static final int ID_7F0A03FC = 2131362812;
    public static final int ID_7F0A00D3 = 2131362003;
    public static final int ID_7F0A0150 = 2131362128;
    public static final int ID_7F0A01CD = 2131362253;
    public static final int ID_7F0A022B = 2131362347;
    public static final int ID_7F0A02BF = 2131362495;
    public static final int ID_7F0A0347 = 2131362631;
    public static final int ID_7F0A03FD = 2131362813;
    public static final int ID_7F0A00D5 = 2131362005;
    public static final int ID_7F0A0151 = 2131362129;
    public static final int ID_7F0A01CE = 2131362254;
    public static final int ID_7F0A022C = 2131362348;
    public static final int ID_7F0A02C0 = 2131362496;
    public static final int ID_7F0A0348 = 2131362632;
    public static final int ID_7F0A03FE = 2131362814;
    public static final int ID_7F0A00D6 = 2131362006;
    public static final int ID_7F0A0152 = 2131362130;
    public static final int ID_7F0A01CF = 2131362255;
    public static final int ID_7F0A022D = 2131362349;
    public static final int ID_7F0A02C4 = 2131362500;
    public static final int ID_7F0A034A = 2131362634;
    public static final int ID_7F0A0401 = 2131362817;
    public static final int ID_7F0A00D7 = 2131362007;
    public static final int ID_7F0A0153 = 2131362131;
    public static final int ID_7F0A01D0 = 2131362256;
    public static final int ID_7F0A022E = 2131362350;
    public static final int ID_7F0A02C5 = 2131362501;
    public static final int ID_7F0A034D = 2131362637;
    public static final int ID_7F0A0403 = 2131362819;
    public static final int ID_7F0A00D8 = 2131362008;
    public static final int ID_7F0A0154 = 2131362132;
    public static final int ID_7F0A01D1 = 2131362257;
    public static final int ID_7F0A0238 = 2131362360;
    public static final int ID_7F0A02CB = 2131362507;
    public static final int ID_7F0A034E = 2131362638;
    public static final int ID_7F0A0407 = 2131362823;
    public static final int ID_7F0A00D9 = 2131362009;
    public static final int ID_7F0A0155 = 2131362133;
    public static final int ID_7F0A01D2 = 2131362258;
    public static final int ID_7F0A0239 = 2131362361;
    public static final int ID_7F0A02D0 = 2131362512;
    public static final int ID_7F0A034F = 2131362639;
    public static final int ID_7F0A040A = 2131362826;
    public static final int ID_7F0A00DA = 2131362010;
    public static final int ID_7F0A0156 = 2131362134;
    public static final int ID_7F0A01D3 = 2131362259;
    public static final int ID_7F0A023A = 2131362362;
    public static final int ID_7F0A02D1 = 2131362513;
    public static final int ID_7F0A0353 = 2131362643;
    public static final int ID_7F0A041F = 2131362847;
    public static final int ID_7F0A00DB = 2131362011;
    public static final int ID_7F0A0157 = 2131362135;
    public static final int ID_7F0A01D4 = 2131362260;
    public static final int ID_7F0A023E = 2131362366;
    public static final int ID_7F0A02D3 = 2131362515;
    public static final int ID_7F0A0357 = 2131362647;
    public static final int ID_7F0A0424 = 2131362852;
    public static final int ID_7F0A00DC = 2131362012;
    public static final int ID_7F0A0158 = 2131362136;
    public static final int ID_7F0A01D5 = 2131362261;
    public static final int ID_7F0A0241 = 2131362369;
    public static final int ID_7F0A02D4 = 2131362516;
    public static final int ID_7F0A035B = 2131362651;
    public static final int ID_7F0A0425 = 2131362853;
    public static final int ID_7F0A00DD = 2131362013;
    public static final int ID_7F0A0159 = 2131362137;
    public static final int ID_7F0A01D6 = 2131362262;
    public static final int ID_7F0A0243 = 2131362371;
    public static final int ID_7F0A02D5 = 2131362517;
    public static final int ID_7F0A035D = 2131362653;
    public static final int ID_7F0A0426 = 2131362854;
    public static final int ID_7F0A00DE = 2131362014;
    public static final int ID_7F0A015A = 2131362138;
    public static final int ID_7F0A01D7 = 2131362263;
    public static final int ID_7F0A0244 = 2131362372;
    public static final int ID_7F0A02D6 = 2131362518;
    public static final int ID_7F0A035E = 2131362654;
    public static final int ID_7F0A0427 = 2131362855;
    public static final int ID_7F0A00DF = 2131362015;
    public static final int ID_7F0A015B = 2131362139;
    public static final int ID_7F0A01D8 = 2131362264;
    public static final int ID_7F0A0248 = 2131362376;
    public static final int ID_7F0A02D7 = 2131362519;
    public static final int ID_7F0A0361 = 2131362657;
    public static final int ID_7F0A0428 = 2131362856;
    /**
     * This is the smallest value in the class, at 0x7F0A000F = 2131361792 + 15 = 2131361807. It
     * sits in the middle of the list, so the first and last lines do not give the bounds.
     */
    public static final int ID_7F0A000F = 2131361807;
    public static final int ID_7F0A00E4 = 2131362020;
    public static final int ID_7F0A015C = 2131362140;
    public static final int ID_7F0A01D9 = 2131362265;
    public static final int ID_7F0A0249 = 2131362377;
    public static final int ID_7F0A02D9 = 2131362521;
    public static final int ID_7F0A0366 = 2131362662;
    public static final int ID_7F0A0429 = 2131362857;
    public static final int ID_7F0A003B = 2131361851;
    public static final int ID_7F0A00EA = 2131362026;
    public static final int ID_7F0A015D = 2131362141;
    public static final int ID_7F0A01DA = 2131362266;
    public static final int ID_7F0A024A = 2131362378;
    public static final int ID_7F0A02DC = 2131362524;
    public static final int ID_7F0A0368 = 2131362664;
    public static final int ID_7F0A042A = 2131362858;
    public static final int ID_7F0A0047 = 2131361863;
    public static final int ID_7F0A00EB = 2131362027;
    public static final int ID_7F0A015F = 2131362143;
    public static final int ID_7F0A01DC = 2131362268;
    public static final int ID_7F0A024B = 2131362379;
    public static final int ID_7F0A02E1 = 2131362529;
    public static final int ID_7F0A0369 = 2131362665;
    public static final int ID_7F0A042B = 2131362859;
    public static final int ID_7F0A0049 = 2131361865;
    public static final int ID_7F0A00F3 = 2131362035;
    public static final int ID_7F0A0160 = 2131362144;
    public static final int ID_7F0A01DD = 2131362269;
    public static final int ID_7F0A024C = 2131362380;
    public static final int ID_7F0A02E6 = 2131362534;
    public static final int ID_7F0A036A = 2131362666;
    public static final int ID_7F0A042C = 2131362860;
    public static final int ID_7F0A0065 = 2131361893;
    public static final int ID_7F0A00F4 = 2131362036;
    public static final int ID_7F0A0161 = 2131362145;
    public static final int ID_7F0A01DE = 2131362270;
    public static final int ID_7F0A024E = 2131362382;
    public static final int ID_7F0A02E7 = 2131362535;
    public static final int ID_7F0A036B = 2131362667;
    public static final int ID_7F0A042D = 2131362861;
    public static final int ID_7F0A0067 = 2131361895;
    public static final int ID_7F0A00F6 = 2131362038;
    public static final int ID_7F0A0163 = 2131362147;
    public static final int ID_7F0A01E8 = 2131362280;
    public static final int ID_7F0A0250 = 2131362384;
    public static final int ID_7F0A02E8 = 2131362536;
    public static final int ID_7F0A036C = 2131362668;
    public static final int ID_7F0A042E = 2131362862;
    public static final int ID_7F0A0069 = 2131361897;
    public static final int ID_7F0A00F7 = 2131362039;
    public static final int ID_7F0A0169 = 2131362153;
    public static final int ID_7F0A01EA = 2131362282;
    public static final int ID_7F0A0251 = 2131362385;
    public static final int ID_7F0A02FB = 2131362555;
    public static final int ID_7F0A0371 = 2131362673;
    public static final int ID_7F0A042F = 2131362863;
    public static final int ID_7F0A006C = 2131361900;
    public static final int ID_7F0A00F8 = 2131362040;
    public static final int ID_7F0A016A = 2131362154;
    public static final int ID_7F0A01EE = 2131362286;
    public static final int ID_7F0A0252 = 2131362386;
    public static final int ID_7F0A02FC = 2131362556;
    public static final int ID_7F0A0374 = 2131362676;
    public static final int ID_7F0A0430 = 2131362864;
    public static final int ID_7F0A006D = 2131361901;
    public static final int ID_7F0A00FD = 2131362045;
    public static final int ID_7F0A016B = 2131362155;
    public static final int ID_7F0A01F5 = 2131362293;
    public static final int ID_7F0A0253 = 2131362387;
    public static final int ID_7F0A0302 = 2131362562;
    public static final int ID_7F0A0378 = 2131362680;
    public static final int ID_7F0A0432 = 2131362866;
    public static final int ID_7F0A0074 = 2131361908;
    public static final int ID_7F0A0106 = 2131362054;
    public static final int ID_7F0A016C = 2131362156;
    public static final int ID_7F0A01F8 = 2131362296;
    public static final int ID_7F0A0255 = 2131362389;
    public static final int ID_7F0A0303 = 2131362563;
    public static final int ID_7F0A0380 = 2131362688;
    public static final int ID_7F0A0433 = 2131362867;
    public static final int ID_7F0A0075 = 2131361909;
    public static final int ID_7F0A0107 = 2131362055;
    public static final int ID_7F0A016D = 2131362157;
    public static final int ID_7F0A01F9 = 2131362297;
    public static final int ID_7F0A0256 = 2131362390;
    public static final int ID_7F0A0304 = 2131362564;
    public static final int ID_7F0A0381 = 2131362689;
    public static final int ID_7F0A0435 = 2131362869;
    public static final int ID_7F0A0076 = 2131361910;
    public static final int ID_7F0A0109 = 2131362057;
    public static final int ID_7F0A0174 = 2131362164;
    public static final int ID_7F0A01FE = 2131362302;
    public static final int ID_7F0A0257 = 2131362391;
    public static final int ID_7F0A0305 = 2131362565;
    public static final int ID_7F0A0385 = 2131362693;
    public static final int ID_7F0A0436 = 2131362870;
    public static final int ID_7F0A0077 = 2131361911;
    public static final int ID_7F0A010D = 2131362061;
    public static final int ID_7F0A0176 = 2131362166;
    public static final int ID_7F0A0206 = 2131362310;
    public static final int ID_7F0A0258 = 2131362392;
    public static final int ID_7F0A0306 = 2131362566;
    public static final int ID_7F0A038E = 2131362702;
    public static final int ID_7F0A0437 = 2131362871;
    public static final int ID_7F0A0078 = 2131361912;
    public static final int ID_7F0A010E = 2131362062;
    public static final int ID_7F0A0177 = 2131362167;
    public static final int ID_7F0A0207 = 2131362311;
    public static final int ID_7F0A0259 = 2131362393;
    public static final int ID_7F0A0307 = 2131362567;
    public static final int ID_7F0A038F = 2131362703;
    public static final int ID_7F0A0439 = 2131362873;
    public static final int ID_7F0A0079 = 2131361913;
    public static final int ID_7F0A0111 = 2131362065;
    public static final int ID_7F0A0180 = 2131362176;
    public static final int ID_7F0A0208 = 2131362312;
    public static final int ID_7F0A025A = 2131362394;
    public static final int ID_7F0A0308 = 2131362568;
    public static final int ID_7F0A0391 = 2131362705;
    public static final int ID_7F0A043A = 2131362874;
    public static final int ID_7F0A0081 = 2131361921;
    public static final int ID_7F0A0117 = 2131362071;
    public static final int ID_7F0A0181 = 2131362177;
    public static final int ID_7F0A020D = 2131362317;
    public static final int ID_7F0A025B = 2131362395;
    public static final int ID_7F0A0309 = 2131362569;
    public static final int ID_7F0A0392 = 2131362706;
    public static final int ID_7F0A043B = 2131362875;
    public static final int ID_7F0A0082 = 2131361922;
    public static final int ID_7F0A0119 = 2131362073;
    public static final int ID_7F0A0182 = 2131362178;
    public static final int ID_7F0A020E = 2131362318;
    public static final int ID_7F0A025C = 2131362396;
    public static final int ID_7F0A030B = 2131362571;
    public static final int ID_7F0A0395 = 2131362709;
    public static final int ID_7F0A043C = 2131362876;
    public static final int ID_7F0A0085 = 2131361925;
    public static final int ID_7F0A011A = 2131362074;
    public static final int ID_7F0A018B = 2131362187;
    public static final int ID_7F0A020F = 2131362319;
    public static final int ID_7F0A025D = 2131362397;
    public static final int ID_7F0A030C = 2131362572;
    public static final int ID_7F0A0396 = 2131362710;
    public static final int ID_7F0A043D = 2131362877;
    public static final int ID_7F0A0097 = 2131361943;
    public static final int ID_7F0A011B = 2131362075;
    public static final int ID_7F0A018C = 2131362188;
    public static final int ID_7F0A0210 = 2131362320;
    public static final int ID_7F0A025E = 2131362398;
    public static final int ID_7F0A0310 = 2131362576;
    public static final int ID_7F0A0397 = 2131362711;
    public static final int ID_7F0A043E = 2131362878;
    public static final int ID_7F0A0099 = 2131361945;
    public static final int ID_7F0A011C = 2131362076;
    public static final int ID_7F0A0190 = 2131362192;
    public static final int ID_7F0A0211 = 2131362321;
    public static final int ID_7F0A0266 = 2131362406;
    public static final int ID_7F0A0316 = 2131362582;
    public static final int ID_7F0A0399 = 2131362713;
    public static final int ID_7F0A043F = 2131362879;
    public static final int ID_7F0A009D = 2131361949;
    public static final int ID_7F0A011E = 2131362078;
    public static final int ID_7F0A0191 = 2131362193;
    public static final int ID_7F0A0212 = 2131362322;
    public static final int ID_7F0A0268 = 2131362408;
    public static final int ID_7F0A0317 = 2131362583;
    public static final int ID_7F0A039A = 2131362714;
    public static final int ID_7F0A0441 = 2131362881;
    public static final int ID_7F0A00A0 = 2131361952;
    public static final int ID_7F0A011F = 2131362079;
    public static final int ID_7F0A0192 = 2131362194;
    public static final int ID_7F0A0213 = 2131362323;
    public static final int ID_7F0A0278 = 2131362424;
    public static final int ID_7F0A031D = 2131362589;
    public static final int ID_7F0A03A3 = 2131362723;
    public static final int ID_7F0A0442 = 2131362882;
    public static final int ID_7F0A00A1 = 2131361953;
    public static final int ID_7F0A0122 = 2131362082;
    public static final int ID_7F0A0193 = 2131362195;
    public static final int ID_7F0A0214 = 2131362324;
    public static final int ID_7F0A0279 = 2131362425;
    public static final int ID_7F0A0321 = 2131362593;
    public static final int ID_7F0A03A4 = 2131362724;
    public static final int ID_7F0A0449 = 2131362889;
    public static final int ID_7F0A00A2 = 2131361954;
    public static final int ID_7F0A0124 = 2131362084;
    public static final int ID_7F0A0198 = 2131362200;
    public static final int ID_7F0A0216 = 2131362326;
    public static final int ID_7F0A027A = 2131362426;
    public static final int ID_7F0A0325 = 2131362597;
    public static final int ID_7F0A03A8 = 2131362728;
    public static final int ID_7F0A044C = 2131362892;
    public static final int ID_7F0A00AA = 2131361962;
    public static final int ID_7F0A0125 = 2131362085;
    public static final int ID_7F0A0199 = 2131362201;
    public static final int ID_7F0A0217 = 2131362327;
    public static final int ID_7F0A027B = 2131362427;
    public static final int ID_7F0A0326 = 2131362598;
    public static final int ID_7F0A03BA = 2131362746;
    public static final int ID_7F0A044F = 2131362895;
    public static final int ID_7F0A00AB = 2131361963;
    public static final int ID_7F0A0128 = 2131362088;
    public static final int ID_7F0A01A0 = 2131362208;
    public static final int ID_7F0A0219 = 2131362329;
    public static final int ID_7F0A027C = 2131362428;
    public static final int ID_7F0A0327 = 2131362599;
    public static final int ID_7F0A03BC = 2131362748;
    /**
     * The final declaration is not the highest value. 0x0458 is 1112, so 2131361792 + 1112 =
     * 2131362904. This is still below the 0x046F entry declared earlier.
     */
    public static final int ID_7F0A0458 = 2131362904;
}
