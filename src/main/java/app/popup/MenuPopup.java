package app.popup;

import androidx.appcompat.widget.x1;

/** Represents a popup-style menu view. */
public interface MenuPopup {
        /** Returns true if this popup is currently showing. */
  boolean isShowing ();
  
        /**
         * Causes the popup window to be displayed. Has no effect if the popup is already
         * showing.
         */
  void show ();
  
        /** Dismisses the popup window. */
  void dismiss ();
  
        /**
         * Returns the list view for the menu content.
         */
  x1 getListView ();
}
