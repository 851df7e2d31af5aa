// Stand-in for the consent SDK's error as the app's code names it (consent.ConsentError); the SDK is not served here.
package consent;

public interface ConsentError {
    int getErrorCode();

    String getMessage();
}
