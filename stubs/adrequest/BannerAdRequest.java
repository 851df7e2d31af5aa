// Stand-in for the Google Mobile Ads SDK's banner ad request (the SDK is not served here).
package adrequest;

import com.google.android.gms.ads.AdRequest;

/** An AdRequest meant for a banner. */
public class BannerAdRequest extends AdRequest {
    protected BannerAdRequest() {
    }

    public static class Builder {
        public BannerAdRequest build() {
            return new BannerAdRequest();
        }
    }
}
