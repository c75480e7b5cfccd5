/*
 * Gson model of the getVipPrices answer. Its data is a plain list of plans with no page wrapper,
 * and VipAdapter binds these plans.
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class OrderVipPriceResponse {

    private List<DataBean> data;
    private String desc;
    private int error;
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

    /**
     * One VIP plan; vip_img holds the plan's picture URLs.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String price;
        /**
         * o_price is the original price that VipAdapter draws struck through next to price; both
         * are text.
         */
        private String o_price;
        private VipImgBean vip_img;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getO_price() {
            return o_price;
        }

        public VipImgBean getVip_img() {
            return vip_img;
        }

        public static class VipImgBean {

            /**
             * The URLs stored under the key android. This is null when vip_img or this key is
             * missing.
             */
            private List<String> android;

            public List<String> getAndroid() {
                return android;
            }
        }
    }
}
