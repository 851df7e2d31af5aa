/*
 * Adapts the pa callback to an ag0: each a(ua) call is passed unchanged to the wrapped delegate's
 * f method.
 */
package ads.network;

import com.google.android.gms.internal.ads.ag0;
import com.google.android.gms.internal.ads.pa;
import com.google.android.gms.internal.ads.ua;

final class ResponseForwarder implements pa {
    final ag0 delegate;
    ResponseForwarder(ag0 delegate) {
        this.delegate = delegate;
    }
    @Override
    public final void a(ua response) {
        delegate.f(response);
    }
}
