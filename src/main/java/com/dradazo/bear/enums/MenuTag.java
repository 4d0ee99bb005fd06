/*
 * Names the top-level menu entries; neither the key nor the description given to the constructor
 * is stored.
 */
package com.dradazo.bear.enums;

/**
 * MenuTag枚举
 */
public enum MenuTag {

    COPY(0,"复制链接"),
    DOWNLOAD(1,"视频下载"),
    MUSIC(2,"音频下载"),
    UI(3,"UI设置"),
    SETTING(4,"其它设置"),
    ABOUT(5,"关于模块");

    MenuTag(int key,String name){

    }
}
