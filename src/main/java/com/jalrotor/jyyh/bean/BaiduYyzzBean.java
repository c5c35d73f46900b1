/*
 * Maps the OCR result for a business licence to a unit name and a credit code, each wrapped in a
 * words object.
 */
package com.jalrotor.jyyh.bean;

/**
 * 百度营业执照识别结果，字段名即识别结果的键名；未识别的项 words 为 "无"
 */
public class BaiduYyzzBean {

    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private WordsBean 单位名称;
        /**
         * A key missing from the reply leaves this field null, which is different from the words
         * value used for unrecognised items.
         */
        private WordsBean 社会信用代码;

        public WordsBean get单位名称() {
            return 单位名称;
        }

        public WordsBean get社会信用代码() {
            return 社会信用代码;
        }
    }

    public static class WordsBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
