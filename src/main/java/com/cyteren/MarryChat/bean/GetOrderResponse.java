/*
 * Gson model of the createOrder answer. Its data holds the order id, the price as text, and a
 * wx_order object with the fields of a WeChat Pay app request.
 */
package com.cyteren.MarryChat.bean;

import com.google.gson.annotations.SerializedName;

public class GetOrderResponse {

    /**
     * data stays null when the JSON has no such key, so check getError() and then getData() before
     * reading the order.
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

    public static class DataBean {

        private WxOrderBean wx_order;
        private String order_id;
        /**
         * price is a String, not a number, so it must be parsed before any arithmetic.
         */
        private String price;

        public WxOrderBean getWx_order() {
            return wx_order;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getPrice() {
            return price;
        }

        /**
         * WeChat Pay request fields; the JSON key of packageX is "package".
         */
        public static class WxOrderBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * This timestamp belongs to the payment request and is separate from the envelope's
             * own timestamp field.
             */
            private int timestamp;
            /**
             * The annotation is required because package is a reserved word in Java and cannot be
             * used as a field name.
             */
            @SerializedName("package")
            private String packageX;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public int getTimestamp() {
                return timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
