/*
 * Gives typed access to the views of the item_selector layout. Either inflate overload builds the
 * view tree and hands its root to bind, which looks up three TextViews and one ImageView by ID and
 * throws at the first one it cannot find. The fields are set once, so callers reach the views
 * without repeated lookups.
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

public final class ItemSelectorBinding implements ViewBinding {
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

	private ItemSelectorBinding(@NonNull RelativeLayout rootView, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull ImageView iconImage) {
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
	public static ItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemSelectorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent is passed only so the inflater can build matching layout params, and attachToRoot
		// stays false. The view is added by hand below, so parent must not be null when
		// attachToParent is true.
		View root = inflater.inflate(R.layout.item_selector, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemSelectorBinding bind(@NonNull View rootView) {
		int id;
		// A null lookup breaks out of this labeled block and skips the return. Id still holds the
		// ID tried last, so the error names the first missing view.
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

			id = R.id.account_wechat_line_layout;
			TextView labelThree = rootView.findViewById(R.id.account_wechat_line_layout);
			if (labelThree == null) {
				break missingId;
			}

			id = R.id.add_address_left_icon;
			ImageView iconImage = rootView.findViewById(R.id.add_address_left_icon);
			if (iconImage == null) {
				break missingId;
			}

			return new ItemSelectorBinding((RelativeLayout) rootView, labelOne, labelTwo, labelThree, iconImage);
		}

		// Example: if only add_address_left_icon is absent, the message ends in
		// id/add_address_left_icon.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
