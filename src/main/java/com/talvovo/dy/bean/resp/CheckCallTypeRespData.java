/*
 * Wraps a list of CheckCallType scenes in a nested Data holder. The outer class holds no fields
 * and only encloses Data.
 */
package com.talvovo.dy.bean.resp;

import com.talvovo.dy.bean.vo.CheckCallType;
import java.util.ArrayList;

/**
 * Call scenes.
 */
public class CheckCallTypeRespData {
    public static class Data {
        private ArrayList<CheckCallType> scenes;

        public ArrayList<CheckCallType> getScenes() {
            return scenes;
        }

        public void setScenes(ArrayList<CheckCallType> scenes) {
            this.scenes = scenes;
        }
    }
}
