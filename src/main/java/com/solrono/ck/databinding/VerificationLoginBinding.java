/*
 * Gives typed access to the views of the verification_login layout, whose root is a LinearLayout.
 * Inflate builds the view tree and hands the root to bind. Bind resolves sixteen IDs in a fixed
 * order, covering images, layout rows, two EditTexts, text views and one VerificationCodeView. It
 * passes them all to the private constructor only if none is null. Several of these IDs also
 * appear in other layouts, but findViewById searches only the tree under the given root, so each
 * binding gets its own layout's views.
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
import com.solrono.ck.view.VerificationCodeView;

public final class VerificationLoginBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView backImage;

	@NonNull
	public final RelativeLayout headerRow;

	@NonNull
	public final TextView headerText;

	@NonNull
	public final ImageView leftIcon;

	@NonNull
	public final ImageView rightIcon;

	@NonNull
	public final TextView hintText;

	@NonNull
	public final VerificationCodeView codeView;

	@NonNull
	public final RelativeLayout codeRow;

	@NonNull
	public final LinearLayout inputRow;

	@NonNull
	public final EditText nameInput;

	@NonNull
	public final EditText idInput;

	@NonNull
	public final LinearLayout actionRow;

	@NonNull
	public final TextView actionText;

	@NonNull
	public final TextView helperText;

	@NonNull
	public final RelativeLayout footerRow;

	@NonNull
	public final TextView agreementTip;

	private VerificationLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImage, @NonNull RelativeLayout headerRow, @NonNull TextView headerText, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull TextView hintText, @NonNull VerificationCodeView codeView, @NonNull RelativeLayout codeRow, @NonNull LinearLayout inputRow, @NonNull EditText nameInput, @NonNull EditText idInput, @NonNull LinearLayout actionRow, @NonNull TextView actionText, @NonNull TextView helperText, @NonNull RelativeLayout footerRow, @NonNull TextView agreementTip) {
		this.rootView = rootView;
		this.backImage = backImage;
		this.headerRow = headerRow;
		this.headerText = headerText;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.hintText = hintText;
		this.codeView = codeView;
		this.codeRow = codeRow;
		this.inputRow = inputRow;
		this.nameInput = nameInput;
		this.idInput = idInput;
		this.actionRow = actionRow;
		this.actionText = actionText;
		this.helperText = helperText;
		this.footerRow = footerRow;
		this.agreementTip = agreementTip;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static VerificationLoginBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static VerificationLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing parent while attachToRoot is false gives the new root suitable layout params
		// without attaching it. Attaching is done explicitly next, so attachToParent true with a
		// null parent throws.
		View root = inflater.inflate(R.layout.verification_login, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// The view is attached before bind runs, so a missing ID throws while the view is already
		// inside parent.
		return bind(root);
	}

	@NonNull
	public static VerificationLoginBinding bind(@NonNull View rootView) {
		int id;
		// Every null lookup breaks to the code after this block. Because id is assigned just
		// before each lookup, id then identifies the first missing view.
		missingId: {
			id = R.id.account_or_phone_view;
			ImageView backImage = rootView.findViewById(R.id.account_or_phone_view);
			if (backImage == null) {
				break missingId;
			}

			id = R.id.account_phone_layout;
			RelativeLayout headerRow = rootView.findViewById(R.id.account_phone_layout);
			if (headerRow == null) {
				break missingId;
			}

			id = R.id.account_text_view;
			TextView headerText = rootView.findViewById(R.id.account_text_view);
			if (headerText == null) {
				break missingId;
			}

			id = R.id.center_front_image_view;
			ImageView leftIcon = rootView.findViewById(R.id.center_front_image_view);
			if (leftIcon == null) {
				break missingId;
			}

			id = R.id.simple_douyin_image_view;
			ImageView rightIcon = rootView.findViewById(R.id.simple_douyin_image_view);
			if (rightIcon == null) {
				break missingId;
			}

			id = R.id.account_phone_setting_text_view;
			TextView hintText = rootView.findViewById(R.id.account_phone_setting_text_view);
			if (hintText == null) {
				break missingId;
			}

			id = R.id.account_item_verification_view;
			// The view found here must be a VerificationCodeView; a view of another class with
			// this ID throws ClassCastException at the assignment.
			VerificationCodeView codeView = rootView.findViewById(R.id.account_item_verification_view);
			if (codeView == null) {
				break missingId;
			}

			id = R.id.account_phone_setting_layout;
			RelativeLayout codeRow = rootView.findViewById(R.id.account_phone_setting_layout);
			if (codeRow == null) {
				break missingId;
			}

			id = R.id.account_phone_setting_line;
			LinearLayout inputRow = rootView.findViewById(R.id.account_phone_setting_line);
			if (inputRow == null) {
				break missingId;
			}

			id = R.id.account_phone_edit_text_name;
			// Both EditText lookups are required. If the name field is missing, the idInput lookup
			// never runs and only account_phone_edit_text_name is reported.
			EditText nameInput = rootView.findViewById(R.id.account_phone_edit_text_name);
			if (nameInput == null) {
				break missingId;
			}

			id = R.id.account_phone_edit_text_view;
			EditText idInput = rootView.findViewById(R.id.account_phone_edit_text_view);
			if (idInput == null) {
				break missingId;
			}

			id = R.id.account_phone_setting_text;
			LinearLayout actionRow = rootView.findViewById(R.id.account_phone_setting_text);
			if (actionRow == null) {
				break missingId;
			}

			id = R.id.phone_choice_layout;
			TextView actionText = rootView.findViewById(R.id.phone_choice_layout);
			if (actionText == null) {
				break missingId;
			}

			id = R.id.account_words_view;
			TextView helperText = rootView.findViewById(R.id.account_words_view);
			if (helperText == null) {
				break missingId;
			}

			id = R.id.phone_login_layout;
			RelativeLayout footerRow = rootView.findViewById(R.id.phone_login_layout);
			if (footerRow == null) {
				break missingId;
			}

			id = R.id.agreement_tip;
			TextView agreementTip = rootView.findViewById(R.id.agreement_tip);
			if (agreementTip == null) {
				break missingId;
			}

			// The root must be a LinearLayout; otherwise this cast throws ClassCastException.
			return new VerificationLoginBinding((LinearLayout) rootView, backImage, headerRow, headerText, leftIcon, rightIcon, hintText, codeView, codeRow, inputRow, nameInput, idInput, actionRow, actionText, helperText, footerRow, agreementTip);
		}

		// Example: if only agreement_tip is absent, the fifteen earlier lookups all passed, id
		// holds agreement_tip, and the message ends in id/agreement_tip.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
