/*
 * Robolectric tests for the ad network package. Three cover GetRequest passing a response or an
 * error to an ag0 listener and recording it in its builder field. The fourth drives ScreenMonitor
 * through real broadcasts. Body logging is a static switch on ff0, so the After method turns it
 * back on to keep one test from affecting the next.
 */
package ads.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.internal.ads.ag0;
import com.google.android.gms.internal.ads.ff0;
import com.google.android.gms.internal.ads.ja;
import com.google.android.gms.internal.ads.ra;
import com.google.android.gms.internal.ads.ua;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsNetworkTest {
    private static final String URL = "https://ads.example/ad";

    @After
    public void restoreBodyLogging() {
        ff0.setBodyLogging(true);
    }

    /**
     * The field name is a plain string, so renaming the field breaks this helper only at run time.
     */
    private static ff0 log(GetRequest request) {
        return ReflectionHelpers.getField(request, "builder");
    }

    @Test
    public void responseParsedLoggedAndDelivered() {
        ag0 listener = new ag0();
        GetRequest request = new GetRequest(URL, null, listener);
        Map<String, String> headers = Map.of("Cache-Control", "max-age=60", "ETag", "v1");
        ja response = new ja(200, new byte[] {1, 2}, headers);
        ra parsed = request.h(response);
        assertSame(response, parsed.result);
        // The ETag header value v1 is expected to reach the parsed cache entry.
        assertEquals("v1", parsed.cacheEntry.etag);
        request.o(response);
        assertSame(response, listener.getResult());
        ff0 log = log(request);
        // Expects method, URL, status and header map joined by single spaces, for example GET,
        // then the URL, then 200, then the map's toString.
        assertEquals("GET " + URL + " 200 " + headers,
                log.getMethod() + " " + log.getUrl() + " " + log.getStatusCode() + " " + log.getResponseHeaders());
        assertArrayEquals(new byte[] {1, 2}, log.getResponseBody());
    }

    // Bodies are logged only while ff0.k() holds; a null body is still delivered.
    @Test
    public void bodyLoggedOnlyWhenAllowedAndPresent() {
        ag0 listener = new ag0();
        GetRequest request = new GetRequest(URL, null, listener);
        ff0.setBodyLogging(false);
        // With logging switched off, a body that is present must not be recorded.
        request.o(new ja(200, new byte[] {1}, null));
        assertNull(log(request).getResponseBody());
        ff0.setBodyLogging(true);
        ja empty = new ja(204, null, null);
        // A 204 with a null body: the status is still recorded while the body stays null.
        request.o(empty);
        assertEquals(204, log(request).getStatusCode());
        assertNull(log(request).getResponseBody());
    }

    @Test
    public void errorReachesListener() {
        ag0 listener = new ag0();
        ua error = new ua("timeout");
        new GetRequest(URL, null, listener).deliverError(error);
        assertSame(error, listener.getError());
    }

    @Test
    public void screenBroadcastsSetMonitorState() {
        Context context = RuntimeEnvironment.getApplication();
        ScreenMonitor monitor = new ScreenMonitor(context);
        assertTrue(monitor.isScreenOn());
        send(context, Intent.ACTION_SCREEN_OFF);
        assertFalse(monitor.isScreenOn());
        // A receiver built directly and given SCREEN_ON leaves the flag false, so only
        // USER_PRESENT turns it back on.
        new ScreenStateReceiver(monitor, new ReceiverAccessTag()).onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(monitor.isScreenOn());
        send(context, Intent.ACTION_USER_PRESENT);
        assertTrue(monitor.isScreenOn());
        // Once unregistered, a later SCREEN_OFF no longer reaches the monitor, so the flag stays
        // true.
        monitor.unregister();
        send(context, Intent.ACTION_SCREEN_OFF);
        assertTrue(monitor.isScreenOn());
    }

    private static void send(Context context, String action) {
        context.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
