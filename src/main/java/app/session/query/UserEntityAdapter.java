/*
 * Gives Room the delete or update statement for one ReportItem2 row, chosen by kind, and binds
 * that item's fields into it. Both statements find the row by mk_sn and sn_user_name, so those two
 * values must match an existing row or nothing changes.
 */
package app.session.query;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soltaro.smartik.db.RoomClass.RoomDb;

import app.report.ReportItem2;

public final class UserEntityAdapter extends EntityDeletionOrUpdateAdapter<ReportItem2> {
   public final int kind;

   public UserEntityAdapter(final RoomDb db, final int kind) {
      super(db);
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      String info = null;
      switch(kind) {
         case 0:
            info = "DELETE FROM `users` WHERE `mk_sn` = ? AND `sn_user_name` = ?";
            break;
         default:
            info = "UPDATE OR ABORT `users` SET `mk_sn` = ?,`sn_user_name` = ?,`id_um` = ?,`read_id` = ?,`username` = ?,`password` = ?,`actual_profile` = ?,`uptime_used` = ?,`download_used` = ?,`upload_used` = ?,`State` = ?,`last_seen` = ?,`shared_users` = ?,`customer` = ?,`active` = ?,`active_sessions` = ?,`incomplete` = ?,`POS` = ?,`last_name` = ?,`printDate` = ? WHERE `mk_sn` = ? AND `sn_user_name` = ?";
      }
      
      return info;
   }

   @Override
   public final void bind(SupportSQLiteStatement stmt, ReportItem2 item) {
      switch(kind) {
         case 0:
            LoaderComponents.bindText(stmt, 1, item.mkSn);
            LoaderComponents.bindText(stmt, 2, item.snUserName);
            break;
         default:
            LoaderComponents.bindUser(stmt, item);
            // Positions 21 and 22 are the WHERE keys, placed after the twenty SET placeholders.
            // UPDATE OR ABORT rolls back this statement on a constraint conflict.
            LoaderComponents.bindText(stmt, 21, item.mkSn);
            LoaderComponents.bindText(stmt, 22, item.snUserName);
      }
   }
}
