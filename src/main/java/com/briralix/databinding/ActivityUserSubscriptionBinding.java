/*
 * Wraps the view tree of the activity_user_subscription layout so callers reach its 23 named child
 * views through typed final fields instead of repeated lookups. Either inflate overload builds the
 * tree from the layout resource and hands its root to bind. bind resolves every required ID in a
 * fixed order and either returns a fully populated instance or throws, naming the first ID it
 * could not find. The constructor is private and called only from bind, so every instance holds
 * non-null references to all views, and getRoot returns the ScrollView the tree hangs from.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityUserSubscriptionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it receives to ScrollView,
   * so a root of any other type fails there with a ClassCastException and is never stored.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is final and set once by the constructor from the matching lookup in
   * bind, so holders can read them without null checks. The field set must stay in step with the
   * IDs bind looks up and with the constructor's parameter order.
   */
  @NonNull
  public final MaterialButton buttonSubscribe;

  @NonNull
  public final MaterialButton buttonUnsubscribe;

  @NonNull
  public final TextView currentPlan;

  @NonNull
  public final TextView currentPlanCanceled;

  @NonNull
  public final ConstraintLayout currentSubscriptionDetails;

  @NonNull
  public final TextView currentSubscriptionEnd;

  @NonNull
  public final LinearLayout featureList1;

  @NonNull
  public final LinearLayout featureList2;

  @NonNull
  public final LinearLayout featureList3;

  @NonNull
  public final LinearLayout featureList4;

  @NonNull
  public final LinearLayout featureList5;

  @NonNull
  public final LinearLayout featureList6;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView labelYouCan;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ImageView logoPremium;

  @NonNull
  public final TextView planLabel;

  @NonNull
  public final LinearLayout priceSection;

  @NonNull
  public final ProgressBar progressCurrentPlan;

  @NonNull
  public final TextView subscriptionPrice;

  @NonNull
  public final TextView termsNotice;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ConstraintLayout titleLl;

  /**
   * Arguments arrive in the same order as the lookups in bind and the field declarations; the
   * constructor only stores them and checks nothing itself, so bind must be the only caller.
   */
  private ActivityUserSubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonSubscribe, @NonNull MaterialButton buttonUnsubscribe,
      @NonNull TextView currentPlan, @NonNull TextView currentPlanCanceled,
      @NonNull ConstraintLayout currentSubscriptionDetails,
      @NonNull TextView currentSubscriptionEnd, @NonNull LinearLayout featureList1,
      @NonNull LinearLayout featureList2, @NonNull LinearLayout featureList3,
      @NonNull LinearLayout featureList4, @NonNull LinearLayout featureList5,
      @NonNull LinearLayout featureList6, @NonNull ImageButton imageButtonBack,
      @NonNull TextView labelYouCan, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ImageView logoPremium, @NonNull TextView planLabel,
      @NonNull LinearLayout priceSection, @NonNull ProgressBar progressCurrentPlan,
      @NonNull TextView subscriptionPrice, @NonNull TextView termsNotice, @NonNull TextView textView4,
      @NonNull ConstraintLayout titleLl) {
    this.rootView = rootView;
    this.buttonSubscribe = buttonSubscribe;
    this.buttonUnsubscribe = buttonUnsubscribe;
    this.currentPlan = currentPlan;
    this.currentPlanCanceled = currentPlanCanceled;
    this.currentSubscriptionDetails = currentSubscriptionDetails;
    this.currentSubscriptionEnd = currentSubscriptionEnd;
    this.featureList1 = featureList1;
    this.featureList2 = featureList2;
    this.featureList3 = featureList3;
    this.featureList4 = featureList4;
    this.featureList5 = featureList5;
    this.featureList6 = featureList6;
    this.imageButtonBack = imageButtonBack;
    this.labelYouCan = labelYouCan;
    this.loadingOverlay = loadingOverlay;
    this.logoPremium = logoPremium;
    this.planLabel = planLabel;
    this.priceSection = priceSection;
    this.progressCurrentPlan = progressCurrentPlan;
    this.subscriptionPrice = subscriptionPrice;
    this.termsNotice = termsNotice;
    this.textView4 = textView4;
    this.titleLl = titleLl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the layout's root gets no layout params from a container,
    // and the result stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can derive layout params for the root.
    // Attaching is always left false here and done by hand below, so the inflater returns the
    // layout's own root view rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_user_subscription, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; a null parent with true throws here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a lookup fails the exception is thrown while the
    // root is already added to the parent.
    return bind(root);
  }

  /**
   * Walks the required IDs in declaration order, each through ViewBindings.findChildViewById, and
   * stops at the first that resolves to null. For example, if button_subscribe and
   * button_unsubscribe are found but current_plan is not, id holds R.id.current_plan when the
   * block is left, and the exception message ends with that ID's resource name in the
   * package:id/current_plan form.
   */
  @NonNull
  public static ActivityUserSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block is the only way to reach the error path below; id is
    // declared outside it so the last ID tried survives the jump.
    missingId: {
      // Assigning id before each lookup is what lets the error path report which view was missing;
      // if an assignment came after its lookup, a failure would blame the previous ID.
      id = R.id.button_subscribe;
      MaterialButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.button_unsubscribe;
      MaterialButton buttonUnsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnsubscribe == null) {
        break missingId;
      }

      id = R.id.current_plan;
      TextView currentPlan = ViewBindings.findChildViewById(rootView, id);
      if (currentPlan == null) {
        break missingId;
      }

      id = R.id.current_plan_canceled;
      TextView currentPlanCanceled = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanCanceled == null) {
        break missingId;
      }

      id = R.id.current_subscription_details;
      ConstraintLayout currentSubscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscriptionDetails == null) {
        break missingId;
      }

      id = R.id.current_subscription_end;
      TextView currentSubscriptionEnd = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscriptionEnd == null) {
        break missingId;
      }

      id = R.id.feature_list_1;
      LinearLayout featureList1 = ViewBindings.findChildViewById(rootView, id);
      if (featureList1 == null) {
        break missingId;
      }

      id = R.id.feature_list_2;
      LinearLayout featureList2 = ViewBindings.findChildViewById(rootView, id);
      if (featureList2 == null) {
        break missingId;
      }

      id = R.id.feature_list_3;
      LinearLayout featureList3 = ViewBindings.findChildViewById(rootView, id);
      if (featureList3 == null) {
        break missingId;
      }

      id = R.id.feature_list_4;
      LinearLayout featureList4 = ViewBindings.findChildViewById(rootView, id);
      if (featureList4 == null) {
        break missingId;
      }

      id = R.id.feature_list_5;
      LinearLayout featureList5 = ViewBindings.findChildViewById(rootView, id);
      if (featureList5 == null) {
        break missingId;
      }

      id = R.id.feature_list_6;
      LinearLayout featureList6 = ViewBindings.findChildViewById(rootView, id);
      if (featureList6 == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.label_you_can;
      TextView labelYouCan = ViewBindings.findChildViewById(rootView, id);
      if (labelYouCan == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.logo_premium;
      ImageView logoPremium = ViewBindings.findChildViewById(rootView, id);
      if (logoPremium == null) {
        break missingId;
      }

      id = R.id.plan_label;
      TextView planLabel = ViewBindings.findChildViewById(rootView, id);
      if (planLabel == null) {
        break missingId;
      }

      id = R.id.price_section;
      LinearLayout priceSection = ViewBindings.findChildViewById(rootView, id);
      if (priceSection == null) {
        break missingId;
      }

      id = R.id.progress_current_plan;
      ProgressBar progressCurrentPlan = ViewBindings.findChildViewById(rootView, id);
      if (progressCurrentPlan == null) {
        break missingId;
      }

      id = R.id.subscription_price;
      TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPrice == null) {
        break missingId;
      }

      id = R.id.terms_notice;
      TextView termsNotice = ViewBindings.findChildViewById(rootView, id);
      if (termsNotice == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.title_ll;
      ConstraintLayout titleLl = ViewBindings.findChildViewById(rootView, id);
      if (titleLl == null) {
        break missingId;
      }

      // Reaching this return means all 23 lookups succeeded; the cast to ScrollView is the only
      // check on the type of the root itself.
      return new ActivityUserSubscriptionBinding((ScrollView) rootView, buttonSubscribe,
          buttonUnsubscribe, currentPlan, currentPlanCanceled, currentSubscriptionDetails,
          currentSubscriptionEnd, featureList1, featureList2, featureList3, featureList4,
          featureList5, featureList6, imageButtonBack, labelYouCan, loadingOverlay, logoPremium,
          planLabel, priceSection, progressCurrentPlan, subscriptionPrice, termsNotice, textView4,
          titleLl);
    }
    // Resolved against the root view's resources, turning the numeric id into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // populated binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
