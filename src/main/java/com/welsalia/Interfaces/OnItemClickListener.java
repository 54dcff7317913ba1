/*
 * Callback that reports a clicked item by its integer position only.
 */
package com.welsalia.Interfaces;

public interface OnItemClickListener {

    public void onItemClick(int position);

}
