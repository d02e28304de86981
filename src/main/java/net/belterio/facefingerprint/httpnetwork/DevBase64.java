/*
 * Standard Base64 using Android's codec. encode produces a single line without line breaks. decode
 * accepts the default form and turns the IllegalArgumentException thrown for malformed input into
 * a checked IOException.
 */
package net.belterio.facefingerprint.httpnetwork;

import android.util.Base64;

import java.io.IOException;

/**
 * 标准 Base64（不换行），OneStepHttpConstant 的编码基础。
 */
public class DevBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
