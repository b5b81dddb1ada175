package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

/**
 * Binds repayment_result: the back bar, customer service and repay buttons.
 */
public final class RepaymentResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final View backLayout;

    @NonNull
    public final View customerServiceView;

    @NonNull
    public final View repayView;

    private RepaymentResultBinding(@NonNull LinearLayout rootView, @NonNull View backLayout, @NonNull View customerServiceView, @NonNull View repayView) {
        this.root = rootView;
        this.backLayout = backLayout;
        this.customerServiceView = customerServiceView;
        this.repayView = repayView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RepaymentResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RepaymentResultBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. Passing true for attachToParent adds the view and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.repayment_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RepaymentResultBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        missingId: {
            id = R.id.back_layout;
            View backLayout = rootView.findViewById(id);
            if (backLayout == null) {
                break missingId;
            }

            id = R.id.customer_service_view;
            View customerServiceView = rootView.findViewById(id);
            if (customerServiceView == null) {
                break missingId;
            }

            id = R.id.repay_view;
            View repayView = rootView.findViewById(id);
            if (repayView == null) {
                break missingId;
            }

            return new RepaymentResultBinding((LinearLayout) rootView, backLayout, customerServiceView, repayView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
