/*
 * Supplies one of two shared DELETE statements for the users table, picked by kind: 0 clears every
 * row, any other value deletes rows whose username matches placeholder 1.
 */
package app.session.query;

import androidx.room.SharedSQLiteStatement;

import com.soltaro.smartik.db.RoomClass.RoomDb;

public final class UserDeleteStatement extends SharedSQLiteStatement {
   public final int kind;

   public UserDeleteStatement(final RoomDb db, final int kind) {
      super(db);
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      String remark = null;
      switch(kind) {
         case 0:
            remark = "DELETE from users";
            break;
         default:
            remark = "DELETE from users where username=?";
      }
      
      return remark;
   }
}
