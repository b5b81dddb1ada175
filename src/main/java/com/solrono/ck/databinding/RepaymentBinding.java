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
 * Binds repayment: the empty state, the two bill blocks, the due date and the detail link.
 */
public final class RepaymentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final View ivOpenDetail;

    @NonNull
    public final View ivDefault;

    @NonNull
    public final View llRepaymentFirst;

    @NonNull
    public final View llRepaymentSecond;

    @NonNull
    public final View tvDefault;

    @NonNull
    public final TextView tvRepaymentDate;

    private RepaymentBinding(@NonNull LinearLayout rootView, @NonNull View ivOpenDetail, @NonNull View ivDefault, @NonNull View llRepaymentFirst, @NonNull View llRepaymentSecond, @NonNull View tvDefault, @NonNull TextView tvRepaymentDate) {
        this.root = rootView;
        this.ivOpenDetail = ivOpenDetail;
        this.ivDefault = ivDefault;
        this.llRepaymentFirst = llRepaymentFirst;
        this.llRepaymentSecond = llRepaymentSecond;
        this.tvDefault = tvDefault;
        this.tvRepaymentDate = tvRepaymentDate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RepaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RepaymentBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. Passing true for attachToParent adds the view and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.repayment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RepaymentBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        missingId: {
            id = R.id.iv_open_detail;
            View ivOpenDetail = rootView.findViewById(id);
            if (ivOpenDetail == null) {
                break missingId;
            }

            id = R.id.iv_default;
            View ivDefault = rootView.findViewById(id);
            if (ivDefault == null) {
                break missingId;
            }

            id = R.id.ll_repayment_first;
            View llRepaymentFirst = rootView.findViewById(id);
            if (llRepaymentFirst == null) {
                break missingId;
            }

            id = R.id.ll_repayment_second;
            View llRepaymentSecond = rootView.findViewById(id);
            if (llRepaymentSecond == null) {
                break missingId;
            }

            id = R.id.tv_default;
            View tvDefault = rootView.findViewById(id);
            if (tvDefault == null) {
                break missingId;
            }

            id = R.id.tv_repayment_date;
            TextView tvRepaymentDate = rootView.findViewById(id);
            if (tvRepaymentDate == null) {
                break missingId;
            }

            return new RepaymentBinding((LinearLayout) rootView, ivOpenDetail, ivDefault, llRepaymentFirst, llRepaymentSecond, tvDefault, tvRepaymentDate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
