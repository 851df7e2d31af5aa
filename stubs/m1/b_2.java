// Stand-in for the Google Mobile Ads SDK's initialisation status (the SDK is not served here).
package m1;

/** Whether initialisation completed. */
public final class b_2 {
    private final boolean complete;

    public b_2(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
