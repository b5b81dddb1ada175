/*
 * Binds the seek_bar_panel layout: a LinearLayout root holding five TextViews and one SeekBar,
 * each kept in a final field. Both inflate overloads build the tree from R.layout.seek_bar_panel
 * and pass it to bind. bind looks the six views up in field order, with the SeekBar between label3
 * and label4. It returns a binding only when all six are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class SeekBarPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    /**
     * The constructor is private and reached only from bind, after all six views have passed their
     * null checks.
     */
    private SeekBarPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView label1,
            @NonNull TextView label2, @NonNull TextView label3, @NonNull SeekBar seekBar,
            @NonNull TextView label4, @NonNull TextView label5) {
        this.root = rootView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.seekBar = seekBar;
        this.label4 = label4;
        this.label5 = label5;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is detached and gets default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build matching layout params, and
        // addView attaches the root. So attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.seek_bar_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeekBarPanelBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // Each lookup sets id before searching, so a break leaves the failing id behind. For
        // example, with only label5 absent, five lookups succeed, id ends as R.id.label5, and the
        // message names label5.
        missingId: {
            id = R.id.label1;
            TextView label1 = rootView.findViewById(id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.label2;
            TextView label2 = rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.label3;
            TextView label3 = rootView.findViewById(id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            // findViewById is generic, so a view with id seek_bar that is not a SeekBar throws
            // ClassCastException at this assignment rather than breaking to the message below.
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.label4;
            TextView label4 = rootView.findViewById(id);
            if (label4 == null) {
                break missingId;
            }

            id = R.id.label5;
            TextView label5 = rootView.findViewById(id);
            if (label5 == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new SeekBarPanelBinding((LinearLayout) rootView, label1, label2, label3, seekBar,
                    label4, label5);
        }
        // getResourceName converts the saved id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
