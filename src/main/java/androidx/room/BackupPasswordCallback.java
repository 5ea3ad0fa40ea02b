package androidx.room;

import android.net.Uri;
import android.widget.Toast;

import com.soltaro.smartik.ui.mikrotik.DatabaseCards;
import com.soltaro.smartik.ui.mikrotik.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.spec.SecretKeySpec;

/**
 * Password callback of the settings screen's choice dialog; kind 2 writes the app backup: the
 * files of files/ and shared_prefs/ are zipped under those folder names (what BackupRestorer
 * reads back), and the zip is encrypted with the key of the entered password into the document
 * the user picked.
 */
public final class BackupPasswordCallback implements StringCallback {
    public final DatabaseCards owner;
    /**
     * kind is stored, but onResult does not branch on it.
     */
    public final int kind;
    public final Uri uri;

    public BackupPasswordCallback(DatabaseCards owner, int kind, Uri uri) {
        this.owner = owner;
        this.kind = kind;
        this.uri = uri;
    }

    @Override
    public final void onResult(String password) {
        DatabaseCards cards = this.owner;
        // The plain zip is staged in the cache and deleted in finally, whether the save succeeds,
        // fails or returns early.
        File zipFile = new File(cards.getCacheDir(), "backup_app.zip");
        try {
            // The zip is closed before encryption, so encryptFile reads a complete archive.
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
                addFolder(cards.getFilesDir(), zos, "files/");
                // shared_prefs sits beside files/ under the app's data folder.
                addFolder(new File(cards.getFilesDir().getParentFile(), "shared_prefs"), zos, "shared_prefs/");
            }
            SecretKeySpec keySpec = DatabaseCards.deriveKey(password);
            try (OutputStream out = cards.getContentResolver().openOutputStream(uri)) {
                // A null stream returns early; finally still deletes the zip and dismisses the
                // dialog.
                if (out == null) {
                    Toast.makeText(cards, "فشل في فتح الملف!", Toast.LENGTH_SHORT).show();
                    return;
                }
                DatabaseCards.encryptFile(keySpec, zipFile, out);
            }
            Toast.makeText(cards, "تم حفظ النسخة الاحتياطية بنجاح!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(cards, "فشل حفظ النسخة الاحتياطية!", Toast.LENGTH_SHORT).show();
        } finally {
            zipFile.delete();
            if (cards.authChoiceDialog != null) {
                cards.authChoiceDialog.dismiss();
            }
        }
    }

    /**
     * Adds every file below folder, keeping sub-folders in the entry names.
     */
    private static void addFolder(File folder, ZipOutputStream zos, String parentFolder) throws IOException {
        // listFiles gives null for a missing folder or a non-folder, e.g. before any preference is
        // saved; that folder is then skipped.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // E.g. files/sub/a.db is stored under "files/sub/".
                addFolder(file, zos, parentFolder + file.getName() + "/");
            } else {
                DatabaseCards.addFileToZip(file, zos, parentFolder);
            }
        }
    }
}
