/*
 * Map display languages, each carrying the integer mode code that getMode returns.
 */
package com.ht.map_display;

/**
 * @description 地图语言
 */
public enum MapLanguage {
    LANGUAGE_EN(0), LANGUAGE_CN(1);

    private int mode;

    MapLanguage(int mode) {

        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
