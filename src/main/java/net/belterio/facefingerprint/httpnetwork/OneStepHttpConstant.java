/*
 * Wraps DevBase64 text with noise digits. Encoding prefixes the ten-digit input length and inserts
 * one random digit every hundred characters. Decoding uses that length to strip the same digits
 * before decoding back to UTF-8 text.
 */
package net.belterio.facefingerprint.httpnetwork;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * 一键化的时候，加密用
 */

public class OneStepHttpConstant {
    static int encodeLength = 100; // 每100个字符处插入一个干扰字符，单位：个
    static SecureRandom random = new SecureRandom();



    public static String oneStepEncode(byte[] data, int length) {
        String src = DevBase64.encode(data);
        // For length 250 the loop runs 250/100+1 = 3 times, inserting at indices 1, 101 and 201 of
        // the growing string. The result is "0000000250" followed by that text.
        for (int i = 0; i < length / encodeLength + 1; i++) {
            int nextInt = random.nextInt(10);
            String interfere = String.valueOf(nextInt);
            String before = src.substring(0, i * encodeLength + 1);
            String after = src.substring(i * encodeLength + 1, src.length());
            src = before + interfere + after;
        }
        String format = String.format("%010d", length);

        return format + src;
    }

    public static String oneStepEncode(String src) {
        return oneStepEncode(src.getBytes(), src.length());
    }

    /**
     * Declares IOException because new String with a charset name can throw
     * UnsupportedEncodingException.
     */
    public static String oneStepDecode(String src) throws IOException {
        String realLengthStr = src.substring(0, 10);
        int realLength = Integer.parseInt(realLengthStr);
        src = src.substring(10, src.length());

        // Uses the same count as the encoder. For realLength 250, subTimes is 2, so it keeps index
        // 0, appends 2..100 and 102..200, then everything from 202, which skips the digits at 1,
        // 101 and 201.
        StringBuffer stringBuffer = new StringBuffer(src.substring(0, 1));
        int subTimes = realLength / encodeLength;
        int i = 0;
        for (; i < subTimes; i++) {
            stringBuffer.append(src.substring(i * encodeLength + 2, (i + 1) * encodeLength + 1));
        }

        src = stringBuffer.append(src.substring(i * encodeLength + 2, src.length())).toString();

        return new String(DevBase64.decode(src), "UTF-8");
    }
}
