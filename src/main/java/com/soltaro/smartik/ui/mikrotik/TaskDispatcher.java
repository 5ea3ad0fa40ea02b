/*
 * Implements ResponseListener so that perform, chosen by kind, records a usage counter name in the
 * shared AppState.UPDATE_FIELDS list and sends that list through
 * AppState.jsonResponse.updateFields. Every kind except 1 adds a counter, and some kinds also act
 * on the delegate activity. A static helper decodes a base64 image data URL into an in-memory
 * stream. rewindDescriptor seeks a file descriptor held two delegates deep back to its start and
 * returns it.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Base64;
import android.util.Log;

import app.mikrotik.AppState;
import app.model.ResponseListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;

public final class TaskDispatcher implements ResponseListener {
   // selects which of the merged roles this instance plays
   public final int kind;
   /**
    * Its type depends on kind: an activity for kinds 1, 8 and 11, and for rewindDescriptor another
    * TaskDispatcher whose own delegate is a ParcelFileDescriptor.
    */
   public final Object delegate;

   public TaskDispatcher(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }

   /**
    * Accepts only strings that start with data:image and whose header before the first comma ends
    * with ;base64. For data:image/png;base64,<payload>, only the bytes decoded from <payload> are
    * returned. Each failed check throws IllegalArgumentException.
    */
   public static ByteArrayInputStream decodeDataUrl(String url) {
      if (!url.startsWith("data:image")) {
         throw new IllegalArgumentException("Not a valid image data URL.");
      } else {
         // 44 is the character code of the comma that ends the header.
         int index = url.indexOf(44);
         if (index == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
         } else if (!url.substring(0, index).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
         } else {
            // Skips the comma itself so only the payload is decoded; flag 0 is Base64.DEFAULT.
            index += 1;
            byte[] data = Base64.decode(url.substring(index), 0);
            return new ByteArrayInputStream(data);
         }
      }
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   /**
    * Seeks the wrapped descriptor to offset 0 so the next read starts from the beginning, then
    * returns that same descriptor. An ErrnoException from lseek becomes an IOException, which
    * rethrow passes on although this method declares no throws clause.
    */
   public final ParcelFileDescriptor rewindDescriptor() {
      try {
         Object descriptor = ((TaskDispatcher)this.delegate).delegate;
         try {
            Os.lseek(((ParcelFileDescriptor)descriptor).getFileDescriptor(), 0L, OsConstants.SEEK_SET);
         } catch (ErrnoException e) {
            throw new IOException(e);
         }

         return (ParcelFileDescriptor)descriptor;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final void perform() {
      int kind = this.kind;
      Object target = this.delegate;
      switch(kind) {
      case 0:
         AppState.UPDATE_FIELDS.add("OpenAddEditTemplateCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 1:
         // Kind 1 adds no counter; it only asks the hotspot detail activity to send its request.
         ActivityDetailUserHotspot hotspotActivity = (ActivityDetailUserHotspot)target;
         hotspotActivity.sendRequest();
         Log.e("TAG", "onCreate: طلب جديد");
         break;
      case 2:
         AppState.UPDATE_FIELDS.add("OpenAddUsersCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 3:
         AppState.UPDATE_FIELDS.add("OpenAddUsersHotspotCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 4:
         AppState.UPDATE_FIELDS.add("OpenReportProfileCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 5:
         AppState.UPDATE_FIELDS.add("OpenDetailReports");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 6:
         AppState.UPDATE_FIELDS.add("OpenHotspotCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 7:
         AppState.UPDATE_FIELDS.add("OpenUsermanCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 8:
         AppState.UPDATE_FIELDS.add("OpenUsermanCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         // Kind 8 sends the same counter as kind 7, then has the activity check notification
         // permission.
         DisplayUsermanDB usermanActivity = (DisplayUsermanDB)target;
         usermanActivity.checkNotificationPermission();
         break;
      case 9:
         AppState.UPDATE_FIELDS.add("OpenHotspotCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         // HostNow is sent on its own as the HOST_USER_CARD size in decimal, so 12 cards give
         // "12".
         AppState.jsonResponse.updateField("HostNow", String.valueOf(AppState.HOST_USER_CARD.size()));
         break;
      case 10:
         // Only this case empties the shared field list first; JsonResponse.updateFields empties
         // it after each send, so a counter is sent once.
         AppState.UPDATE_FIELDS.clear();
         AppState.UPDATE_FIELDS.add("OpenNeighborCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 11:
         AppState.UPDATE_FIELDS.add("OpenMainCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         ((MainNewActivity)target).defaultFlag = true;
         break;
      // Any kind not listed above, whether 12 and up or negative, sends OpenProfileCount.
      default:
         AppState.UPDATE_FIELDS.add("OpenProfileCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
      }

   }
}
