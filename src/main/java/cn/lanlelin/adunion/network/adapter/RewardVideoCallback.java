/*
 * Receives the rewarded-video lifecycle. RewardVideoAdapter calls onAdShow, reportBill, onAdClose
 * and onError on it.
 */
package cn.lanlelin.adunion.network.adapter;

/**
 * 激励视频回调
 */
public interface RewardVideoCallback {

  void onAdShow();

  void onReward();

  void onSkippedVideo();

  void reportBill(String info, String reportingId);

  void onAdClose();

  void onError(int code, String message);
}
