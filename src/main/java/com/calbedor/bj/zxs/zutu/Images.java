package com.calbedor.bj.zxs.zutu;

/**
 * 组图中的一张图片（同 bean.zutu.Images，供本包的 ZutuBean 使用）
 */
public class Images extends com.calbedor.bj.zxs.bean.zutu.Images {
}
