// Stand-in for the Google Mobile Ads SDK's internal cache-header parsing (the SDK is not served here).
package com.google.android.gms.internal.ads;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Map;

/** What a response's headers say about caching it. Times are epoch millis, 0 when not given. */
public final class ib {
    public final byte[] data;
    public final String etag;
    public final long serverDate;
    public final long lastModified;
    /** When the entry stops being fresh: max-age after the Date header (or now), else Expires. */
    public final long ttl;
    public final Map<String, String> headers;

    private ib(byte[] data, String etag, long serverDate, long lastModified, long ttl,
            Map<String, String> headers) {
        this.data = data;
        this.etag = etag;
        this.serverDate = serverDate;
        this.lastModified = lastModified;
        this.ttl = ttl;
        this.headers = headers;
    }

    /** Null when the response has no headers or says no-cache / no-store. */
    public static ib b(ja response) {
        Map<String, String> headers = response.c;
        if (headers == null) {
            return null;
        }
        long serverDate = date(header(headers, "Date"));
        long base = serverDate > 0 ? serverDate : System.currentTimeMillis();
        long ttl = 0;
        boolean hasMaxAge = false;
        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            for (String part : cacheControl.split(",")) {
                String token = part.trim().toLowerCase(Locale.ROOT);
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        ttl = base + Long.parseLong(token.substring(8)) * 1000L;
                        hasMaxAge = true;
                    } catch (NumberFormatException ignored) {
                        // An unreadable max-age gives no freshness.
                    }
                }
            }
        }
        long expires = date(header(headers, "Expires"));
        if (!hasMaxAge && expires > 0) {
            ttl = expires;
        }
        return new ib(response.b, header(headers, "ETag"), serverDate,
                date(header(headers, "Last-Modified")), ttl, headers);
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
            return ZonedDateTime.parse(value.trim(), DateTimeFormatter.RFC_1123_DATE_TIME)
                    .toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }
}
