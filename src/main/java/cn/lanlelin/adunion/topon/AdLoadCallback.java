/*
 * Tells the code that preloads an ad whether loading worked or failed.
 */
package cn.lanlelin.adunion.topon;

public interface AdLoadCallback {

    void onLoadSuccess();

    void onLoadFail();
}
