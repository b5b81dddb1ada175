/*
 * Binds the recycler_list layout, exposing its LinearLayout root and the RecyclerView found under
 * R.id.list. Both inflate overloads create the tree from R.layout.recycler_list and defer to bind.
 * bind fails with a NullPointerException naming the id when the list is absent.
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

public final class RecyclerListBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView list;

    private RecyclerListBinding2(@NonNull LinearLayout rootView, @NonNull RecyclerView list) {
        this.root = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached and receives default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Handing parent to the inflater with attach false builds layout params for that parent,
        // and addView attaches the root. A true flag with a null parent fails at that call.
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding2 bind(@NonNull View rootView) {
        // id is declared outside the labeled block so the code after the block can report which
        // lookup failed.
        int id;
        missingId: {
            id = R.id.list;
            // findViewById is generic, so a view with id list that is not a RecyclerView throws
            // ClassCastException here instead of reaching the null check.
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new RecyclerListBinding2((LinearLayout) rootView, list);
        }
        // getResourceName converts the saved id into its full resource name, which names the
        // missing view in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
