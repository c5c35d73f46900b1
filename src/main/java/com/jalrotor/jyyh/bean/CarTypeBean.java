/*
 * Parses a vehicle-type list reply. Each entry pairs a code with a name, and toString returns the
 * name for spinners and pickers.
 */
package com.jalrotor.jyyh.bean;

import java.util.List;

/**
 * 车辆类型列表
 */
public class CarTypeBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String car_type_code;
        private String name;

        /**
         * Allows entries to be created directly, in addition to reflective parsing.
         */
        public DataBean(String car_type_code, String name) {
            this.car_type_code = car_type_code;
            this.name = name;
        }

        public String getCar_type_code() {
            return car_type_code;
        }

        public String getName() {
            return name;
        }

        /** 下拉框与选择器显示名称 */
        @Override
        public String toString() {
            // CarTypeAdapter's rows show this value, so changing it changes the visible text.
            return name;
        }
    }
}
