/*
 * Maps three-digit mobile country codes (MCCs) to the calling code dialled after the plus sign. A
 * second table maps MCCs to the prefixes used to dial abroad. Both tables are filled by static
 * blocks that run in source order when the class is first loaded, and they are not written after
 * that. getCountryCode is the only read path. Keys and values are strings, so a lookup needs the
 * exact digit text with no padding, sign or spaces.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Declared abstract with only static members, so it is used without instances.
 */
public abstract class PhoneNumberCodes {
    // MCC -> country calling code
    private static final HashMap<String, String> countryCodeByMcc;
    // MCC -> international dialling prefixes
    private static final HashMap<String, List<String>> dialPrefixesByMcc;

    static {
        // Several MCCs share one value, so the map cannot be inverted to find a unique MCC for a
        // calling code.
        countryCodeByMcc = new HashMap<>();
        countryCodeByMcc.put("412", "93");
        countryCodeByMcc.put("276", "355");
        countryCodeByMcc.put("603", "213");
        // Values run from one digit, such as 1 or 7, to four, such as 1684, and one entry further
        // down has seven. No fixed width can be assumed when joining or stripping them.
        countryCodeByMcc.put("544", "1684");
        // Key 213 maps to 376, while key 603 maps to the value 213. The same digit string can be
        // both a key and a value, so MCCs and calling codes must not be mixed in one lookup.
        countryCodeByMcc.put("213", "376");
        countryCodeByMcc.put("631", "244");
        countryCodeByMcc.put("365", "1264");
        countryCodeByMcc.put("344", "1268");
        countryCodeByMcc.put("722", "54");
        countryCodeByMcc.put("283", "374");
        countryCodeByMcc.put("363", "297");
        countryCodeByMcc.put("505", "61");
        countryCodeByMcc.put("232", "43");
        countryCodeByMcc.put("400", "994");
        countryCodeByMcc.put("364", "1242");
        countryCodeByMcc.put("426", "973");
        countryCodeByMcc.put("470", "880");
        countryCodeByMcc.put("342", "1246");
        countryCodeByMcc.put("257", "375");
        countryCodeByMcc.put("206", "32");
        countryCodeByMcc.put("702", "501");
        countryCodeByMcc.put("616", "229");
        countryCodeByMcc.put("350", "1441");
        countryCodeByMcc.put("402", "975");
        countryCodeByMcc.put("736", "591");
        countryCodeByMcc.put("218", "387");
        countryCodeByMcc.put("652", "267");
        countryCodeByMcc.put("724", "55");
        countryCodeByMcc.put("348", "1284");
        countryCodeByMcc.put("528", "673");
        countryCodeByMcc.put("284", "359");
        countryCodeByMcc.put("613", "226");
        countryCodeByMcc.put("642", "257");
        countryCodeByMcc.put("456", "855");
        countryCodeByMcc.put("624", "237");
        // This is the same value stored for 310, 311 and 316 further down. Each MCC still has its
        // own entry.
        countryCodeByMcc.put("302", "1");
        countryCodeByMcc.put("625", "238");
        countryCodeByMcc.put("346", "1345");
        countryCodeByMcc.put("623", "236");
        countryCodeByMcc.put("622", "235");
        countryCodeByMcc.put("730", "56");
        // For example getCountryCode("460") returns "86", and the same key has the prefix list 00
        // in the second table.
        countryCodeByMcc.put("460", "86");
        countryCodeByMcc.put("732", "57");
        countryCodeByMcc.put("654", "269");
        countryCodeByMcc.put("548", "682");
        countryCodeByMcc.put("712", "506");
        countryCodeByMcc.put("612", "225");
        countryCodeByMcc.put("219", "385");
        countryCodeByMcc.put("368", "53");
        countryCodeByMcc.put("280", "357");
        countryCodeByMcc.put("230", "420");
        countryCodeByMcc.put("630", "243");
        countryCodeByMcc.put("238", "45");
        countryCodeByMcc.put("638", "253");
        countryCodeByMcc.put("366", "1767");
        countryCodeByMcc.put("370", "1809");
        countryCodeByMcc.put("740", "593");
        countryCodeByMcc.put("602", "20");
        countryCodeByMcc.put("706", "503");
        countryCodeByMcc.put("627", "240");
        countryCodeByMcc.put("657", "291");
        countryCodeByMcc.put("248", "372");
        countryCodeByMcc.put("636", "251");
        countryCodeByMcc.put("750", "500");
        countryCodeByMcc.put("288", "298");
        countryCodeByMcc.put("542", "679");
        countryCodeByMcc.put("244", "358");
        countryCodeByMcc.put("208", "33");
        countryCodeByMcc.put("742", "594");
        countryCodeByMcc.put("547", "689");
        countryCodeByMcc.put("628", "241");
        countryCodeByMcc.put("607", "220");
        countryCodeByMcc.put("282", "995");
        countryCodeByMcc.put("262", "49");
        countryCodeByMcc.put("620", "233");
        countryCodeByMcc.put("266", "350");
        countryCodeByMcc.put("202", "30");
        countryCodeByMcc.put("290", "299");
        countryCodeByMcc.put("352", "1473");
        countryCodeByMcc.put("535", "1671");
        countryCodeByMcc.put("704", "502");
        countryCodeByMcc.put("611", "224");
        countryCodeByMcc.put("632", "245");
        countryCodeByMcc.put("738", "592");
        countryCodeByMcc.put("372", "509");
        countryCodeByMcc.put("708", "504");
        countryCodeByMcc.put("454", "852");
        countryCodeByMcc.put("216", "36");
        countryCodeByMcc.put("274", "354");
        // Two adjacent keys, 404 and 405, both map to 91. Each must be listed for its MCC to
        // resolve.
        countryCodeByMcc.put("404", "91");
        countryCodeByMcc.put("405", "91");
        countryCodeByMcc.put("510", "62");
        countryCodeByMcc.put("432", "98");
        countryCodeByMcc.put("418", "964");
        countryCodeByMcc.put("272", "353");
        countryCodeByMcc.put("425", "972");
        countryCodeByMcc.put("222", "39");
        countryCodeByMcc.put("338", "1876");
        // 440 and 441 both resolve to 81, and each also has its own prefix list below.
        countryCodeByMcc.put("440", "81");
        countryCodeByMcc.put("441", "81");
        countryCodeByMcc.put("416", "962");
        countryCodeByMcc.put("401", "7");
        countryCodeByMcc.put("639", "254");
        countryCodeByMcc.put("545", "686");
        countryCodeByMcc.put("467", "850");
        countryCodeByMcc.put("450", "82");
        countryCodeByMcc.put("419", "965");
        countryCodeByMcc.put("437", "996");
        countryCodeByMcc.put("457", "856");
        countryCodeByMcc.put("247", "371");
        countryCodeByMcc.put("415", "961");
        countryCodeByMcc.put("651", "266");
        countryCodeByMcc.put("618", "231");
        countryCodeByMcc.put("606", "218");
        countryCodeByMcc.put("295", "423");
        countryCodeByMcc.put("246", "370");
        countryCodeByMcc.put("270", "352");
        countryCodeByMcc.put("455", "853");
        countryCodeByMcc.put("294", "389");
        countryCodeByMcc.put("646", "261");
        countryCodeByMcc.put("650", "265");
        countryCodeByMcc.put("502", "60");
        countryCodeByMcc.put("472", "960");
        countryCodeByMcc.put("610", "223");
        countryCodeByMcc.put("278", "356");
        countryCodeByMcc.put("551", "692");
        countryCodeByMcc.put("340", "596");
        countryCodeByMcc.put("609", "222");
        countryCodeByMcc.put("617", "230");
        countryCodeByMcc.put("334", "52");
        countryCodeByMcc.put("550", "691");
        countryCodeByMcc.put("259", "373");
        countryCodeByMcc.put("212", "377");
        countryCodeByMcc.put("428", "976");
        countryCodeByMcc.put("297", "382");
        countryCodeByMcc.put("354", "1664");
        countryCodeByMcc.put("604", "212");
        countryCodeByMcc.put("643", "258");
        countryCodeByMcc.put("414", "95");
        countryCodeByMcc.put("649", "264");
        countryCodeByMcc.put("536", "674");
        countryCodeByMcc.put("429", "977");
        countryCodeByMcc.put("204", "31");
        countryCodeByMcc.put("362", "599");
        countryCodeByMcc.put("546", "687");
        countryCodeByMcc.put("530", "64");
        countryCodeByMcc.put("710", "505");
        countryCodeByMcc.put("614", "227");
        countryCodeByMcc.put("621", "234");
        countryCodeByMcc.put("534", "1670");
        countryCodeByMcc.put("242", "47");
        countryCodeByMcc.put("422", "968");
        countryCodeByMcc.put("410", "92");
        countryCodeByMcc.put("552", "680");
        countryCodeByMcc.put("423", "970");
        countryCodeByMcc.put("714", "507");
        countryCodeByMcc.put("537", "675");
        countryCodeByMcc.put("744", "595");
        countryCodeByMcc.put("716", "51");
        countryCodeByMcc.put("515", "63");
        countryCodeByMcc.put("260", "48");
        countryCodeByMcc.put("268", "351");
        countryCodeByMcc.put("330", "1787");
        countryCodeByMcc.put("427", "974");
        countryCodeByMcc.put("629", "242");
        countryCodeByMcc.put("647", "262");
        countryCodeByMcc.put("226", "40");
        // Shares the value 7 with key 401, so the value alone does not tell which MCC was used.
        countryCodeByMcc.put("250", "7");
        countryCodeByMcc.put("635", "250");
        countryCodeByMcc.put("356", "1869");
        countryCodeByMcc.put("358", "1758");
        countryCodeByMcc.put("308", "508");
        countryCodeByMcc.put("360", "1784");
        countryCodeByMcc.put("549", "685");
        countryCodeByMcc.put("292", "378");
        countryCodeByMcc.put("626", "239");
        countryCodeByMcc.put("420", "966");
        countryCodeByMcc.put("608", "221");
        countryCodeByMcc.put("220", "381");
        countryCodeByMcc.put("633", "248");
        countryCodeByMcc.put("619", "232");
        countryCodeByMcc.put("525", "65");
        countryCodeByMcc.put("231", "421");
        countryCodeByMcc.put("293", "386");
        countryCodeByMcc.put("540", "677");
        countryCodeByMcc.put("637", "252");
        countryCodeByMcc.put("655", "27");
        countryCodeByMcc.put("214", "34");
        countryCodeByMcc.put("413", "94");
        countryCodeByMcc.put("634", "249");
        countryCodeByMcc.put("746", "597");
        countryCodeByMcc.put("653", "268");
        countryCodeByMcc.put("240", "46");
        countryCodeByMcc.put("228", "41");
        countryCodeByMcc.put("417", "963");
        countryCodeByMcc.put("466", "886");
        countryCodeByMcc.put("436", "992");
        countryCodeByMcc.put("640", "255");
        countryCodeByMcc.put("520", "66");
        // Does not share its value with key 530.
        countryCodeByMcc.put("514", "670");
        countryCodeByMcc.put("615", "228");
        countryCodeByMcc.put("539", "676");
        countryCodeByMcc.put("374", "1868");
        countryCodeByMcc.put("605", "216");
        countryCodeByMcc.put("286", "90");
        countryCodeByMcc.put("438", "993");
        countryCodeByMcc.put("376", "1649");
        countryCodeByMcc.put("641", "256");
        // Both 234 and 235 resolve to 44.
        countryCodeByMcc.put("234", "44");
        countryCodeByMcc.put("235", "44");
        countryCodeByMcc.put("255", "380");
        // Three keys, 424, 430 and 431, resolve to 971.
        countryCodeByMcc.put("424", "971");
        countryCodeByMcc.put("430", "971");
        countryCodeByMcc.put("431", "971");
        countryCodeByMcc.put("310", "1");
        countryCodeByMcc.put("316", "1");
        countryCodeByMcc.put("311", "1");
        countryCodeByMcc.put("748", "598");
        countryCodeByMcc.put("332", "1340");
        countryCodeByMcc.put("434", "998");
        countryCodeByMcc.put("541", "678");
        // This is the only seven-digit value in the table. Any caller that sizes or validates
        // calling codes by length has to allow for it.
        countryCodeByMcc.put("225", "3906698");
        countryCodeByMcc.put("734", "58");
        countryCodeByMcc.put("452", "84");
        countryCodeByMcc.put("543", "681");
        countryCodeByMcc.put("421", "967");
        countryCodeByMcc.put("645", "260");
        countryCodeByMcc.put("648", "263");
    }

    // lookup by MCC, returns null if not found
    public static String getCountryCode(String mcc) {
        // HashMap.get returns null for any absent key. That includes null, and strings with
        // padding or spaces such as " 460". Callers must handle null for unknown networks.
        return countryCodeByMcc.get(mcc);
    }

    static {
        // Only 23 MCCs have prefix lists, and every one of them also appears in countryCodeByMcc.
        // Other MCCs have no entry here.
        dialPrefixesByMcc = new HashMap<>();
        // Arrays.asList gives fixed-size lists: set works, but add or remove would throw
        // UnsupportedOperationException.
        dialPrefixesByMcc.put("302", Arrays.asList("011"));
        dialPrefixesByMcc.put("310", Arrays.asList("011"));
        dialPrefixesByMcc.put("311", Arrays.asList("011"));
        dialPrefixesByMcc.put("316", Arrays.asList("011"));
        dialPrefixesByMcc.put("334", Arrays.asList("00"));
        // 404 and 405 each get their own list. There is no fallback from one MCC to a related one.
        dialPrefixesByMcc.put("404", Arrays.asList("00"));
        dialPrefixesByMcc.put("405", Arrays.asList("00"));
        dialPrefixesByMcc.put("425", Arrays.asList("00"));
        dialPrefixesByMcc.put("428", Arrays.asList("001"));
        dialPrefixesByMcc.put("440", Arrays.asList("010"));
        dialPrefixesByMcc.put("441", Arrays.asList("010"));
        // Eight prefixes for this MCC, kept in the order written, with 00700 first.
        dialPrefixesByMcc.put("450", Arrays.asList("00700", "001", "002", "005", "006", "008", "00300", "00780"));
        dialPrefixesByMcc.put("452", Arrays.asList("00"));
        // Ten prefixes, including 1666, the only prefix in this table that does not start with 0.
        dialPrefixesByMcc.put("454", Arrays.asList("001", "002", "003", "0050", "0059", "0060", "007", "008", "009", "1666"));
        dialPrefixesByMcc.put("455", Arrays.asList("00"));
        dialPrefixesByMcc.put("460", Arrays.asList("00"));
        dialPrefixesByMcc.put("466", Arrays.asList("002", "005", "006", "007", "009", "019"));
        dialPrefixesByMcc.put("470", Arrays.asList("00"));
        dialPrefixesByMcc.put("510", Arrays.asList("001"));
        dialPrefixesByMcc.put("530", Arrays.asList("00"));
        dialPrefixesByMcc.put("535", Arrays.asList("011"));
        // Placed after 535, out of numeric order. Insertion order has no effect on HashMap
        // lookups.
        dialPrefixesByMcc.put("520", Arrays.asList("001"));
        dialPrefixesByMcc.put("724", Arrays.asList("00"));
    }

}
