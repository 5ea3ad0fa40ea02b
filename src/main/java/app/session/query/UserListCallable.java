/*
 * Loads rows from the users table into a list of ReportItem2 objects when run as a Callable.
 * call() always hands off to queryUsers(), which opens a cursor on the dao's database with the
 * held RoomSQLiteQuery, resolves twenty column indexes by name, copies each row into a new
 * ReportItem2 and closes the cursor in a finally block. Kinds 0, 1 and 2 do this with inline
 * loops, and any other kind goes through readUsers(); all four paths fill the same fields from the
 * same columns. The query object is the state shared between calls: it is reused on every call and
 * only released from finalize(), so one instance can run the query repeatedly until it is
 * collected.
 */
package app.session.query;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.report.ReportItem2;

/* Runs the bound query against the users table and maps each row to a ReportItem2.
   Every kind reads the same columns; the query is released when this object is finalized. */
public final class UserListCallable implements Callable {
   /**
    * Only its database field is used here, as the RoomDatabase every cursor is opened on; because
    * of the cast, that field must hold a RoomDatabase or each query path throws
    * ClassCastException.
    */
   public final LoaderComponents dao;
   /**
    * The SQL and whatever arguments the caller bound before construction; nothing here binds or
    * changes it, so every call runs the same statement with the same arguments.
    */
   public final RoomSQLiteQuery query;
   /**
    * Picks the branch in queryUsers: 0, 1 and 2 use the inline loops, and any other value uses
    * readUsers. call and finalize switch on it too, but each has only a default arm, so there it
    * changes nothing.
    */
   public final int kind;

   /**
    * Only stores the three values and checks none of them. A null dao or query is not noticed
    * here; it throws later, when call opens a cursor or finalize releases the query.
    */
   public UserListCallable(final LoaderComponents dao, final RoomSQLiteQuery query, final int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;

   }

   /**
    * Runs the query once and returns one ReportItem2 per row, in the order the cursor yields them.
    * queryUsers takes this path for kinds other than 0, 1 and 2, and for the same rows it produces
    * the same field values as those inline loops.
    */
   private ArrayList readUsers() {
      // Passing false tells Room not to copy the result into memory first, so rows are read from
      // the live cursor, which is why it has to be closed in the finally block.
      final Cursor cursor = DBUtil.query((RoomDatabase) this.dao.database, this.query, false);
      // All reads sit inside this try, so a missing column or a failed read still reaches
      // cursor.close() below.
      try {
         // Indexes are looked up by name once, before the loop, so the SELECT may order its
         // columns freely or carry extra ones. If any of the twenty names is absent,
         // getColumnIndexOrThrow throws here and no row is read.
         int mkSnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mk_sn");
         int snUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sn_user_name");
         int idUmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_um");
         int readIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_id");
         int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
         int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
         int actualProfileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "actual_profile");
         int uptimeUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uptime_used");
         int downloadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_used");
         int uploadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_used");
         // The names State and POS are spelled with capitals here and in the other three paths,
         // matching the column names in the UPDATE statement used for this table.
         int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "State");
         int lastSeenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_seen");
         int sharedUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shared_users");
         int customerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customer");
         int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
         int activeSessionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active_sessions");
         int incompleteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "incomplete");
         int posIndex = CursorUtil.getColumnIndexOrThrow(cursor, "POS");
         int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
         int printDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "printDate");
         // Sized from the row count; a query that matches nothing returns this empty list, never
         // null.
         ArrayList list = new ArrayList(cursor.getCount());

         // The cursor starts before the first row and moveToNext returns false after the last, so
         // each row is visited exactly once and an empty result skips the loop.
         while (cursor.moveToNext()) {
            // A fresh object per row, so no two list entries share an instance.
            ReportItem2 item = new ReportItem2();
            // value is reused for every text column but reassigned in both branches each time, so
            // one column's text never carries over into the next field.
            String value;
            // Text columns are tested with isNull first, so a SQL NULL is stored as a Java null
            // through this explicit branch.
            if (cursor.isNull(mkSnIndex)) {
               value = null;
            } else {
               value = cursor.getString(mkSnIndex);
            }

            item.mkSn = value;
            if (cursor.isNull(snUserNameIndex)) {
               value = null;
            } else {
               value = cursor.getString(snUserNameIndex);
            }

            item.snUserName = value;
            if (cursor.isNull(idUmIndex)) {
               value = null;
            } else {
               value = cursor.getString(idUmIndex);
            }

            item.idUm = value;
            // readId has no null check. getInt turns a NULL read_id into 0, so a row with read_id
            // NULL gives item.readId 0 and cannot be told apart from a stored 0.
            item.readId = cursor.getInt(readIdIndex);
            if (cursor.isNull(usernameIndex)) {
               value = null;
            } else {
               value = cursor.getString(usernameIndex);
            }

            item.username = value;
            if (cursor.isNull(passwordIndex)) {
               value = null;
            } else {
               value = cursor.getString(passwordIndex);
            }

            item.password = value;
            if (cursor.isNull(actualProfileIndex)) {
               value = null;
            } else {
               value = cursor.getString(actualProfileIndex);
            }

            item.actualProfile = value;
            if (cursor.isNull(uptimeUsedIndex)) {
               value = null;
            } else {
               value = cursor.getString(uptimeUsedIndex);
            }

            item.uptimeUsed = value;
            if (cursor.isNull(downloadUsedIndex)) {
               value = null;
            } else {
               value = cursor.getString(downloadUsedIndex);
            }

            item.downloadUsed = value;
            if (cursor.isNull(uploadUsedIndex)) {
               value = null;
            } else {
               value = cursor.getString(uploadUsedIndex);
            }

            item.uploadUsed = value;
            if (cursor.isNull(stateIndex)) {
               value = null;
            } else {
               value = cursor.getString(stateIndex);
            }

            item.state = value;
            if (cursor.isNull(lastSeenIndex)) {
               value = null;
            } else {
               value = cursor.getString(lastSeenIndex);
            }

            item.lastSeen = value;
            if (cursor.isNull(sharedUsersIndex)) {
               value = null;
            } else {
               value = cursor.getString(sharedUsersIndex);
            }

            item.sharedUsers = value;
            if (cursor.isNull(customerIndex)) {
               value = null;
            } else {
               value = cursor.getString(customerIndex);
            }

            item.customer = value;
            if (cursor.isNull(activeIndex)) {
               value = null;
            } else {
               value = cursor.getString(activeIndex);
            }

            item.active = value;
            if (cursor.isNull(activeSessionsIndex)) {
               value = null;
            } else {
               value = cursor.getString(activeSessionsIndex);
            }

            item.activeSessions = value;
            if (cursor.isNull(incompleteIndex)) {
               value = null;
            } else {
               value = cursor.getString(incompleteIndex);
            }

            item.incomplete = value;
            // pos is read the same way as readId, so a NULL POS also becomes 0.
            item.pos = cursor.getInt(posIndex);
            if (cursor.isNull(lastNameIndex)) {
               value = null;
            } else {
               value = cursor.getString(lastNameIndex);
            }

            item.lastName = value;
            // printDate is the last column read; like the other text fields, it becomes null when
            // the column is NULL.
            if (cursor.isNull(printDateIndex)) {
               value = null;
            } else {
               value = cursor.getString(printDateIndex);
            }

            item.printDate = value;
            // Rows are added in cursor order; any sorting or filtering comes only from the query
            // itself.
            list.add(item);
         }

         // Returning from inside the try still runs the finally, so the cursor is closed before
         // the caller gets the list.
         return list;
      } finally {
         // Runs on both normal return and exception, freeing the cursor whichever way the method
         // exits.
         cursor.close();
      }
   }

   /**
    * Chooses the read path from kind and returns the rows as an ArrayList. Every path opens its
    * own cursor, reads the same twenty columns into the same ReportItem2 fields and closes the
    * cursor before returning, so kind decides which block runs but not what the list contains.
    * Each path holds its own copy of the column-to-field mapping, so a change to the column set or
    * to ReportItem2 has to be made in all four.
    */
   public final ArrayList queryUsers() {
      // kind is final, so the branch taken is the same on every call to this instance.
      final int i = this.kind;
      // Holds printDate in the inline cases. It is set to null at the top of every row, and only
      // case 0 ever writes a non-null value into it.
      String string;
      // Used only by the default branch.
      ArrayList arrayList;
      switch (i) {
         // Case 0 fills the list inline. It differs from cases 1 and 2 only in how printDate is
         // assigned, and all three end with null when that column is NULL.
         case 0: {
            // A new cursor is opened on every call, so calling twice runs the query twice and
            // yields two separate lists.
            final Cursor cursor = DBUtil.query((RoomDatabase) this.dao.database, this.query, false);
            try {
               // Same name-based lookup as readUsers, done once per call rather than once per row.
               final int mkSnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mk_sn");
               final int snUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sn_user_name");
               final int idUmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_um");
               final int readIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_id");
               final int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
               final int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
               final int actualProfileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "actual_profile");
               final int uptimeUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uptime_used");
               final int downloadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_used");
               final int uploadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_used");
               final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "State");
               final int lastSeenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_seen");
               final int sharedUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shared_users");
               final int customerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customer");
               final int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
               final int activeSessionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active_sessions");
               final int incompleteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "incomplete");
               final int posIndex = CursorUtil.getColumnIndexOrThrow(cursor, "POS");
               final int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
               final int printDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "printDate");
               // Pre-sized to the cursor's count, as in readUsers; zero rows give an empty list.
               final ArrayList<ReportItem2> list = new ArrayList<ReportItem2>(cursor.getCount());
               // Nothing inside the loop skips a row or stops early, so every row becomes exactly
               // one item.
               while (cursor.moveToNext()) {
                  // Must run at the start of each row. printDate below only overwrites string when
                  // the column is non-NULL, so without this reset a NULL printDate would take the
                  // previous row's date. Example: rows with printDate "a" then NULL give "a" then
                  // null, whereas skipping the reset would give "a" twice.
                  string = null;
                  final ReportItem2 item = new ReportItem2();
                  String mkSn;
                  // Every nullable text column follows this pattern: NULL gives null, and anything
                  // else is read with getString.
                  if (cursor.isNull(mkSnIndex)) {
                     mkSn = null;
                  }
                  else {
                     mkSn = cursor.getString(mkSnIndex);
                  }
                  item.mkSn = mkSn;
                  String snUserName;
                  if (cursor.isNull(snUserNameIndex)) {
                     snUserName = null;
                  }
                  else {
                     snUserName = cursor.getString(snUserNameIndex);
                  }
                  item.snUserName = snUserName;
                  String idUm;
                  if (cursor.isNull(idUmIndex)) {
                     idUm = null;
                  }
                  else {
                     idUm = cursor.getString(idUmIndex);
                  }
                  item.idUm = idUm;
                  // getInt without a null check, so a NULL read_id becomes 0 here too.
                  item.readId = cursor.getInt(readIdIndex);
                  String username;
                  if (cursor.isNull(usernameIndex)) {
                     username = null;
                  }
                  else {
                     username = cursor.getString(usernameIndex);
                  }
                  item.username = username;
                  String password;
                  if (cursor.isNull(passwordIndex)) {
                     password = null;
                  }
                  else {
                     password = cursor.getString(passwordIndex);
                  }
                  item.password = password;
                  String actualProfile;
                  if (cursor.isNull(actualProfileIndex)) {
                     actualProfile = null;
                  }
                  else {
                     actualProfile = cursor.getString(actualProfileIndex);
                  }
                  item.actualProfile = actualProfile;
                  String uptimeUsed;
                  if (cursor.isNull(uptimeUsedIndex)) {
                     uptimeUsed = null;
                  }
                  else {
                     uptimeUsed = cursor.getString(uptimeUsedIndex);
                  }
                  item.uptimeUsed = uptimeUsed;
                  String downloadUsed;
                  if (cursor.isNull(downloadUsedIndex)) {
                     downloadUsed = null;
                  }
                  else {
                     downloadUsed = cursor.getString(downloadUsedIndex);
                  }
                  item.downloadUsed = downloadUsed;
                  String uploadUsed;
                  if (cursor.isNull(uploadUsedIndex)) {
                     uploadUsed = null;
                  }
                  else {
                     uploadUsed = cursor.getString(uploadUsedIndex);
                  }
                  item.uploadUsed = uploadUsed;
                  String state;
                  if (cursor.isNull(stateIndex)) {
                     state = null;
                  }
                  else {
                     state = cursor.getString(stateIndex);
                  }
                  item.state = state;
                  String lastSeen;
                  if (cursor.isNull(lastSeenIndex)) {
                     lastSeen = null;
                  }
                  else {
                     lastSeen = cursor.getString(lastSeenIndex);
                  }
                  item.lastSeen = lastSeen;
                  String sharedUsers;
                  if (cursor.isNull(sharedUsersIndex)) {
                     sharedUsers = null;
                  }
                  else {
                     sharedUsers = cursor.getString(sharedUsersIndex);
                  }
                  item.sharedUsers = sharedUsers;
                  String customer;
                  if (cursor.isNull(customerIndex)) {
                     customer = null;
                  }
                  else {
                     customer = cursor.getString(customerIndex);
                  }
                  item.customer = customer;
                  String active;
                  if (cursor.isNull(activeIndex)) {
                     active = null;
                  }
                  else {
                     active = cursor.getString(activeIndex);
                  }
                  item.active = active;
                  String activeSessions;
                  if (cursor.isNull(activeSessionsIndex)) {
                     activeSessions = null;
                  }
                  else {
                     activeSessions = cursor.getString(activeSessionsIndex);
                  }
                  item.activeSessions = activeSessions;
                  String incomplete;
                  if (cursor.isNull(incompleteIndex)) {
                     incomplete = null;
                  }
                  else {
                     incomplete = cursor.getString(incompleteIndex);
                  }
                  item.incomplete = incomplete;
                  // pos gets the same NULL-to-0 treatment as readId.
                  item.pos = cursor.getInt(posIndex);
                  String lastName;
                  if (cursor.isNull(lastNameIndex)) {
                     lastName = null;
                  }
                  else {
                     lastName = cursor.getString(lastNameIndex);
                  }
                  item.lastName = lastName;
                  // Writes printDate into the shared string only when the column has a value; the
                  // reset at the top of the row supplies null otherwise.
                  if (!cursor.isNull(printDateIndex)) {
                     string = cursor.getString(printDateIndex);
                  }
                  item.printDate = string;
                  // Each row is appended once; duplicate rows in the result stay duplicates in the
                  // list.
                  list.add(item);
               }
               // Returned inside the try; the finally below still closes the cursor first.
               return list;
            }
            finally {
               // Runs whether the loop finished or a read threw.
               cursor.close();
            }
         }
         // Case 1 repeats case 0's mapping on the same query. Its printDate local falls back to
         // string, which has just been reset to null for the row and is not written anywhere else
         // in this case. So a NULL printDate gives null, exactly as in case 0.
         case 1: {
            // Opened fresh per call, as in case 0.
            final Cursor cursor = DBUtil.query((RoomDatabase) this.dao.database, this.query, false);
            try {
               // Looked up once before the loop; a missing name throws before any item is created.
               final int mkSnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mk_sn");
               final int snUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sn_user_name");
               final int idUmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_um");
               final int readIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_id");
               final int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
               final int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
               final int actualProfileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "actual_profile");
               final int uptimeUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uptime_used");
               final int downloadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_used");
               final int uploadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_used");
               final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "State");
               final int lastSeenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_seen");
               final int sharedUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shared_users");
               final int customerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customer");
               final int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
               final int activeSessionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active_sessions");
               final int incompleteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "incomplete");
               final int posIndex = CursorUtil.getColumnIndexOrThrow(cursor, "POS");
               final int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
               final int printDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "printDate");
               // An empty result returns this list empty.
               final ArrayList<ReportItem2> list = new ArrayList<ReportItem2>(cursor.getCount());
               while (cursor.moveToNext()) {
                  // Keeps string null for the fallback that printDate uses in this case.
                  string = null;
                  final ReportItem2 item = new ReportItem2();
                  String mkSn;
                  if (cursor.isNull(mkSnIndex)) {
                     mkSn = null;
                  }
                  else {
                     mkSn = cursor.getString(mkSnIndex);
                  }
                  item.mkSn = mkSn;
                  String snUserName;
                  if (cursor.isNull(snUserNameIndex)) {
                     snUserName = null;
                  }
                  else {
                     snUserName = cursor.getString(snUserNameIndex);
                  }
                  item.snUserName = snUserName;
                  String idUm;
                  if (cursor.isNull(idUmIndex)) {
                     idUm = null;
                  }
                  else {
                     idUm = cursor.getString(idUmIndex);
                  }
                  item.idUm = idUm;
                  // A NULL read_id becomes 0.
                  item.readId = cursor.getInt(readIdIndex);
                  String username;
                  if (cursor.isNull(usernameIndex)) {
                     username = null;
                  }
                  else {
                     username = cursor.getString(usernameIndex);
                  }
                  item.username = username;
                  String password;
                  if (cursor.isNull(passwordIndex)) {
                     password = null;
                  }
                  else {
                     password = cursor.getString(passwordIndex);
                  }
                  item.password = password;
                  String actualProfile;
                  if (cursor.isNull(actualProfileIndex)) {
                     actualProfile = null;
                  }
                  else {
                     actualProfile = cursor.getString(actualProfileIndex);
                  }
                  item.actualProfile = actualProfile;
                  String uptimeUsed;
                  if (cursor.isNull(uptimeUsedIndex)) {
                     uptimeUsed = null;
                  }
                  else {
                     uptimeUsed = cursor.getString(uptimeUsedIndex);
                  }
                  item.uptimeUsed = uptimeUsed;
                  String downloadUsed;
                  if (cursor.isNull(downloadUsedIndex)) {
                     downloadUsed = null;
                  }
                  else {
                     downloadUsed = cursor.getString(downloadUsedIndex);
                  }
                  item.downloadUsed = downloadUsed;
                  String uploadUsed;
                  if (cursor.isNull(uploadUsedIndex)) {
                     uploadUsed = null;
                  }
                  else {
                     uploadUsed = cursor.getString(uploadUsedIndex);
                  }
                  item.uploadUsed = uploadUsed;
                  String state;
                  if (cursor.isNull(stateIndex)) {
                     state = null;
                  }
                  else {
                     state = cursor.getString(stateIndex);
                  }
                  item.state = state;
                  String lastSeen;
                  if (cursor.isNull(lastSeenIndex)) {
                     lastSeen = null;
                  }
                  else {
                     lastSeen = cursor.getString(lastSeenIndex);
                  }
                  item.lastSeen = lastSeen;
                  String sharedUsers;
                  if (cursor.isNull(sharedUsersIndex)) {
                     sharedUsers = null;
                  }
                  else {
                     sharedUsers = cursor.getString(sharedUsersIndex);
                  }
                  item.sharedUsers = sharedUsers;
                  String customer;
                  if (cursor.isNull(customerIndex)) {
                     customer = null;
                  }
                  else {
                     customer = cursor.getString(customerIndex);
                  }
                  item.customer = customer;
                  String active;
                  if (cursor.isNull(activeIndex)) {
                     active = null;
                  }
                  else {
                     active = cursor.getString(activeIndex);
                  }
                  item.active = active;
                  String activeSessions;
                  if (cursor.isNull(activeSessionsIndex)) {
                     activeSessions = null;
                  }
                  else {
                     activeSessions = cursor.getString(activeSessionsIndex);
                  }
                  item.activeSessions = activeSessions;
                  String incomplete;
                  if (cursor.isNull(incompleteIndex)) {
                     incomplete = null;
                  }
                  else {
                     incomplete = cursor.getString(incompleteIndex);
                  }
                  item.incomplete = incomplete;
                  // A NULL POS becomes 0.
                  item.pos = cursor.getInt(posIndex);
                  String lastName;
                  if (cursor.isNull(lastNameIndex)) {
                     lastName = null;
                  }
                  else {
                     lastName = cursor.getString(lastNameIndex);
                  }
                  item.lastName = lastName;
                  String printDate;
                  // string is null here, so the fallback stores null for a NULL printDate.
                  if (cursor.isNull(printDateIndex)) {
                     printDate = string;
                  }
                  else {
                     printDate = cursor.getString(printDateIndex);
                  }
                  item.printDate = printDate;
                  // Appended in cursor order, as in the other paths.
                  list.add(item);
               }
               // The finally still runs before the list leaves the method.
               return list;
            }
            finally {
               // Closes the cursor on both return and exception.
               cursor.close();
            }
         }
         // Case 2 is identical to case 1, printDate fallback included, so kinds 1 and 2 give the
         // same list for the same query and data.
         case 2: {
            // Case 2 also opens its own cursor on each call and never shares it with another case.
            final Cursor cursor = DBUtil.query((RoomDatabase) this.dao.database, this.query, false);
            try {
               final int mkSnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mk_sn");
               final int snUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sn_user_name");
               final int idUmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_um");
               final int readIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_id");
               final int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
               final int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
               final int actualProfileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "actual_profile");
               final int uptimeUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uptime_used");
               final int downloadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_used");
               final int uploadUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_used");
               final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "State");
               final int lastSeenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_seen");
               final int sharedUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shared_users");
               final int customerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customer");
               final int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
               final int activeSessionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active_sessions");
               final int incompleteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "incomplete");
               final int posIndex = CursorUtil.getColumnIndexOrThrow(cursor, "POS");
               final int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
               final int printDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "printDate");
               // Pre-sized to the row count.
               final ArrayList<ReportItem2> list = new ArrayList<ReportItem2>(cursor.getCount());
               while (cursor.moveToNext()) {
                  // Same per-row reset as in the other inline cases.
                  string = null;
                  final ReportItem2 item = new ReportItem2();
                  String mkSn;
                  if (cursor.isNull(mkSnIndex)) {
                     mkSn = null;
                  }
                  else {
                     mkSn = cursor.getString(mkSnIndex);
                  }
                  item.mkSn = mkSn;
                  String snUserName;
                  if (cursor.isNull(snUserNameIndex)) {
                     snUserName = null;
                  }
                  else {
                     snUserName = cursor.getString(snUserNameIndex);
                  }
                  item.snUserName = snUserName;
                  String idUm;
                  if (cursor.isNull(idUmIndex)) {
                     idUm = null;
                  }
                  else {
                     idUm = cursor.getString(idUmIndex);
                  }
                  item.idUm = idUm;
                  // A NULL read_id gives 0 here as well.
                  item.readId = cursor.getInt(readIdIndex);
                  String username;
                  if (cursor.isNull(usernameIndex)) {
                     username = null;
                  }
                  else {
                     username = cursor.getString(usernameIndex);
                  }
                  item.username = username;
                  String password;
                  if (cursor.isNull(passwordIndex)) {
                     password = null;
                  }
                  else {
                     password = cursor.getString(passwordIndex);
                  }
                  item.password = password;
                  String actualProfile;
                  if (cursor.isNull(actualProfileIndex)) {
                     actualProfile = null;
                  }
                  else {
                     actualProfile = cursor.getString(actualProfileIndex);
                  }
                  item.actualProfile = actualProfile;
                  String uptimeUsed;
                  if (cursor.isNull(uptimeUsedIndex)) {
                     uptimeUsed = null;
                  }
                  else {
                     uptimeUsed = cursor.getString(uptimeUsedIndex);
                  }
                  item.uptimeUsed = uptimeUsed;
                  String downloadUsed;
                  if (cursor.isNull(downloadUsedIndex)) {
                     downloadUsed = null;
                  }
                  else {
                     downloadUsed = cursor.getString(downloadUsedIndex);
                  }
                  item.downloadUsed = downloadUsed;
                  String uploadUsed;
                  if (cursor.isNull(uploadUsedIndex)) {
                     uploadUsed = null;
                  }
                  else {
                     uploadUsed = cursor.getString(uploadUsedIndex);
                  }
                  item.uploadUsed = uploadUsed;
                  String state;
                  if (cursor.isNull(stateIndex)) {
                     state = null;
                  }
                  else {
                     state = cursor.getString(stateIndex);
                  }
                  item.state = state;
                  String lastSeen;
                  if (cursor.isNull(lastSeenIndex)) {
                     lastSeen = null;
                  }
                  else {
                     lastSeen = cursor.getString(lastSeenIndex);
                  }
                  item.lastSeen = lastSeen;
                  String sharedUsers;
                  if (cursor.isNull(sharedUsersIndex)) {
                     sharedUsers = null;
                  }
                  else {
                     sharedUsers = cursor.getString(sharedUsersIndex);
                  }
                  item.sharedUsers = sharedUsers;
                  String customer;
                  if (cursor.isNull(customerIndex)) {
                     customer = null;
                  }
                  else {
                     customer = cursor.getString(customerIndex);
                  }
                  item.customer = customer;
                  String active;
                  if (cursor.isNull(activeIndex)) {
                     active = null;
                  }
                  else {
                     active = cursor.getString(activeIndex);
                  }
                  item.active = active;
                  String activeSessions;
                  if (cursor.isNull(activeSessionsIndex)) {
                     activeSessions = null;
                  }
                  else {
                     activeSessions = cursor.getString(activeSessionsIndex);
                  }
                  item.activeSessions = activeSessions;
                  String incomplete;
                  if (cursor.isNull(incompleteIndex)) {
                     incomplete = null;
                  }
                  else {
                     incomplete = cursor.getString(incompleteIndex);
                  }
                  item.incomplete = incomplete;
                  // A NULL POS gives 0 here as well.
                  item.pos = cursor.getInt(posIndex);
                  String lastName;
                  if (cursor.isNull(lastNameIndex)) {
                     lastName = null;
                  }
                  else {
                     lastName = cursor.getString(lastNameIndex);
                  }
                  item.lastName = lastName;
                  String printDate;
                  // string is null at this point, as in case 1.
                  if (cursor.isNull(printDateIndex)) {
                     printDate = string;
                  }
                  else {
                     printDate = cursor.getString(printDateIndex);
                  }
                  item.printDate = printDate;
                  list.add(item);
               }
               // The finally still runs before this list reaches the caller.
               return list;
            }
            finally {
               // Closed on both return and exception.
               cursor.close();
            }
         }
         // Every other kind, including negative values and anything above 2, goes here.
         default: {
            // readUsers opens and closes its own cursor, so this path handles the cursor the same
            // way the inline cases do.
            arrayList = this.readUsers();
            return arrayList;
         }
      }
   }

   /**
    * Callable entry point. The switch has only a default arm, so every kind calls queryUsers, and
    * the Object returned is the ArrayList it builds. Runtime exceptions from the cursor or a
    * missing column pass straight to whoever runs the callable.
    */
   @Override
   public final Object call() {
      switch(kind) {
         default:
            return queryUsers();
      }
   }

   /**
    * The JVM calls this when the collector reclaims the object, at no set time and possibly never.
    * After release, Room may hand the query out again, so it must not be shared with other code
    * that still uses it, and this instance must not be called once finalize has run.
    */
   @Override
   public final void finalize() {
      switch(kind) {
         default:
            // Runs for every kind, since the switch has only a default arm.
            query.release();
      }
   }
}
