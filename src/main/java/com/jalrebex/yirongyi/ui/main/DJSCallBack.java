/*
 * Callback through which an adapter reports a value for a list position.
 */
package com.jalrebex.yirongyi.ui.main;

public interface DJSCallBack {
    void addItem(int position, long value);
}
