/*
 * Models a response listing the user's comments: a result flag, a message and an ArrayList of
 * CommentBean entries. Each entry describes a comment and the item it belongs to. Fields are
 * public and read directly; only publisher, title and imgurl also have accessors.
 */
package com.calbedor.bj.zxs.bean;

import java.util.ArrayList;

/**
 * 我的评论实体类
 *
 */
public class MineCommentBean {

    public boolean result;
    public ArrayList<CommentBean> data;
    public String msg;

    /**
     * CommentBean is a non-static inner class. Each instance keeps a reference to its
     * MineCommentBean, and direct construction needs an outer instance.
     */
    public class CommentBean{
        public String comment_id;
        public String docid;
        public String uid;
    	public String create_time;
        public String status;
        public String cid;
    	public String cname;
        public String type;
        public String author;
        public String publisher;
    	public String title;
        public String imgurl;
        public String url;

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        @Override
        public String toString() {
            // All thirteen fields are printed in declaration order.
            return "CollectBean [comment_id=" + comment_id + ", docid=" + docid
                    + ", uid=" + uid + ", create_time=" + create_time
                    + ", status=" + status + ", cid=" + cid + ", cname="
                    + cname + ", type=" + type + ", author=" + author
                    + ", publisher=" + publisher + ", title=" + title
                    + ", imgurl=" + imgurl + ", url=" + url + "]";
        }
    }
}
