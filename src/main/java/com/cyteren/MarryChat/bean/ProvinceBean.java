package com.cyteren.MarryChat.bean;

import java.util.List;

/**
 * A province of assets/province.json, with its cities and their districts.
 */
public class ProvinceBean {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The pickers label an item with its toString(). */
    @Override
    public String toString() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
