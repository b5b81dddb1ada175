/*
 * Binds the input_form layout: a LinearLayout root holding two EditTexts, a TextView and six
 * Buttons, which callers reach through final fields. inflate creates the tree from
 * R.layout.input_form and passes it to bind. bind resolves the nine children in declaration order
 * and either returns a complete binding or throws, naming the first id that is absent. Because the
 * constructor is only reached after every check passes, no instance is ever made with a missing
 * field.
 */
package com.solrono.ck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrono.ck.R;

public final class InputFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final EditText input;

    @NonNull
    public final TextView label;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final EditText secondInput;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final Button fourthButton;

    /**
     * The constructor is private and called only from bind, so every field it stores has already
     * been checked for null.
     */
    private InputFormBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
            @NonNull TextView label, @NonNull Button confirmButton, @NonNull Button cancelButton,
            @NonNull EditText secondInput, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton) {
        this.root = rootView;
        this.input = input;
        this.label = label;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.secondInput = secondInput;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload supplies no parent, which leaves the form detached with default layout
        // params; adding it to a container is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build matching layout params.
        // Attaching happens in the addView below, so a true flag with a null parent fails there.
        View root = inflater.inflate(R.layout.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        // id holds the current lookup so a missing view can be reported by its name.
        int id;
        // The first null lookup breaks out with id still holding that view's id. For example, if
        // only second_input is absent, four lookups succeed and the message names second_input.
        // The four numbered buttons after it are never searched.
        missingId: {
            id = R.id.input;
            EditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            // findViewById is generic, so a view with this id that is not a Button throws
            // ClassCastException at this assignment rather than reaching the null check.
            Button confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.second_input;
            EditText secondInput = rootView.findViewById(id);
            if (secondInput == null) {
                break missingId;
            }

            id = R.id.first_button;
            Button firstButton = rootView.findViewById(id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.second_button;
            Button secondButton = rootView.findViewById(id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.third_button;
            Button thirdButton = rootView.findViewById(id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.fourth_button;
            Button fourthButton = rootView.findViewById(id);
            if (fourthButton == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded. The cast requires the layout root to
            // be a LinearLayout.
            return new InputFormBinding((LinearLayout) rootView, input, label, confirmButton,
                    cancelButton, secondInput, firstButton, secondButton, thirdButton, fourthButton);
        }
        // getResourceName converts the saved integer id into its full resource name, so the
        // exception states which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
