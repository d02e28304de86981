package me.devilsen.czxing.code;

/**
 * Stand-in for czxing's CodeResult (not served): the text of a decoded code and its format.
 */
public class CodeResult {
    private final String text;
    private final BarcodeFormat format;

    public CodeResult(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}
