// Stand-in for the Google Mobile Ads SDK's ad request under its shortened name (the SDK is not served here).
package g1;

import com.google.android.gms.ads.AdRequest;

/** The same request as AdRequest; a_2 is its builder and c() builds. */
public class f_2 extends AdRequest {
    protected f_2() {
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
