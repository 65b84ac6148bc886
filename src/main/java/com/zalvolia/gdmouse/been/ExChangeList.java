/*
 * One tier of exchange items as read from a response; the items list and each item's name are
 * exposed through getters only, with no setters.
 */
package com.zalvolia.gdmouse.been;

import java.util.List;

/**
 * 一档兑换（初级/中级/高级）及其兑换项。
 */
public class ExChangeList {

    private List<ItemsEntity> items;

    public ExChangeList() {
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity {

        private String name;

        public String getName() {
            return name;
        }
    }
}
