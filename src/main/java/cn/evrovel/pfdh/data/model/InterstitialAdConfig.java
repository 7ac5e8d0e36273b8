/*
 * Holds a list of interstitial ad entries, each with an ad key, a name, a page key, a probability
 * value and an on/off switch. The classes have only getters and setters and no selection logic.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class InterstitialAdConfig extends BaseModel {
    /**
     * Null until set, so callers must handle a null as well as an empty list.
     */
    private List<InterstitialAd> interstitialAd;

    public void setInterstitialAd(List<InterstitialAd> interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public List<InterstitialAd> getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Static nested, so an entry can be created without an outer instance, as list elements need.
     */
    public static class InterstitialAd extends BaseModel {
        private String adKey;
        private String name;
        private String pageKey;
        /**
         * Stored as given, with no range check here.
         */
        private int probability;
        private boolean switchState;

        public String getAdKey() {
            return adKey;
        }

        public String getName() {
            return name;
        }

        public String getPageKey() {
            return pageKey;
        }

        public int getProbability() {
            return probability;
        }

        public boolean isSwitchState() {
            return switchState;
        }

        public void setAdKey(String adKey) {
            this.adKey = adKey;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageKey(String pageKey) {
            this.pageKey = pageKey;
        }

        public void setProbability(int probability) {
            this.probability = probability;
        }

        public void setSwitchState(boolean switchState) {
            this.switchState = switchState;
        }
    }
}
