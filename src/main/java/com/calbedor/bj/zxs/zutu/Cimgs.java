package com.calbedor.bj.zxs.zutu;

/**
 * 组图附带图片的Bean类
 */
public class Cimgs {
}
