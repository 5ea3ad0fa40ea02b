package app.adapter;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Starts move animations at once and fades additions in from runPendingAnimations, which hands
 * each holder back as finished: removals at once, additions and moves when their 500 ms end.
 */
public final class ListItemAnimator extends SimpleItemAnimator {

  // Arrays to keep ViewHolders until the animation are about to start.
  public final ArrayList pendingRemovals = new ArrayList();
  public final ArrayList pendingAdditions = new ArrayList();
  public final ArrayList pendingMoves = new ArrayList();

  @Override
  public final void endAnimation(RecyclerView.ViewHolder viewHolder) {
    final View view = viewHolder.itemView;

    // View animations are cancelled and the view is put at its end values, so a holder ended
    // before its fade-in is reused visible and in place.
    if (view.getAnimation() != null) {
      view.getAnimation().cancel();
    }
    view.setAlpha(1);
    view.setTranslationX(0);
    view.setTranslationY(0);
  }

  @Override
  public final void endAnimations() {
    {
      ArrayList pendingRemovals = this.pendingRemovals;
      Iterator iterator = pendingRemovals.iterator();
      while (iterator.hasNext()) {
        endAnimation((RecyclerView.ViewHolder) iterator.next());
      }
      pendingRemovals.clear();
    }
    {
      ArrayList pendingAdditions = this.pendingAdditions;
      Iterator iterator = pendingAdditions.iterator();
      while (iterator.hasNext()) {
        endAnimation((RecyclerView.ViewHolder) iterator.next());
      }
      pendingAdditions.clear();
    }
    {
      ArrayList pendingMoves = this.pendingMoves;
      Iterator iterator = pendingMoves.iterator();
      while (iterator.hasNext()) {
        endAnimation((RecyclerView.ViewHolder) iterator.next());
      }
      pendingMoves.clear();
    }
  }

  @Override
  public final boolean isRunning() {
    // Reports running while any holder waits for runPendingAnimations.
    return (!pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty());
  }

  @Override
  public final void runPendingAnimations() {
    // Removals finish at once; added views (hidden in animateAdd) fade back in, and moved views
    // finish when their slide ends.
    if (pendingRemovals.isEmpty() && pendingAdditions.isEmpty()) {
      pendingMoves.isEmpty();
    }
    for (Object holder : pendingRemovals) {
      dispatchRemoveFinished((RecyclerView.ViewHolder) holder);
    }
    for (Object holder : pendingAdditions) {
      final RecyclerView.ViewHolder added = (RecyclerView.ViewHolder) holder;
      added.itemView.animate().alpha(1).setDuration(500).withEndAction(() -> dispatchAddFinished(added)).start();
    }
    for (Object holder : pendingMoves) {
      final RecyclerView.ViewHolder moved = (RecyclerView.ViewHolder) holder;
      moved.itemView.animate().setDuration(500).withEndAction(() -> dispatchMoveFinished(moved)).start();
    }
    pendingRemovals.clear();
    pendingAdditions.clear();
    pendingMoves.clear();
  }

  @Override
  public final boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
    final View view = viewHolder.itemView;

    // Added views start invisible; runPendingAnimations fades them in.
    view.setAlpha(0);
    pendingAdditions.add(viewHolder);
    return true;
  }

  @Override
  public final boolean animateChange(RecyclerView.ViewHolder viewHolderOld, RecyclerView.ViewHolder viewHolderNew, int fromLeft, int fromTop, int toLeft, int toRight) {
    // Returning false tells RecyclerView no change animation is scheduled.
    return false;
  }

  @Override
  public final boolean animateMove(RecyclerView.ViewHolder viewHolder, int fromX, int fromY, int toX, int toY) {

    final View view = viewHolder.itemView;
    final int deltaX = toX - fromX;
    final int deltaY = toY - fromY;
    if (deltaX != 0) {
      // Starts from minus the delta and slides back to 0, so the view appears to travel from its
      // old place to its new one over 500 ms.
      final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -deltaX, 0);
      animator.setDuration(500);
      animator.start();
    }

    if (deltaY != 0) {
      final ObjectAnimator animatorY =
          ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -deltaY, 0);
      animatorY.setDuration(500);
      animatorY.start();
    }

    // Returning true means the holder is counted as pending until runPendingAnimations runs.
    pendingMoves.add(viewHolder);
    return true;
  }

  @Override
  public final boolean animateRemove(RecyclerView.ViewHolder viewHolder) {

    pendingRemovals.add(viewHolder);
    return true;
  }
}
