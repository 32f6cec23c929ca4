/*
 * Both callbacks do nothing here, so a subclass overrides only the ones it needs.
 */
package com.calbedor.bj.zxs.netstate;

public class NetChangeObserver {

    /**
     * 网络连接时调用
     * @param type
     */
    public void onConnect(NetWorkUtil.NetType type){

    }

    /**
     * 没网络的时候调用
     */
    public void onDisConnect(){

    }

}
