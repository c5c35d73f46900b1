/*
 * Maps the OCR result for a driving licence. Each recognised item is a nested object whose words
 * field holds the text. Any item missing from the reply stays null.
 */
package com.jalrotor.jyyh.bean;

/**
 * 百度驾驶证识别结果，字段名即识别结果的键名
 */
public class BaiduJsbBean {

    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        /**
         * These fields have to keep their Chinese names to match the keys. Renaming one leaves it
         * null after parsing.
         */
        private WordsBean 姓名;
        private WordsBean 住址;
        private WordsBean 证号;
        private WordsBean 准驾车型;
        private WordsBean 初次领证日期;
        /**
         * 有效期限：带"年"时是年数（从有效起始日期算起），否则是起始日期，截止日期在"至"
         */
        private WordsBean 有效期限;
        /**
         * Null when the reply lacks this key, so callers must null-check before calling getWords.
         */
        private WordsBean 有效起始日期;
        private WordsBean 至;

        public WordsBean get姓名() {
            return 姓名;
        }

        public WordsBean get住址() {
            return 住址;
        }

        public WordsBean get证号() {
            return 证号;
        }

        public WordsBean get准驾车型() {
            return 准驾车型;
        }

        public WordsBean get初次领证日期() {
            return 初次领证日期;
        }

        public WordsBean get有效期限() {
            return 有效期限;
        }

        public WordsBean get有效起始日期() {
            return 有效起始日期;
        }

        public WordsBean get至() {
            return 至;
        }
    }

    /**
     * Separate from the WordsBean types in the other OCR result classes, so one cannot be used in
     * place of another.
     */
    public static class WordsBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
