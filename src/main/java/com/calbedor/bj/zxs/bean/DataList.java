/*
 * Callback contract that hands a typed list of results to whoever implements it.
 */
package com.calbedor.bj.zxs.bean;

import java.util.List;

public interface DataList<T> {
	
	public void getList(List<T> datalist);

}
