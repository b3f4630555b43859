/*
 * Holds fixed int arrays whose entries each run in ascending order, plus int constants that give
 * positions within those arrays, and five fields at the end that reuse an array and indices from
 * R.styleable under shorter names. Nothing is computed: each index constant is a literal equal to
 * the number at the end of its name. The index constants are interleaved across arrays, so the
 * only link between a constant and its array is the shared name prefix. Every index constant
 * declared here is below the length of the array its prefix names.
 */
package app.resources.styleable;

import app.R;

/**
 * Attribute id arrays and the indices into them. Each index constant is named
 * after the array it indexes and the position it refers to.
 */
public abstract class StyleableIds
    {
		/**
		 * frameAttrs has 14 entries, so its valid positions are 0 to 13, and the frame indices 7,
		 * 9, 11, 12 and 13 all fall inside it. Position 9 holds 2130968972.
		 */
		public static final int FRAME_ATTRS_9 = 9;

		/**
		 * viewAttrs has 135 entries, so valid positions run 0 to 134; the view constants declared
		 * here are 0, 1, 86 and 116 through 126. Position 0 holds 16842839.
		 */
		public static final int VIEW_ATTRS_0 = 0;

		/**
		 * thirteenFrameworkTenCustomAttrs has 23 entries: 13 values below 17,000,000 followed by
		 * 10 values above 2,130,000,000, matching the counts in the name. Constants for every
		 * position from 0 to 22 are declared in this class.
		 */
		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_1 = 1;

		/**
		 * twoFrameworkTwentyEightCustomAttrs has 30 entries, 2 smaller values then 28 larger ones.
		 * The constants declared for it cover position 0 and positions 2 through 29.
		 */
		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_14 = 14;

		public static final int FRAME_ATTRS_11 = 11;

		public static final int VIEW_ATTRS_1 = 1;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_2 = 2;

		/**
		 * fourFrameworkFiveCustomAttrs has 9 entries, 4 smaller then 5 larger; its constants name
		 * positions 0 to 3 and 7. Position 7 holds 2130969727, which themeAttrs holds at 50 and
		 * twoFrameworkTwentyEightCustomAttrs at 17. The same id sits at a different position in
		 * each array, so an index is only meaningful with the array its prefix names.
		 */
		public static final int FOUR_FRAMEWORK_FIVE_CUSTOM_ATTRS_0 = 0;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_15 = 15;

		public static final int FRAME_ATTRS_12 = 12;

		public static final int VIEW_ATTRS_86 = 86;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_3 = 3;

		public static final int FOUR_FRAMEWORK_FIVE_CUSTOM_ATTRS_1 = 1;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_16 = 16;

		public static final int FRAME_ATTRS_13 = 13;

		public static final int VIEW_ATTRS_116 = 116;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_4 = 4;

		public static final int FOUR_FRAMEWORK_FIVE_CUSTOM_ATTRS_2 = 2;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_17 = 17;

		public static final int VIEW_ATTRS_117 = 117;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_5 = 5;

		public static final int FOUR_FRAMEWORK_FIVE_CUSTOM_ATTRS_3 = 3;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_18 = 18;

		public static final int VIEW_ATTRS_118 = 118;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_6 = 6;

		public static final int FOUR_FRAMEWORK_FIVE_CUSTOM_ATTRS_7 = 7;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_19 = 19;

		/**
		 * gridAttrs has 11 entries, positions 0 to 10. The grid constants name 0, 1, 2, 5, 6, 7, 9
		 * and 10, so GRID_ATTRS_9 picks 2130969919 and GRID_ATTRS_10 the last entry, 2130969922.
		 */
		public static final int GRID_ATTRS_0 = 0;

		public static final int VIEW_ATTRS_119 = 119;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_7 = 7;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_20 = 20;

		public static final int GRID_ATTRS_1 = 1;

		public static final int VIEW_ATTRS_120 = 120;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_8 = 8;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_21 = 21;

		public static final int GRID_ATTRS_2 = 2;

		public static final int VIEW_ATTRS_121 = 121;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_9 = 9;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_22 = 22;

		public static final int GRID_ATTRS_5 = 5;

		public static final int VIEW_ATTRS_122 = 122;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_10 = 10;

		/**
		 * threeFrameworkElevenCustomAttrs has 14 entries, 3 smaller then 11 larger, and constants
		 * are declared for every position from 0 to 13.
		 */
		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_0 = 0;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_23 = 23;

		public static final int GRID_ATTRS_6 = 6;

		public static final int VIEW_ATTRS_123 = 123;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_11 = 11;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_1 = 1;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_24 = 24;

		public static final int GRID_ATTRS_7 = 7;

		public static final int VIEW_ATTRS_124 = 124;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_12 = 12;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_2 = 2;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_25 = 25;

		public static final int GRID_ATTRS_9 = 9;

		public static final int VIEW_ATTRS_125 = 125;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_13 = 13;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_3 = 3;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_26 = 26;

		public static final int GRID_ATTRS_10 = 10;

		public static final int VIEW_ATTRS_126 = 126;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_14 = 14;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_4 = 4;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_27 = 27;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_15 = 15;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_5 = 5;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_28 = 28;

		/**
		 * singleCustomAttrs has exactly one entry, so 0 is its only valid index.
		 */
		public static final int SINGLE_CUSTOM_ATTRS_0 = 0;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_16 = 16;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_6 = 6;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_29 = 29;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_17 = 17;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_7 = 7;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_18 = 18;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_8 = 8;

		/**
		 * twoFrameworkThreeCustomAttrs has 5 entries, 2 smaller then 3 larger; 0 and 4 pick its
		 * first and last entries.
		 */
		public static final int TWO_FRAMEWORK_THREE_CUSTOM_ATTRS_0 = 0;

		/**
		 * oneFrameworkThreeCustomAttrs has 4 entries; positions 1 to 3 are the three larger values
		 * that follow the single smaller value at position 0.
		 */
		public static final int ONE_FRAMEWORK_THREE_CUSTOM_ATTRS_1 = 1;

		/**
		 * leadingFrameworkThreeCustomAttrs has 4 entries, and its constants cover all of them, 0
		 * to 3.
		 */
		public static final int LEADING_FRAMEWORK_THREE_CUSTOM_ATTRS_0 = 0;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_19 = 19;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_9 = 9;

		public static final int TWO_FRAMEWORK_THREE_CUSTOM_ATTRS_4 = 4;

		public static final int ONE_FRAMEWORK_THREE_CUSTOM_ATTRS_2 = 2;

		public static final int LEADING_FRAMEWORK_THREE_CUSTOM_ATTRS_1 = 1;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_20 = 20;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_10 = 10;

		public static final int ONE_FRAMEWORK_THREE_CUSTOM_ATTRS_3 = 3;

		public static final int LEADING_FRAMEWORK_THREE_CUSTOM_ATTRS_2 = 2;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_21 = 21;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_11 = 11;

		/**
		 * oneFrameworkTwoCustomAttrs has 3 entries, covered by 0 to 2. Its value at 0, 16842964,
		 * is also at position 0 of frameAttrs and position 1 of themeAttrs.
		 */
		public static final int ONE_FRAMEWORK_TWO_CUSTOM_ATTRS_0 = 0;

		public static final int LEADING_FRAMEWORK_THREE_CUSTOM_ATTRS_3 = 3;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_22 = 22;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_12 = 12;

		public static final int ONE_FRAMEWORK_TWO_CUSTOM_ATTRS_1 = 1;

		/**
		 * textAttrs has 4 entries, covered by 0 to 3. Its first value, 16843074, is also at
		 * position 2 of threeFrameworkElevenCustomAttrs.
		 */
		public static final int TEXT_ATTRS_0 = 0;

		public static final int THREE_FRAMEWORK_ELEVEN_CUSTOM_ATTRS_13 = 13;

		public static final int ONE_FRAMEWORK_TWO_CUSTOM_ATTRS_2 = 2;

		public static final int TEXT_ATTRS_1 = 1;

		/**
		 * sevenFrameworkTwoCustomAttrs has 9 entries, seven smaller values then two larger ones.
		 * Indices 7 and 8 pick the two larger values; 1 and 5 pick from the smaller run.
		 */
		public static final int SEVEN_FRAMEWORK_TWO_CUSTOM_ATTRS_1 = 1;

		public static final int TEXT_ATTRS_2 = 2;

		public static final int SEVEN_FRAMEWORK_TWO_CUSTOM_ATTRS_5 = 5;

		/**
		 * twelveFrameworkFourCustomAttrs has 16 entries, 12 smaller then 4 larger. Its constants
		 * name positions 0 to 3 and 6 to 15.
		 */
		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_0 = 0;

		/**
		 * These index otherThreeFrameworkAttrs, 3 entries, not threeFrameworkAttrs; the two arrays
		 * are the same length but hold different values, so only the prefix tells them apart.
		 */
		public static final int OTHER_THREE_FRAMEWORK_ATTRS_0 = 0;

		public static final int TEXT_ATTRS_3 = 3;

		public static final int SEVEN_FRAMEWORK_TWO_CUSTOM_ATTRS_7 = 7;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_1 = 1;

		public static final int OTHER_THREE_FRAMEWORK_ATTRS_1 = 1;

		public static final int SEVEN_FRAMEWORK_TWO_CUSTOM_ATTRS_8 = 8;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_2 = 2;

		public static final int OTHER_THREE_FRAMEWORK_ATTRS_2 = 2;

		/**
		 * themeAttrs has 63 entries, so valid positions run 0 to 62. Every theme constant lies
		 * between 22 and 61, past the first 19 entries, which hold the smaller values. Position 22
		 * holds 2130968743.
		 */
		public static final int THEME_ATTRS_22 = 22;

		/**
		 * colorAttrs has 7 entries, covered by 0 to 6. Its first value, 16842804, is also the
		 * first value of dialogAttrs.
		 */
		public static final int COLOR_ATTRS_0 = 0;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_3 = 3;

		public static final int THEME_ATTRS_23 = 23;

		public static final int COLOR_ATTRS_1 = 1;

		/**
		 * threeFrameworkFourCustomAttrs has 7 entries, 3 smaller then 4 larger. Index 1 falls in
		 * the smaller run, and 4 picks the second of the larger values.
		 */
		public static final int THREE_FRAMEWORK_FOUR_CUSTOM_ATTRS_1 = 1;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_6 = 6;

		public static final int THEME_ATTRS_24 = 24;

		public static final int COLOR_ATTRS_2 = 2;

		public static final int THREE_FRAMEWORK_FOUR_CUSTOM_ATTRS_4 = 4;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_7 = 7;

		public static final int THEME_ATTRS_25 = 25;

		public static final int COLOR_ATTRS_3 = 3;

		/**
		 * fiveFrameworkFourCustomAttrs has 9 entries, 5 smaller then 4 larger, and constants cover
		 * all positions from 0 to 8.
		 */
		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_0 = 0;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_8 = 8;

		public static final int THEME_ATTRS_29 = 29;

		public static final int COLOR_ATTRS_4 = 4;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_1 = 1;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_9 = 9;

		public static final int THEME_ATTRS_31 = 31;

		public static final int COLOR_ATTRS_5 = 5;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_2 = 2;

		/**
		 * twoCustomAttrs has 2 entries, so 0 and 1 are its only valid indices.
		 */
		public static final int TWO_CUSTOM_ATTRS_0 = 0;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_10 = 10;

		public static final int THEME_ATTRS_33 = 33;

		public static final int COLOR_ATTRS_6 = 6;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_3 = 3;

		public static final int TWO_CUSTOM_ATTRS_1 = 1;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_11 = 11;

		public static final int THEME_ATTRS_35 = 35;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_4 = 4;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_12 = 12;

		public static final int THEME_ATTRS_39 = 39;

		/**
		 * dialogAttrs has 21 entries, positions 0 to 20. Its constants name 1 to 14, 17 and 18;
		 * for example, DIALOG_ATTRS_17 picks 2130969421.
		 */
		public static final int DIALOG_ATTRS_1 = 1;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_5 = 5;

		/**
		 * fourFrameworkThirteenCustomAttrs has 17 entries, 4 smaller then 13 larger, and its
		 * constants cover every position from 0 to 16.
		 */
		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_0 = 0;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_13 = 13;

		public static final int THEME_ATTRS_40 = 40;

		public static final int DIALOG_ATTRS_2 = 2;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_6 = 6;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_1 = 1;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_14 = 14;

		public static final int THEME_ATTRS_41 = 41;

		public static final int DIALOG_ATTRS_3 = 3;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_7 = 7;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_2 = 2;

		public static final int TWELVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_15 = 15;

		public static final int THEME_ATTRS_43 = 43;

		public static final int DIALOG_ATTRS_4 = 4;

		public static final int FIVE_FRAMEWORK_FOUR_CUSTOM_ATTRS_8 = 8;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_3 = 3;

		public static final int THEME_ATTRS_46 = 46;

		public static final int DIALOG_ATTRS_5 = 5;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_4 = 4;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_0 = 0;

		public static final int THEME_ATTRS_50 = 50;

		public static final int DIALOG_ATTRS_6 = 6;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_5 = 5;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_2 = 2;

		public static final int THEME_ATTRS_55 = 55;

		public static final int DIALOG_ATTRS_7 = 7;

		/**
		 * These index otherFrameworkPairAttrs. frameworkPairAttrs also has two entries but holds
		 * different values, so the same index gives a different id in each array.
		 */
		public static final int OTHER_FRAMEWORK_PAIR_ATTRS_0 = 0;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_6 = 6;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_3 = 3;

		public static final int THEME_ATTRS_56 = 56;

		public static final int DIALOG_ATTRS_8 = 8;

		public static final int OTHER_FRAMEWORK_PAIR_ATTRS_1 = 1;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_7 = 7;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_4 = 4;

		public static final int THEME_ATTRS_58 = 58;

		public static final int DIALOG_ATTRS_9 = 9;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_8 = 8;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_5 = 5;

		public static final int THEME_ATTRS_61 = 61;

		public static final int DIALOG_ATTRS_10 = 10;

		/**
		 * sixFrameworkAttrs has 6 entries, covered by 0 to 5.
		 */
		public static final int SIX_FRAMEWORK_ATTRS_0 = 0;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_9 = 9;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_6 = 6;

		public static final int DIALOG_ATTRS_11 = 11;

		public static final int SIX_FRAMEWORK_ATTRS_1 = 1;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_10 = 10;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_7 = 7;

		/**
		 * nameAttrs has one entry, 16842931, which is also the first entry of fourFrameworkAttrs.
		 */
		public static final int NAME_ATTRS_0 = 0;

		public static final int DIALOG_ATTRS_12 = 12;

		public static final int SIX_FRAMEWORK_ATTRS_2 = 2;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_11 = 11;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_8 = 8;

		public static final int DIALOG_ATTRS_13 = 13;

		public static final int SIX_FRAMEWORK_ATTRS_3 = 3;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_12 = 12;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_9 = 9;

		/**
		 * sizeAttrs has 2 entries; only position 0 has a constant.
		 */
		public static final int SIZE_ATTRS_0 = 0;

		public static final int DIALOG_ATTRS_14 = 14;

		public static final int SIX_FRAMEWORK_ATTRS_4 = 4;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_13 = 13;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_10 = 10;

		public static final int DIALOG_ATTRS_17 = 17;

		public static final int SIX_FRAMEWORK_ATTRS_5 = 5;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_14 = 14;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_11 = 11;

		public static final int DIALOG_ATTRS_18 = 18;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_15 = 15;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_12 = 12;

		/**
		 * Position 7 of frameAttrs holds 2130968743, the same value themeAttrs holds at 22, so
		 * FRAME_ATTRS_7 and THEME_ATTRS_22 reach one id through two different arrays.
		 */
		public static final int FRAME_ATTRS_7 = 7;

		public static final int THIRTEEN_FRAMEWORK_TEN_CUSTOM_ATTRS_0 = 0;

		public static final int FOUR_FRAMEWORK_THIRTEEN_CUSTOM_ATTRS_16 = 16;

		public static final int TWO_FRAMEWORK_TWENTY_EIGHT_CUSTOM_ATTRS_13 = 13;

		/**
		 * The index constants above are literal ints, not derived from these arrays. If an entry
		 * is added, removed or reordered, every constant for a later position in that array then
		 * picks a different entry. themeAttrs holds 19 smaller values followed by 44 larger ones,
		 * 63 in all.
		 */
		public static final int[] themeAttrs = {
			16842754, 16842964, 16843040, 16843049, 16843072, 16843093, 16843233, 16843454, 16843471,
			16843472, 16843473, 16843474, 16843512, 16843513, 16843545, 16843549, 16843565, 16843658, 16843659,
			2130968593, 2130968601, 2130968627, 2130968743, 2130968749, 2130968750, 2130969046, 2130969047,
			2130969048, 2130969049, 2130969050, 2130969051, 2130969080, 2130969084, 2130969136, 2130969137,
			2130969179, 2130969199, 2130969200, 2130969202, 2130969320, 2130969326, 2130969331, 2130969332,
			2130969352, 2130969381, 2130969403, 2130969526, 2130969652, 2130969659, 2130969660, 2130969727,
			2130969808, 2130969809, 2130969849, 2130969915, 2130970005, 2130970008, 2130970044, 2130970143,
			2130970145, 2130970146, 2130970162, 2130970192,
		};

		public static final int[] nameAttrs = {
			16842931,
		};

		public static final int[] sizeAttrs = {
			16843071, 2130969417,
		};

		/**
		 * Zero length, so any index, 0 included, throws ArrayIndexOutOfBoundsException. No index
		 * constant in this class carries its prefix.
		 */
		public static final int[] emptyAttrs = {

		};

		/**
		 * Holds 6 smaller values followed by 8 larger ones, which matches the frame index range of
		 * 7 to 13 falling mostly in the larger run.
		 */
		public static final int[] frameAttrs = {
			16842964, 16843072, 16843093, 16843512, 16843513, 16843659, 2130968665, 2130968743, 2130968749,
			2130968972, 2130969202, 2130969320, 2130970008, 2130970162,
		};

		public static final int[] fontAttrs = {
			2130969197, 2130969387,
		};

		public static final int[] gridAttrs = {
			16842994, 2130968814, 2130968822, 2130969336, 2130969422, 2130969508, 2130969509, 2130969647,
			2130969811, 2130969919, 2130969922,
		};

		/**
		 * Equal element by element to imageAttrsCopy but a separate array object, so == between
		 * the two is false while Arrays.equals is true. final fixes only the reference, so a write
		 * into an element is seen by every reader of that field.
		 */
		public static final int[] imageAttrs = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
		};

		public static final int[] layoutAttrs = {
			16842960, 16843161,
		};

		/**
		 * Its first value, 16843161, is also the last value of layoutAttrs and the single value of
		 * singleFrameworkAttrs.
		 */
		public static final int[] menuAttrs = {
			16843161, 16843849, 16843850, 16843851,
		};

		public static final int[] oneFrameworkThreeCustomAttrs = {
			16843033, 2130969969, 2130970139, 2130970141,
		};

		public static final int[] textAttrs = {
			16843074, 2130970136, 2130970137, 2130970138,
		};

		public static final int[] colorAttrs = {
			16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
		};

		/**
		 * One smaller value followed by 20 larger ones.
		 */
		public static final int[] dialogAttrs = {
			16842804, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130969152, 2130969153,
			2130969154, 2130969155, 2130969157, 2130969158, 2130969159, 2130969160, 2130969244, 2130969272,
			2130969281, 2130969421, 2130969501, 2130970071, 2130970117,
		};

		/**
		 * The largest array here: 2 smaller values followed by 133 larger ones, 135 in all.
		 */
		public static final int[] viewAttrs = {
			16842839, 16842926, 2130968589, 2130968599, 2130968609, 2130968622, 2130968625, 2130968631,
			2130968636, 2130968639, 2130968643, 2130968644, 2130968652, 2130968653, 2130968654, 2130968663,
			2130968664, 2130968666, 2130968669, 2130968670, 2130968671, 2130968673, 2130968674, 2130968675,
			2130968677, 2130968678, 2130968679, 2130968681, 2130968682, 2130968683, 2130968684, 2130968686,
			2130968687, 2130968688, 2130968704, 2130968708, 2130968709, 2130968710, 2130968711, 2130968736,
			2130968778, 2130968804, 2130968806, 2130968807, 2130968808, 2130968810, 2130968826, 2130968827,
			2130968907, 2130968916, 2130968981, 2130968982, 2130968983, 2130968987, 2130968988, 2130968989,
			2130968991, 2130969006, 2130969007, 2130969019, 2130969060, 2130969109, 2130969121, 2130969126,
			2130969138, 2130969143, 2130969162, 2130969165, 2130969168, 2130969169, 2130969177, 2130969331,
			2130969366, 2130969504, 2130969505, 2130969506, 2130969507, 2130969512, 2130969514, 2130969515,
			2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969704, 2130969705,
			2130969706, 2130969726, 2130969732, 2130969830, 2130969836, 2130969837, 2130969838, 2130969881,
			2130969889, 2130969894, 2130969895, 2130969949, 2130969953, 2130970021, 2130970082, 2130970083,
			2130970084, 2130970085, 2130970087, 2130970088, 2130970089, 2130970090, 2130970101, 2130970111,
			2130970168, 2130970169, 2130970170, 2130970171, 2130970208, 2130970232, 2130970234, 2130970235,
			2130970242, 2130970243, 2130970244, 2130970245, 2130970253, 2130970254, 2130970255,
		};

		public static final int[] singleCustomAttrs = {
			2130968716,
		};

		public static final int[] threeFrameworkTwoCustomAttrs = {
			16843173, 16843551, 16844359, 2130968717, 2130969413,
		};

		public static final int[] leadingFrameworkThreeCustomAttrs = {
			16843015, 2130968812, 2130968828, 2130968829,
		};

		public static final int[] eightCustomAttrs = {
			2130968728, 2130968733, 2130968758, 2130968980, 2130969156, 2130969299, 2130969946, 2130970132,
		};

		public static final int[] sevenCustomAttrs = {
			2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
		};

		public static final int[] fiveFrameworkFiveCustomAttrs = {
			16844082, 16844083, 16844095, 16844143, 16844144, 2130969271, 2130969280, 2130969281, 2130969282,
			2130970199,
		};

		public static final int[] threeFrameworkAttrs = {
			16842755, 16842960, 16842961,
		};

		/**
		 * Equals threeFrameworkAttrs without its middle value, 16842960, so positions differ after
		 * 0: 16842961 is at 2 in threeFrameworkAttrs but at 1 here.
		 */
		public static final int[] trimmedFrameworkAttrs = {
			16842755, 16842961,
		};

		public static final int[] twelveFrameworkAttrs = {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051,
		};

		/**
		 * Its first value, 16843173, is also the first value of threeFrameworkTwoCustomAttrs.
		 */
		public static final int[] frameworkPairAttrs = {
			16843173, 16844052,
		};

		public static final int[] fiveFrameworkFourCustomAttrs = {
			16842927, 16842948, 16843046, 16843047, 16843048, 2130969137, 2130969139, 2130969546, 2130969912,
		};

		public static final int[] fourFrameworkAttrs = {
			16842931, 16842996, 16842997, 16843137,
		};

		public static final int[] otherFrameworkPairAttrs = {
			16843436, 16843437,
		};

		public static final int[] sixFrameworkAttrs = {
			16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
		};

		public static final int[] thirteenFrameworkTenCustomAttrs = {
			16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130968661, 2130968689, 2130968698, 2130968718, 2130969044,
			2130969361, 2130969362, 2130969673, 2130969910, 2130970172,
		};

		public static final int[] sevenFrameworkTwoCustomAttrs = {
			16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969792, 2130970003,
		};

		public static final int[] threeFrameworkFourCustomAttrs = {
			16842836, 16843126, 16843465, 2130969378, 2130969692, 2130969728, 2130969729,
		};

		public static final int[] otherSingleCustomAttrs = {
			2130969978,
		};

		public static final int[] twoCustomAttrs = {
			2130969695, 2130969702,
		};

		/**
		 * Holds 2130969422 at position 9, which gridAttrs holds at position 4.
		 */
		public static final int[] fourFrameworkThirteenCustomAttrs = {
			16842970, 16843039, 16843296, 16843364, 2130968964, 2130969026, 2130969092, 2130969300,
			2130969363, 2130969422, 2130969822, 2130969823, 2130969879, 2130969880, 2130970004, 2130970010,
			2130970215,
		};

		public static final int[] fourFrameworkFiveCustomAttrs = {
			16842930, 16843126, 16843131, 16843362, 2130969131, 2130969163, 2130969164, 2130969727,
			2130969952,
		};

		public static final int[] imageAttrsCopy = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
		};

		public static final int[] singleFrameworkAttrs = {
			16843161,
		};

		public static final int[] threeFrameworkElevenCustomAttrs = {
			16843044, 16843045, 16843074, 2130969918, 2130969960, 2130970017, 2130970018, 2130970022,
			2130970133, 2130970134, 2130970135, 2130970184, 2130970185, 2130970186,
		};

		/**
		 * Its last four values, 2130969272, 2130969281, 2130970071 and 2130970117, also appear in
		 * dialogAttrs at positions 15, 16, 19 and 20.
		 */
		public static final int[] twelveFrameworkFourCustomAttrs = {
			16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130969272, 2130969281, 2130970071, 2130970117,
		};

		/**
		 * Positions 5 to 10 hold 2130969046 through 2130969051, the same six values that
		 * themeAttrs holds at positions 25 to 30.
		 */
		public static final int[] twoFrameworkTwentyEightCustomAttrs = {
			16842927, 16843072, 2130968813, 2130968973, 2130968974, 2130969046, 2130969047, 2130969048,
			2130969049, 2130969050, 2130969051, 2130969526, 2130969527, 2130969536, 2130969547, 2130969650,
			2130969651, 2130969727, 2130970005, 2130970006, 2130970007, 2130970143, 2130970148, 2130970149,
			2130970150, 2130970151, 2130970153, 2130970154, 2130970160, 2130970161,
		};

		public static final int[] twoFrameworkThreeCustomAttrs = {
			16842752, 16842970, 2130969696, 2130969700, 2130970131,
		};

		public static final int[] oneFrameworkTwoCustomAttrs = {
			16842964, 2130968751, 2130968752,
		};

		public static final int[] otherThreeFrameworkAttrs = {
			16842960, 16842994, 16842995,
		};

    /**
     * Copies the reference held in R.styleable when this class is initialized, so both names point
     * to one array object.
     */
    public static final int[] SettingItemSlidingLayout = R.styleable.SettingItemSlidingLayout;
    /**
     * Takes its value from the R field whose name carries an android_ part, and exposes it under a
     * name without that part. It indexes the SettingItemSlidingLayout array above.
     */
    public static final int SettingItemSlidingLayout_checked = R.styleable.SettingItemSlidingLayout_android_checked;
    /**
     * Like the field two lines above, this shares the array object that R.styleable holds.
     */
    public static final int[] SettingItemText = R.styleable.SettingItemText;
    /**
     * Both this index and the one on the next line come from R fields with the android_ part, and
     * they index the SettingItemText array.
     */
    public static final int SettingItemText_subtitle = R.styleable.SettingItemText_android_subtitle;
    public static final int SettingItemText_title = R.styleable.SettingItemText_android_title;
    }
