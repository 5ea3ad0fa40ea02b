package com.soltaro.smartik.ui.mikrotik;

import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Base64;
import android.util.Log;

import app.mikrotik.AppState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;

/**
 * One class standing in for several roles; the kind field picks the behaviour, so a method only
 * holds for the kinds whose switch case reads its delegate as the matching type.
 */
public final class TaskDispatcher implements l2.d_2, v2.g_2, p3.a_2, b3.d_2, b3.v_2, u2.c_2 {
   // selects which of the merged roles this instance plays
   public final int kind;
   public final Object delegate;

   public TaskDispatcher() {
      this.kind = 27;
      this.delegate = new z2.f_2(this);
   }

   public TaskDispatcher(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }

   public static ByteArrayInputStream decodeDataUrl(String url) {
      if (!url.startsWith("data:image")) {
         throw new IllegalArgumentException("Not a valid image data URL.");
      } else {
         // 44 is the char code of ','; everything after the first comma is taken as the payload.
         int index = url.indexOf(44);
         if (index == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
         } else if (!url.substring(0, index).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
         } else {
            index += 1;
            // Flag 0 is Base64.DEFAULT; malformed payload makes Base64.decode throw
            // IllegalArgumentException.
            byte[] data = Base64.decode(url.substring(index), 0);
            return new ByteArrayInputStream(data);
         }
      }
   }

   public TaskDispatcher(Handler handler) {
      this.kind = 14;
      this.delegate = new p2.f_2(handler);
   }

   /**
    * The mark limit of 5242880 bytes (5 MiB) bounds how far c() can rewind this stream with
    * reset().
    */
   public TaskDispatcher(InputStream stream, y2.h_2 pool) {
      this.kind = 16;
      this.delegate = new e3.w_2(stream, pool);
      ((e3.w_2)this.delegate).mark(5242880);
   }

   public TaskDispatcher(ParcelFileDescriptor descriptor) {
      this.kind = 18;
      // Kind 18 wraps a kind 17 instance whose delegate is the descriptor; rewindDescriptor
      // unwraps one level and depends on this nesting.
      this.delegate = new TaskDispatcher(17, descriptor);
   }

   /**
    * Any kind but 29 wraps a kind 25 instance pointing back at this one; 29 instead wraps a
    * default kind 27 instance.
    */
   public TaskDispatcher(int kind) {
      this.kind = kind;
      TaskDispatcher inner;
      if (kind != 29) {
         inner = new TaskDispatcher(25, this);
      } else {
         inner = new TaskDispatcher();
      }

      this.delegate = inner;
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the original throwable propagates unchanged; the
      // RuntimeException return type only lets callers write throw.
      throw (T)thrown;
   }

   @Override
   public final void a() {
      switch(this.kind) {
      case 16:
         ((e3.w_2)this.delegate).s();
      default:
      }
   }

   @Override
   public final Object c() {
      Object result;
      switch(this.kind) {
      case 16:
         e3.w_2 stream = (e3.w_2)this.delegate;
         stream.reset();
         result = stream;
         break;
      default:
         result = this.rewindDescriptor();
      }

      return result;
   }

   public final void deliverResponse(p2.l_2 request, i1.b_2 response, androidx.appcompat.widget.j_2 callback) {
      Object lock = request.e;
      // The flag is set under the request's own lock before the delivery is queued on the
      // executor.
      synchronized(lock) {
         request.j = true;
      }

      request.a("post-response");
      Executor executor = (Executor)this.delegate;
      executor.execute(new j0.a_2(request, response, callback));
   }

   @Override
   public final boolean e(Object data, File file, u2.j_2 options) {
      InputStream input = (InputStream)data;
      y2.h_2 pool = (y2.h_2)this.delegate;
      // The 64 KiB buffer is borrowed from the pool and always returned in finally, even when the
      // copy fails.
      byte[] buffer = (byte[])pool.d(65536, byte[].class);
      boolean success = false;
      OutputStream output = null;

      try {
         output = new FileOutputStream(file);
         while(true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         // Closing inside try lets a close failure count as failure; the second close in finally
         // is then a no-op.
         output.close();
         success = true;
      } catch (IOException e) {
         if (Log.isLoggable("StreamEncoder", 3)) {
            Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
         }
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }

         pool.h(buffer);
      }

      return success;
   }

   @Override
   public final Object f() {
      int kind = this.kind;
      Object delegate = this.delegate;
      Object result;
      switch(kind) {
      case 19:
         d0.c_2 pair = (d0.c_2)delegate;
         result = new x2.m_2((c.a_2)pair.b, (l0.d_2)pair.c);
         break;
      case 20:
         d2.j_2 parts = (d2.j_2)delegate;
         result = new x2.u_2((a3.c_2)parts.b, (a3.c_2)parts.c, (a3.c_2)parts.d, (a3.c_2)parts.e, (x2.v_2)parts.f, (x2.x_2)parts.g, (l0.d_2)parts.h);
         break;
      // Every kind except 19 and 20 builds a SHA-256 digest wrapper; SHA-256 is required on
      // Android, so the exception path is not expected.
      default:
         try {
            result = new z2.j_2(MessageDigest.getInstance("SHA-256"));
         } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
         }
      }

      return result;
   }

   public final ParcelFileDescriptor rewindDescriptor() {
      try {
         Object descriptor = ((TaskDispatcher)this.delegate).delegate;
         try {
            // Seeks back to offset 0 so the same descriptor can be read again from the start; an
            // ErrnoException is surfaced as IOException.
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
   public final b3.u_2 k(b3.a0_2 factory) {
      int kind = this.kind;
      Object delegate = this.delegate;
      switch(kind) {
      case 26:
         return new b3.f_2(1, (TaskDispatcher)delegate);
      default:
         return new c3.a_2((TaskDispatcher)delegate);
      }
   }

   @Override
   public final void p() {
      int kind = this.kind;
      Object target = this.delegate;
      switch(kind) {
      case 0:
         AppState.UPDATE_FIELDS.add("OpenAddEditTemplateCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 1:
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
         DisplayUsermanDB usermanActivity = (DisplayUsermanDB)target;
         usermanActivity.checkNotificationPermission();
         break;
      case 9:
         AppState.UPDATE_FIELDS.add("OpenHotspotCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         AppState.jsonResponse.updateField("HostNow", String.valueOf(AppState.HOST_USER_CARD.size()));
         break;
      case 10:
         // Only this case empties the shared field list first, so other cases keep adding to what
         // is already there.
         AppState.UPDATE_FIELDS.clear();
         AppState.UPDATE_FIELDS.add("OpenNeighborCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         break;
      case 11:
         AppState.UPDATE_FIELDS.add("OpenMainCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
         ((MainNewActivity)target).defaultFlag = true;
         break;
      default:
         AppState.UPDATE_FIELDS.add("OpenProfileCount");
         AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
      }

   }
}
