/*
 * Gives typed access to the wheel_picker layout: a title, three WheelRecyclerView wheels and a
 * bottom panel under a RelativeLayout root. Inflate creates the tree and passes its root to bind.
 * Bind requires seven views, including a plain View and a LinearLayout, before constructing the
 * binding, so the public fields are never null.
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

import com.solrono.ck.R;
import com.solrono.ck.view.WheelRecyclerView;

public final class WheelPickerBinding implements ViewBinding {
	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final WheelRecyclerView yearWheel;

	@NonNull
	public final WheelRecyclerView monthWheel;

	@NonNull
	public final WheelRecyclerView dayWheel;

	@NonNull
	public final RelativeLayout confirmPanel;

	private WheelPickerBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText, @NonNull WheelRecyclerView yearWheel, @NonNull View divider, @NonNull WheelRecyclerView monthWheel, @NonNull WheelRecyclerView dayWheel, @NonNull RelativeLayout confirmPanel, @NonNull LinearLayout confirmRow) {
		this.rootView = rootView;
		this.titleText = titleText;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.confirmPanel = confirmPanel;
	}

	@NonNull
	@Override
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent is used for layout params only. The explicit addView below needs parent to be
		// non-null when attachToParent is true.
		View root = inflater.inflate(R.layout.wheel_picker, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static WheelPickerBinding bind(@NonNull View rootView) {
		int id;
		// Lookups proceed in order, and the first null breaks here to the throw after the block,
		// skipping the return.
		missingId: {
			id = R.id.wheel_head_view;
			TextView titleText = rootView.findViewById(R.id.wheel_head_view);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.wheel_picker_wheel_year;
			WheelRecyclerView yearWheel = rootView.findViewById(R.id.wheel_picker_wheel_year);
			if (yearWheel == null) {
				break missingId;
			}

			id = R.id.wheel_picker_wheel_line_bottom;
			// Declared as a plain View, this lookup accepts any view class and can only fail by
			// being absent.
			View divider = rootView.findViewById(R.id.wheel_picker_wheel_line_bottom);
			if (divider == null) {
				break missingId;
			}

			id = R.id.wheel_picker_wheel_month;
			// The wheels are found in order year, month, day. A missing month wheel is reported
			// before a missing day wheel.
			WheelRecyclerView monthWheel = rootView.findViewById(R.id.wheel_picker_wheel_month);
			if (monthWheel == null) {
				break missingId;
			}

			id = R.id.wheel_picker_wheel_day;
			WheelRecyclerView dayWheel = rootView.findViewById(R.id.wheel_picker_wheel_day);
			if (dayWheel == null) {
				break missingId;
			}

			id = R.id.bottom_cart_buy_layout;
			RelativeLayout confirmPanel = rootView.findViewById(R.id.bottom_cart_buy_layout);
			if (confirmPanel == null) {
				break missingId;
			}

			id = R.id.wheel_picker_btns;
			LinearLayout confirmRow = rootView.findViewById(R.id.wheel_picker_btns);
			if (confirmRow == null) {
				break missingId;
			}

			// The cast requires the root to be a RelativeLayout.
			return new WheelPickerBinding((RelativeLayout) rootView, titleText, yearWheel, divider, monthWheel, dayWheel, confirmPanel, confirmRow);
		}

		// Example: if wheel_picker_btns is missing after the other six resolved, the message ends
		// in id/wheel_picker_btns.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
