/*
 * A serializable bean declaring fourteen private fields and no methods, so nothing in it reads or
 * writes them; its picture field is an ArrayList<String>, not a String.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XinWenYWListViewBean implements Serializable {
    private String appPic3;
    private String classify;
    private String appPic2;
    private String appPic1;
    private String source;
    private String title;
    private String readCount;
    private ArrayList<String> picture;
    private String topicColumn;
    private String pubtime;
    private String showType;
    private String topicName;
    private String titleStyle;
    private String id;
}
