package com.baidu.ocr.sdk.model;

/**
 * 替身：百度 OCR SDK 的 Word（未在此提供）：识别出的一段文字，toString 即其文字。
 */
public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
