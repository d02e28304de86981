package com.edu.eduapp.http;

/**
 * The app's QR payload encoding: the same as the CAS SDK's, so ScanUtil's
 * net.belterio.facefingerprint.httpnetwork.OneStepHttpConstant.oneStepDecode reads it back.
 */
public class OneStepHttpConstant {
    public static String oneStepEncode(String src) {
        // Delegates so the app's QR payloads always match what the SDK decodes.
        return net.belterio.facefingerprint.httpnetwork.OneStepHttpConstant.oneStepEncode(src);
    }
}
