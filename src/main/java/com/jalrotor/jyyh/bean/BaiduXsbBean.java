/*
 * Maps the OCR result for a vehicle licence. Each recognised item is a nested object whose words
 * field holds the text.
 */
package com.jalrotor.jyyh.bean;

/**
 * 百度行驶证识别结果，字段名即识别结果的键名；未识别出号牌号码时该项为 null
 */
public class BaiduXsbBean {

    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        /**
         * Like the plate number, any of these items is null when its key is missing. Check the
         * item before calling getWords.
         */
        private WordsBean 号牌号码;
        private WordsBean 所有人;
        private WordsBean 住址;
        private WordsBean 品牌型号;
        private WordsBean 发证日期;
        private WordsBean 车辆类型;
        private WordsBean 使用性质;
        private WordsBean 车辆识别代号;
        private WordsBean 发动机号码;

        public WordsBean get号牌号码() {
            return 号牌号码;
        }

        public WordsBean get所有人() {
            return 所有人;
        }

        public WordsBean get住址() {
            return 住址;
        }

        public WordsBean get品牌型号() {
            return 品牌型号;
        }

        public WordsBean get发证日期() {
            return 发证日期;
        }

        public WordsBean get车辆类型() {
            return 车辆类型;
        }

        public WordsBean get使用性质() {
            return 使用性质;
        }

        public WordsBean get车辆识别代号() {
            return 车辆识别代号;
        }

        public WordsBean get发动机号码() {
            return 发动机号码;
        }
    }

    /**
     * Kept separate from the WordsBean in the other OCR result classes, even though it has the
     * same shape.
     */
    public static class WordsBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
