/*
 * Pairs an int icon resource id with a feature name, both set once in the constructor and read
 * through getters.
 */
package com.almefen.translate.business.purchase.bean;

public class FeatureInfo {
    public int featureIcon;
    public String featureName;

    public FeatureInfo(int featureIcon, String featureName) {
        this.featureIcon = featureIcon;
        this.featureName = featureName;
    }

    public int getFeatureIcon() {
        return featureIcon;
    }

    public String getFeatureName() {
        return featureName;
    }
}
