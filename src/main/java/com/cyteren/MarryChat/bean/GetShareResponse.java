/*
 * Holds a response whose payload groups a command string, a share_url, three int counters and a
 * list of ListBean entries, each with a description, reward text, reward id and an is_mz int.
 * Values pass through the setters and getters unchanged, and nothing here relates the counters to
 * each other or to the list.
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class GetShareResponse {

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

        private String command;
        private String share_url;
        /**
         * sun_num, ky_sun_num and use_sun_num are separate ints with no computed link between
         * them, so any total or difference is worked out by the caller; each reads 0 when never
         * set.
         */
        private int sun_num;
        private int ky_sun_num;
        private int use_sun_num;
        /**
         * Null until setList runs, and getList hands back this same list object, so adding or
         * removing through it changes the bean's content.
         */
        private List<ListBean> list;

        public String getCommand() {
            return command;
        }

        public String getShare_url() {
            return share_url;
        }

        public int getSun_num() {
            return sun_num;
        }

        public int getKy_sun_num() {
            return ky_sun_num;
        }

        public int getUse_sun_num() {
            return use_sun_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setSun_num(int sun_num) {
            this.sun_num = sun_num;
        }

        public void setKy_sun_num(int ky_sun_num) {
            this.ky_sun_num = ky_sun_num;
        }

        public void setUse_sun_num(int use_sun_num) {
            this.use_sun_num = use_sun_num;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String des;
            /**
             * An int rather than a boolean; nothing here maps its values to true or false, so each
             * caller decides how to test it.
             */
            private int is_mz;
            private String reward;
            private int reward_id;

            public String getDes() {
                return des;
            }

            public int getIs_mz() {
                return is_mz;
            }

            public String getReward() {
                return reward;
            }

            public int getReward_id() {
                return reward_id;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public void setIs_mz(int is_mz) {
                this.is_mz = is_mz;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public void setReward_id(int reward_id) {
                this.reward_id = reward_id;
            }
        }
    }
}
