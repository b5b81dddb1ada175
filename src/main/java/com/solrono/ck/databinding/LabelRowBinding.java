/*
 * Gives typed access to the views of the label_row layout. Inflate builds the tree and passes its
 * root to bind, which must find four TextViews and one ImageView by ID, in a fixed order, before
 * the private constructor runs. The fields are final, so a binding always points at the views
 * found in that one tree.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class LabelRowBinding implements ViewBinding {
	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final TextView labelOne;

	@NonNull
	public final TextView labelTwo;

	@NonNull
	public final TextView labelThree;

	@NonNull
	public final ImageView iconImage;

	private LabelRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView layoutIndex, @NonNull ImageView iconImage) {
		this.rootView = rootView;
		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
		this.iconImage = iconImage;
	}

	@NonNull
	@Override
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LabelRowBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LabelRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater uses parent only for layout params. Attaching happens on the next lines, so
		// a null parent with attachToParent set to true throws.
		View root = inflater.inflate(R.layout.label_row, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LabelRowBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run top to bottom, and the first null jumps past the return to the throw below.
		// Id is updated before each lookup, so it always names the view that failed.
		missingId: {
			id = R.id.account_logo_text_view;
			TextView labelOne = rootView.findViewById(R.id.account_logo_text_view);
			if (labelOne == null) {
				break missingId;
			}

			id = R.id.account_logo_button;
			TextView labelTwo = rootView.findViewById(R.id.account_logo_button);
			if (labelTwo == null) {
				break missingId;
			}

			id = R.id.account_logo_points_view;
			TextView labelThree = rootView.findViewById(R.id.account_logo_points_view);
			if (labelThree == null) {
				break missingId;
			}

			id = R.id.account_wechat_line_layout;
			TextView layoutIndex = rootView.findViewById(R.id.account_wechat_line_layout);
			if (layoutIndex == null) {
				break missingId;
			}

			id = R.id.add_address_left_icon;
			ImageView iconImage = rootView.findViewById(R.id.add_address_left_icon);
			if (iconImage == null) {
				break missingId;
			}

			// Reaching this line means all five lookups succeeded. The root itself must be a
			// RelativeLayout for the cast to pass.
			return new LabelRowBinding((RelativeLayout) rootView, labelOne, labelTwo, labelThree, layoutIndex, iconImage);
		}

		// Example: if account_logo_points_view is missing, the two lookups before it succeeded,
		// and the message ends in id/account_logo_points_view.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
