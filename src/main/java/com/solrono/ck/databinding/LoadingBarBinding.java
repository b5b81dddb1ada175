/*
 * Binds the loading_bar layout, whose LinearLayout root must contain a view with id progress_bar
 * and one with id text. Both inflate overloads create the view tree and hand it to bind. bind
 * checks the two ids in that order before building the binding, so a layout missing either one
 * fails at bind time with a NullPointerException naming the id. Callers reach the root through
 * getRoot.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class LoadingBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    private LoadingBarBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView text) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingBarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root is detached and keeps default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBarBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Giving parent to the inflater while attach is false yields layout params suited to that
        // parent. addView performs the attach, which needs a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.loading_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBarBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // The first missing view breaks out with its id still set. For example, if progress_bar is
        // absent, id stays R.id.progress_bar and text is never searched.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other root type throws ClassCastException
            // here.
            return new LoadingBarBinding((LinearLayout) rootView, progressBar, text);
        }
        // getResourceName converts the saved id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
