/*
 * Gives typed access to the views of the item_permission layout: an action button, a done row, an
 * image and a text view. Both inflate overloads end in bind, which looks up the four children by
 * id below the root and then builds the object through the private constructor. If any child is
 * missing, bind aborts with a NullPointerException naming its resource.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class ItemPermissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton doActionBtn;

    @NonNull
    public final LinearLayout doneLl;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    private ItemPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton doActionBtn, @NonNull LinearLayout doneLl,
            @NonNull ImageView image, @NonNull TextView text) {
        this.rootView = rootView;
        this.doActionBtn = doActionBtn;
        this.doneLl = doneLl;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * This inflates without attaching, so the layout's own root is returned, and adds it to parent
     * afterwards only when asked; parent must then be non-null.
     */
    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the top of an item_permission tree and a ConstraintLayout, since the
     * lookups search only beneath it and the constructor call casts it.
     */
    @NonNull
    public static ItemPermissionBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its id.
        int id;
        // Each failed lookup breaks out of this block with id set to the id it tried. For example,
        // a tree lacking done_ll leaves id at R.id.done_ll, and the lookups for image and text
        // never run.
        missingId: {
            id = R.id.do_action_btn;
            MaterialButton doActionBtn = ViewBindings.findChildViewById(rootView, id);
            if (doActionBtn == null) {
                break missingId;
            }

            id = R.id.done_ll;
            LinearLayout doneLl = ViewBindings.findChildViewById(rootView, id);
            if (doneLl == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ItemPermissionBinding((ConstraintLayout) rootView, doActionBtn, doneLl,
                    image, text);
        }
        // This is reached only through a break, so id always names the first of the four views
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
