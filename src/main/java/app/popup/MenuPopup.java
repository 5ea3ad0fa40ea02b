package app.popup;

import android.widget.ListView;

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
  ListView getListView ();
}
