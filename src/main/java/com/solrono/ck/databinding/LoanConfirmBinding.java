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
 * Binds loan_confirm: the back bar, plan and use rows, agreement checkbox and text, and submit.
 */
public final class LoanConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final View backLayout;

    @NonNull
    public final View loanPlanLayout;

    @NonNull
    public final View loanUseLayout;

    @NonNull
    public final View agreeCheckView;

    @NonNull
    public final View submitButton;

    @NonNull
    public final TextView agreementTextView;

    @NonNull
    public final TextView loanUseText;

    private LoanConfirmBinding(@NonNull LinearLayout rootView, @NonNull View backLayout, @NonNull View loanPlanLayout, @NonNull View loanUseLayout, @NonNull View agreeCheckView, @NonNull View submitButton, @NonNull TextView agreementTextView, @NonNull TextView loanUseText) {
        this.root = rootView;
        this.backLayout = backLayout;
        this.loanPlanLayout = loanPlanLayout;
        this.loanUseLayout = loanUseLayout;
        this.agreeCheckView = agreeCheckView;
        this.submitButton = submitButton;
        this.agreementTextView = agreementTextView;
        this.loanUseText = loanUseText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoanConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoanConfirmBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. Passing true for attachToParent adds the view and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.loan_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoanConfirmBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        missingId: {
            id = R.id.back_layout;
            View backLayout = rootView.findViewById(id);
            if (backLayout == null) {
                break missingId;
            }

            id = R.id.loan_plan_layout;
            View loanPlanLayout = rootView.findViewById(id);
            if (loanPlanLayout == null) {
                break missingId;
            }

            id = R.id.loan_use_layout;
            View loanUseLayout = rootView.findViewById(id);
            if (loanUseLayout == null) {
                break missingId;
            }

            id = R.id.agree_check_view;
            View agreeCheckView = rootView.findViewById(id);
            if (agreeCheckView == null) {
                break missingId;
            }

            id = R.id.submit_button;
            View submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.agreement_text_view;
            TextView agreementTextView = rootView.findViewById(id);
            if (agreementTextView == null) {
                break missingId;
            }

            id = R.id.loan_use_text;
            TextView loanUseText = rootView.findViewById(id);
            if (loanUseText == null) {
                break missingId;
            }

            return new LoanConfirmBinding((LinearLayout) rootView, backLayout, loanPlanLayout, loanUseLayout, agreeCheckView, submitButton, agreementTextView, loanUseText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
