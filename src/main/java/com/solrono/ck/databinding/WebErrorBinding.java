/*
 * Binds the web_error layout, a RelativeLayout root holding an ErrorPage, a container
 * RelativeLayout, a BridgeWebView and an overlay RelativeLayout. Both inflate overloads build the
 * tree from R.layout.web_error and pass it to bind. bind looks the four children up in that order
 * and constructs the binding only when all are present. The first missing id ends the search and
 * is reported by name in a NullPointerException.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.solrono.ck.R;
import com.solrono.ck.view.ErrorPage;

public final class WebErrorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ErrorPage errorPage;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final BridgeWebView webView;

    @NonNull
    public final RelativeLayout overlay;

    /**
     * The constructor is private and called only from bind, after all four children have been
     * checked for null.
     */
    private WebErrorBinding(@NonNull RelativeLayout rootView, @NonNull ErrorPage errorPage,
            @NonNull RelativeLayout container, @NonNull BridgeWebView webView,
            @NonNull RelativeLayout overlay) {
        this.root = rootView;
        this.errorPage = errorPage;
        this.container = container;
        this.webView = webView;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached with default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebErrorBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false lets the inflater build layout params for that
        // parent. The explicit addView attaches it, and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.web_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebErrorBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // Each lookup records its id before searching. For example, if web_error_web_view is
        // absent, the first two lookups succeed, overlay is never searched, and the message names
        // web_error_web_view.
        missingId: {
            id = R.id.web_error_page;
            ErrorPage errorPage = rootView.findViewById(id);
            if (errorPage == null) {
                break missingId;
            }

            id = R.id.web_error_container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.web_error_web_view;
            // findViewById is generic, so a view with this id that is not a BridgeWebView throws
            // ClassCastException here rather than reaching the null check.
            BridgeWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.overlay;
            RelativeLayout overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new WebErrorBinding((RelativeLayout) rootView, errorPage, container, webView,
                    overlay);
        }
        // getResourceName converts the saved id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
