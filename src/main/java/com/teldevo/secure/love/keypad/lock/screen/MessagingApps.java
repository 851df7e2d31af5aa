/*
 * Holds one public array of package names and nothing else; the private constructor keeps the
 * class from being instantiated.
 */
package com.teldevo.secure.love.keypad.lock.screen;

/**
 * Package names of common messaging apps other than WhatsApp, whose notifications close the lock
 * window once; compared ignoring case.
 */
public final class MessagingApps {

    /**
     * Every entry is written in lower case, so a case-insensitive comparison matches any casing of
     * a posted package name.
     */
    public static final String[] packages = {
            "com.facebook.orca",
            "com.facebook.mlite",
            "org.telegram.messenger",
            "com.viber.voip",
            "com.skype.raider",
            "jp.naver.line.android",
            "com.tencent.mm",
            "org.thoughtcrime.securesms",
            "com.google.android.apps.messaging",
            "com.samsung.android.messaging",
            "com.android.mms",
            "com.imo.android.imoim",
            "com.kakao.talk",
    };

    private MessagingApps() {
    }
}
