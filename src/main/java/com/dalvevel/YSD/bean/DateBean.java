/*
 * Reply whose data is a list of plain strings.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class DateBean {

    public String code;
    public String message;
    public String url;
    public List<String> data;
}
