/*
 * Groups two enums of question kinds and answer kinds, each carrying a declared id and an exact
 * text name. find maps text to a constant by exact match, or to the first constant when nothing
 * matches. read delegates to find and write returns the name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public class AlarmAnswer {

    /**
     * Confirm-style choices a question can take. YesOrNo is the Jackson unknown-value default and
     * the value find falls back to.
     */
    public static enum QuestionType {
        @JsonEnumDefaultValue
        YesOrNo(1, "YesOrNo"),
        WhichOne(2, "WhichOne"),
        OnceOrAlways(3, "OnceOrAlways"),
        AllOrNot(4, "AllOrNot"),
        AllOperateInstruct(5, "AllOperateInstruct"),
        Some(8, "Some");

        /**
         * id is the declared number, not the ordinal: Some has id 8 although it is the sixth
         * constant, with ordinal 5.
         */
        private int id;
        private String name;

        QuestionType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Exact, case-sensitive scan: find("WhichOne") returns WhichOne, while find("whichone") or
         * find(null) return YesOrNo.
         */
        public static QuestionType find(String name) {
            for (QuestionType sb : QuestionType.values()) {
                if (sb.name.equals(name)) {
                    return sb;
                }
            }
            // Unknown names fall back to the first constant
            if (values().length > 0) {
                return QuestionType.values()[0];
            } else {
                return null;
            }
        }

        public static QuestionType read(String name) {
            return find(name);
        }

        public static String write(QuestionType sb) {
            return sb.getName();
        }
    }

    /**
     * Answer kinds with ids 1 to 8 in order. Confirm is the Jackson default, and AnswerType.find
     * falls back to it in the same way that QuestionType.find falls back to YesOrNo.
     */
    public static enum AnswerType {
        @JsonEnumDefaultValue
        Confirm(1, "Confirm"),
        Cancel(2, "Cancel"),
        Index(3, "Index"),
        All(4, "All"),
        Once(5, "Once"),
        Always(6, "Always"),
        Special(7, "Special"),
        Some(8, "Some");

        private int id;
        private String name;

        AnswerType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static AnswerType find(String name) {
            for (AnswerType sb : AnswerType.values()) {
                if (sb.name.equals(name)) {
                    return sb;
                }
            }
            // Unknown names fall back to the first constant
            if (values().length > 0) {
                return AnswerType.values()[0];
            } else {
                return null;
            }
        }

        public static AnswerType read(String name) {
            return find(name);
        }

        public static String write(AnswerType sb) {
            return sb.getName();
        }
    }

}
