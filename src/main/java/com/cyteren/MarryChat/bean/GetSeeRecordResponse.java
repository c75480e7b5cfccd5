/*
 * Gson model of the getSeeRecord answer. The visits sit one level deeper than in the other list
 * answers, at getData().getList().getData().
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class GetSeeRecordResponse {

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

    public static class DataBeanX {

        /**
         * ListBean is the extra wrapper between data and the page. Each of the three levels is
         * null when its key is missing, so check each one before going down.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * One visit of my profile; create_time in seconds.
             */
            public static class DataBean {

                private String header_url;
                private String nickname;
                private int age;
                private int height;
                private int uid;
                /**
                 * This is an int count of seconds. Multiply it by 1000L, not 1000, to get
                 * milliseconds, because 1700000000 * 1000 overflows an int.
                 */
                private int create_time;

                public String getHeader_url() {
                    return header_url;
                }

                public String getNickname() {
                    return nickname;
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

                public int getCreate_time() {
                    return create_time;
                }
            }
        }
    }
}
