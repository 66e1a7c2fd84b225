package com.sytetor.msmds.authDialog.listener;

import android.view.View;

import com.sytetor.msmds.authDialog.TDialog;
import com.sytetor.msmds.authDialog.base.BindViewHolder;

/**
 * Receives clicks on the view ids given to TDialog.Builder.addOnClickListener.
 */
public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
