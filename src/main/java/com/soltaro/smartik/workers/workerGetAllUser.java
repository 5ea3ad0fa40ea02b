/*
 * Runs as a background job that fetches the Hotspot user list and, when needed, the User Manager
 * list from the router, runs the card-creation handler, sends the card script and writes a PDF of
 * the new cards. If writing the PDF fails, it removes the newly created users again. Nearly all
 * inputs and outputs are static AppState fields, such as the user lists, script text, card count,
 * PDF path, result_ok, CRASH_PRINT_PDF and NEW_USER_CARDS. Each step therefore joins its thread
 * before the next step reads what that thread left. The pipeline runs only when
 * AppState.userNameHotspotOnly is empty. Completion broadcasts and a final notice follow in every
 * case that returns normally, and Result.failure is returned only when one of the two fetch joins
 * is interrupted.
 */
package com.soltaro.smartik.workers;

import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.mikrotik.ScriptCommandThread;

import app.pdf.MikrotikPdfWriter;

import app.init.AppInitializer;

import app.broadcast.LocalBroadcastHelper;

import channels.ChannelHelper;

import app.model.HotspotUserRecord;

import java.util.List;

public class workerGetAllUser extends Worker {

    public static final String[] logTags = {"TAG"};
    public static final String[] channal = {"Chanal_ID"};
    /**
     * scriptCommand receives the Hotspot fetch script built in doWork, and scriptArgs[0] receives
     * the User Manager one. Both start as empty strings.
     */
    public String scriptCommand;
    public final String[] scriptArgs;

    public workerGetAllUser(Context context, WorkerParameters params) {
        super(context, params);
        final List<HotspotUserRecord> userHotSpotReport = AppState.userHotSpotReport;
        scriptCommand = "";
        scriptArgs = new String[]{""};
    }

    @Override
    public final Result doWork() {

        int androidOSVersion = Build.VERSION.SDK_INT;

        // On API 26 and later the channel is registered before the first notification so that
        // channal[0] names an existing channel.
        if (androidOSVersion >= 26) {
            ChannelHelper.initChannels();
            NotificationChannel listem_channel = ChannelHelper.createChannel(channal[0]);
            ChannelHelper.applyChannelOptions(listem_channel);
            new NotificationHelper(AppState.context).registerChannel(listem_channel);
        }


        // Show the notification
        NotificationBuilder notificationBuilder = new NotificationBuilder(AppState.context, channal[0]);
        notificationBuilder.setTitle("Start Operation Get Data Req ...");
        notificationBuilder.setText("0/100");
        notificationBuilder.notification.icon = R.drawable.ic_app_icon;
        notificationBuilder.priority = 1;
        notificationBuilder.setProgress(100, true, 0);
        notificationBuilder.setFlags(8);
        final Notification notification = notificationBuilder.build();
        NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
        // Every progress update and the final notice use notification id 0.
        notificationHelper.showNotification(0, notification);
        // When userNameHotspotOnly already has entries, the fetch, script and PDF steps are all
        // skipped, and only the broadcasts and final notice below run.
        if (AppState.userNameHotspotOnly.isEmpty()) {
            scriptCommand = AppInitializer.buildUserScript(AppState.DATAJSON.getHostUser());
            MikrotikSyncThread userhost = new MikrotikSyncThread(scriptCommand, "userhost");
            userhost.start();
            try {
                userhost.join();
            } catch (InterruptedException e) {
                Log.e(logTags[0], e + "Error in call to HandleCreateCardString of fun getAllUsers(hotspot) ");
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("hidebutton", 0);
                prefs.edit().clear().commit();
                return Result.failure();
            }
            notificationBuilder.setProgress(100, false, 20);
            notificationBuilder.setText("20/100");
            notificationHelper.showNotification(0, notificationBuilder.build());
            // The User Manager list is fetched only when it is still empty and hotspotMode is
            // false. Otherwise progress goes from 20 straight to 50.
            if (AppState.userNameMamgeronlay.isEmpty() && AppState.handleCreateCardString.hotspotMode == false) {
                Log.e(logTags[0], "run:Work printer userman only " + AppState.handleCreateCardString.hotspotMode);
                scriptArgs[0] = AppInitializer.buildUserScript(AppState.DATAJSON.getManagerUser());
                // The User Manager fetch is started with the script just stored in scriptArgs[0].
                MikrotikSyncThread userman = new MikrotikSyncThread(scriptArgs[0], "usernameMangerOnly");
                userman.start();
                try {
                    userman.join();
                } catch (InterruptedException e) {
                    Log.e(logTags[0], e + "Error in call to HandleCreateCardString of fun  Work getAllUsers (Usermanger) ");
                    SharedPreferences userman_eb = getApplicationContext().getSharedPreferences("hidebutton", 0);
                    userman_eb.edit().clear().commit();
                    return Result.failure();
                }
            }
            notificationBuilder.setProgress(100, false, 50);
            notificationBuilder.setText("50/100");
            notificationHelper.showNotification(0, notificationBuilder.build());
            // The handler starts only after both fetches have joined, so the lists they stored are
            // already in AppState.
            AppState.handleCreateCardString.startHandler();
            notificationBuilder.setProgress(100, false, 80);
            notificationBuilder.setText("80/100");
            // The card script is sent only while CRASH_PRINT_PDF is false. The PDF catch below
            // sets that flag to true, and nothing in this class sets it back.
            if (AppState.CRASH_PRINT_PDF == false) {

                try {
                    ScriptCommandThread ScritpComId = new ScriptCommandThread("/system/script/add name=ArafatScript ", AppState.strinScript);
                    ScritpComId.start();
                    ScritpComId.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }


            // The PDF is written only when result_ok is true. After it is written, the shared
            // script, count and path fields are reset so that the next run starts from empty
            // values.
            if (AppState.result_ok == true) {
                MikrotikPdfWriter my_pdf_laster = new MikrotikPdfWriter(AppState.countCard, AppState.stringPathPDF, AppState.context, AppState.templetcalss);
                try {
                    Log.e(logTags[0], " my_pdf_laster work " + my_pdf_laster);
                    Log.e(logTags[0], " Size Of NEW_USER_CARDS gg" + " all user work " + AppState.NEW_USER_CARDS.size());
                    my_pdf_laster.generatePdf();
                    AppState.result_ok = false;
                    AppState.strinScript = "";
                    AppState.countCard = 0;
                    AppState.stringPathPDF = "";
                } catch (Exception e) {
                    AppState.CRASH_PRINT_PDF = true;
                    ErrorLogger.logError(e, new StringBuilder("Error in WorkGetAllUsers" + " from cell all user "), logTags[0]);
                    LocalBroadcastHelper.getInstance(AppState.context).send(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETE")
                            .putExtra("Complete", e.getMessage()));

                    // Roll back the users created before the failure
                    StringBuilder rollbackCommand = new StringBuilder();
                    // The value that ErrorLogger.extractCode returns for AppState.resource.get(0)
                    // picks the command form. For NEW_USER_CARDS [a, b], code 6 builds "{[ /tool
                    // user-manager user remove [find where ( username=a ||  username=b ) ] ]}",
                    // with two spaces after "||".
                    if (ErrorLogger.extractCode(AppState.resource.get(0), 0, 1) == 6) {
                        rollbackCommand.append("{[ /tool user-manager user remove ")
                                .append("[find where (");
                        // The " || " separator is added only between entries, never after the last
                        // one. An empty list leaves the find clause as "( ) ".
                        for (int index = 0; index < AppState.NEW_USER_CARDS.size(); index++) {
                            rollbackCommand.append(" username=" + AppState.NEW_USER_CARDS.get(index));
                            if (index < AppState.NEW_USER_CARDS.size() - 1) {
                                rollbackCommand.append(" || ");
                            }
                        }
                        rollbackCommand.append(" ) ] ]}");

                        Log.e(logTags[0], "start rollback work " + rollbackCommand.toString());
                    } else if (ErrorLogger.extractCode(AppState.resource.get(0), 0, 1) == 7) {
                        // Code 7 needs two scripts: profile links are removed first by user=, then
                        // users by name=.
                        rollbackCommand.append("{[ /user-manager/user-profile/remove ")
                                .append("[find where (");
                        for (int index = 0; index < AppState.NEW_USER_CARDS.size(); index++) {
                            rollbackCommand.append(" user=" + AppState.NEW_USER_CARDS.get(index));
                            if (index < AppState.NEW_USER_CARDS.size() - 1) {
                                rollbackCommand.append(" || ");
                            }
                        }
                        rollbackCommand.append(" ) ] ]}");

                        Log.e(logTags[0], "start rollback 7 " + rollbackCommand.toString());
                        // The profile removal is sent and joined first. The builder is then
                        // cleared so that it can hold the user removal, which is sent by the
                        // shared send below.
                        ScriptCommandThread ScritpComId = new ScriptCommandThread("/system/script/add name=ArafatScript ", rollbackCommand.toString());
                        ScritpComId.start();
                        try {
                            ScritpComId.join();
                            rollbackCommand.setLength(0);
                        } catch (InterruptedException e1) {
                            Log.e(logTags[0], "printMikrotkandPdf: delete UMP7" + e1.getMessage());
                            // An interrupted join here is rethrown as a RuntimeException, so
                            // doWork ends without the completion broadcasts.
                            throw new RuntimeException(e1);
                        }
                        rollbackCommand.append("{[ /user-manager/user/remove ")
                                .append("[find where (");
                        for (int index = 0; index < AppState.NEW_USER_CARDS.size(); index++) {
                            rollbackCommand.append(" name=" + AppState.NEW_USER_CARDS.get(index));
                            if (index < AppState.NEW_USER_CARDS.size() - 1) {
                                rollbackCommand.append(" || ");
                            }
                        }
                        rollbackCommand.append(" ) ] ]}");


                    }
                    // This send carries the user removal for code 6 or code 7. For any other code
                    // the builder is still empty, and an empty body is sent.
                    ScriptCommandThread ScritpComId = new ScriptCommandThread("/system/script/add name=ArafatScript ", rollbackCommand.toString());
                    ScritpComId.start();
                    try {
                        ScritpComId.join();
                    } catch (InterruptedException e1) {
                        Log.e(logTags[0], "Error catch rollback 7+6 " + e1.getMessage());
                        throw new RuntimeException(e1.getMessage());
                    }
                    Log.i(logTags[0], "End rollback work " + rollbackCommand.toString());
                }

                try {
                    // Creating and starting the thread
                    MikrotikSyncThread checkRext = new MikrotikSyncThread("hi", "check");
                    checkRext.start();
                } catch (Exception e) {
                    ErrorLogger.logError(e, new StringBuilder("Error in  call check work from For ground "+" all user"), logTags[0]);
                }


            }
            // Progress 80 set above is never posted separately, because the next update shown is
            // 100.
            notificationBuilder.setProgress(100, false, 100);
            notificationBuilder.setText("100/100");
            notificationHelper.showNotification(0, notificationBuilder.build());
        }
        // Both completion broadcasts go out on every path that reaches here, including the one
        // where the fetch block was skipped.
        Intent i = new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETE");
        i.putExtra("Complete", "Complete");
        LocalBroadcastHelper.getInstance(getApplicationContext()).send(i);

        // The notice goes to the manifest receiver MyReceiverbok, so it is a normal broadcast
        // limited to this app's package.
        Intent j = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        // This worker sends msg 1, whereas the profile and delete workers send 102.
        j.putExtra("msg", 1);
        j.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(j);


        int osOOVersion = Build.VERSION.SDK_INT;

        // The channel is registered again with the same steps as at the start, before the final
        // notice is built.
        if (osOOVersion >= 26) {
            ChannelHelper.initChannels();
            NotificationChannel listem_channel = ChannelHelper.createChannel(channal[0]);
            ChannelHelper.applyChannelOptions(listem_channel);
            new NotificationHelper(AppState.context).registerChannel(listem_channel);
        }

        if (osOOVersion >= 26) {
            NotificationBuilder notifEndWork;
            NotificationHelper notifHelerEndJob;
            // A null AppState.result selects the success text and any other value the failure
            // text. The returned Result is success either way.
            if (AppState.result == null) {
                notifEndWork = new NotificationBuilder(AppState.context, channal[0]);
                notifEndWork.notification.icon = R.drawable.ic_app_icon;
                notifEndWork.setTitle("انتهاء العمل");
                notifEndWork.setText("تم اكتمال المهمة بنجاح!");
                notifEndWork.priority = 1;
                notifHelerEndJob = new NotificationHelper(AppState.context);
            } else {
                notifEndWork = new NotificationBuilder(AppState.context, channal[0]);
                notifEndWork.notification.icon = R.drawable.ic_app_icon;
                notifEndWork.setTitle(" العمل فشل");
                notifEndWork.setText("هناك خطاء في العملية!");
                notifEndWork.priority = 1;
                notifHelerEndJob = new NotificationHelper(AppState.context);
            }


            // The final notice is posted under id 0, the same id the progress updates used.
            notifHelerEndJob.showNotification(0, notifEndWork.build());
        } else {


            NotificationBuilder notifEndWork;
            NotificationHelper notifHelerEndJob;
            if (AppState.result == null) {
                notifEndWork = new NotificationBuilder(AppState.context, null);
                notifEndWork.notification.icon = R.drawable.ic_app_icon;
                notifEndWork.setTitle("انتهاء العمل");
                notifEndWork.setText("تم اكتمال المهمة بنجاح!");
                notifEndWork.priority = 1;
                notifHelerEndJob = new NotificationHelper(AppState.context);
            } else {
                notifEndWork = new NotificationBuilder(AppState.context, channal[0]);
                notifEndWork.notification.icon = R.drawable.ic_app_icon;
                notifEndWork.setTitle(" العمل فشل");
                notifEndWork.setText("هناك خطاء في العملية!");
                notifEndWork.priority = 1;
                notifHelerEndJob = new NotificationHelper(AppState.context);
            }


            notifHelerEndJob.showNotification(0, notifEndWork.build());

        }


        // This point is reached whether or not the pipeline ran, or the PDF failed and users were
        // removed.
        return Result.success();


    }


}
