/*
 * Only eight fixed field names are read from words_result; other fields the Baidu IDCardResult
 * exposes, such as the birth date, have no getter here.
 */
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

/**
 * 替身：百度 OCR SDK 的 IDCardResult（未在此提供）：身份证上认出的各项，没有的为 null。
 * 从 words_result 里按证上印的栏目名取：正面 姓名、性别、民族、公民身份号码、住址，
 * 背面 签发机关、签发日期、失效日期，每项为 {"words": "..."}。
 */
public class IDCardResult {

    private final JSONObject wordsResult;

    public IDCardResult(JSONObject json) {
        JSONObject words = json.optJSONObject("words_result");
        this.wordsResult = words == null ? new JSONObject() : words;
    }

    private Word word(String key) {
        JSONObject item = wordsResult.optJSONObject(key);
        return item == null ? null : new Word(item.optString("words"));
    }

    public Word getName() {
        return word("姓名");
    }

    public Word getGender() {
        return word("性别");
    }

    public Word getEthnic() {
        return word("民族");
    }

    public Word getIdNumber() {
        return word("公民身份号码");
    }

    public Word getAddress() {
        return word("住址");
    }

    public Word getIssueAuthority() {
        return word("签发机关");
    }

    public Word getSignDate() {
        return word("签发日期");
    }

    public Word getExpiryDate() {
        return word("失效日期");
    }
}
