/*
 * Binds the image_text_item layout: a RelativeLayout root holding one ImageView, four TextViews
 * and a nested RelativeLayout, each exposed as a final field. Both inflate overloads create the
 * view tree from R.layout.image_text_item and pass it to bind. bind looks up the six children by
 * id in a fixed order and builds the instance only when all six are found. The first absent one
 * aborts with a NullPointerException that names it.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class ImageTextItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public final TextView badge;

    @NonNull
    public final RelativeLayout container;

    /**
     * The constructor is private, so a binding exists only after bind has confirmed all six
     * children are non-null.
     */
    private ImageTextItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView timestamp,
            @NonNull TextView badge, @NonNull RelativeLayout container) {
        this.root = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.badge = badge;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached anywhere and keeps the inflater's default
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Handing parent to the inflater while attach is false sizes the root for that parent, and
        // addView attaches it. A true flag therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.image_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // Each lookup sets id first, so a break leaves the failing id behind. For example, if
        // badge is missing, id ends as R.id.badge, container is never searched, and the message
        // names badge.
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.timestamp;
            TextView timestamp = rootView.findViewById(id);
            if (timestamp == null) {
                break missingId;
            }

            id = R.id.badge;
            TextView badge = rootView.findViewById(id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.container;
            // findViewById also matches the view it is called on, so this lookup succeeds if
            // either the root or one of its descendants carries R.id.container.
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root; any other root type throws
            // ClassCastException at this point.
            return new ImageTextItemBinding((RelativeLayout) rootView, icon, title, subtitle, timestamp, badge, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
