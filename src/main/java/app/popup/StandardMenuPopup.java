/*
 * Shows a menu's items in one dropdown anchored to a view, using a q2_2 popup and a MenuAdapter
 * over the MenuBuilder. show() records the anchor and registers a global layout listener and an
 * attach-state listener on it. It then measures the content width once and fills the list,
 * optionally with a disabled title header. Dismissal runs through onDismiss(), which marks the
 * popup dismissed for good, closes the menu, unhooks both listeners and calls the external dismiss
 * listener. After that, isShowing() stays false and show() throws. Submenus open as separate
 * SubMenuPopup instances that take over the callback and the dismiss listener.
 */
package app.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.q2_2;
import androidx.appcompat.widget.x1;

import app.view.ViewLayoutHelper;

import com.Soltaro.smartik.R;

/**
 * Popup-style menu view anchored to a view.
 */
public final class StandardMenuPopup extends BaseMenuPopup
  implements PopupWindow.OnDismissListener, View.OnKeyListener {
  
  public final Context context;
  public final MenuBuilder menu;
  public final MenuAdapter adapter;
  public final boolean overflowOnly;
  public final int defStyleAttr;
  public final int defStyleRes;
  public final q2_2 popup;
  
  /**
   * Upper bound for measuring item widths: the larger of half the screen width and the
   * abc_config_prefDialogWidth dimension, e.g. a 1080 px screen and a 320 dp dimension at density
   * 2 give max(540, 640) = 640.
   */
  public final int maxWidth;
  
  public final ActiveUserLoadTask layoutListener = new ActiveUserLoadTask(1, this);
  /**
   * Kind 1 makes AttachStateListener treat this object as a StandardMenuPopup and remove
   * layoutListener when the anchor detaches.
   */
  public final AttachStateListener attachListener = new AttachStateListener(1, this);


          public View anchor;
          public ViewTreeObserver anchorTreeObserver;
          public PopupWindow.OnDismissListener dismissListener;


          
          /**
           * Set only in onDismiss() and never reset, so this instance cannot be shown again once
           * dismissed.
           */
          public boolean dismissed;
          public boolean titleEnabled;
          
          /**
           * contentWidth is valid while measured is true; updateMenuView() clears the flag so the
           * next show() measures again.
           */
          public boolean measured;
          public int contentWidth;
          
          public View shownAnchor;
          public UserNameWatcher presenterCallback;
          
          public int gravity = Gravity.NO_GRAVITY;
  
  public StandardMenuPopup(int defStyleAttr,
                              int defStyleRes, Context context, View anchor, MenuBuilder menu, boolean overflowOnly) {

    
    this.context     = context;
    this.menu        = menu;
    this.overflowOnly = overflowOnly;
    adapter     = new MenuAdapter(menu, LayoutInflater.from(context), overflowOnly,
            R.layout.abc_popup_menu_item_layout);
    
    this.defStyleAttr = defStyleAttr;
    this.defStyleRes  = defStyleRes;


    Resources res = context.getResources();
    maxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2,
            res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
    this.anchor   = anchor;
    popup   = new q2_2(context, defStyleAttr, defStyleRes);

    
    menu.addMenuPresenter(this, context);
  }
  
  /**
   * Passes the force-show-icon flag on to the adapter.
   * @param f {@code true} to force icon space
   */
  @Override
  public final void setForceShowIcon (boolean f) {
    adapter.forceShowIcon = f;
  }
  
  
  @Override
  public final void updateMenuView () {
    measured = false;
    
    MenuAdapter a = adapter;
    if (a != null) a.notifyDataSetChanged();
  }
  
  @Override
  public final void show () {
    boolean valid = isShowing();
    
    if (!valid && !dismissed && anchor != null) {
      valid = true;
      
      shownAnchor = anchor;
      popup.z.setOnDismissListener(this);
      popup.p = this;
      popup.y = true;
      popup.z.setFocusable(true);

      // Only add the layout listener when no observer is held yet.
      boolean listen = anchorTreeObserver == null;

        // The observer is read again on every show, but the listener is added only when none was
        // held, so it is registered once per held observer.
        ViewTreeObserver vo =
        anchorTreeObserver = shownAnchor.getViewTreeObserver();
      
      if (listen) vo.addOnGlobalLayoutListener(layoutListener);
      
      shownAnchor.addOnAttachStateChangeListener(attachListener);
      
      popup.o = shownAnchor;
      popup.l = gravity;


      if (!measured) {
        contentWidth = BaseMenuPopup.measureIndividualMenuWidth(adapter,
                                                                         context, maxWidth);
        measured = true;
      }
      
      popup.r(contentWidth);
      popup.z.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

      // Copies epicenterBounds so later changes to that rect do not reach the popup; null passes
      // through as null.
      popup.x = epicenterBounds != null ? new Rect(epicenterBounds) : null;
      popup.g();

      x1   listView = popup.c;
      
      listView.setOnKeyListener(this);
      
      // The header is added as a disabled, non-selectable list header, so it shows the title
      // without acting as an item; a layout with no title view leaves it blank.
      if (titleEnabled && menu.headerTitle != null) {

          FrameLayout fl = (FrameLayout) LayoutInflater.from(context)
                                    .inflate(R.layout.abc_popup_menu_header_item_layout, listView,
                                                                                  false);
          
        TextView title = (TextView) fl.findViewById(android.R.id.title);
        
        if (title != null) title.setText(menu.headerTitle);
        
        fl.setEnabled(false);
        
        listView.addHeaderView(fl, null, false);
      }
      
      popup.p(adapter);
      popup.g();


    }
    
    // Reached when the popup is not showing and either was dismissed or has no anchor, e.g.
    // calling show() after a dismissal throws here.
    if (!valid) throw new IllegalStateException
            ("StandardMenuPopup cannot be used without an anchor");
  }
  
  @Override
  public final void dismiss () {
    if (isShowing()) popup.dismiss();
  }
  
  @Override
  public final void onDismiss () {
    dismissed = true;
    menu.close(true);
    
    ViewTreeObserver vto =  anchorTreeObserver;
    if (vto != null) {
      // A dead observer is replaced from shownAnchor before removing the listener, then the field
      // is cleared.
      if (!vto.isAlive()) anchorTreeObserver = shownAnchor.getViewTreeObserver();
      
      anchorTreeObserver.removeGlobalOnLayoutListener(layoutListener);
      anchorTreeObserver = null;
    }
    
    shownAnchor.removeOnAttachStateChangeListener(attachListener);
    if (dismissListener != null) dismissListener.onDismiss();
  }
  
  @Override
  public final boolean onKey (View view, int     keyCode,  KeyEvent  keyEvent) {
    // Only the release of the MENU key dismisses and is consumed; other keys return false and get
    // the list's normal handling.
    if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
        keyCode == KeyEvent.KEYCODE_MENU) {
      
      dismiss();
      return true;
    }
    return false;
  }
  
  @Override
  public final void onCloseMenu ( MenuBuilder m,  boolean closeAll) {
    // Calls for any menu other than this popup's own are ignored.
    if (m != menu) return;
    
    dismiss();
    if (presenterCallback != null) presenterCallback.onCloseMenu(m, closeAll);
  }
  
  @Override
  public final boolean onSubMenuSelected(DialogDismissListener dl) {
    // Menus with no visible items are not opened, and the method returns false.
    if (dl.hasVisibleItems()) {
      SubMenuPopup helper = new SubMenuPopup
              (defStyleAttr, defStyleRes, context, shownAnchor, dl, overflowOnly);
      UserNameWatcher callback = helper.presenterCallback = presenterCallback;
      if (helper.popup != null) helper.popup.setCallback(callback);
      boolean forceShowIcon = helper.forceShowIcon = BaseMenuPopup.shouldPreserveIconSpacing(dl);
      if (helper.popup != null) helper.popup.setForceShowIcon(forceShowIcon);
      // The dismiss listener moves to the submenu helper and is cleared here before
      // menu.close(false), so this popup's own dismissal does not report to it.
      helper.dismissListener = dismissListener;
      dismissListener = null;
      
      // Close all open menus immediately before showing a submenu
      menu.close(false);
      
      // The start position is the offset stored by setHorizontalOffset(). When gravity resolves to
      // RIGHT for the anchor's layout direction, the anchor width is added, e.g. END in a
      // left-to-right layout with offset 0 and a 200 px anchor gives 200.
      int pos  = popup.f;
      int off  = popup.i();
      int grav = Gravity.getAbsoluteGravity
              (gravity, ViewLayoutHelper.getLayoutDirection(anchor));
      if ((grav & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT)  pos += anchor.getWidth();
      
      if (!helper.isShowing()) {
        // A helper with no anchor view cannot be shown, so the method returns false and skips
        // onOpenSubMenu.
        if (helper.anchorView == null) return false;
        else helper.showAt(pos, off, true, true);
      }

      if (presenterCallback != null) presenterCallback.onOpenSubMenu(dl);
      return true;
    }
    return false;
  }

  @Override  public final void addMenu (MenuBuilder b) {
    // The menu is fixed at construction; nothing to add.
  }

  @Override  public final boolean isShowing () {
    boolean show = false;
    
    // Once dismissed, this reports false without asking the popup.
    if (!dismissed) show = popup.b();
    
    return show;
  }
  
  @Override  public final void setCallback (UserNameWatcher c) {
    presenterCallback = c;
  }
  
  @Override public final boolean flagActionItems ()        { return false; }
  @Override public final void setAnchorView (View view)    { anchor = view; }
  @Override public final void setGravity    (int gravity)  { this.gravity = gravity; }
  @Override public final x1     getListView ()  {
    return popup.c;
  }
  
  @Override
  public final void setOnDismissListener (PopupWindow.OnDismissListener l) {
    dismissListener = l;
  }
  
  @Override
  public final void setHorizontalOffset(int x)        { popup.f = x; }
  
  @Override
  public final void setVerticalOffset  (int y)        { popup.o(y); }
  
  @Override
  public final void setTitleEnabled    (boolean b) { titleEnabled = b; }
}
