/*
 * Holds error, desc and timestamp plus one DataBean of user fields. Every DataBean field is a
 * String, including age, uid and the two image fields, so numeric or structured values arrive
 * unparsed. Accessors only pass values through; nothing is validated, trimmed or converted.
 */
package com.cyteren.MarryChat.bean;

public class EditUserInfoResponse {

    private DataBean data;
    private String desc;
    private int error;
    private int timestamp;

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public static class DataBean {

        /**
         * Age is a String, so sorting or range checks need parsing first; a non-numeric or null
         * value passes through unchanged.
         */
        private String age;
        private String city;
        /**
         * img1 and img2 are independent Strings; either may be null while the other is set.
         */
        private String img1;
        private String img2;
        private String mar_history;
        private String mar_time;
        private String s;
        private String sex;
        /**
         * getToken returns the same String reference that setToken was given, with no check that
         * one was ever set.
         */
        private String token;
        /**
         * uid is a String, so two ids must be compared with equals rather than ==.
         */
        private String uid;

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getMar_history() {
            return mar_history;
        }

        public String getMar_time() {
            return mar_time;
        }

        public String getS() {
            return s;
        }

        public String getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public void setMar_history(String mar_history) {
            this.mar_history = mar_history;
        }

        public void setMar_time(String mar_time) {
            this.mar_time = mar_time;
        }

        public void setS(String s) {
            this.s = s;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
