/*
 * Wraps the recycler_panel layout: a LinearLayout root containing a RecyclerView and a
 * RelativeLayout bottom bar. Inflate creates the tree and passes the root to bind. Bind requires
 * both views before the private constructor stores them.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class RecyclerPanelBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final RelativeLayout bottomBar;

	private RecyclerPanelBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout bottomBar) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.bottomBar = bottomBar;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Layout params come from parent while attachToRoot stays false. The manual addView below
		// needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.recycler_panel, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RecyclerPanelBinding bind(@NonNull View rootView) {
		int id;
		// The RecyclerView is checked first. If both views are missing, the error names
		// recycler_list_view, and the bottom bar lookup is never tried.
		missingId: {
			id = R.id.recycler_list_view;
			RecyclerView recyclerView = rootView.findViewById(R.id.recycler_list_view);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.recycler_list_bottom_bar;
			RelativeLayout bottomBar = rootView.findViewById(R.id.recycler_list_bottom_bar);
			if (bottomBar == null) {
				break missingId;
			}

			// The root must be a LinearLayout for this cast.
			return new RecyclerPanelBinding((LinearLayout) rootView, recyclerView, bottomBar);
		}

		// Example: with the list present but the bar absent, id was last set to
		// recycler_list_bottom_bar, and the message ends in id/recycler_list_bottom_bar.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
