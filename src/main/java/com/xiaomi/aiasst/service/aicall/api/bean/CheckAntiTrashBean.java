/*
 * Carries a result code, a nested message and a time value, with a toString at both levels for
 * logging. It does not extend the shared response base, so its code field is its own. The nested
 * message holds a hint, a word and a boolean status, which is false when never set.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import annotation.KeepAnnotation;

@KeepAnnotation
public class CheckAntiTrashBean {
    private int code;
    private MsgBean msg;
    private long time;

    public int getCode() {
        return this.code;
    }

    public MsgBean getMsg() {
        return this.msg;
    }

    public long getTime() {
        return this.time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(MsgBean msgBean) {
        this.msg = msgBean;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * msg is printed through MsgBean.toString, or as "null" when it is unset.
     */
    public String toString() {
        return "CheckAntiTrashBean{msg=" + this.msg + ", code=" + this.code + ", time=" + this.time + '}';
    }

    @KeepAnnotation
    public static class MsgBean {
        private String hint;
        private boolean status;
        private String word;

        public String getHint() {
            return this.hint;
        }

        public String getWord() {
            return this.word;
        }

        /**
         * The boolean getter uses the is prefix, while the setter keeps the set prefix.
         */
        public boolean isStatus() {
            return this.status;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String toString() {
            return "MsgBean{hint='" + this.hint + "', word='" + this.word + "', status=" + this.status + '}';
        }
    }
}
