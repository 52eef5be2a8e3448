package com.calvaria.mentalhealthclub.bean;

/**
 * No constructor, so every field starts null or 0. recoreId keeps its spelling, and the times are
 * strings.
 */
public class Hotspot {
public String id;
public String keywords;
public String addTime;
public int recoreId;
public String  icon;
public String name;
public String desc;
public String typename;
public String updateTime;
public int type;
public String  summary;

}
