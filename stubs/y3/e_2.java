// Stand-in for the consent SDK's FormError under its renamed name y3.e_2 (a() code, b() message); the SDK is not served here.
package y3;

import com.google.android.ump.FormError;

public class e_2 extends FormError {
    public e_2(int errorCode, String message) {
        super(errorCode, message);
    }

    public int a() {
        return getErrorCode();
    }

    public String b() {
        return getMessage();
    }
}
