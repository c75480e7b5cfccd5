/*
 * Gson model of the getExchangeWeChatList answer. It holds the envelope and a data object, and
 * that object's own data list has one entry per exchange, so callers read getData().getData().
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class ExchangeWeChatListResponse {

    /**
     * Gson fills these private fields by reflection. A key that is absent from the JSON leaves an
     * object null and a number 0, so check getData() before reading the list.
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

        /**
         * This is null when the key is missing. It is an empty list only when the server sends [].
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One WeChat exchange from uid to to_uid; header_url, nickname, age and height are of the other person.
         */
        public static class DataBean {

            private int uid;
            private int to_uid;
            private String header_url;
            private String nickname;
            private String wechat;
            private int age;
            private int height;
            private int create_time;

            public int getUid() {
                return uid;
            }

            public int getTo_uid() {
                return to_uid;
            }

            public String getHeader_url() {
                return header_url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getWechat() {
                return wechat;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public int getCreate_time() {
                return create_time;
            }
        }
    }
}
