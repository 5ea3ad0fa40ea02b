/*
 * Runs the maintenance screen for the router and the app's own data. The reboot,
 * configuration-backup, SAVE and rebuild buttons go through showConfirmDialog. A confirmed
 * operation name ends up in startOperationService, which starts the matching background service
 * or, on SDK 34 and above for delete and getUM, a unique WorkManager job. Completion is reported
 * back by local broadcasts to six receivers that live from onCreate to onDestroy. The app backup
 * and restore buttons open the system document picker with request codes 100 and 101;
 * onActivityResult passes the chosen Uri, inside a callback, to the password dialog built by
 * showAuthDialog. Static helpers derive an AES key from a password, stream a file through that
 * cipher in either direction, add files to a ZIP, and rewrite stored image paths in a
 * shared-preferences XML file.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetUM;
import com.soltaro.smartik.services.ServiceSittingBackupCof;
import com.soltaro.smartik.services.ServiceSittingBackupUM;
import com.soltaro.smartik.services.ServiceSittingDeleteUM;
import com.soltaro.smartik.services.ServiceSittingReboot;
import com.soltaro.smartik.services.ServiceSittingRebuild;
import com.soltaro.smartik.workers.SittingDeleteUMWorker;
import com.soltaro.smartik.workers.workerGetUserman;

import app.async.DefaultValues;
import app.async.ServiceStarter;
import app.broadcast.LocalBroadcastHelper;
import app.listeners.ButtonClickListener;
import app.mikrotik.AppState;
import app.model.TemplateViewModel;
import app.session.query.ViewModelProviderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DatabaseCards extends BaseActivity {

    /**
     * Passed as the first constructor argument to CancelDialogClickListener and
     * DialogClickListener in the dialogs below.
     */
    public static final int DEFAULT_ZERO = 0;

    // <><><><><><><><><><><><><><><><userMan worker<><><><><><><><><><><><><><><><><><><><><><><><><><

    public final OneTimeWorkRequest userManWorkRequest = new OneTimeWorkRequest.Builder(workerGetUserman.class)
            .build();
    /**
     * Unique work name for the user-manager fetch; with ExistingWorkPolicy.KEEP, an enqueue under
     * this name while a job with the same name is still pending or running is dropped. The same
     * request object above is used for every enqueue.
     */
    public final String userManWorkTag = "userman_work_tag";

    // <><><><><><><><><><><><><><><><DeleteUM worker<><><><><><><><><><><><><><><><><><><><><><><>

    public final OneTimeWorkRequest deleteUserManWorkRequest = new OneTimeWorkRequest.Builder(SittingDeleteUMWorker.class).build();
    /**
     * Unique work name for the delete job, used the same way as userManWorkTag, with the single
     * deleteUserManWorkRequest instance.
     */
    public final String deleteUserManWorkTag = "delete_userman_work_tag";
    final String TAG = "TAG";
    /**
     * Replaced by every showAuthDialog call; it is public, so objects holding this activity can
     * reach the dialog after showAuthDialog has returned.
     */
    public AlertDialog authChoiceDialog;
    /**
     * Operation name read by the notification-permission callback; it starts as an empty string,
     * and the granted branch sets it to null once the operation has been started.
     */
    public String lastOperation = "";

    /**
     * One receiver per completion action, told apart by the second constructor argument; onCreate
     * registers each against its own action string and onDestroy unregisters the same objects.
     */
    public final OperationResultReceiver userManReceiver = new OperationResultReceiver(this, 0);
    public final OperationResultReceiver deleteReceiver = new OperationResultReceiver(this, 1);
    public final OperationResultReceiver backupConfReceiver = new OperationResultReceiver(this, 2);
    public final OperationResultReceiver rebuildReceiver = new OperationResultReceiver(this, 3);
    public final OperationResultReceiver backupUserManReceiver = new OperationResultReceiver(this, 4);
    public final OperationResultReceiver rebootReceiver = new OperationResultReceiver(this, 5);


    /**
     * PBKDF2 with HMAC-SHA256, a fixed salt, 65536 iterations and a 256-bit output, wrapped as raw
     * AES key bytes; the same password always gives the same key, which is what lets decryptFile
     * read what encryptFile wrote.
     */
    public static SecretKeySpec deriveKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), "MySecureSalt".getBytes(), 65536, 256);
        SecretKey secretKey = factory.generateSecret(spec);
        return new SecretKeySpec(secretKey.getEncoded(), "AES"); // مفتاح AES 256 بت
    }

    /**
     * Streams inputFile through the cipher into outputStream in 1024-byte chunks. Closing the
     * CipherOutputStream at the end of the try block writes the final padded block and also closes
     * outputStream, so the caller cannot use that stream afterwards.
     */
    public static void encryptFile(SecretKeySpec secretKeySpec, File inputFile, OutputStream outputStream) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // The bare "AES" transformation takes the provider's default mode and padding, so
        // decryptFile has to request exactly the same string to reverse it.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        try (FileInputStream fis = new FileInputStream(inputFile);
             CipherOutputStream cos = new CipherOutputStream(outputStream, cipher)) {

            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 only at end of file; each chunk is written with its actual length,
            // so a short last read is handled.
            while ((bytesRead = fis.read(buffer)) != -1) {
                cos.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * Mirror of encryptFile: reads inputStream through the cipher and writes plain bytes to
     * outputFile, which FileOutputStream creates or truncates. Both streams, including the
     * caller's inputStream, are closed when the try block ends.
     */
    public static void decryptFile(SecretKeySpec secretKeySpec, InputStream inputStream, File outputFile) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        try (CipherInputStream cis = new CipherInputStream(inputStream, cipher);
             FileOutputStream fos = new FileOutputStream(outputFile)) {

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = cis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        }
    }

    // دالة لإضافة الملفات إلى ملف ZIP باستخدام مسار نسبي
    public static void addFileToZip(File file, ZipOutputStream zos, String parentFolder) throws IOException {
        FileInputStream fis = new FileInputStream(file);

        // استخدم parentFolder لكتابة الملف داخل مجلده
        ZipEntry zipEntry = new ZipEntry(parentFolder + file.getName());
        // The entry name is parentFolder followed directly by the file name, so a folder prefix
        // needs its trailing slash: "images/" with "a.png" gives "images/a.png".
        zos.putNextEntry(zipEntry);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of file and 0 only for a zero-length buffer, so the > 0 test ends
        // the copy at end of file.
        while ((length = fis.read(buffer)) > 0) {
            zos.write(buffer, 0, length);
        }
        // The entry must be closed before the next putNextEntry; zos itself stays open for the
        // caller to add more files and close.
        zos.closeEntry();
        fis.close();
    }

    /**
     * Handles the picker results from butBackupApp (100, a new document to write) and
     * butRestoreConfApp (101, an existing document to read). A cancelled pick or a result without
     * a Uri does nothing; both accepted cases go through the password dialog with the Uri carried
     * in the callback.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri treeUri = data.getData();

            if (requestCode == 100) { // حفظ النسخة الاحتياطية
                // Export callback, built with this activity, 2 and the chosen Uri; showAuthDialog
                // hands it to both of its buttons.
                showAuthDialog(new androidx.room.BackupPasswordCallback(this, 2, treeUri));

            } else if (requestCode == 101) { // استيراد النسخة الاحتياطية
                // Import callback, built with this activity twice and the chosen Uri.
                showAuthDialog(new BackupRestorer(this, this, treeUri));

            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_cards);
        // A failure of the view-model fetch is logged and shown in a toast, but does not stop the
        // receiver registration below.
        try {
            TemplateViewModel templeteViewModel = new ViewModelProviderFactory(this).get(TemplateViewModel.class);
            templeteViewModel.fetchProfileCount(new TaskDispatcher(4, this));
        } catch (Exception e) {
            Log.e(TAG, "Error in fetching OpenReportProfileCount  " + e.getMessage());
            Toast.makeText(getApplicationContext(), " fetching OpenReportProfileCount" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // All six receivers are registered on the application-context helper; onDestroy
        // unregisters the same six objects through the same helper.
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(deleteReceiver, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEDELESTITIING"));
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(backupConfReceiver, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEBACKCONFIG"));
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(rebuildReceiver, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREBUILD"));
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(backupUserManReceiver, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEBACKUPUM"));
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(rebootReceiver, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREBOOT"));
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(userManReceiver, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEUM"));


        Button butDelete = findViewById(R.id.butDelete);
        // Delete gets its listener in code, built from 2 and this activity, unlike the public
        // handlers below that take a View.
        butDelete.setOnClickListener(new ButtonClickListener(2, this));

    }


    /**
     * Edits the shared-preferences file templeteDate.xml directly on disk. It changes the first
     * string element named listTemp and writes the whole document back. A missing file, or any
     * parse or write error, only shows a toast.
     */
    public static void updateStoredPaths(DatabaseCards context) {
        try {
            // getFilesDir().getParent() is the app data directory, so this is its shared_prefs
            // folder.
            File prefsDir = new File(context.getFilesDir().getParent(), "shared_prefs");
            File xmlFile = new File(prefsDir, "templeteDate.xml");

            if (!xmlFile.exists()) {
                Toast.makeText(context, "لم يتم العثور على xml", Toast.LENGTH_SHORT).show();
                return;
            }

            // الحصول على المسار الصحيح الجديد
            String newPath = "/data/user/0/" + context.getPackageName() + "/files/";

            // تحميل ملف XML وتحليله
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(xmlFile);
            // normalize merges adjacent text nodes before the element is read and rewritten.
            doc.getDocumentElement().normalize();

            // البحث عن العنصر الذي يحتوي على listTemp
            NodeList nodeList = doc.getElementsByTagName("string");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                // Only the first listTemp element is changed, and the break stops the scan. If no
                // listTemp element exists, the file is still written back, changed only in
                // formatting.
                if ("listTemp".equals(element.getAttribute("name"))) {
                    // The pattern matches /data/user/0/com.Soltaro.Smartik, then any run of
                    // digits, then /files/. A path such as .../com.Soltaro.Smartik12/files/a.png
                    // becomes newPath followed by a.png; paths under any other package name are
                    // left as they are.
                    String content = element.getTextContent();

                    // تحديث المسارات داخل content باستخدام Regex
                    String updatedContent = content.replaceAll("/data/user/0/com\\.Soltaro\\.Smartik\\d*/files/", newPath);

                    // تحديث النص داخل XML
                    element.setTextContent(updatedContent);
                    break;
                }
            }

            // حفظ التعديلات داخل ملف XML
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // The transformer overwrites xmlFile in place with indented output.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(xmlFile);
            transformer.transform(source, result);

            Toast.makeText(context, "تم تحديث مسارات الصور في xml بنجاح!", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "فشل في تحديث مسارات الصور!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Yes/no dialog for an operation: the yes button's ConfirmActionListener gets this activity,
     * the operation name and 0, and the no button gets a CancelDialogClickListener. Any exception
     * is only logged.
     */
    public final void showConfirmDialog(String operation) {
        try {
            Log.e(TAG, "operation Now >>>>: ");
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
            builder.setTitle(getString(R.string.alirt_exits));
            builder.setMessage(getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new ConfirmActionListener(this, operation, 0)).setNegativeButton(R.string.No, new CancelDialogClickListener(DEFAULT_ZERO));
            final AlertDialog alertDialog = builder.create();
            // These calls on the built dialog override the builder's setCancelable(false), so back
            // and an outside touch close the dialog without running either button listener.
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "Error in call to alertDialog of databaseCards");
        }
    }

    /**
     * Created while the activity is constructed, through j with the RequestPermission contract;
     * the callback works only from lastOperation and ignores any value passed to
     * checkNotificationPermission.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher =
            j(
                    new ActivityResultContracts.RequestPermission(),
                    (isGranted) -> {
                        // Granted: start the pending operation once and clear it. Denied: show a
                        // toast, then still start the operation, leaving lastOperation as it was.
                        if (isGranted) {
                            if (lastOperation != null) {
                                startOperationService(lastOperation);
                                lastOperation = null;
                            }
                        } else {
                            Toast.makeText(this, "يلزم صلاحية الإشعارات في بعض الاجهزة لتشغيل عمليات الخلفية.", Toast.LENGTH_LONG).show();
                            startOperationService(lastOperation);
                        }
                    });

    /**
     * Acts only on SDK 33 and above; below that it starts nothing.
     */
    public final void checkNotificationPermission(String operartion) {
        Log.e(TAG, "chTest: " + operartion);
        int sdkInt = Build.VERSION.SDK_INT;
        // 33 or 34-and-above together mean any SDK from 33 up.
        if (sdkInt == 33 || sdkInt >= 34) {

            String permission = Manifest.permission.POST_NOTIFICATIONS;
            int isAlloo = DefaultValues.checkPermission(this, permission);

            Log.e(TAG, " shouldShowRequestPermissionRationale " + isAlloo);
            // Already granted: start right away. Otherwise the system prompt is launched, and the
            // result callback starts lastOperation, not the operartion argument.
            if (isAlloo == PackageManager.PERMISSION_GRANTED) {

                startOperationService(operartion);
            } else {
                if (shouldShowRequestPermissionRationale(permission)) {

                } else {
                    Log.e(TAG, " shouldShowRequestPermissionRationale qer allow");
                }

                notificationPermissionLauncher.launch(permission);

            }
        }
    }

    /**
     * Maps an operation name to the work that performs it. delete, backupConf, rebuild, SAVE and
     * getUM first check by service name whether that service is already running, and show a wait
     * toast instead of starting it again; reboot has no such check. An unknown name matches no
     * case and does nothing, while a null name makes the string switch throw NullPointerException.
     */
    public final void startOperationService(String operation) {
        Log.e(TAG, "startServiceCallonCreat: se " + operation);

        Intent intentEra;
        switch (operation) {
            case "delete":
                // SDK 28 to 33 start a foreground service through ServiceStarter, SDK 34 and above
                // enqueue the unique delete job instead, and older versions call startService. On
                // SDK 34, for example, intentEra is built but never started.
                if (!app.utils.CheckedItem.isServiceRunning(getApplicationContext(), "ServiceSittingDeleteUM")) {
                    intentEra = new Intent(getApplicationContext(), ServiceSittingDeleteUM.class);

                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28 && sdkInt < 34) {
                        ServiceStarter.startForegroundService(this, intentEra);

                    } else if (sdkInt >= 34) {
                        // KEEP leaves a job already pending or running under this name in place
                        // and drops this request.
                        WorkManager.getInstance(this).beginUniqueWork(deleteUserManWorkTag, ExistingWorkPolicy.KEEP, deleteUserManWorkRequest).enqueue();

                    } else {
                        startService(intentEra);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "مازال العمل جاري...", Toast.LENGTH_LONG).show();
                }
                break;
            case "reboot":
                intentEra = new Intent(getApplicationContext(), ServiceSittingReboot.class);
                // Reboot has only two branches: foreground start from SDK 28 up, plain
                // startService below.
                if (Build.VERSION.SDK_INT >= 28) {
                    ServiceStarter.startForegroundService(this, intentEra);
                } else {
                    startService(intentEra);
                }
                break;
            case "backupConf":
                if (!app.utils.CheckedItem.isServiceRunning(getApplicationContext(), "ServiceSittingBackupCof")) {
                    intentEra = new Intent(getApplicationContext(), ServiceSittingBackupCof.class);
                    if (Build.VERSION.SDK_INT >= 28) {
                        ServiceStarter.startForegroundService(this, intentEra);
                    } else {
                        startService(intentEra);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
                }

                break;
            case "rebuild":
                if (!app.utils.CheckedItem.isServiceRunning(getApplicationContext(), "ServiceSittingRebuild")) {
                    Log.e(TAG, "onRestartReport: rebuild");
                    intentEra = new Intent(getApplicationContext(), ServiceSittingRebuild.class);
                    if (Build.VERSION.SDK_INT >= 28) {
                        ServiceStarter.startForegroundService(this, intentEra);
                    } else {
                        startService(intentEra);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
                }

                break;
            case "SAVE":
                Log.e(TAG, "startServiceCallonCreat: run ser" + operation);
                if (!app.utils.CheckedItem.isServiceRunning(getApplicationContext(), "ServiceSittingBackupUM")) {
                    intentEra = new Intent(getApplicationContext(), ServiceSittingBackupUM.class);
                    if (Build.VERSION.SDK_INT >= 28) {
                        ServiceStarter.startForegroundService(this, intentEra);
                    } else {
                        startService(intentEra);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "\n" + "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
                }

                break;
            case "getUM":
                if (!app.utils.CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetUM")) {
                    intentEra = new Intent(getApplicationContext(), ServiceGetUM.class);

                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28 && sdkInt < 34) {
                        ServiceStarter.startForegroundService(this, intentEra);

                    } else if (sdkInt >= 34) {
                        // On SDK 34 and above the fetch is skipped when both
                        // AppState.allusermanger and AppState.allusermanger7 already hold entries;
                        // return leaves the method with no toast.
                        if (!AppState.allusermanger.isEmpty() && !AppState.allusermanger7.isEmpty()) {
                            return;
                        }
                        WorkManager.getInstance(this).beginUniqueWork(userManWorkTag, ExistingWorkPolicy.KEEP, userManWorkRequest).enqueue();

                    } else {
                        startService(intentEra);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
                }
                break;
        }


    }

    /**
     * These View handlers only open the confirmation dialog; the strings must match the case
     * labels in startOperationService exactly, including the upper-case SAVE.
     */
    public void butReboot(View view) {
        showConfirmDialog("reboot");
    }

    public void butBackupConf(View view) {
        showConfirmDialog("backupConf");
    }

    public void butBackup(View view) {
        showConfirmDialog("SAVE");

    }

    public void butRebuild(View view) {
        showConfirmDialog("rebuild");
    }

    /**
     * Asks the system to create a new document with a suggested name of BackupAPP_, a
     * yyyyMMdd_HHmmss stamp and .smartik. Locale.ENGLISH keeps the stamp in Latin digits whatever
     * the device language. The result returns to onActivityResult with code 100.
     */
    public void butBackupApp(View view) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, "BackupAPP_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.ENGLISH).format(new Date()) + ".smartik");

        startActivityForResult(intent, 100); // REQUEST_CODE EXPORT
    }


    public void butSearch(View view) {
        startActivity(new Intent(this, SearchUserman.class));
    }

    /**
     * Lets the user pick an existing document of type application/octet-stream; the result returns
     * to onActivityResult with code 101.
     */
    public void butRestoreConfApp(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");

        startActivityForResult(intent, 101); // REQUEST_CODE IMPORT
    }

    /**
     * On SDK 33 and above a missing notification permission is only logged here; nothing is
     * requested or started.
     */
    @Override
    public final void onResume() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == 33 || sdkInt >= 34) {
            String permission = Manifest.permission.POST_NOTIFICATIONS;

            int isAlloo = DefaultValues.checkPermission(this, permission);
            switch (isAlloo) {
                case PackageManager.PERMISSION_GRANTED:
                    break;
                default:
                    Log.e(TAG, "onRestartReport: onRestart");


                    break;
            }
        }
        super.onResume();
    }


    /**
     * Builds the password dialog in code: a password field, a confirm button and a
     * cancel-without-password button. The same callback goes to both buttons. The confirm listener
     * also gets the EditText to read what was typed; the other gets this activity and
     * DEFAULT_ZERO. The dialog has no builder buttons and is kept in authChoiceDialog.
     */
    public final void showAuthDialog(StringCallback callback) {
        // إنشاء تصميم مخصص لنافذة الحوار
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);

        // إضافة EditText
        final EditText input = new EditText(DatabaseCards.this);
        // The password variation masks the typed characters and takes effect only together with
        // the text class.
        input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        input.setHint("🔑 أدخل كلمة السر للتشفير أو فك التشفير 🔏");
        input.setTextSize(13);
        input.setTypeface(Typeface.DEFAULT_BOLD);

        Drawable drawableStart = ContextCompat.getDrawable(this, R.drawable.ic_remove_eye_password_24);
        input.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
        input.setCompoundDrawablePadding(26);

        // TouchToggleListener, built from 0 and the field, receives every touch on the field,
        // including touches on the eye icon placed at its start.
        input.setOnTouchListener(new TouchToggleListener(0, input));

// التركيز على حقل الإدخال
        input.setFocusableInTouchMode(true);
        input.setFocusable(true);
        layout.addView(input);

        // إضافة الأزرار داخل الـ Dialog
        // إضافة زر احترافي
        Button useAuthButton = new Button(this);
        useAuthButton.setText("تأكيد مع كلمة سر");
        useAuthButton.setTextSize(18);
        useAuthButton.setTypeface(Typeface.DEFAULT_BOLD);
        useAuthButton.setBackgroundResource(R.drawable.ripple_effect); // تأثير عند الضغط والتمرير
        useAuthButton.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        useAuthButton.setPadding(32, 16, 32, 16);

        useAuthButton.setOnClickListener(new PasswordSubmitListener(this, input, callback));

        useAuthButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        layout.addView(useAuthButton);

        // View فارغ لإبعاد الأزرار عن بعض
        View spacer = new View(this);
        // Layout sizes and paddings set in code are raw pixels, so this 50-pixel gap and the
        // 32-pixel paddings shrink on denser screens.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50));
        layout.addView(spacer);

        Button noAuthButton = new Button(this);
        noAuthButton.setText("إلغاء بدون كلمة سر");
        noAuthButton.setTextSize(18);
        noAuthButton.setTypeface(Typeface.DEFAULT_BOLD);
        noAuthButton.setBackgroundResource(R.drawable.ripple_effect); // تأثير عند الضغط

        noAuthButton.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        noAuthButton.setPadding(32, 16, 32, 16);

        // This listener gets the callback but not the EditText, so nothing typed in the field
        // reaches it.
        noAuthButton.setOnClickListener(new DialogClickListener(DatabaseCards.this, DEFAULT_ZERO, callback));

        noAuthButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        layout.addView(noAuthButton);


        // إنشاء النافذة بدون أزرار عادية
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("إختر طريقة التشفير أو الاستعادة");
        builder.setView(layout); // استخدام التصميم بدلاً من الـ setPositiveButton و setNegativeButton

        // Each call creates a new dialog and overwrites the field.
        authChoiceDialog = builder.create();
        authChoiceDialog.show();
    }

    /**
     * Unregisters the six receivers from onCreate before super.onDestroy, so completion broadcasts
     * no longer reach this activity once it is destroyed.
     */
    @Override
    public final void onDestroy() {
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(rebootReceiver);
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(backupUserManReceiver);
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(rebuildReceiver);
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(backupConfReceiver);
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(deleteReceiver);
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(userManReceiver);
        super.onDestroy();
    }

}
