package com.cyteren.MarryChat.bean;

import java.util.List;

public class SeeUserMomentsResponse {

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

        /**
         * One moment; imgs joins the image URLs with ";", create_time in seconds.
         */
        public static class DataBean {

            private int id;
            private int uid;
            private String content;
            private String imgs;
            private String city;
            private String header_url;
            private String nickname;
            private int sex;
            private int age;
            private int height;
            private int create_time;
            private int zan_num;
            private int com_num;
            private int see_num;
            private int is_zan;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getImgs() {
                return imgs;
            }

            public String getCity() {
                return city;
            }

            public String getHeader_url() {
                return header_url;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSex() {
                return sex;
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

            public int getZan_num() {
                return zan_num;
            }

            public int getCom_num() {
                return com_num;
            }

            public int getSee_num() {
                return see_num;
            }

            public int getIs_zan() {
                return is_zan;
            }
        }
    }
}
