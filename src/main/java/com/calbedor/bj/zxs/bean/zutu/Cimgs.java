/*
 * Element type of ZutuBean's cimgs list; it declares no fields or methods.
 */
package com.calbedor.bj.zxs.bean.zutu;

public class Cimgs {
}
