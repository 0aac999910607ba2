/*
 * Gives typed access to the views of the item_invite_request layout: an accept button, a deny
 * button, a contact image, a loading overlay, two text views and a user-info row. Callers either
 * inflate the layout through one of the inflate overloads or pass an already inflated root to
 * bind. Every path ends in bind, which finds each child by id and then builds the object through
 * the private constructor. The fields are final and set once, so a binding always refers to the
 * views of the one tree it was built from.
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

public final class ItemInviteRequestBinding implements ViewBinding {
    /**
     * This is the top view of the tree; it stays private and is handed out only through getRoot,
     * typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonAccept;

    @NonNull
    public final MaterialButton buttonDeny;

    @NonNull
    public final ImageView contactImage;

    /**
     * This is a ConstraintLayout nested inside the root and separate from rootView; bind looks it
     * up by id like any other child.
     */
    @NonNull
    public final ConstraintLayout loadingOverlay;

    @NonNull
    public final TextView textViewNameInvite;

    @NonNull
    public final LinearLayout userInfo;

    @NonNull
    public final TextView zoneName;

    /**
     * The constructor is private, so the only way to get an instance is bind, which passes only
     * views it has already checked to be non-null.
     */
    private ItemInviteRequestBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton buttonAccept, @NonNull MaterialButton buttonDeny,
            @NonNull ImageView contactImage, @NonNull ConstraintLayout loadingOverlay,
            @NonNull TextView textViewNameInvite, @NonNull LinearLayout userInfo,
            @NonNull TextView zoneName) {
        this.rootView = rootView;
        this.buttonAccept = buttonAccept;
        this.buttonDeny = buttonDeny;
        this.contactImage = contactImage;
        this.loadingOverlay = loadingOverlay;
        this.textViewNameInvite = textViewNameInvite;
        this.userInfo = userInfo;
        this.zoneName = zoneName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This inflates with no parent and without attaching, so the returned root gets no layout
     * params from a container.
     */
    @NonNull
    public static ItemInviteRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so it can supply layout params, and attaching is done
     * by hand afterwards. When attachToParent is true the parent must be non-null, or the addView
     * call throws a NullPointerException.
     */
    @NonNull
    public static ItemInviteRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so it returns the layout's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.item_invite_request, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the top view of this layout, because the lookups search only beneath it and
     * the final cast needs a ConstraintLayout.
     */
    @NonNull
    public static ItemInviteRequestBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its id.
        int id;
        // The labeled block lets any failed lookup jump past the return to the error path, with id
        // still holding the id that failed. For example, if buttonAccept and buttonDeny are found
        // but contact_image is not, id equals R.id.contact_image when control leaves the block.
        missingId: {
            id = R.id.buttonAccept;
            MaterialButton buttonAccept = ViewBindings.findChildViewById(rootView, id);
            if (buttonAccept == null) {
                break missingId;
            }

            id = R.id.buttonDeny;
            MaterialButton buttonDeny = ViewBindings.findChildViewById(rootView, id);
            if (buttonDeny == null) {
                break missingId;
            }

            id = R.id.contact_image;
            ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
            if (contactImage == null) {
                break missingId;
            }

            id = R.id.loadingOverlay;
            ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.textViewNameInvite;
            TextView textViewNameInvite = ViewBindings.findChildViewById(rootView, id);
            if (textViewNameInvite == null) {
                break missingId;
            }

            id = R.id.user_info;
            LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
            if (userInfo == null) {
                break missingId;
            }

            id = R.id.zone_name;
            TextView zoneName = ViewBindings.findChildViewById(rootView, id);
            if (zoneName == null) {
                break missingId;
            }

            // This runs only when all seven lookups returned views. The cast comes after the
            // checks, so a missing child is reported before a wrong root type would be.
            return new ItemInviteRequestBinding((ConstraintLayout) rootView, buttonAccept,
                    buttonDeny, contactImage, loadingOverlay, textViewNameInvite, userInfo,
                    zoneName);
        }
        // getResourceName turns the numeric id into its full resource name for the message; this
        // line is reached only by a break, so id is always one of the seven looked-up ids.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
