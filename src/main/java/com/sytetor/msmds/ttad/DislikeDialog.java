/*
 * Builds its content in code: one centred text row for each filter word, stacked on a white
 * background. Tapping a row passes that word to the listener, if one is set, and then dismisses
 * the dialog.
 */
package com.sytetor.msmds.ttad;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/**
 * Lists an ad's dislike reasons; choosing one reports it and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final List<FilterWord> mList;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> list) {
        super(context);
        this.mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // 12 dp converted to px; at density 3.0 this gives 36 px on every side of a row.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        // The list must not be null; an empty list gives an empty white dialog.
        for (FilterWord word : mList) {
            TextView item = new TextView(getContext());
            item.setText(word.getName());
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                // The listener is read at tap time, so it can be set after onCreate.
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(word);
                }
                // Dismisses even without a listener, so the dialog never stays open after a
                // choice.
                dismiss();
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
