/*
 * Contact entry that sorts by pinyin. Each constructor sets a display name, converts it with
 * Cn2Spell into pinyin, and takes the upper-cased first character as a section letter, using "#"
 * for anything outside A to Z. compareTo puts "#" entries last and orders the rest by pinyin,
 * ignoring case.
 */
package com.talvovo.dy.http.POJO;

import android.text.TextUtils;

import com.talvovo.dy.util.Cn2Spell;

import java.io.Serializable;

/**
 * 排序实体
 *
 */
public class User implements Comparable<User>, Serializable {

    public String id;
    public String key;
    public String neteaseId;
    public String mark;

    public String header;
    public String sex;
    public String birthday;
    public String area;
    public String identy;
    public String desc;
    public int online;
    public int inblack;

    private String name;
    private String pinyin; // 姓名对应的拼音
    private String firstLetter; // 拼音的首字母

    /**
     * The display name is the remark when one is set and the nickname otherwise, while mark keeps
     * the raw remark even when it is empty or null.
     */
    public User(FriendsPojo.Data item) {
        if (TextUtils.isEmpty(item.remarks))
            name = item.nick;
        else
            name = item.remarks;
        this.mark = item.remarks;
        this.id = item.id;
        this.key = item.key;
        this.neteaseId = item.neteaseId;
        this.header = item.header;
        this.birthday = item.birthday;
        this.area = item.area;
        this.sex = item.sex;
        this.identy = item.identy;
        this.desc = item.desc;
        this.online = item.online;
        this.inblack = item.inblack;

        pinyin = Cn2Spell.getPinYin(name); // 根据姓名获取拼音
        // substring(0, 1) needs a non-empty pinyin string and throws
        // StringIndexOutOfBoundsException otherwise.
        firstLetter = pinyin.substring(0, 1).toUpperCase(); // 获取拼音首字母并转成大写
        if (!firstLetter.matches("[A-Z]")) { // 如果不在A-Z中则默认为“#”
            firstLetter = "#";
        }
    }

    public User(String name) {
        this.name = name;
        pinyin = Cn2Spell.getPinYin(name); // 根据姓名获取拼音
        firstLetter = pinyin.substring(0, 1).toUpperCase(); // 获取拼音首字母并转成大写

        if (!firstLetter.matches("[A-Z]")) { // 如果不在A-Z中则默认为“#”
            firstLetter = "#";
        }
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * For example, "#" against "B" returns 1, so the "#" entry goes after it; "li" against "Wang"
     * compares ignoring case and returns a negative number, so "li" comes first.
     */
    @Override
    public int compareTo(User another) {
        if (firstLetter.equals("#") && !another.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && another.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(another.getPinyin());
        }
    }
}
