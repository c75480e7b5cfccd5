/*
 * Gson model of the getShieldList answer. It holds the envelope and a data object whose list has
 * one user per entry, read as getData().getData().
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class GetShieldListResponse {

    /**
     * This is null when the JSON has no data key; a number field that is missing reads as 0.
     */
    private DataBeanX data;
    private String desc;
    private int error;
    private int timestamp;

    public DataBeanX getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    /**
     * One page of items.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String header_url;
            private String nickname;
            /**
             * Entries here carry autograph but no create_time, unlike the heart and visit records.
             */
            private String autograph;
            private int age;
            private int height;
            private int uid;

            public String getHeader_url() {
                return header_url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAutograph() {
                return autograph;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public int getUid() {
                return uid;
            }
        }
    }
}
