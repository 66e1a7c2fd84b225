/*
 * Fragment-based dialog set up through its Builder: create() returns the instance the builder
 * filled, and show() adds it with the stored FragmentManager. onCreateView inflates the layout,
 * wires each registered id to the click listener, then runs the bind listener on the same
 * BindViewHolder. onStart applies width, gravity and cancel rules to the window. Builder values
 * live only in fields, so a fragment the system recreates starts from the field defaults.
 */
package com.sytetor.msmds.authDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sytetor.msmds.authDialog.base.BindViewHolder;
import com.sytetor.msmds.authDialog.listener.OnBindViewListener;
import com.sytetor.msmds.authDialog.listener.OnViewClickListener;

/**
 * DialogFragment built from a layout resource: the bind listener fills its views, and clicks on
 * the registered ids reach the view click listener together with this dialog.
 */
public class TDialog extends DialogFragment {

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int gravity = Gravity.CENTER;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean cancelableOutside = true;
    /**
     * Empty by default, so no click handlers are wired unless addOnClickListener is called.
     */
    private int[] ids = new int[0];
    private OnBindViewListener bindViewListener;
    private OnViewClickListener viewClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The title feature must be dropped before content is added, which is why this comes
            // ahead of inflation.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(layoutRes, container, false);
        BindViewHolder holder = new BindViewHolder(view);
        for (int id : ids) {
            View clickable = view.findViewById(id);
            // Ids that are not in the layout are skipped silently.
            if (clickable != null) {
                clickable.setOnClickListener(v -> {
                    // The listener is read at click time, so one set after the view exists still
                    // applies.
                    if (viewClickListener != null) {
                        viewClickListener.onViewClick(holder, v, this);
                    }
                });
            }
        }
        // Binding runs after clicks are wired and uses the same holder the click listener
        // receives, so views it looks up are cached for both.
        if (bindViewListener != null) {
            bindViewListener.bindView(holder);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Setting both keeps outside-touch and back-press cancelling in step; false blocks both.
        getDialog().setCanceledOnTouchOutside(cancelableOutside);
        setCancelable(cancelableOutside);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Height always wraps the content; only width and gravity come from the builder.
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    public TDialog show() {
        show(fragmentManager, "TDialog");
        return this;
    }

    public static class Builder {
        /**
         * The setters write straight into this one dialog, so create returns the same object each
         * time, and later setter calls still change it.
         */
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        /** Width in px. */
        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        /** Width as a share of the screen width; replaces setWidth. */
        public Builder setScreenWidthAspect(Context context, float aspect) {
            // Example: a 1080 px wide screen with aspect 0.8 gives 864 px; the cast drops any
            // fraction.
            dialog.width = (int) (context.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            dialog.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            // Replaces any ids from an earlier call instead of adding to them.
            dialog.ids = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.bindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.viewClickListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
