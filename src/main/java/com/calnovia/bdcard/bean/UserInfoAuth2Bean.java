package com.calnovia.bdcard.bean;

/**
 * The logged-in user's profile, as the user-info endpoint returns it under "data":
 * {"uid":"...","nick_name":"...","phone":"...","avatar_small":"http://..."}.
 * The "mine" header shows nick_name, phone and the avatar_small picture.
 */
public class UserInfoAuth2Bean {
    private String uid;
    private String nick_name;
    private String phone;
    /**
     * URL of the small avatar picture; empty when the user has none.
     */
    private String avatar_small;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }
}
