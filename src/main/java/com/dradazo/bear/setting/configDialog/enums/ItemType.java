/*
 * Kinds of settings entry: switch, more-options dialog, switch with slider, or plain text.
 */
package com.dradazo.bear.setting.configDialog.enums;

public enum ItemType {
    CHECK(0,"单选开关菜单类型"),          //普通开关
    MORE(1,"更多弹框菜单类型"),
    SEEK(2,"单选带滚动条菜单类型"),
    TXT(3,"纯文本菜单类型"),
    ;

    private final int type;
    ItemType(int type,String msg){  //构造
        this.type=type;
    }
    /**
     * CHECK returns 0 and TXT returns 3.
     */
    public int getType(){
        return type;
    }
}
