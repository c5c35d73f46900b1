/*
 * Parses a plate-color list reply. Each entry pairs a code with a display name, and toString
 * returns that name so spinners and pickers show it.
 */
package com.jalrotor.jyyh.bean;

import java.util.List;

/**
 * 车牌颜色列表
 */
public class CarColorBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String license_plate_color_code;
        private String name;

        /**
         * The public constructor lets entries be built in code as well as parsed from a reply.
         */
        public DataBean(String license_plate_color_code, String name) {
            this.license_plate_color_code = license_plate_color_code;
            this.name = name;
        }

        public String getLicense_plate_color_code() {
            return license_plate_color_code;
        }

        public String getName() {
            return name;
        }

        /** 下拉框与选择器显示名称 */
        @Override
        public String toString() {
            // ArrayAdapter uses this as the row text, so changing it changes what CarColorAdapter
            // displays.
            return name;
        }
    }
}
