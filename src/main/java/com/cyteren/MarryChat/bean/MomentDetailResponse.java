/*
 * Holds a detail response with error code, desc, int timestamp and a DataBeanX payload that pairs
 * two parts: com, a block of comment records with page fields, and comment, a single main record
 * with author profile fields, counters and images. Every field is a plain value read and written
 * through accessors; the only logic is getImgList, which splits the stored imgs string on
 * semicolons into a fresh mutable list. Nested objects are held by reference, so reading deep
 * values needs a null check at each level (getData, then getCom or getComment).
 */
package com.cyteren.MarryChat.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MomentDetailResponse {

    /**
     * The outer payload type is DataBeanX; the name DataBean belongs to the record class nested
     * inside ComBean, so the two must not be confused when editing.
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

    public int getTimestamp() {
        return timestamp;
    }

    public void setData(DataBeanX data) {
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

    public static class DataBeanX {

        /**
         * Comment block: its data list holds the individual records, while the sibling fields
         * (total, per_page, current_page and the rest) are plain values kept beside it.
         */
        private ComBean com;
        /**
         * Single main record with author details, counters and images; null until setComment runs.
         */
        private CommentBean comment;

        public ComBean getCom() {
            return com;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setCom(ComBean com) {
            this.com = com;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        /**
         * Keeps page numbers and URLs exactly as given; nothing here checks that from, to, total
         * or current_page agree with the size of data, so the caller must trust or check them
         * itself.
         */
        public static class ComBean {
            private int total;
            private int per_page;
            private int current_page;
            private int last_page;
            private String first_page_url;
            private String last_page_url;
            /**
             * These String URLs are null when never set, so test them before building any request
             * from them.
             */
            private String next_page_url;
            private String prev_page_url;
            private int from;
            private int to;
            private String path;
            /**
             * getData returns this list itself, not a copy, so appending loaded records to it
             * changes this ComBean's content.
             */
            private List<DataBean> data;

            public int getTotal() {
                return total;
            }

            public int getPer_page() {
                return per_page;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public int getLast_page() {
                return last_page;
            }

            public String getFirst_page_url() {
                return first_page_url;
            }

            public String getLast_page_url() {
                return last_page_url;
            }

            public String getNext_page_url() {
                return next_page_url;
            }

            public String getPrev_page_url() {
                return prev_page_url;
            }

            public int getFrom() {
                return from;
            }

            public int getTo() {
                return to;
            }

            public String getPath() {
                return path;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setPer_page(int per_page) {
                this.per_page = per_page;
            }

            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public void setLast_page(int last_page) {
                this.last_page = last_page;
            }

            public void setFirst_page_url(String first_page_url) {
                this.first_page_url = first_page_url;
            }

            public void setLast_page_url(String last_page_url) {
                this.last_page_url = last_page_url;
            }

            public void setNext_page_url(String next_page_url) {
                this.next_page_url = next_page_url;
            }

            public void setPrev_page_url(String prev_page_url) {
                this.prev_page_url = prev_page_url;
            }

            public void setFrom(int from) {
                this.from = from;
            }

            public void setTo(int to) {
                this.to = to;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * One comment record: uid and to_uid are int ids paired with names and avatar URLs,
             * and comment_id and com_id are int ids. Unlike the DataBean in CommentMomentResponse,
             * uid and com_id are ints here.
             */
            public static class DataBean {

                private int comment_id;
                private int uid;
                private String uid_name;
                private int to_uid;
                private String to_uid_name;
                /**
                 * A 32-bit int; if a caller scales it, for example by 1000, it must widen to long
                 * first, since 1,700,000,000 × 1000 exceeds the int range.
                 */
                private int create_time;
                private String cont;
                private int id;
                private String uid_header_url;
                private String to_uid_header_url;
                private int com_id;

                public int getComment_id() {
                    return comment_id;
                }

                public int getUid() {
                    return uid;
                }

                public String getUid_name() {
                    return uid_name;
                }

                public int getTo_uid() {
                    return to_uid;
                }

                public String getTo_uid_name() {
                    return to_uid_name;
                }

                public int getCreate_time() {
                    return create_time;
                }

                public String getCont() {
                    return cont;
                }

                public int getId() {
                    return id;
                }

                public String getUid_header_url() {
                    return uid_header_url;
                }

                public String getTo_uid_header_url() {
                    return to_uid_header_url;
                }

                public int getCom_id() {
                    return com_id;
                }

                public void setComment_id(int comment_id) {
                    this.comment_id = comment_id;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public void setUid_name(String uid_name) {
                    this.uid_name = uid_name;
                }

                public void setTo_uid(int to_uid) {
                    this.to_uid = to_uid;
                }

                public void setTo_uid_name(String to_uid_name) {
                    this.to_uid_name = to_uid_name;
                }

                public void setCreate_time(int create_time) {
                    this.create_time = create_time;
                }

                public void setCont(String cont) {
                    this.cont = cont;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setUid_header_url(String uid_header_url) {
                    this.uid_header_url = uid_header_url;
                }

                public void setTo_uid_header_url(String to_uid_header_url) {
                    this.to_uid_header_url = to_uid_header_url;
                }

                public void setCom_id(int com_id) {
                    this.com_id = com_id;
                }
            }
        }

        /**
         * Main record: sex, age and height are ints, and imgs is one semicolon-joined string
         * exposed both raw through getImgs and split through getImgList. update_time is a String
         * while create_time is an int.
         */
        public static class CommentBean {

            private int sex;
            private int age;
            private int height;
            private int id;
            private int uid;
            private String content;
            /**
             * Raw image string; getImgList treats each semicolon as a separator between entries.
             */
            private String imgs;
            private int create_time;
            private String update_time;
            private String city;
            /**
             * is_del, status, tj and is_zan are int flags that this class never interprets, so
             * each caller decides which values count.
             */
            private int is_del;
            private int status;
            private int tj;
            private String header_url;
            private String nickname;
            /**
             * zan_num, com_num and see_num are stored counts that nothing here updates when
             * records are added to com's data, so keeping them in step after a local change is up
             * to the caller.
             */
            private int zan_num;
            private int com_num;
            private int see_num;
            private int is_zan;

            public int getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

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

            /**
             * Returns a new ArrayList on each call: null or "" gives an empty list, otherwise imgs
             * is split on ";" and the fixed-size Arrays.asList view is copied so callers can add
             * or remove. For example, "a.jpg;b.jpg;" yields [a.jpg, b.jpg] because split drops
             * trailing empty strings, but ";a.jpg" yields ["", a.jpg] because a leading empty
             * piece is kept. Changing the returned list never alters imgs.
             */
            public ArrayList<String> getImgList() {
                return TextUtils.isEmpty(imgs) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(imgs.split(";")));
            }

            public int getCreate_time() {
                return create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getCity() {
                return city;
            }

            public int getIs_del() {
                return is_del;
            }

            public int getStatus() {
                return status;
            }

            public int getTj() {
                return tj;
            }

            public String getHeader_url() {
                return header_url;
            }

            public String getNickname() {
                return nickname;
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

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Replaces the whole joined string; getImgList reflects it on its next call because
             * nothing is cached.
             */
            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setIs_del(int is_del) {
                this.is_del = is_del;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTj(int tj) {
                this.tj = tj;
            }

            public void setHeader_url(String header_url) {
                this.header_url = header_url;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setZan_num(int zan_num) {
                this.zan_num = zan_num;
            }

            public void setCom_num(int com_num) {
                this.com_num = com_num;
            }

            public void setSee_num(int see_num) {
                this.see_num = see_num;
            }

            public void setIs_zan(int is_zan) {
                this.is_zan = is_zan;
            }
        }
    }
}
