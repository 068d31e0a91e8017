// An item of a BaseMultiItemQuickAdapter: its item type picks the row layout registered with
// addItemType.
package com.ai.addxbase.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
