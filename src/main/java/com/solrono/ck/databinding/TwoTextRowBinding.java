/*
 * Binds the two_text_row layout, exposing a LinearLayout root, that same root again as container,
 * and two TextViews. inflate builds the tree from R.layout.two_text_row and hands it to bind. Only
 * the three-argument inflate is offered here, so callers always pass a parent argument. That
 * argument may be null only when attachToParent is false.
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

public final class TwoTextRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * The constructor is private, so instances come only from bind, which passes the same object
     * as rootView and container.
     */
    private TwoTextRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.root = rootView;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoTextRowBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Giving parent to the inflater with attach false sizes the root for that parent. addView
        // then attaches it, which fails if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.two_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoTextRowBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // The root is cast to LinearLayout before any id is checked, so a root of another type
        // throws ClassCastException first. After that, if row_title is missing, id holds
        // R.id.row_title and row_subtitle is never searched.
        missingId: {
            // The root layout doubles as the container.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.row_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.row_subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // root and container refer to one view object, so changes made through either field
            // affect the same layout.
            return new TwoTextRowBinding((LinearLayout) rootView, container, title, subtitle);
        }
        // getResourceName converts the saved id into its full resource name, naming the missing
        // text view in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
