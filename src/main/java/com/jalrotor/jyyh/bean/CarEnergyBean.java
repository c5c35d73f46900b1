/*
 * Parses a vehicle energy-type list reply. Each entry pairs a code with a name, and toString
 * returns the name so spinners and pickers show it.
 */
package com.jalrotor.jyyh.bean;

import java.util.List;

/**
 * 车辆能源类型列表
 */
public class CarEnergyBean {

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

        private String vehicle_energy_code;
        private String name;

        /**
         * Allows entries to be created directly, in addition to reflective parsing.
         */
        public DataBean(String vehicle_energy_code, String name) {
            this.vehicle_energy_code = vehicle_energy_code;
            this.name = name;
        }

        public String getVehicle_energy_code() {
            return vehicle_energy_code;
        }

        public String getName() {
            return name;
        }

        /** 下拉框与选择器显示名称 */
        @Override
        public String toString() {
            // CarEnergyAdapter's rows show this value, so changing it changes the visible text.
            return name;
        }
    }
}
