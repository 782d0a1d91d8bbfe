// Stand-in for Google's User Messaging Platform SDK, which no registry here serves: consent
// information that lets ads be requested unless a test's own call refuses them.
package com.google.android.ump;

public class ConsentInformation {
    private static boolean canRequestAds = true;

    public static void setCanRequestAds(boolean canRequestAds) {
        ConsentInformation.canRequestAds = canRequestAds;
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }
}
