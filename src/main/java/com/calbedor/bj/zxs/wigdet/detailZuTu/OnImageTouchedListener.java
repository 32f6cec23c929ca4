/*
 * Callback with no arguments, called when an image is touched.
 */
package com.calbedor.bj.zxs.wigdet.detailZuTu;

/**
 * 监听图片点击接口
 */
public interface OnImageTouchedListener {
    void onImageTouched();
}
