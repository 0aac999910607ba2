/*
 * Binds the activity_main_screen layout, rooted at a DrawerLayout, to seventeen public view
 * fields. Sixteen of them are found by id among the root's descendants; the seventeenth,
 * drawerLayout, is the root itself. Callers reach bind either through inflate or directly with an
 * existing tree. bind checks the sixteen ids in a fixed order and throws on the first absent one,
 * so a returned instance always has every field set.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainScreenBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot always refer to
   * the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MaterialButton fixProblemBtn;

  @NonNull
  public final FragmentContainerView fragmentMapContainerView;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final ImageView menuBtnIndicator;

  @NonNull
  public final TextView newNotificationsBadge;

  @NonNull
  public final NavigationView notifications;

  @NonNull
  public final ImageButton notificationsBtn;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ConstraintLayout topPart;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ConstraintLayout warningMessageContainer;

  @NonNull
  public final ImageView warningMessageImage;

  @NonNull
  public final TextView warningMessageText;

  /**
   * Private, so instances come only from bind, which passes every argument after checking it is
   * non-null.
   */
  private ActivityMainScreenBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull DrawerLayout drawerLayout,
      @NonNull MaterialButton fixProblemBtn,
      @NonNull FragmentContainerView fragmentMapContainerView, @NonNull ImageView imageLogo,
      @NonNull ConstraintLayout mainConstraint, @NonNull ImageButton menuBtn,
      @NonNull ImageView menuBtnIndicator, @NonNull TextView newNotificationsBadge,
      @NonNull NavigationView notifications, @NonNull ImageButton notificationsBtn,
      @NonNull TabLayout tabs, @NonNull ConstraintLayout topPart, @NonNull ViewPager viewPager,
      @NonNull ConstraintLayout warningMessageContainer, @NonNull ImageView warningMessageImage,
      @NonNull TextView warningMessageText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.drawerLayout = drawerLayout;
    this.fixProblemBtn = fixProblemBtn;
    this.fragmentMapContainerView = fragmentMapContainerView;
    this.imageLogo = imageLogo;
    this.mainConstraint = mainConstraint;
    this.menuBtn = menuBtn;
    this.menuBtnIndicator = menuBtnIndicator;
    this.newNotificationsBadge = newNotificationsBadge;
    this.notifications = notifications;
    this.notificationsBtn = notificationsBtn;
    this.tabs = tabs;
    this.topPart = topPart;
    this.viewPager = viewPager;
    this.warningMessageContainer = warningMessageContainer;
    this.warningMessageImage = warningMessageImage;
    this.warningMessageText = warningMessageText;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a tree with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout parameters during inflation. If attachToParent is
    // true, the root is added to parent afterwards, which must then be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainScreenBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each id is set before its lookup, so a break leaves id naming the first missing view. For
    // example, if action_bar and fix_problem_btn are found but fragment_map_container_view is not,
    // the exception names fragment_map_container_view and the remaining thirteen ids are never
    // searched.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // findChildViewById only searches descendants, so the root cannot be found by id and is cast
      // directly. This throws ClassCastException if the layout root is not a DrawerLayout. Because
      // the cast comes after the action_bar check, a missing action_bar is reported before a wrong
      // root type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The lookups run in field order. That order matters only in deciding which id is reported
      // when several views are missing.
      id = R.id.fix_problem_btn;
      MaterialButton fixProblemBtn = ViewBindings.findChildViewById(rootView, id);
      if (fixProblemBtn == null) {
        break missingId;
      }

      id = R.id.fragment_map_container_view;
      FragmentContainerView fragmentMapContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapContainerView == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.main_constraint;
      ConstraintLayout mainConstraint = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraint == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      ImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menu_btn_indicator;
      ImageView menuBtnIndicator = ViewBindings.findChildViewById(rootView, id);
      if (menuBtnIndicator == null) {
        break missingId;
      }

      id = R.id.new_notifications_badge;
      TextView newNotificationsBadge = ViewBindings.findChildViewById(rootView, id);
      if (newNotificationsBadge == null) {
        break missingId;
      }

      id = R.id.notifications;
      NavigationView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.notifications_btn;
      ImageButton notificationsBtn = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBtn == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.top_part;
      ConstraintLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.warning_message_container;
      ConstraintLayout warningMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageContainer == null) {
        break missingId;
      }

      id = R.id.warning_message_image;
      ImageView warningMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageImage == null) {
        break missingId;
      }

      id = R.id.warning_message_text;
      TextView warningMessageText = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageText == null) {
        break missingId;
      }

      // rootView is cast again here, so the root and drawerLayout arguments are the same object.
      return new ActivityMainScreenBinding((DrawerLayout) rootView, actionBar, drawerLayout,
          fixProblemBtn, fragmentMapContainerView, imageLogo, mainConstraint, menuBtn,
          menuBtnIndicator, newNotificationsBadge, notifications, notificationsBtn, tabs, topPart,
          viewPager, warningMessageContainer, warningMessageImage, warningMessageText);
    }
    // Reached only through a break. It turns the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
