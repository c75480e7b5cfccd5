/*
 * Holds one response as a tree of plain data objects: the outer object keeps desc, error and
 * timestamp next to a DataBean, which keeps the ints page and refresh and two lists, one of
 * UserinfoBean records with 45 fields and one of VipListBean records with 6. Every method only
 * stores or returns one field, so no value is checked, converted or copied, and any field never
 * set keeps Java's default of null for objects and 0 for ints. Callers fill the objects through
 * the setters in any order and read them through the getters, walking from getData() down to the
 * list entries.
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class HomeResponse {

    /**
     * Null until setData is called, so code that reads getData().getUserinfo() must check this
     * step first or it throws NullPointerException.
     */
    private DataBean data;
    private String desc;
    /**
     * Being a primitive int, an error that was never set reads as 0, the same as one explicitly
     * set to 0; nothing here tells the two apart.
     */
    private int error;
    /**
     * An int tops out at 2147483647, so any value above that cannot be held here without a wider
     * type.
     */
    private int timestamp;

    /**
     * Returns the same DataBean object that was stored, so changes made through it are seen by
     * every other holder of this response.
     */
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
     * Static nested, so it can be created and filled on its own with new HomeResponse.DataBean()
     * before being passed to setData.
     */
    public static class DataBean {

        /**
         * page and refresh are plain ints with no range check; both read 0 until set.
         */
        private int page;
        private int refresh;
        /**
         * Null when never set, which is different from an empty list; code that loops over it must
         * handle both cases.
         */
        private List<UserinfoBean> userinfo;
        private List<VipListBean> vip_list;

        public int getPage() {
            return page;
        }

        public int getRefresh() {
            return refresh;
        }

        /**
         * Hands back the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean.
         */
        public List<UserinfoBean> getUserinfo() {
            return userinfo;
        }

        public List<VipListBean> getVip_list() {
            return vip_list;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setRefresh(int refresh) {
            this.refresh = refresh;
        }

        /**
         * Keeps the caller's list reference, so later edits the caller makes to that list show up
         * here as well.
         */
        public void setUserinfo(List<UserinfoBean> userinfo) {
            this.userinfo = userinfo;
        }

        public void setVip_list(List<VipListBean> vip_list) {
            this.vip_list = vip_list;
        }

        /**
         * Static nested record type held in the userinfo list; each entry is independent, and
         * nothing links it to the VipListBean entries even when their uid values match.
         */
        public static class UserinfoBean {

            /**
             * age is stored as an int while birthday is separate text; neither setter updates the
             * other, so the two can disagree.
             */
            private int age;
            /**
             * Text field whose content is kept unparsed, so any numeric use of it needs parsing by
             * the caller.
             */
            private String annual_income;
            private String autograph;
            private int beck_count;
            private String birthday;
            private String city;
            private String education;
            private String emotion;
            private String family;
            private int fid;
            private int have_children;
            private String header_url;
            /**
             * height is an int, yet zo_height and zo_age further down are Strings, so comparing
             * them needs a conversion that this class does not do.
             */
            private int height;
            private String hometown;
            private int is_beck;
            private int is_tj;
            private String job;
            /**
             * latitude and longitude are kept as Strings; arithmetic on them needs
             * Double.parseDouble or similar first, which throws NumberFormatException for text
             * that is not a number and NullPointerException when the field was never set.
             */
            private String latitude;
            private String longitude;
            private int mar_history;
            private String mar_time;
            private String nation;
            private String nickname;
            private String province;
            /**
             * This run of int fields, rz_cz through rz_xl, all default to 0 and accept any int; no
             * code here restricts them to a set of values.
             */
            private int rz_cz;
            private int rz_fz;
            private int rz_header;
            private int rz_hyvcr;
            private int rz_jf;
            private int rz_jtvcr;
            private int rz_ly;
            private int rz_sf;
            private int rz_xl;
            private int sex;
            private int type;
            /**
             * uid has no uniqueness check, so the list may hold two entries with the same uid.
             */
            private int uid;
            /**
             * Spelled vip_exprie, and its accessors getVip_exprie and setVip_exprie follow that
             * spelling, so a rename must change all three together.
             */
            private int vip_exprie;
            private String work_area;
            /**
             * The zo_ fields mix types: zo_have_children and zo_mar_history are ints, while
             * zo_age, zo_height, zo_hometown, zo_income and zo_work_area are Strings.
             */
            private String zo_age;
            private int zo_have_children;
            private String zo_height;
            private String zo_hometown;
            private String zo_income;
            private int zo_mar_history;
            private String zo_work_area;

            /**
             * Returns 0 when age was never set, which a caller cannot tell from an age explicitly
             * set to 0.
             */
            public int getAge() {
                return age;
            }

            public String getAnnual_income() {
                return annual_income;
            }

            public String getAutograph() {
                return autograph;
            }

            public int getBeck_count() {
                return beck_count;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getCity() {
                return city;
            }

            public String getEducation() {
                return education;
            }

            public String getEmotion() {
                return emotion;
            }

            public String getFamily() {
                return family;
            }

            public int getFid() {
                return fid;
            }

            public int getHave_children() {
                return have_children;
            }

            public String getHeader_url() {
                return header_url;
            }

            public int getHeight() {
                return height;
            }

            public String getHometown() {
                return hometown;
            }

            public int getIs_beck() {
                return is_beck;
            }

            public int getIs_tj() {
                return is_tj;
            }

            public String getJob() {
                return job;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getMar_history() {
                return mar_history;
            }

            public String getMar_time() {
                return mar_time;
            }

            public String getNation() {
                return nation;
            }

            public String getNickname() {
                return nickname;
            }

            public String getProvince() {
                return province;
            }

            public int getRz_cz() {
                return rz_cz;
            }

            public int getRz_fz() {
                return rz_fz;
            }

            public int getRz_header() {
                return rz_header;
            }

            public int getRz_hyvcr() {
                return rz_hyvcr;
            }

            public int getRz_jf() {
                return rz_jf;
            }

            public int getRz_jtvcr() {
                return rz_jtvcr;
            }

            public int getRz_ly() {
                return rz_ly;
            }

            public int getRz_sf() {
                return rz_sf;
            }

            public int getRz_xl() {
                return rz_xl;
            }

            public int getSex() {
                return sex;
            }

            public int getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public int getVip_exprie() {
                return vip_exprie;
            }

            public String getWork_area() {
                return work_area;
            }

            public String getZo_age() {
                return zo_age;
            }

            public int getZo_have_children() {
                return zo_have_children;
            }

            public String getZo_height() {
                return zo_height;
            }

            public String getZo_hometown() {
                return zo_hometown;
            }

            public String getZo_income() {
                return zo_income;
            }

            public int getZo_mar_history() {
                return zo_mar_history;
            }

            public String getZo_work_area() {
                return zo_work_area;
            }

            /**
             * Setters store the argument as given: negative or out-of-range ints and null or empty
             * Strings are all accepted.
             */
            public void setAge(int age) {
                this.age = age;
            }

            public void setAnnual_income(String annual_income) {
                this.annual_income = annual_income;
            }

            public void setAutograph(String autograph) {
                this.autograph = autograph;
            }

            public void setBeck_count(int beck_count) {
                this.beck_count = beck_count;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setEmotion(String emotion) {
                this.emotion = emotion;
            }

            public void setFamily(String family) {
                this.family = family;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setHave_children(int have_children) {
                this.have_children = have_children;
            }

            public void setHeader_url(String header_url) {
                this.header_url = header_url;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public void setIs_beck(int is_beck) {
                this.is_beck = is_beck;
            }

            public void setIs_tj(int is_tj) {
                this.is_tj = is_tj;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setMar_history(int mar_history) {
                this.mar_history = mar_history;
            }

            public void setMar_time(String mar_time) {
                this.mar_time = mar_time;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setRz_cz(int rz_cz) {
                this.rz_cz = rz_cz;
            }

            public void setRz_fz(int rz_fz) {
                this.rz_fz = rz_fz;
            }

            public void setRz_header(int rz_header) {
                this.rz_header = rz_header;
            }

            public void setRz_hyvcr(int rz_hyvcr) {
                this.rz_hyvcr = rz_hyvcr;
            }

            public void setRz_jf(int rz_jf) {
                this.rz_jf = rz_jf;
            }

            public void setRz_jtvcr(int rz_jtvcr) {
                this.rz_jtvcr = rz_jtvcr;
            }

            public void setRz_ly(int rz_ly) {
                this.rz_ly = rz_ly;
            }

            public void setRz_sf(int rz_sf) {
                this.rz_sf = rz_sf;
            }

            public void setRz_xl(int rz_xl) {
                this.rz_xl = rz_xl;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setVip_exprie(int vip_exprie) {
                this.vip_exprie = vip_exprie;
            }

            public void setWork_area(String work_area) {
                this.work_area = work_area;
            }

            public void setZo_age(String zo_age) {
                this.zo_age = zo_age;
            }

            public void setZo_have_children(int zo_have_children) {
                this.zo_have_children = zo_have_children;
            }

            public void setZo_height(String zo_height) {
                this.zo_height = zo_height;
            }

            public void setZo_hometown(String zo_hometown) {
                this.zo_hometown = zo_hometown;
            }

            public void setZo_income(String zo_income) {
                this.zo_income = zo_income;
            }

            public void setZo_mar_history(int zo_mar_history) {
                this.zo_mar_history = zo_mar_history;
            }

            public void setZo_work_area(String zo_work_area) {
                this.zo_work_area = zo_work_area;
            }
        }

        /**
         * Static nested record type held in vip_list; its six fields match UserinfoBean fields of
         * the same name and type, but the two classes share no parent, so code cannot treat one as
         * the other without copying field by field.
         */
        public static class VipListBean {

            private int age;
            private String header_url;
            private int height;
            private String nickname;
            private int sex;
            private int uid;

            public int getAge() {
                return age;
            }

            public String getHeader_url() {
                return header_url;
            }

            public int getHeight() {
                return height;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSex() {
                return sex;
            }

            public int getUid() {
                return uid;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setHeader_url(String header_url) {
                this.header_url = header_url;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            /**
             * Like every setter here, it overwrites without a check, so setting uid twice keeps
             * only the last value.
             */
            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
