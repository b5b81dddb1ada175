package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;
import com.solrono.ck.view.AutoTextView;

/**
 * Binds green_first: the header, scrolling notice and the three swappable blocks of the home tab.
 */
public final class GreenFirstBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView listAmountText;

    @NonNull
    public final TextView loanAmountText;

    @NonNull
    public final TextView normalAmountText;

    @NonNull
    public final TextView rateNotice;

    @NonNull
    public final AutoTextView scrollText;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final View normalLayout;

    @NonNull
    public final View listTabLayout;

    @NonNull
    public final View listTabHint;

    @NonNull
    public final View loanConfirmLayout;

    @NonNull
    public final View loanInfoLayout;

    @NonNull
    public final View boxLayout;

    @NonNull
    public final View authImage;

    @NonNull
    public final View loginImage;

    @NonNull
    public final View loggedInImage;

    @NonNull
    public final View entryLayoutOne;

    @NonNull
    public final View entryLayoutTwo;

    @NonNull
    public final View kefuButton;

    @NonNull
    public final View kefuIcon;

    private GreenFirstBinding(@NonNull LinearLayout rootView, @NonNull TextView listAmountText, @NonNull TextView loanAmountText, @NonNull TextView normalAmountText, @NonNull TextView rateNotice, @NonNull AutoTextView scrollText, @NonNull ImageView headerImage, @NonNull View normalLayout, @NonNull View listTabLayout, @NonNull View listTabHint, @NonNull View loanConfirmLayout, @NonNull View loanInfoLayout, @NonNull View boxLayout, @NonNull View authImage, @NonNull View loginImage, @NonNull View loggedInImage, @NonNull View entryLayoutOne, @NonNull View entryLayoutTwo, @NonNull View kefuButton, @NonNull View kefuIcon) {
        this.root = rootView;
        this.listAmountText = listAmountText;
        this.loanAmountText = loanAmountText;
        this.normalAmountText = normalAmountText;
        this.rateNotice = rateNotice;
        this.scrollText = scrollText;
        this.headerImage = headerImage;
        this.normalLayout = normalLayout;
        this.listTabLayout = listTabLayout;
        this.listTabHint = listTabHint;
        this.loanConfirmLayout = loanConfirmLayout;
        this.loanInfoLayout = loanInfoLayout;
        this.boxLayout = boxLayout;
        this.authImage = authImage;
        this.loginImage = loginImage;
        this.loggedInImage = loggedInImage;
        this.entryLayoutOne = entryLayoutOne;
        this.entryLayoutTwo = entryLayoutTwo;
        this.kefuButton = kefuButton;
        this.kefuIcon = kefuIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GreenFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GreenFirstBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. Passing true for attachToParent adds the view and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.green_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GreenFirstBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        missingId: {
            id = R.id.list_amount_text;
            TextView listAmountText = rootView.findViewById(id);
            if (listAmountText == null) {
                break missingId;
            }

            id = R.id.loan_amount_text;
            TextView loanAmountText = rootView.findViewById(id);
            if (loanAmountText == null) {
                break missingId;
            }

            id = R.id.normal_amount_text;
            TextView normalAmountText = rootView.findViewById(id);
            if (normalAmountText == null) {
                break missingId;
            }

            id = R.id.rate_notice;
            TextView rateNotice = rootView.findViewById(id);
            if (rateNotice == null) {
                break missingId;
            }

            id = R.id.scroll_text;
            AutoTextView scrollText = rootView.findViewById(id);
            if (scrollText == null) {
                break missingId;
            }

            id = R.id.header_image;
            ImageView headerImage = rootView.findViewById(id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.normal_layout;
            View normalLayout = rootView.findViewById(id);
            if (normalLayout == null) {
                break missingId;
            }

            id = R.id.list_tab_layout;
            View listTabLayout = rootView.findViewById(id);
            if (listTabLayout == null) {
                break missingId;
            }

            id = R.id.list_tab_hint;
            View listTabHint = rootView.findViewById(id);
            if (listTabHint == null) {
                break missingId;
            }

            id = R.id.loan_confirm_layout;
            View loanConfirmLayout = rootView.findViewById(id);
            if (loanConfirmLayout == null) {
                break missingId;
            }

            id = R.id.loan_info_layout;
            View loanInfoLayout = rootView.findViewById(id);
            if (loanInfoLayout == null) {
                break missingId;
            }

            id = R.id.box_layout;
            View boxLayout = rootView.findViewById(id);
            if (boxLayout == null) {
                break missingId;
            }

            id = R.id.auth_image;
            View authImage = rootView.findViewById(id);
            if (authImage == null) {
                break missingId;
            }

            id = R.id.login_image;
            View loginImage = rootView.findViewById(id);
            if (loginImage == null) {
                break missingId;
            }

            id = R.id.logged_in_image;
            View loggedInImage = rootView.findViewById(id);
            if (loggedInImage == null) {
                break missingId;
            }

            id = R.id.entry_layout_one;
            View entryLayoutOne = rootView.findViewById(id);
            if (entryLayoutOne == null) {
                break missingId;
            }

            id = R.id.entry_layout_two;
            View entryLayoutTwo = rootView.findViewById(id);
            if (entryLayoutTwo == null) {
                break missingId;
            }

            id = R.id.kefu_button;
            View kefuButton = rootView.findViewById(id);
            if (kefuButton == null) {
                break missingId;
            }

            id = R.id.kefu_icon;
            View kefuIcon = rootView.findViewById(id);
            if (kefuIcon == null) {
                break missingId;
            }

            return new GreenFirstBinding((LinearLayout) rootView, listAmountText, loanAmountText, normalAmountText, rateNotice, scrollText, headerImage, normalLayout, listTabLayout, listTabHint, loanConfirmLayout, loanInfoLayout, boxLayout, authImage, loginImage, loggedInImage, entryLayoutOne, entryLayoutTwo, kefuButton, kefuIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
