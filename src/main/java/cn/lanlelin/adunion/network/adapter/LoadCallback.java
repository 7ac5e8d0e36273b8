/*
 * Adds an onLoaded notification to the HttpCallback contract for request results.
 */
package cn.lanlelin.adunion.network.adapter;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;

/**
 * 请求回调
 */
public interface LoadCallback extends HttpCallback {

    void onLoaded();

}
