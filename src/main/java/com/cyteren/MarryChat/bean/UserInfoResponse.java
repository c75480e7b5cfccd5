package com.cyteren.MarryChat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson model of the getUserInfo answer, which carries a profile, its album photos and its
 * certification records, all reached through getData(). The profile and album types implement
 * Parcelable so they can travel between screens. RenzhengBean does not, so it must be read from
 * the answer itself. The parcel code is hand-written: each Parcelable type writes its fields in a
 * fixed order in writeToParcel, its Parcel constructor reads them back in that same order, and
 * CREATOR links the two.
 */
public class UserInfoResponse {

    /**
     * Gson leaves data null when the key is absent or null, so check getError() before reading it.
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

        /**
         * user_info, albums and renzheng are each null if their key is missing, and the two lists
         * can also be empty.
         */
        private UserInfoBean user_info;
        private List<AlbumsBean> albums;
        private List<RenzhengBean> renzheng;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public List<AlbumsBean> getAlbums() {
            return albums;
        }

        public List<RenzhengBean> getRenzheng() {
            return renzheng;
        }

        /**
         * Parcelable, so a profile can travel in an Intent. rz_* are certification states (0 none, 1 under
         * review, 2 passed, 3 refused); zo_* describe the wanted partner.
         */
        public static class UserInfoBean implements Parcelable {

            private String header_url;
            private String nickname;
            /**
             * birthday, mar_time and the zo_* values are kept as text, exactly as sent; nothing
             * here parses them.
             */
            private String birthday;
            private String annual_income;
            private String work_area;
            private String mar_time;
            private String nation;
            private String hometown;
            private String job;
            private String city;
            private String autograph;
            private String emotion;
            private String family;
            private String zo_age;
            private String zo_height;
            private String zo_income;
            private String zo_work_area;
            private String zo_hometown;
            private String zo_mar_history;
            /**
             * age, height and the other ints read 0 when their key is absent, and that cannot be
             * told apart from a 0 the server sent.
             */
            private int age;
            private int height;
            private int sex;
            private int mar_history;
            private int have_children;
            private int zo_have_children;
            /**
             * is_beck is the only UserInfoBean field with a setter, so it can be changed locally
             * without a new request.
             */
            private int is_beck;
            private int is_vip;
            private int rz_sf;
            private int rz_xl;
            private int rz_fz;
            private int rz_cz;
            private int rz_ly;
            private int rz_jf;
            private int rz_header;

            public String getHeader_url() {
                return header_url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getAnnual_income() {
                return annual_income;
            }

            public String getWork_area() {
                return work_area;
            }

            public String getMar_time() {
                return mar_time;
            }

            public String getNation() {
                return nation;
            }

            public String getHometown() {
                return hometown;
            }

            public String getJob() {
                return job;
            }

            public String getCity() {
                return city;
            }

            public String getAutograph() {
                return autograph;
            }

            public String getEmotion() {
                return emotion;
            }

            public String getFamily() {
                return family;
            }

            public String getZo_age() {
                return zo_age;
            }

            public String getZo_height() {
                return zo_height;
            }

            public String getZo_income() {
                return zo_income;
            }

            public String getZo_work_area() {
                return zo_work_area;
            }

            public String getZo_hometown() {
                return zo_hometown;
            }

            public String getZo_mar_history() {
                return zo_mar_history;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public int getSex() {
                return sex;
            }

            public int getMar_history() {
                return mar_history;
            }

            public int getHave_children() {
                return have_children;
            }

            public int getZo_have_children() {
                return zo_have_children;
            }

            public int getIs_beck() {
                return is_beck;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public int getRz_sf() {
                return rz_sf;
            }

            public int getRz_xl() {
                return rz_xl;
            }

            public int getRz_fz() {
                return rz_fz;
            }

            public int getRz_cz() {
                return rz_cz;
            }

            public int getRz_ly() {
                return rz_ly;
            }

            public int getRz_jf() {
                return rz_jf;
            }

            public int getRz_header() {
                return rz_header;
            }

            /**
             * This changes only this object; a parcelled copy made earlier keeps the old value.
             */
            public void setIs_beck(int is_beck) {
                this.is_beck = is_beck;
            }

            /**
             * Declared explicitly because adding the Parcel constructor removes the implicit one;
             * Gson uses a no-arg constructor when one exists.
             */
            public UserInfoBean() {
            }

            /**
             * Reads the 19 strings and then the 15 ints in exactly the order writeToParcel writes
             * them. A Parcel is not keyed by name, so a field added to only one of the two
             * methods, or at a different position, shifts every later read. For example, an int
             * would then be read from bytes that were written as a string.
             */
            protected UserInfoBean(Parcel in) {
                // readString returns null for a string written as null, so absent text survives
                // the round trip.
                header_url = in.readString();
                nickname = in.readString();
                birthday = in.readString();
                annual_income = in.readString();
                work_area = in.readString();
                mar_time = in.readString();
                nation = in.readString();
                hometown = in.readString();
                job = in.readString();
                city = in.readString();
                autograph = in.readString();
                emotion = in.readString();
                family = in.readString();
                zo_age = in.readString();
                zo_height = in.readString();
                zo_income = in.readString();
                zo_work_area = in.readString();
                zo_hometown = in.readString();
                zo_mar_history = in.readString();
                // The ints follow. Primitives are never null, and a key missing from the JSON
                // already arrived here as 0.
                age = in.readInt();
                height = in.readInt();
                sex = in.readInt();
                mar_history = in.readInt();
                have_children = in.readInt();
                zo_have_children = in.readInt();
                is_beck = in.readInt();
                is_vip = in.readInt();
                rz_sf = in.readInt();
                rz_xl = in.readInt();
                rz_fz = in.readInt();
                rz_cz = in.readInt();
                rz_ly = in.readInt();
                rz_jf = in.readInt();
                rz_header = in.readInt();
            }

            /**
             * flags is not consulted, so the same layout is written in every context.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Strings come first, in declaration order, to match the reading constructor.
                dest.writeString(header_url);
                dest.writeString(nickname);
                dest.writeString(birthday);
                dest.writeString(annual_income);
                dest.writeString(work_area);
                dest.writeString(mar_time);
                dest.writeString(nation);
                dest.writeString(hometown);
                dest.writeString(job);
                dest.writeString(city);
                dest.writeString(autograph);
                dest.writeString(emotion);
                dest.writeString(family);
                dest.writeString(zo_age);
                dest.writeString(zo_height);
                dest.writeString(zo_income);
                dest.writeString(zo_work_area);
                dest.writeString(zo_hometown);
                dest.writeString(zo_mar_history);
                // Then come the 15 ints: eight profile values followed by the seven rz_* codes.
                dest.writeInt(age);
                dest.writeInt(height);
                dest.writeInt(sex);
                dest.writeInt(mar_history);
                dest.writeInt(have_children);
                dest.writeInt(zo_have_children);
                dest.writeInt(is_beck);
                dest.writeInt(is_vip);
                dest.writeInt(rz_sf);
                dest.writeInt(rz_xl);
                dest.writeInt(rz_fz);
                dest.writeInt(rz_cz);
                dest.writeInt(rz_ly);
                dest.writeInt(rz_jf);
                dest.writeInt(rz_header);
            }

            /**
             * Returns 0 because no file descriptors are written, so there is nothing special to
             * flag.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this exact public static field to rebuild the object, for example
             * when getParcelableExtra reads an Intent extra; newArray backs typed arrays.
             */
            public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
                @Override
                public UserInfoBean createFromParcel(Parcel in) {
                    // Delegates to the Parcel constructor, which does all of the reading.
                    return new UserInfoBean(in);
                }

                @Override
                public UserInfoBean[] newArray(int size) {
                    // Only allocates the array; its elements start as null.
                    return new UserInfoBean[size];
                }
            };
        }

        /**
         * An album photo, parcelled as one int (id) followed by one string (img_url).
         */
        public static class AlbumsBean implements Parcelable {

            private int id;
            private String img_url;

            public int getId() {
                return id;
            }

            public String getImg_url() {
                return img_url;
            }

            /**
             * The only AlbumsBean setter, so an entry's URL can be replaced locally.
             */
            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public AlbumsBean() {
            }

            /**
             * Must read id before img_url, because that is the order writeToParcel uses.
             */
            protected AlbumsBean(Parcel in) {
                id = in.readInt();
                img_url = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(img_url);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Plays the same role as UserInfoBean.CREATOR, so an ArrayList of albums can go
             * through putParcelableArrayListExtra.
             */
            public static final Creator<AlbumsBean> CREATOR = new Creator<AlbumsBean>() {
                @Override
                public AlbumsBean createFromParcel(Parcel in) {
                    return new AlbumsBean(in);
                }

                @Override
                public AlbumsBean[] newArray(int size) {
                    return new AlbumsBean[size];
                }
            };
        }

        /**
         * One certification: type 1 identity, 2 divorce, 3 deed, 4 education, 5 car; update_time in seconds.
         */
        public static class RenzhengBean {

            /**
             * type selects which certification the record is, and status is an int code as sent.
             */
            private int type;
            private int status;
            private int update_time;
            /**
             * img1, img2, content and content2 are strings as sent, and each is null when its key
             * is missing.
             */
            private String img1;
            private String img2;
            private String content;
            private String content2;

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public String getImg1() {
                return img1;
            }

            public String getImg2() {
                return img2;
            }

            public String getContent() {
                return content;
            }

            public String getContent2() {
                return content2;
            }
        }
    }
}
