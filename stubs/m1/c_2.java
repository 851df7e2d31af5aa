// Stand-in for the Google Mobile Ads SDK's initialisation-complete listener (the SDK is not served here).
package m1;

@FunctionalInterface
public interface c_2 {
    void a(b_2 initializationStatus);
}
