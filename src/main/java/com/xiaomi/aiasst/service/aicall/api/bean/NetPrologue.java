/*
 * Holds a response whose data object pairs timing information with a list of opener entries. Both
 * nested types define value equality, so two instances with the same content compare equal and
 * hash alike, which lets whole lists be compared and lets entries sit in hash-based collections.
 * Equality requires exactly the same runtime class, so a subclass instance never equals a base
 * instance.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import annotation.KeepAnnotation;

import java.util.List;
import java.util.Objects;

@KeepAnnotation
public class NetPrologue extends CommonRespResult {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    @KeepAnnotation
    public static class DataDTO {
        private ExpInfoDTO expInfo;
        private List<OpenerListDTO> openerList;

        public ExpInfoDTO getExpInfo() {
            return expInfo;
        }

        public List<OpenerListDTO> getOpenerList() {
            return openerList;
        }

        public void setExpInfo(ExpInfoDTO expInfo) {
            this.expInfo = expInfo;
        }

        public void setOpenerList(List<OpenerListDTO> openerList) {
            this.openerList = openerList;
        }

        @KeepAnnotation
        public static class ExpInfoDTO {
            /**
             * Both times are longs that default to 0, and this code does not fix their unit.
             */
            private long expTime;
            private long failureTime;

            /**
             * Returns true for the same reference. Otherwise it needs a non-null object of exactly
             * this class with both longs matching, e.g. (10, 20) equals (10, 20) but not (10, 21).
             */
            public boolean equals(Object other) {
                boolean equal = true;
                if (this == other) {
                    return true;
                } else if (other != null && this.getClass() == other.getClass()) {
                    ExpInfoDTO that = (ExpInfoDTO)other;
                    return (this.expTime != that.expTime || this.failureTime != that.failureTime) ? false : equal;
                } else {
                    return false;
                }
            }

            public long getExpTime() {
                return expTime;
            }

            public long getFailureTime() {
                return failureTime;
            }

            public int hashCode() {
                // Boxes both longs and hashes them, so objects that equals treats as equal also
                // get equal hashes. Changing either field after storing the object in a hash-based
                // collection changes its hash and breaks lookup.
                return Objects.hash(new Object[]{this.expTime, this.failureTime});
            }

            public void setExpTime(long expTime) {
                this.expTime = expTime;
            }

            public void setFailureTime(long failureTime) {
                this.failureTime = failureTime;
            }
        }

        @KeepAnnotation
        public static class OpenerListDTO {
            private String opener;
            private String scenes;

            /**
             * Compares scenes and opener with Objects.equals, so two null fields count as equal,
             * e.g. (null, "a") equals (null, "a") but not ("x", "a").
             */
            public boolean equals(Object other) {
                boolean equal = true;
                if (this == other) {
                    return true;
                } else if (other != null && this.getClass() == other.getClass()) {
                    OpenerListDTO that = (OpenerListDTO)other;
                    return (!Objects.equals(this.scenes, that.scenes) || !Objects.equals(this.opener, that.opener)) ? false : equal;
                } else {
                    return false;
                }
            }

            public String getOpener() {
                return opener;
            }

            public String getScenes() {
                return scenes;
            }

            public int hashCode() {
                // Hashes scenes then opener, and null fields are allowed here. Setting either
                // field after the object is stored in a hash-based collection moves it to a
                // different hash.
                return Objects.hash(new Object[]{this.scenes, this.opener});
            }

            public void setOpener(String opener) {
                this.opener = opener;
            }

            public void setScenes(String scenes) {
                this.scenes = scenes;
            }
        }
    }
}
