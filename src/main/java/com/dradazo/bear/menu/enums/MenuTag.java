/*
 * Menu entry tags, each given an index 0 to 5 and a display label.
 */
package com.dradazo.bear.menu.enums;

public enum MenuTag {
    COPY(0,"复制链接"),
    DOWNLOAD(1, "视频下载"),
    MUSIC(2, "音频下载"),
    UI(3, "UI设置"),
    SETTING(4, "其它设置"),
    ABOUT(5, "关于模块");

    MenuTag(int i, String label) {
    }
}
