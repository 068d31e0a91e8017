// One cell of a theme's grid list: a type code and the data the cell shows (for type 1 a
// MineDataItem).
package com.ai.addxbase.theme;

public class ItemEntry {
    public int type;
    public Object data;

    public ItemEntry(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
