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
 * Binds activity_list_detail: the back bar, three tabs with their indicators and due dates, and the result button.
 */
public final class ActivityListDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final View backLayout;

    @NonNull
    public final View resultButton;

    @NonNull
    public final View firstTabButton;

    @NonNull
    public final View secondTabButton;

    @NonNull
    public final View thirdTabButton;

    @NonNull
    public final View firstTabIndicator;

    @NonNull
    public final View secondTabIndicator;

    @NonNull
    public final View thirdTabIndicator;

    @NonNull
    public final TextView firstDateText;

    @NonNull
    public final TextView secondDateText;

    @NonNull
    public final TextView thirdDateText;

    private ActivityListDetailBinding(@NonNull LinearLayout rootView, @NonNull View backLayout, @NonNull View resultButton, @NonNull View firstTabButton, @NonNull View secondTabButton, @NonNull View thirdTabButton, @NonNull View firstTabIndicator, @NonNull View secondTabIndicator, @NonNull View thirdTabIndicator, @NonNull TextView firstDateText, @NonNull TextView secondDateText, @NonNull TextView thirdDateText) {
        this.root = rootView;
        this.backLayout = backLayout;
        this.resultButton = resultButton;
        this.firstTabButton = firstTabButton;
        this.secondTabButton = secondTabButton;
        this.thirdTabButton = thirdTabButton;
        this.firstTabIndicator = firstTabIndicator;
        this.secondTabIndicator = secondTabIndicator;
        this.thirdTabIndicator = thirdTabIndicator;
        this.firstDateText = firstDateText;
        this.secondDateText = secondDateText;
        this.thirdDateText = thirdDateText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityListDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListDetailBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. Passing true for attachToParent adds the view and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_list_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListDetailBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        missingId: {
            id = R.id.back_layout;
            View backLayout = rootView.findViewById(id);
            if (backLayout == null) {
                break missingId;
            }

            id = R.id.result_button;
            View resultButton = rootView.findViewById(id);
            if (resultButton == null) {
                break missingId;
            }

            id = R.id.first_tab_button;
            View firstTabButton = rootView.findViewById(id);
            if (firstTabButton == null) {
                break missingId;
            }

            id = R.id.second_tab_button;
            View secondTabButton = rootView.findViewById(id);
            if (secondTabButton == null) {
                break missingId;
            }

            id = R.id.third_tab_button;
            View thirdTabButton = rootView.findViewById(id);
            if (thirdTabButton == null) {
                break missingId;
            }

            id = R.id.first_tab_indicator;
            View firstTabIndicator = rootView.findViewById(id);
            if (firstTabIndicator == null) {
                break missingId;
            }

            id = R.id.second_tab_indicator;
            View secondTabIndicator = rootView.findViewById(id);
            if (secondTabIndicator == null) {
                break missingId;
            }

            id = R.id.third_tab_indicator;
            View thirdTabIndicator = rootView.findViewById(id);
            if (thirdTabIndicator == null) {
                break missingId;
            }

            id = R.id.first_date_text;
            TextView firstDateText = rootView.findViewById(id);
            if (firstDateText == null) {
                break missingId;
            }

            id = R.id.second_date_text;
            TextView secondDateText = rootView.findViewById(id);
            if (secondDateText == null) {
                break missingId;
            }

            id = R.id.third_date_text;
            TextView thirdDateText = rootView.findViewById(id);
            if (thirdDateText == null) {
                break missingId;
            }

            return new ActivityListDetailBinding((LinearLayout) rootView, backLayout, resultButton, firstTabButton, secondTabButton, thirdTabButton, firstTabIndicator, secondTabIndicator, thirdTabIndicator, firstDateText, secondDateText, thirdDateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
