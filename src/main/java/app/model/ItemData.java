/*
 * Each constructor fixes type, so the overload used decides how the row is shown and clicked. The
 * dialog-class overload makes a row that ItemClickListener opens with newInstance, and the
 * title-only overload makes a text row. OptionCheckedListener updates enabled in place after a
 * switch is saved.
 */
package app.model;

import app.base.BaseDialog;

/**
 * One settings row. type is ItemType as an int: 1 CHECK, 2 MORE, 3 SEEK, 4 TXT; option is the
 * item id.
 */
public final class ItemData {
    public int type;
    public int option;
    public String title;
    public boolean enabled;
    public int progress;
    public Class<? extends BaseDialog> dialog;

    public ItemData(int option, Class<? extends BaseDialog> dialog, String title) {
        this.type = 2;
        this.option = option;
        this.dialog = dialog;
        this.title = title;
    }

    public ItemData(String title, int option, boolean enabled) {
        this.type = 1;
        this.title = title;
        this.option = option;
        this.enabled = enabled;
    }

    public ItemData(int option, int progress, String title, boolean enabled) {
        this.type = 3;
        this.option = option;
        this.progress = progress;
        this.title = title;
        this.enabled = enabled;
    }

    public ItemData(String title) {
        this.type = 4;
        this.title = title;
    }
}
