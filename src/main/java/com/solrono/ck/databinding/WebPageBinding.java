/*
 * Binds the web_page layout: a RelativeLayout root holding a header LinearLayout, four
 * RelativeLayout sections, an ErrorPage, a Lottie animation view, a divider, a BridgeWebView and
 * two TextViews. Both inflate overloads build the tree from R.layout.web_page and pass it to bind.
 * bind resolves all eleven children in field order and returns a binding only when every one is
 * present. The first missing id ends the search and is named in a NullPointerException, so a
 * layout edit that drops or renames any of these ids fails at bind rather than later at use.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.solrono.ck.R;
import com.solrono.ck.view.ErrorPage;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final RelativeLayout contentA;

    @NonNull
    public final RelativeLayout contentB;

    @NonNull
    public final RelativeLayout contentC;

    @NonNull
    public final RelativeLayout contentD;

    @NonNull
    public final ErrorPage errorPage;

    @NonNull
    public final LottieAnimationView animation;

    /**
     * Typed as a plain View, so a view of any class with id divider satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final BridgeWebView webView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The constructor is private, so every instance comes from bind with all eleven children
     * already checked for null.
     */
    private WebPageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout header,
            @NonNull RelativeLayout contentA, @NonNull RelativeLayout contentB,
            @NonNull RelativeLayout contentC, @NonNull RelativeLayout contentD,
            @NonNull ErrorPage errorPage, @NonNull LottieAnimationView animation,
            @NonNull View divider, @NonNull BridgeWebView webView, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.root = rootView;
        this.header = header;
        this.contentA = contentA;
        this.contentB = contentB;
        this.contentC = contentC;
        this.contentD = contentD;
        this.errorPage = errorPage;
        this.animation = animation;
        this.divider = divider;
        this.webView = webView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is detached and keeps the inflater's default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Handing parent to the inflater with attach false yields layout params suited to that
        // parent. The addView below attaches the root and fails if attachToParent is true while
        // parent is null.
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // id is updated before each search, so a break carries the failing id out of the block.
        // For example, if content_c is missing, header, content_a and content_b are found, id ends
        // as R.id.content_c, and the remaining seven views are never searched.
        missingId: {
            id = R.id.header;
            LinearLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.content_a;
            RelativeLayout contentA = rootView.findViewById(id);
            if (contentA == null) {
                break missingId;
            }

            id = R.id.content_b;
            RelativeLayout contentB = rootView.findViewById(id);
            if (contentB == null) {
                break missingId;
            }

            id = R.id.content_c;
            RelativeLayout contentC = rootView.findViewById(id);
            if (contentC == null) {
                break missingId;
            }

            id = R.id.content_d;
            RelativeLayout contentD = rootView.findViewById(id);
            if (contentD == null) {
                break missingId;
            }

            id = R.id.error_page;
            ErrorPage errorPage = rootView.findViewById(id);
            if (errorPage == null) {
                break missingId;
            }

            id = R.id.animation;
            LottieAnimationView animation = rootView.findViewById(id);
            if (animation == null) {
                break missingId;
            }

            id = R.id.divider;
            // Unlike the other lookups, this assignment needs no narrower type, so a view with
            // this id cannot throw ClassCastException here.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.web_view;
            // findViewById is generic, so a view with id web_view of another class throws
            // ClassCastException at this assignment rather than breaking out of the block.
            BridgeWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed. The cast requires the layout root to
            // be a RelativeLayout.
            return new WebPageBinding((RelativeLayout) rootView, header, contentA, contentB,
                    contentC, contentD, errorPage, animation, divider, webView, titleText,
                    subtitleText);
        }
        // getResourceName converts the integer id left by the failed lookup into its full resource
        // name, which the exception message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
