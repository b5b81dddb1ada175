/*
 * Gives typed access to the bottom tab bar layout, main_tab_bar. Inflate builds the view tree and
 * passes its root to bind. Bind resolves seven IDs in order: a LinearLayout, a FrameLayout, a
 * LottieAnimationView and four MainClickBottomButton tabs. Only when all seven are present does it
 * build the binding, so every public field is non-null for the binding's lifetime.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.solrono.ck.R;
import com.solrono.ck.view.MainClickBottomButton;

public final class MainTabBarBinding implements ViewBinding {
	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final LinearLayout listContainer;

	@NonNull
	public final LottieAnimationView animationView;

	@NonNull
	public final MainClickBottomButton tabHome;

	@NonNull
	public final MainClickBottomButton tabCategory;

	@NonNull
	public final MainClickBottomButton tabCart;

	@NonNull
	public final MainClickBottomButton tabMine;

	private MainTabBarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout listContainer, @NonNull FrameLayout anim, @NonNull LottieAnimationView animationView, @NonNull MainClickBottomButton tabHome, @NonNull MainClickBottomButton tabCategory, @NonNull MainClickBottomButton tabCart, @NonNull MainClickBottomButton tabMine) {
		this.rootView = rootView;
		this.listContainer = listContainer;
		this.animationView = animationView;
		this.tabHome = tabHome;
		this.tabCategory = tabCategory;
		this.tabCart = tabCart;
		this.tabMine = tabMine;
	}

	@NonNull
	@Override
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MainTabBarBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MainTabBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater receives parent for layout params only, with attachToRoot set to false.
		// Adding the view is done explicitly below, which requires a non-null parent when
		// attachToParent is true.
		View root = inflater.inflate(R.layout.main_tab_bar, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MainTabBarBinding bind(@NonNull View rootView) {
		int id;
		// The first lookup that returns null breaks out of this block. The remaining lookups are
		// skipped, and the throw after the block reports the ID held in id at that moment.
		missingId: {
			id = R.id.main_tab_bar;
			LinearLayout listContainer = rootView.findViewById(R.id.main_tab_bar);
			if (listContainer == null) {
				break missingId;
			}

			id = R.id.main_fragment_container;
			// This lookup is required like the others, so the layout must contain
			// main_fragment_container as a FrameLayout for bind to succeed.
			FrameLayout anim = rootView.findViewById(R.id.main_fragment_container);
			if (anim == null) {
				break missingId;
			}

			id = R.id.bottom_finish_animation_view;
			LottieAnimationView animationView = rootView.findViewById(R.id.bottom_finish_animation_view);
			if (animationView == null) {
				break missingId;
			}

			id = R.id.main_tab_home_button;
			// All four tab lookups expect MainClickBottomButton. A view with one of these IDs but
			// another class throws ClassCastException at the assignment.
			MainClickBottomButton tabHome = rootView.findViewById(R.id.main_tab_home_button);
			if (tabHome == null) {
				break missingId;
			}

			id = R.id.main_tab_group_button;
			MainClickBottomButton tabCategory = rootView.findViewById(R.id.main_tab_group_button);
			if (tabCategory == null) {
				break missingId;
			}

			id = R.id.main_tab_cart_button;
			MainClickBottomButton tabCart = rootView.findViewById(R.id.main_tab_cart_button);
			if (tabCart == null) {
				break missingId;
			}

			id = R.id.main_tab_group_mine_button;
			MainClickBottomButton tabMine = rootView.findViewById(R.id.main_tab_group_mine_button);
			if (tabMine == null) {
				break missingId;
			}

			// The cast requires the layout's root to be a RelativeLayout.
			return new MainTabBarBinding((RelativeLayout) rootView, listContainer, anim, animationView, tabHome, tabCategory, tabCart, tabMine);
		}

		// Example: if main_tab_cart_button is missing while home and group were found, the message
		// ends in id/main_tab_cart_button.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
