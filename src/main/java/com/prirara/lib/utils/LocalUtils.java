package com.prirara.lib.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;

/**
 * Locale and geo values, server response decoding and random picks.
 */
public final class LocalUtils {

    private static final Random RANDOM = new Random();

    private LocalUtils() {
    }

    /**
     * The country from the last geo answer, else the locale's.
     */
    public static String getCty() {
        // An empty or absent value falls back to the locale's country.
        String cty = AppStart.cache.getString(Constant.APP_GEO_CITY);
        return TextUtils.isEmpty(cty) ? Locale.getDefault().getCountry() : cty;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAreaCode() {
        return AppStart.cache.getString(Constant.APP_GEO_AREACODE);
    }

    /**
     * Undoes the server's encoding: the data is Base64 text of UTF-8 bytes XORed in turn with the
     * key's UTF-8 bytes.
     */
    public static String decode(String data, String key) {
        // Android's Base64 throws IllegalArgumentException on bad input.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // The key repeats: with a 3-byte key, bytes 0, 3, 6… are XORed with its first byte. An
            // empty key throws ArithmeticException from i % 0.
            bytes[i] ^= k[i % k.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * A random number in [0, max), 0 when max is not positive.
     */
    public static int getRandomNumber(int max) {
        // nextInt throws for max <= 0, hence the guard.
        return max > 0 ? RANDOM.nextInt(max) : 0;
    }
}
