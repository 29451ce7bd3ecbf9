/**
 * Stand-in for the ironSource SDK's AdInfo (not served here): plain values describing the ad that
 * a rewarded-video callback is about.
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {

    private final String adUnit;
    private final String adNetwork;
    private final String instanceName;
    private final Double revenue;

    /**
     * The stub holds only four values, while the real AdInfo also carries auction, country and
     * precision data.
     */
    public AdInfo(String adUnit, String adNetwork, String instanceName, Double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.instanceName = instanceName;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit=" + adUnit + ", adNetwork=" + adNetwork + ", instanceName=" + instanceName
                + ", revenue=" + revenue + "}";
    }
}
