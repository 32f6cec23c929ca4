/*
 * Models a login response: a success flag, a message, and a data block holding an auth value and
 * the user's profile. All members are public fields read directly, without accessors.
 */
package com.calbedor.bj.zxs.bean;

public class LoginBean {

    public boolean result;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        return "LoginBean [result=" + result + ", msg=" + msg + ", data="
                + data + "]";
    }

    /**
     * DataBean and InfoBean are non-static inner classes. Each instance holds a reference to its
     * enclosing object, so creating one with new needs an outer instance, as in loginBean.new
     * DataBean().
     */
    public class DataBean {
        public String auth;
        public InfoBean userinfo;

        @Override
        public String toString() {
            return "DataBean [auth=" + auth + ", userinfo=" + userinfo + "]";
        }

        public class InfoBean {
            public String avatar;
            public String avatar128;
            public String avatar256;
            public String avatar32;
            public String avatar512;
            public String avatar64;
            public String email;
            public String fans;
            public String mobile;
            public String nickname;
            public String real_nickname;
            public String title;
            public String uid;
            public String username;

            @Override
            public String toString() {
                // Prints all fourteen profile fields in declaration order.
                return "InfoBean [avatar=" + avatar + ", avatar128=" + avatar128
                        + ", avatar256=" + avatar256 + ", avatar32=" + avatar32
                        + ", avatar512=" + avatar512 + ", avatar64=" + avatar64
                        + ", email=" + email + ", fans=" + fans + ", mobile="
                        + mobile + ", nickname=" + nickname
                        + ", real_nickname=" + real_nickname + ", title="
                        + title + ", uid=" + uid + ", username=" + username
                        + "]";
            }
        }
    }

}
