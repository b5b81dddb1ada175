package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

/**
 * Binds green_main: the greeting and the rows of the mine tab.
 */
public final class GreenMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textUserMsg;

    @NonNull
    public final View layoutKefu;

    @NonNull
    public final View layoutPersonSafe;

    @NonNull
    public final View layoutPersonalInfo;

    @NonNull
    public final View layoutOtherShareInfo;

    @NonNull
    public final View layoutAbout;

    private GreenMainBinding(@NonNull LinearLayout rootView, @NonNull TextView textUserMsg, @NonNull View layoutKefu, @NonNull View layoutPersonSafe, @NonNull View layoutPersonalInfo, @NonNull View layoutOtherShareInfo, @NonNull View layoutAbout) {
        this.root = rootView;
        this.textUserMsg = textUserMsg;
        this.layoutKefu = layoutKefu;
        this.layoutPersonSafe = layoutPersonSafe;
        this.layoutPersonalInfo = layoutPersonalInfo;
        this.layoutOtherShareInfo = layoutOtherShareInfo;
        this.layoutAbout = layoutAbout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GreenMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GreenMainBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. Passing true for attachToParent adds the view and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.green_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GreenMainBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        missingId: {
            id = R.id.text_user_msg;
            TextView textUserMsg = rootView.findViewById(id);
            if (textUserMsg == null) {
                break missingId;
            }

            id = R.id.layout_kefu;
            View layoutKefu = rootView.findViewById(id);
            if (layoutKefu == null) {
                break missingId;
            }

            id = R.id.layout_person_safe;
            View layoutPersonSafe = rootView.findViewById(id);
            if (layoutPersonSafe == null) {
                break missingId;
            }

            id = R.id.layout_personal_info;
            View layoutPersonalInfo = rootView.findViewById(id);
            if (layoutPersonalInfo == null) {
                break missingId;
            }

            id = R.id.layout_other_share_info;
            View layoutOtherShareInfo = rootView.findViewById(id);
            if (layoutOtherShareInfo == null) {
                break missingId;
            }

            id = R.id.layout_about;
            View layoutAbout = rootView.findViewById(id);
            if (layoutAbout == null) {
                break missingId;
            }

            return new GreenMainBinding((LinearLayout) rootView, textUserMsg, layoutKefu, layoutPersonSafe, layoutPersonalInfo, layoutOtherShareInfo, layoutAbout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
