/*
 * Binds the four_text_row layout, whose root must be a LinearLayout, and keeps its four TextViews
 * in final fields so callers reach each label without further lookups. Both inflate overloads
 * build the view tree and hand it to bind. bind looks up row_label1 through row_label4 in that
 * order and builds the instance only when all four are found. Otherwise it reports the first
 * absent id by its resource name.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class FourTextRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    /**
     * The constructor is private, so instances come only from bind, after every label has been
     * checked for null.
     */
    private FourTextRowBinding(@NonNull LinearLayout rootView, @NonNull TextView label1,
            @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4) {
        this.root = rootView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FourTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is left detached and gets whatever default layout params the
        // inflater assigns.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FourTextRowBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Giving parent to the inflater with attach set to false lets it build layout params for
        // that parent. The addView below then does the attaching, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.four_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FourTextRowBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // A break leaves this block at the first missing view, so the code after it still sees
        // that view's id. For example, if row_label3 is absent, id holds R.id.row_label3 and
        // row_label4 is never looked up.
        missingId: {
            id = R.id.row_label1;
            TextView label1 = rootView.findViewById(id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.row_label2;
            TextView label2 = rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.row_label3;
            TextView label3 = rootView.findViewById(id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.row_label4;
            TextView label4 = rootView.findViewById(id);
            if (label4 == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FourTextRowBinding((LinearLayout) rootView, label1, label2, label3, label4);
        }
        // getResourceName turns the integer id into its full package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
