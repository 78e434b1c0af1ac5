/*
 * Holds a real-name query reply as private fields with plain getters and setters. The top level
 * has a code, msg and time, and the person's details sit in the nested DataBean. No getter
 * transforms or defaults a value, so unset strings read as null and numbers as 0.
 */
package com.braronix.sdk.listener;

/**
 * The real-name state the game queries (getVerifiedInfo).
 */
public class VerifiedInfoResult {
    private int code;
    private String msg;
    /**
     * The time is stored as a long, as in BaseResponse.time.
     */
    private long time;
    /**
     * Null until setData is called. Callers must check it before reading the details.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has the same six field names and types as VerifiedInfoEntity, so one can be filled from the
     * other field by field.
     */
    public static class DataBean {
        private String age;
        private String birthday;
        private String idcard;
        private String sex;
        private String realname;
        private int is_verified;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        /**
         * The getter keeps the underscore, so bean-style tools see the property as is_verified.
         */
        public int getIs_verified() {
            return is_verified;
        }

        public void setIs_verified(int is_verified) {
            this.is_verified = is_verified;
        }
    }
}
