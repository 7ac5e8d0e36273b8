/*
 * Receives a preload outcome: onLoaded, or onFailed with a code and a message.
 */
package cn.lanlelin.adunion.network.adapter;

public interface PreloadListener {

  void onLoaded();

  void onFailed(int code, String message);
}
