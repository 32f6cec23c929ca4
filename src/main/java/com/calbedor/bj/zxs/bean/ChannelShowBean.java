/*
 * Holds one channel entry shown to the user, with every field as text. It can turn itself into a
 * MyColumn for the database through toMyColunm. Apart from that conversion it is a plain
 * serializable holder with accessors and a toString.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 *
 * 栏目显示的数据类
 */
public class ChannelShowBean implements Serializable {

        private String id;
        private String n;
        private String t;
        private String lmt;
        private String ic;
        private String url;

        public ChannelShowBean(){
        }

        /**
         * Stores each argument unchanged. id is not checked here, even though toMyColunm later
         * needs it to be a decimal integer.
         */
        public ChannelShowBean(String id, String n, String t, String lmt, String ic, String url) {
                this.id = id;
                this.n = n;
                this.t = t;
                this.lmt = lmt;
                this.ic = ic;
                this.url = url;
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getN() {
                return n;
        }

        public void setN(String n) {
                this.n = n;
        }

        public String getT() {
                return t;
        }

        public void setT(String t) {
                this.t = t;
        }

        public String getLmt() {
                return lmt;
        }

        public void setLmt(String lmt) {
                this.lmt = lmt;
        }

        public String getIc() {
                return ic;
        }

        public void setIc(String ic) {
                this.ic = ic;
        }

        public String getUrl() {
                return url;
        }

        public void setUrl(String url) {
                this.url = url;
        }

        @Override
        public String toString() {
                return "ChannelShowBean{" +
                        "id='" + id + '\'' +
                        ", n='" + n + '\'' +
                        ", t='" + t + '\'' +
                        ", lmt='" + lmt + '\'' +
                        ", ic='" + ic + '\'' +
                        ", url='" + url + '\'' +
                        '}';
        }

        //转换为数据库用的--其他数据不用的
        public MyColumn toMyColunm(){
                // Only id and n reach the MyColumn; the other slots get -1. Integer.parseInt turns
                // an id of "12" into 12, but a null, empty or non-numeric id such as "a1" throws
                // NumberFormatException out of this method.
                return new MyColumn(-1,-1L,Integer.parseInt(id),-1,n,-1);
        }

}
