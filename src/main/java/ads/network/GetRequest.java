/*
 * Issues a request for one URL and hands its outcome to a single listener. The constructor primes
 * an ff0 with the URL and "GET". Successful responses reach o, which records the response's c and
 * a fields (and, when allowed, its body) in that ff0 before calling listener.e. Failures go
 * through the ResponseForwarder given to the superclass, which calls listener.f.
 */
package ads.network;

import com.google.android.gms.internal.ads.ag0;
import com.google.android.gms.internal.ads.ff0;
import com.google.android.gms.internal.ads.ib;
import com.google.android.gms.internal.ads.ja;
import com.google.android.gms.internal.ads.na;
import com.google.android.gms.internal.ads.ra;

import java.util.Map;

public final class GetRequest extends na {
    private final ag0 listener;
    private final ff0 builder;
    public GetRequest(
            String url, Map<String, String> headers, ag0 listener) {
        super(0, url, new ResponseForwarder(listener));
        this.listener = listener;
        this.builder = new ff0(null);
        this.builder.d(url, "GET", null, null);
    }
    @Override
    protected final ra h(ja response) {
        return ra.b(response, ib.b(response));
    }
    @Override
    protected final void o(Object result) {
        ja response = (ja) result;
        this.builder.f(response.c, response.a);
        byte[] data = response.b;
        // The body is stored only when the static ff0.k() check passes and a body exists; a null
        // body is skipped.
        if (ff0.k() && data != null) {
            this.builder.h(data);
        }
        this.listener.e(response);
    }
}
