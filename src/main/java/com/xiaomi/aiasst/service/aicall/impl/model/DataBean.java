/*
 * Serializable containers for a list of questions, each with its own list of answers; both levels
 * carry an int order. The getters return the stored lists themselves, so edits to a returned list
 * change the bean.
 */
package com.xiaomi.aiasst.service.aicall.impl.model;

import annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * The user's custom question-and-answer replies, stored by CustomReplyStore and read by the
 * dialogue pipeline.
 */
@KeepAnnotation
public class DataBean implements Serializable {
    /**
     * Null until setCustomReplyList is called; nothing here supplies an empty default.
     */
    private List<CustomReplyListBean> customReplyList;

    public List<CustomReplyListBean> getCustomReplyList() {
        return customReplyList;
    }

    public void setCustomReplyList(List<CustomReplyListBean> customReplyList) {
        this.customReplyList = customReplyList;
    }

    /**
     * One question with up to three answers; order identifies it (0 for a new reply).
     */
    @KeepAnnotation
    public static class CustomReplyListBean implements Serializable {
        private String question;
        /**
         * May be null. Each answer keeps its own order value, separate from this question's order.
         */
        private List<AnswerListBean> answerList;
        /**
         * An int field, so it starts at 0 when deserialized without a value.
         */
        private int order;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<AnswerListBean> answerList) {
            this.answerList = answerList;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        @KeepAnnotation
        public static class AnswerListBean implements Serializable {
            private String words;
            /**
             * Starts at 0, like the question's order, when no value is set.
             */
            private int order;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }
        }
    }
}
