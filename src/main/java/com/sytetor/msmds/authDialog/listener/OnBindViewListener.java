package com.sytetor.msmds.authDialog.listener;

import com.sytetor.msmds.authDialog.base.BindViewHolder;

/**
 * Called once the dialog's layout is inflated, to fill its views.
 */
public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
