/*
 * Keeps typed references to a playback row: two text views, a CustomerRecycleView and an included
 * player section, which is wrapped in its own ItemPlayerBinding. bind checks the views in order.
 * Once the player section is found, bind hands it to ItemPlayerBinding.bind to bind the views
 * inside it, and only then checks the last text view. Any absent view, outer or inner, ends
 * binding with a NullPointerException that names its ID.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;

public final class ItemLibraryPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemLibraryLeft;

  @NonNull
  public final CustomerRecycleView itemLibraryMorevideo;

  @NonNull
  public final ItemPlayerBinding itemLibraryPlayer;

  @NonNull
  public final TextView itemLibraryRight;

  private ItemLibraryPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemLibraryLeft, @NonNull CustomerRecycleView itemLibraryMorevideo,
      @NonNull ItemPlayerBinding itemLibraryPlayer, @NonNull TextView itemLibraryRight) {
    this.rootView = rootView;
    this.itemLibraryLeft = itemLibraryLeft;
    this.itemLibraryMorevideo = itemLibraryMorevideo;
    this.itemLibraryPlayer = itemLibraryPlayer;
    this.itemLibraryRight = itemLibraryRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLibraryPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself for bind. The parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_library_play, parent, false);
    // Needs a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryPlayBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup records its ID and breaks to the throw below. The block returns only when
    // every view is found.
    missingId: {
      TextView itemLibraryLeft = rootView.findViewById(R.id.item_library_left);
      if (itemLibraryLeft == null) {
        id = R.id.item_library_left;
        break missingId;
      }

      CustomerRecycleView itemLibraryMorevideo = rootView.findViewById(R.id.item_library_morevideo);
      if (itemLibraryMorevideo == null) {
        id = R.id.item_library_morevideo;
        break missingId;
      }

      // The included player section is fetched as a plain View and null-checked like any other
      // view before its own children are bound.
      View itemLibraryPlayer = rootView.findViewById(R.id.item_library_player);
      if (itemLibraryPlayer == null) {
        id = R.id.item_library_player;
        break missingId;
      }
      // If the included section lacks one of its inner views, ItemPlayerBinding.bind throws with
      // that inner ID. In that case item_library_right is never checked.
      ItemPlayerBinding binditemLibraryPlayer = ItemPlayerBinding.bind(itemLibraryPlayer);

      TextView itemLibraryRight = rootView.findViewById(R.id.item_library_right);
      if (itemLibraryRight == null) {
        id = R.id.item_library_right;
        break missingId;
      }

      // Stores the nested binding, not its root view, so callers reach the player's views through
      // it. The cast needs a ConstraintLayout root.
      return new ItemLibraryPlayBinding((ConstraintLayout) rootView, itemLibraryLeft,
          itemLibraryMorevideo, binditemLibraryPlayer, itemLibraryRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
