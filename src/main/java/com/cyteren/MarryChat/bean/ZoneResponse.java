/*
 * Models a zone list response: an envelope of error, desc and timestamp around a list of sections,
 * each holding a title, a desc and its users' avatar URLs and uids.
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class ZoneResponse {

    private List<DataBean> data;
    private String desc;
    private int error;
    /**
     * Has no getter, so code using this class cannot read it.
     */
    private int timestamp;

    public List<DataBean> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public static class DataBean {

        private String title;
        private String desc;
        private List<UsersBean> users;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        /**
         * One user in a section, identified by an int uid.
         */
        public static class UsersBean {

            private String header_url;
            private int uid;

            public String getHeader_url() {
                return header_url;
            }

            public int getUid() {
                return uid;
            }
        }
    }
}
