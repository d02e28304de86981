package me.devilsen.czxing.view;

import me.devilsen.czxing.code.BarcodeFormat;

/**
 * Stand-in for czxing's ScanListener (not served): told of each code the scanner reads.
 */
public interface ScanListener {
    void onScanSuccess(String result, BarcodeFormat format);
}
