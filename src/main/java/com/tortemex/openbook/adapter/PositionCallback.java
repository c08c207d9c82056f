/*
 * A callback that receives the position of a chosen item.
 */
package com.tortemex.openbook.adapter;

public interface PositionCallback {
    void onPositionSelected(int position);
}
