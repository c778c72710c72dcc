package com.selrelia.tv.weather.city;

/**
 * One card of the city manager: a saved city, or, when empty is set, the "add" card.
 */
public class CityModel {
    private String id;             // 城市ID
    private String name;           // 城市名称
    private String temp;           // 温度范围文字
    private int weatherIconRes;    // 天气图标资源ID
    private boolean loc;           // 是否为定位城市
    private boolean empty;         // 是否为"添加"卡片

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getWeatherIconRes() {
        return weatherIconRes;
    }

    public void setWeatherIconRes(int weatherIconRes) {
        this.weatherIconRes = weatherIconRes;
    }

    public boolean isLoc() {
        return loc;
    }

    public void setLoc(boolean loc) {
        this.loc = loc;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
