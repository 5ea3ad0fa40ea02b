/*
 * Restores files and shared preferences from an encrypted backup once onResult receives the
 * password. The document at backupUri is decrypted, with a key derived from that password, into a
 * temporary zip in the cache directory. Its files/ and shared_prefs/ entries are unpacked into the
 * matching app directories, and any entry that would land outside them is skipped. The temporary
 * zip is then deleted, stored paths are updated and a refresh task is posted; any exception in
 * these steps shows a failure toast instead.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import tasks.DelayedRefreshTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.spec.SecretKeySpec;

public final class BackupRestorer implements StringCallback {

    public final DatabaseCards database;
    public final Context context;
    public final Uri backupUri;

    public BackupRestorer(DatabaseCards database, Context context, Uri backupUri) {
        this.database = database;
        this.context = context;
        this.backupUri = backupUri;
    }

    @Override
    public final void onResult(String text) {
        Context context = this.context;
        Uri backupUri = this.backupUri;
        int i = DatabaseCards.DEFAULT_ZERO;
        DatabaseCards database = this.database;
        String enteredPassword = text;

        // getClass throws a NullPointerException for a null database here, before the try, so that
        // case never reaches the failure toast.
        database.getClass();
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(backupUri);
            // A null stream from the content resolver ends the restore with a toast before any key
            // is derived or any file is written.
            if (inputStream == null) {
                Toast.makeText(context, "فشل في فتح الملف!", Toast.LENGTH_SHORT).show();
                return;
            }

            SecretKeySpec keySpec = DatabaseCards.deriveKey(enteredPassword);
            // The decrypted archive always uses the same cache file name, so each restore
            // overwrites the previous temporary file.
            File decryptedFile = new File(context.getCacheDir(), "decrypted_backup.zip");
            DatabaseCards.decryptFile(keySpec, inputStream, decryptedFile);

            ZipInputStream zis = new ZipInputStream(new FileInputStream(decryptedFile));
            ZipEntry entry;
            File destFile;
            File sharedPrefsDir = new File(context.getFilesDir().getParentFile(), "shared_prefs");
            File filesDir = new File(context.getFilesDir().getAbsolutePath());

            while ((entry = zis.getNextEntry()) != null) {
                File baseDir;
                if (entry.getName().startsWith("files/")) {
                    baseDir = filesDir;
                    // String.replace removes every occurrence and not just the prefix, so the
                    // entry "files/a/files/b" is written to a/b under the files directory.
                    destFile = new File(filesDir, entry.getName().replace("files/", ""));
                } else if (entry.getName().startsWith("shared_prefs/")) {
                    baseDir = sharedPrefsDir;
                    destFile = new File(sharedPrefsDir, entry.getName().replace("shared_prefs/", ""));
                } else {
                    continue;
                }
                if (!isWithin(baseDir, destFile)) {
                    continue;
                }

                // Parent directories are made for every entry that passes the check; a directory
                // entry gets only its parents, and the files inside it create their own parents
                // when they are reached.
                destFile.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    FileOutputStream fos = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                zis.closeEntry();
            }
            zis.close();

            decryptedFile.delete();

            DatabaseCards.updateStoredPaths(database);

            Toast.makeText(context, "تم استعادة البيانات بنجاح!", Toast.LENGTH_SHORT).show();
            // new Handler() binds to the calling thread's Looper, and the refresh task runs there
            // 2000 ms later.
            new Handler().postDelayed(new DelayedRefreshTask(database, 3, context), 2000);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "فشل استعادة النسخة الاحتياطية!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. Adding the separator
     * to the prefix keeps a sibling such as files2 from counting as inside files. For base
     * /data/app/files, the target /data/app/files/../shared_prefs/x resolves to
     * /data/app/shared_prefs/x and returns false.
     */
    private static boolean isWithin(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
}
