/*
 * Kinds of list EpgBookAdapter can show; only the booking list exists.
 */
package com.evretix.live.mobile.adapter;

public enum EpgListType {
    DATA_BOOK;

    private EpgListType() {
    }
}
