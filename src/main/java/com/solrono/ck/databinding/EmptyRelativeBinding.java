/*
 * Wraps the root of the empty_relative layout so callers can inflate it or adopt an already
 * inflated view, then read it back through getRoot. Both inflate overloads end in bind, and bind
 * is the only place an instance is built. The layout's root must be a RelativeLayout, and no child
 * views are looked up.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class EmptyRelativeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private EmptyRelativeBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyRelativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyRelativeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params for that parent.
    // Attaching is then done by addView, so a true flag with a null parent fails at that call.
    View root = inflater.inflate(R.layout.empty_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyRelativeBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException named rootView for a null argument. Any
    // root that is not a RelativeLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyRelativeBinding((RelativeLayout) rootView);
  }
}
