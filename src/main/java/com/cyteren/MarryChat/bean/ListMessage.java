/*
 * Holds four Strings, userFace, userName, newest and time, and an int type, next to four TYPE_
 * constants valued 0 to 3.
 */
package com.cyteren.MarryChat.bean;

public class ListMessage {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VISIT = 1;
    public static final int TYPE_LOVE = 2;
    public static final int TYPE_SHIELD = 3;

    private String userFace;
    private String userName;
    private String newest;
    private String time;
    /**
     * Defaults to 0, which equals TYPE_NORMAL, so an unset type reads as TYPE_NORMAL; setType also
     * accepts ints outside 0 to 3.
     */
    private int type ;

    public String getNewest() {
        return newest;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getUserName() {
        return userName;
    }

    public void setNewest(String newest) {
        this.newest = newest;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
