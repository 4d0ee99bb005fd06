/*
 * Lists the kinds of menu item, each with a fixed numeric code; only the code is kept, readable
 * through getType.
 */
package com.dradazo.bear.enums;

/**
 * Item类型枚举
 */
public enum ItemType {
    CHECK(0,"单选开关菜单类型"),
    MORE(1,"更多弹框菜单类型"),
    SEEK(2,"单选带滚动条菜单类型"),
    TXT(3,"纯文本菜单类型");

    private final int type;

    ItemType(int type, String name) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
