/*
 * Wraps the recycler_list layout, a LinearLayout root holding one RecyclerView. Inflate creates
 * the tree and bind checks that the RecyclerView exists before building the binding.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class RecyclerListBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	private RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent supplies layout params only. Attaching is done on the following lines and needs a
		// non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.recycler_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RecyclerListBinding bind(@NonNull View rootView) {
		// With a single required view there is no labeled block. The null check throws
		// immediately, naming recycler_view in package:id/entry form.
		int id = R.id.recycler_view;
		RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
		if (recyclerView == null) {
			String missingId = rootView.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// Succeeds only if the root is a LinearLayout, otherwise ClassCastException.
		return new RecyclerListBinding((LinearLayout) rootView, recyclerView);
	}
}
