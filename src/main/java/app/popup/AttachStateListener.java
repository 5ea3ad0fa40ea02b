/*
 * Sends a view's attach and detach events to one of three targets, picked by kind, and casts
 * target to match. For kinds 0 and 1, only detach does anything. It removes the target's global
 * layout listener from the stored tree observer and then unregisters this listener, so the
 * listener fires once per registration. For any other kind, attach registers the host's
 * accessibility listener and detach removes it. In that case this listener stays registered, so
 * the pair repeats on each reattachment.
 */
package app.popup;

import android.view.View;

import app.accessibility.AccessibilityHelper;
import app.view.ViewAttachHelper;
import app.widget.AccessibilityHost;

/**
 * An {@link android.view.View.OnAttachStateChangeListener} that performs operations when the view
 * is attached to or detached from window.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {

  /** 0: target is a {@link PopupHost}, 1: a {@link StandardMenuPopup}, otherwise an {@link AccessibilityHost}. */
  public final int kind;
  public final Object target;

  public AttachStateListener (int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

   @Override
   public final void onViewAttachedToWindow (View v) {
     switch (kind) {
       case  0: {
       } break;
       case  1: {
       } break;
       default: {
         AccessibilityHost host = (AccessibilityHost) target;
         if (host.listener != null && host.manager != null &&
             ViewAttachHelper.isAttachedToWindow(host)) {
           AccessibilityHelper.addListener(host.manager, host.listener);
         }
       } break;
     }
   }

   @Override
   public final void onViewDetachedFromWindow (View v) {
     switch (kind) {
       case  0: {
         PopupHost host = (PopupHost)  target;
         if (host.treeObserver != null) {
           // A ViewTreeObserver that is no longer alive throws when used, so a dead one is
           // replaced with the view's current observer before the listener is removed.
           if (!host.treeObserver.isAlive()) host.treeObserver = v.getViewTreeObserver();
           host.treeObserver.removeGlobalOnLayoutListener(host.layoutListener);
         }
         v.removeOnAttachStateChangeListener(this);
       } break;
       case  1: {
         StandardMenuPopup popup = (StandardMenuPopup) target;
         if (popup.anchorTreeObserver != null) {
           if (!popup.anchorTreeObserver.isAlive()) {
             popup.anchorTreeObserver = v.getViewTreeObserver();
           }
           popup.anchorTreeObserver.removeGlobalOnLayoutListener(popup.layoutListener);
         }
         v.removeOnAttachStateChangeListener(this);
       } break;
       default: {
         AccessibilityHost host = (AccessibilityHost) target;
         if (host.listener != null && host.manager != null) {
           AccessibilityHelper.removeListener(host.manager, host.listener);
         }
       } break;
     }
   }
}
