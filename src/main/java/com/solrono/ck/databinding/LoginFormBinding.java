/*
 * Gives typed access to the views of the login_form layout, whose root is a LinearLayout. Inflate
 * builds the view tree and hands its root to bind. Bind looks up fifteen IDs one after another,
 * checks each against null, and only when all resolve calls the private constructor. That
 * constructor stores the image, the layout rows, the two EditTexts and the text views in final
 * public fields. Because bind fails on the first missing ID, a returned binding never holds a null
 * view.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class LoginFormBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView logoImage;

	@NonNull
	public final RelativeLayout phoneRow;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final RelativeLayout codeRow;

	@NonNull
	public final RelativeLayout passwordRow;

	@NonNull
	public final EditText phoneInput;

	@NonNull
	public final EditText codeInput;

	@NonNull
	public final TextView sendCodeText;

	@NonNull
	public final TextView submitText;

	@NonNull
	public final RelativeLayout footerRow;

	@NonNull
	public final TextView countdownText;

	@NonNull
	public final TextView agreementText;

	private LoginFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage, @NonNull RelativeLayout phoneRow, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull RelativeLayout codeRow, @NonNull RelativeLayout passwordRow, @NonNull EditText phoneInput, @NonNull EditText codeInput, @NonNull LinearLayout settingRow, @NonNull TextView sendCodeText, @NonNull TextView wordsText, @NonNull TextView submitText, @NonNull RelativeLayout footerRow, @NonNull TextView countdownText, @NonNull TextView agreementText) {
		this.rootView = rootView;
		this.logoImage = logoImage;
		this.phoneRow = phoneRow;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.codeRow = codeRow;
		this.passwordRow = passwordRow;
		this.phoneInput = phoneInput;
		this.codeInput = codeInput;
		this.sendCodeText = sendCodeText;
		this.submitText = submitText;
		this.footerRow = footerRow;
		this.countdownText = countdownText;
		this.agreementText = agreementText;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LoginFormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing parent with attachToRoot false lets the inflater derive layout params from
		// parent without adding the view yet. The explicit addView below needs a non-null parent
		// whenever attachToParent is true.
		View root = inflater.inflate(R.layout.login_form, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// Bind runs after any attach, so a lookup failure throws after the view has already been
		// added to parent.
		return bind(root);
	}

	@NonNull
	public static LoginFormBinding bind(@NonNull View rootView) {
		int id;
		// This labeled block is the single exit for every failed lookup. Each break skips the
		// remaining lookups and the return, and execution continues at the error after the block.
		missingId: {
			id = R.id.account_or_phone_view;
			// FindViewById is generic, so if a view with this ID exists but is not an ImageView,
			// the assignment throws ClassCastException rather than reaching the null check.
			ImageView logoImage = rootView.findViewById(R.id.account_or_phone_view);
			if (logoImage == null) {
				break missingId;
			}

			id = R.id.account_phone_layout;
			RelativeLayout phoneRow = rootView.findViewById(R.id.account_phone_layout);
			if (phoneRow == null) {
				break missingId;
			}

			id = R.id.account_text_view;
			TextView titleText = rootView.findViewById(R.id.account_text_view);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.account_phone_text_view;
			TextView subtitleText = rootView.findViewById(R.id.account_phone_text_view);
			if (subtitleText == null) {
				break missingId;
			}

			id = R.id.account_phone_setting_layout;
			RelativeLayout codeRow = rootView.findViewById(R.id.account_phone_setting_layout);
			if (codeRow == null) {
				break missingId;
			}

			id = R.id.account_phone_button;
			RelativeLayout passwordRow = rootView.findViewById(R.id.account_phone_button);
			if (passwordRow == null) {
				break missingId;
			}

			id = R.id.account_phone_edit_text_view;
			EditText phoneInput = rootView.findViewById(R.id.account_phone_edit_text_view);
			if (phoneInput == null) {
				break missingId;
			}

			id = R.id.account_edit_text_view;
			EditText codeInput = rootView.findViewById(R.id.account_edit_text_view);
			if (codeInput == null) {
				break missingId;
			}

			id = R.id.account_phone_setting_text;
			LinearLayout settingRow = rootView.findViewById(R.id.account_phone_setting_text);
			if (settingRow == null) {
				break missingId;
			}

			id = R.id.account_phone_point_view;
			TextView sendCodeText = rootView.findViewById(R.id.account_phone_point_view);
			if (sendCodeText == null) {
				break missingId;
			}

			id = R.id.account_words_view;
			TextView wordsText = rootView.findViewById(R.id.account_words_view);
			if (wordsText == null) {
				break missingId;
			}

			id = R.id.account_login_layout;
			TextView submitText = rootView.findViewById(R.id.account_login_layout);
			if (submitText == null) {
				break missingId;
			}

			id = R.id.phone_login_layout;
			RelativeLayout footerRow = rootView.findViewById(R.id.phone_login_layout);
			if (footerRow == null) {
				break missingId;
			}

			// Order decides which failure is reported. If both countdown_text and agreement_text
			// are absent, id is last set here, so only countdown_text appears in the message.
			id = R.id.countdown_text;
			TextView countdownText = rootView.findViewById(R.id.countdown_text);
			if (countdownText == null) {
				break missingId;
			}

			id = R.id.agreement_text;
			TextView agreementText = rootView.findViewById(R.id.agreement_text);
			if (agreementText == null) {
				break missingId;
			}

			// The root must itself be a LinearLayout, or this cast throws ClassCastException.
			return new LoginFormBinding((LinearLayout) rootView, logoImage, phoneRow, titleText, subtitleText, codeRow, passwordRow, phoneInput, codeInput, settingRow, sendCodeText, wordsText, submitText, footerRow, countdownText, agreementText);
		}

		// GetResourceName returns the full package:id/entry form, so the message reads, for
		// example, "Missing required view with ID: …:id/agreement_text".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
