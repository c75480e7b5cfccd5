/*
 * Holds a response of desc, error and timestamp plus a DataBean of 16 fields, 10 of them Strings
 * such as token, user_sig and openid and 6 ints such as uid and sex. Every method stores or
 * returns a single field with no check or conversion, so unset Strings stay null and unset ints
 * stay 0.
 */
package com.cyteren.MarryChat.bean;

public class LoginResponse {

    /**
     * Null until setData is called; getData().getToken() on an unset response throws
     * NullPointerException.
     */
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

    /**
     * Static nested, so it can be built on its own and handed to setData.
     */
    public static class DataBean {

        private String header_url;
        private String hot_app;
        /**
         * Spelled isfrist, and getIsfrist and setIsfrist follow that spelling, so renaming one
         * without the others breaks the pairing.
         */
        private int isfrist;
        private String login_phone;
        private String nickname;
        private String openid;
        private String other_app;
        private String rz_app_id;
        /**
         * rz_price is kept as a String while rz_vip_price_id is an int; any arithmetic on the
         * price needs the caller to parse it first.
         */
        private String rz_price;
        private int rz_self;
        private int rz_status;
        private int rz_vip_price_id;
        private int sex;
        /**
         * token and user_sig are Strings that stay null until set, so a caller must check for null
         * before using either.
         */
        private String token;
        /**
         * uid defaults to 0 when never set, so 0 cannot be told apart from an explicit uid of 0.
         */
        private int uid;
        private String user_sig;

        public String getHeader_url() {
            return header_url;
        }

        public String getHot_app() {
            return hot_app;
        }

        public int getIsfrist() {
            return isfrist;
        }

        public String getLogin_phone() {
            return login_phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public String getOther_app() {
            return other_app;
        }

        public String getRz_app_id() {
            return rz_app_id;
        }

        public String getRz_price() {
            return rz_price;
        }

        public int getRz_self() {
            return rz_self;
        }

        public int getRz_status() {
            return rz_status;
        }

        public int getRz_vip_price_id() {
            return rz_vip_price_id;
        }

        public int getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public int getUid() {
            return uid;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public void setHeader_url(String header_url) {
            this.header_url = header_url;
        }

        public void setHot_app(String hot_app) {
            this.hot_app = hot_app;
        }

        public void setIsfrist(int isfrist) {
            this.isfrist = isfrist;
        }

        public void setLogin_phone(String login_phone) {
            this.login_phone = login_phone;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setOther_app(String other_app) {
            this.other_app = other_app;
        }

        public void setRz_app_id(String rz_app_id) {
            this.rz_app_id = rz_app_id;
        }

        public void setRz_price(String rz_price) {
            this.rz_price = rz_price;
        }

        public void setRz_self(int rz_self) {
            this.rz_self = rz_self;
        }

        public void setRz_status(int rz_status) {
            this.rz_status = rz_status;
        }

        public void setRz_vip_price_id(int rz_vip_price_id) {
            this.rz_vip_price_id = rz_vip_price_id;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Replaces the stored value outright, so the last call wins.
         */
        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }
    }
}
