/*
 * JSON holder with a list of strings and a map from string keys to string lists.
 */
package com.talvovo.dy.http.POJO;

import java.util.ArrayList;
import java.util.Map;

public class CommonUsePojo {
    public ArrayList<String> typeList;
    public Map<String, ArrayList<String>> commonList;
}
