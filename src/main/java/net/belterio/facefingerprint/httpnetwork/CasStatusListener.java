package net.belterio.facefingerprint.httpnetwork;

/**
 * type is one of the InterfaceCode constants and tells the caller which request the callback
 * belongs to.
 */
public interface CasStatusListener {
    /**
     * @param type 接口类型 type-》InterfaceCode
     * @param status 接口状态
     * @param message 接口返回数据json 或者 失败的提示信息
     */
    void callBack(int type, int status, String message, Object data);
}
