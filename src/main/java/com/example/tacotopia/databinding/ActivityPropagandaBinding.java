/*
 * Binds the activity_propaganda layout to typed fields. Both inflate overloads build the view tree
 * from that layout and pass its root to bind, which finds the single VideoView child by ID and
 * wraps it together with the root RelativeLayout.
 */
package com.example.tacotopia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tacotopia.R;

public final class ActivityPropagandaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoView tacoBellAd;

  private ActivityPropagandaBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoView tacoBellAd) {
    this.rootView = rootView;
    this.tacoBellAd = tacoBellAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPropagandaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPropagandaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_propaganda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPropagandaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to one error path, which names the missing
    // ID's resource.
    missingId: {
      id = R.id.tacoBellAd;
      VideoView tacoBellAd = ViewBindings.findChildViewById(rootView, id);
      if (tacoBellAd == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or a ClassCastException results.
      return new ActivityPropagandaBinding((RelativeLayout) rootView, tacoBellAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
