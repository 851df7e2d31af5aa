// Stand-in for the Google Mobile Ads SDK's internal cache-header parsing (the SDK is not served here).
package com.google.android.gms.internal.ads;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Map;

/** What a response's headers say about caching it. */
public final class ib {
    public final String etag;
    /** Epoch millis when the entry stops being fresh: max-age after the Date header (or now), else Expires; 0 when not given. */
    public final long ttl;

    private ib(String etag, long ttl) {
        this.etag = etag;
        this.ttl = ttl;
    }

    /** Null when the response has no headers or says no-cache / no-store. */
    public static ib b(ja response) {
        Map<String, String> headers = response.c;
        if (headers == null) {
            return null;
        }
        long serverDate = date(header(headers, "Date"));
        long ttl = date(header(headers, "Expires"));
        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            for (String part : cacheControl.split(",")) {
                String token = part.trim().toLowerCase(Locale.ROOT);
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    long base = serverDate > 0 ? serverDate : System.currentTimeMillis();
                    ttl = base + Long.parseLong(token.substring(8)) * 1000L;
                }
            }
        }
        return new ib(header(headers, "ETag"), ttl);
    }

    /** Header names are matched without regard to case. */
    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static long date(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return ZonedDateTime.parse(value.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }
}
