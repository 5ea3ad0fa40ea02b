/*
 * Lets the user add one hotspot user to a router. onCreate fills three spinners from lists cached
 * in AppState, or starts a background load when those lists are empty. btnAddUSerHotspot builds a
 * router command from the typed name and password and the selected spinner items. The router's
 * major version, read from AppState.resource, decides whether the v6 or v7 profile and limitation
 * lists are used. The selected user-manager profile is looked up for its limitation, validity and
 * price, and that limitation for its uptime and transfer limits. The command runs on a
 * MikrotikSyncThread, and its outcome, read from AppState.result, is shown on the main thread; on
 * success the credentials are offered for sharing.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import app.adapter.MultiTypeAdapter;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * هذه الشاشة الخاصة بانشاء مستخدم هوتسبوت
 */
public class CreateOneUserHotspot extends BaseActivity {
    /**
     * Index of the first entry in AppState.resource, whose version decides between the v6 and v7
     * lists.
     */
    public final static int ZERO_INDEX = 0 ;
    /**
     * Filled from the inputs when the add button is pressed and read again by the posted result
     * code for the toast and share text; only password starts as an empty string.
     */
    public String userName, password = "" ;
    public Spinner profileSpinner, hotspotProfileSpinner, serverSpinner;
    public EditText userNameField, passwordField ;
    public CheckBox bindCheckBox;
    public final String profilePrintCommand = "/tool/user-manager/profile/print";
    /**
     * Rebuilt on every add; it holds either the short or the full hotspot user add command.
     */
    public String scriptCommand = "";

    /**
     * Created once with the activity. An AsyncTask can execute only once, so onCreate checks for
     * PENDING before calling execute.
     */
    public final ProfileLoadTask userProfileTask = new ProfileLoadTask(CreateOneUserHotspot.this, 1);
    public final ProfileLoadTask hotspotTask = new ProfileLoadTask(CreateOneUserHotspot.this, 0);
    /**
     * Replaced on each add, so only the latest command's thread is referenced.
     */
    public MikrotikSyncThread scriptRunner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_one_user_hotspot);
        profileSpinner = findViewById(R.id.spinnerProfum);
        hotspotProfileSpinner = findViewById(R.id.spinnerprofilehot);
        serverSpinner = findViewById(R.id.spinnerserverpro);
        userNameField = findViewById(R.id.editTextUser);
        passwordField = findViewById(R.id.editTpass);
        bindCheckBox = findViewById(R.id.rBinde);

        // Both the v6 and v7 profile lists must be cached before the spinner is filled from them;
        // otherwise the load task is started instead. If the version is neither 6 nor 7 the
        // spinner gets no adapter, and btnAddUSerHotspot then sends the short command because no
        // profile is selected.
        if (!AppState.UMProfile.isEmpty() && !AppState.UMProfile7.isEmpty()) {
            MultiTypeAdapter adapter ;
            if (ErrorLogger.parseVersion(AppState.resource.get(ZERO_INDEX), 0, 1) == 6) {
                adapter = new MultiTypeAdapter(AppState.UMProfile , CreateOneUserHotspot.this,  10, 0);
                profileSpinner.setAdapter(adapter);
            }
            else if (ErrorLogger.parseVersion(AppState.resource.get(ZERO_INDEX), 0, 1) == 7) {
                adapter = new MultiTypeAdapter(AppState.UMProfile7 , CreateOneUserHotspot.this,  9, 0);
                profileSpinner.setAdapter(adapter);
            }
            userNameField.requestFocus();
        } else {
            try {
                // execute() throws if the task has already run, and the catch turns any such
                // failure into a log entry and a toast.
                if (userProfileTask.getStatus() == AsyncTask.Status.PENDING) {
                    userProfileTask.execute();
                }
                if (userProfileTask.getStatus() == AsyncTask.Status.RUNNING) {
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in call to threed in onCreat   " + e.getMessage() );
                Toast.makeText(getApplicationContext(), "Error in call to threed but      "+e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Hotspot profiles and servers are filled together, and only when both cached lists are
        // non-empty; if either is empty the second load task is started.
        if (!AppState.USER_PROFILE_HOTSPOT.isEmpty() && !AppState.SERVER_HOTSPOTS.isEmpty())
        {
            MultiTypeAdapter adapter = new MultiTypeAdapter( CreateOneUserHotspot.this, AppState.USER_PROFILE_HOTSPOT, 18);
            hotspotProfileSpinner.setAdapter(adapter);
            userNameField.requestFocus();
            MultiTypeAdapter adapter1 = new MultiTypeAdapter( CreateOneUserHotspot.this, AppState.SERVER_HOTSPOTS, 15);
            serverSpinner.setAdapter(adapter1);
            userNameField.requestFocus();
        }
        else
        {
            try {
                if (hotspotTask.getStatus() == AsyncTask.Status.PENDING) {
                    hotspotTask.execute();
                }
                if (hotspotTask.getStatus() == AsyncTask.Status.RUNNING) {
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in call to threed in onCreat   " + e.getMessage() );
                Toast.makeText(getApplicationContext(), "Error in call to threed but      "+e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        userNameField.addTextChangedListener(new HotspotTextWatcher2(this, 0));
        HotspotTextWatcher2 textWatcher = new HotspotTextWatcher2(this, 1);
        userNameField.addTextChangedListener(textWatcher);
    }

    /**
     * Reads the selected user-manager profile name according to the router version and returns
     * early with a toast when no hotspot profiles or servers are cached. It then gathers the
     * limits and sends the add command.
     */
    public void btnAddUSerHotspot (View v) {
        String selectedName = null;
        Object selectedItem = profileSpinner.getSelectedItem();
        if (selectedItem != null) {
            // With version 6 the spinner holds ProfileItem2 entries and with version 7 ProfileItem
            // entries, matching the adapters set in onCreate; any other version leaves
            // selectedName null.
            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                app.model.ProfileItem2 item = (app.model.ProfileItem2) selectedItem;
                selectedName = item.name.trim();
            }
            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                app.model.ProfileItem item = (app.model.ProfileItem) selectedItem;
                selectedName = item.name.trim();
            }
            System.out.println("Selected name: " + selectedName);
        } else {
            System.out.println("No item selected in the spinner");
        }

        // The guards test the cached AppState lists, not the spinners' current selections.
        if (AppState.USER_PROFILE_HOTSPOT.isEmpty())   {
            Toast.makeText(getApplicationContext(),"لا يوجد لديك باقات هوتسبوت\n",Toast.LENGTH_LONG).show();
            return;
        } else {
            app.model.HotspotUserProfile hotspotUserProfile = (app.model.HotspotUserProfile) hotspotProfileSpinner.getSelectedItem();
            if (AppState.SERVER_HOTSPOTS.isEmpty())
            {
                Toast.makeText(getApplicationContext(),"الراوتر ليس توزيع\n",Toast.LENGTH_LONG).show();
                return;
            }else {
                // Sent inside the comment field as the text true or false.
                String rbind = "false";
                if(bindCheckBox.isChecked()){
                    rbind = "true";
                }
                app.model.HotspotServer hotspotServer = (app.model.HotspotServer) serverSpinner.getSelectedItem();
                String profHotspot = ((app.model.HotspotUserProfile) hotspotProfileSpinner.getSelectedItem()).name.trim();
                String server = ((app.model.HotspotServer) serverSpinner.getSelectedItem()).name.trim();

                /*نمذجة الصلاحية لتكون موجودة في مربع ملاحظات مستخدم السيرفر*/
                userName = userNameField.getText().toString().trim();
                password = passwordField.getText().toString().trim();
                // Each value stays null when its lookup finds no match or throws. A null validity
                // or price switches the command to its short form.
                String limit = null; // limitation name
                String limits = null; // validity
                String limits00 = null; // uptime limit
                String limits000 = null; // transfer limit
                String limits2 = null; // Price
                try {
                    Log.e("TAG", "getSetLimitation: naaaaaaaaaame " + selectedName);
                    // The first character of the version string is taken as the major version; for
                    // example 7.12 gives 7. A version starting with a non-digit throws
                    // NumberFormatException, which the catch below absorbs, leaving limit null.
                    if(Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        for (app.model.ProfileLimitation ll: AppState.UMProfleLimitation) {
                            // The first limitation entry for the profile wins; later duplicates
                            // are ignored.
                            if (ll.profile.equals(selectedName)) {
                                limit = ll.limitation.toString(); // for transfer limit and upitime lmit.
                                break;
                            }

                        }
                    }
                    else if(Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                        for (app.model.ProfileLimitation7 ll:AppState.UMProfleLimitation7) {
                            String profileName = ll.profile;
                            String limitationName = ll.limitation;
                            // v7 entries may carry no profile, so those are skipped before
                            // comparing.
                            if (profileName != null) {
                                if (profileName.equals(selectedName)) {
                                    Log.e("TAG", "getSetLimitation: "+limitationName);
                                    limit = limitationName.toString();// for transfer limit and upitime lmit.
                                    break;
                                }
                            }
                        }
                    }
                }
                catch (Exception e){
                    System.out.println("Error in AskingHotspotClass Fun getSetLimitation() : "+e);
                }

                /*تعريف متغير لإظهار قيمة تحديد حجم النقل ضمن مربع الملاحظات*/
                try {
                    // Transfer limit lookup, matched by the limitation name found above: v6
                    // entries come from UMlimitation and v7 entries from UMlimitation7.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        for (app.model.LimitV6 d : AppState.UMlimitation) {

                            // When no limitation was found, limit is null and equals never
                            // matches, so the transfer limit stays null.
                            if (d.name.equals(limit)) {
                                limits000 = d.transferLimit.toString();
                                break;
                            }
                        }
                    } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                        for (app.model.LimitV7 d : AppState.UMlimitation7) {
                            Log.e("TAG", "getTransfer_limits : "+ d.transferLimit);
                            if (d.name.equals(limit)) {
                                limits000 = d.transferLimit.toString();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Error in one user hotspot Fun getTransfer_limit() : " + e);
                }

                // uptime limit of the selected limitation
                try {
                    // Same search as the transfer lookup, reading the uptime limit from the same
                    // limitation entry.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        for (app.model.LimitV6 d : AppState.UMlimitation) {

                            if (d.name.equals(limit)) {
                                limits00 = d.uptimeLimit.toString();
                                break;
                            }
                        }
                    } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                        for (app.model.LimitV7 d : AppState.UMlimitation7) {
                            if (d.name.equals(limit)) {
                                limits00 = d.uptimeLimit.toString();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Error in one user hotspot run getUptime_limit() : " + e);
                }

                /*تعريف متغير لإظهار قيمة الصلاحية ضمن مربع الملاحظات*/
                try {
                    // Validity and price come from the profile list itself, not from the
                    // limitation.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        for (app.model.ProfileItem2 p : AppState.UMProfile) {
                            if (p.name.equals(selectedName)) {
                                limits = p.validity.toString();
                                break;
                            }
                        }
                    } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                        for (app.model.ProfileItem p : AppState.UMProfile7) {
                            if (p.name.equals(selectedName)) {
                                limits = p.validity.toString();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Error in one user hotspot run getTransfer_limit() : " + e);
                }

                /*تعريف متغير لإظهار قيمة السعر ضمن مربع الملاحظات*/
                try {
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        for (app.model.ProfileItem2 p : AppState.UMProfile) {
                            if (p.name.equals(selectedName)) {
                                limits2 = p.price.toString();
                                break;
                            }
                        }
                    } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                        for (app.model.ProfileItem p : AppState.UMProfile7) {
                            if (p.name.equals(selectedName)) {
                                limits2 = p.price.toString();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Error in one user hotspot run Fun getPrice() : " + e);
                }

                Log.e("TAG", "btnAddUSerHotspot: Transfer_limits="+limits000 +" UptimeLimits="+limits00+" limits="+ limits + " Price="+ limits2 +" prof= "+selectedName );
                Log.e("TAG","DATE btnAddUSerHotspot: "+AppState.DateMikrotikFormat + "#"+AppState.info.get(0).date+"%");
                Log.e("TAG","DATE btnAddUSerHotspot convertDateFormat: "+convertDateFormat(AppState.DateMikrotikFormat) + "#"+AppState.info.get(0).date+"%");

                // Name and password are quoted and escaped for the router's script syntax before
                // they go into the command.
                String quotedUserName = quoteScriptValue(userName);
                String quotedPassword = quoteScriptValue(password);

                // This runs after quoting, so the command still carries the quoted empty string.
                // The literal set here only affects the share text built later.
                if(password.isEmpty()){
                    password = "\"\"";
                }

                // The full command, with the uptime and byte limits, the comment and the email, is
                // only built when validity, profile name and price were all found. Otherwise only
                // name, profile, server and password are sent. A limit the profile has not got is
                // left out.
                if( limits != null && selectedName !=null && limits2 != null) {
                    Log.e("TAG", ": Validity Price pro >> "+limits+" > "+limits2+" > "+selectedName);
                    scriptCommand = "/ip/hotspot/user/add name="+quotedUserName+" profile="+quoteScriptValue(profHotspot)+" server="+quoteScriptValue(server)+" password="+ quotedPassword+(limits00 != null ? " limit-uptime="+limits00 : "")+(limits000 != null ? " limit-bytes-total=\""+limits000+"\"" : "")+"  comment=\""+convertDateFormat(AppState.DateMikrotikFormat) + "#"+AppState.info.get(0).time+"%"+rbind+"\" email=\""+limits+"!"+selectedName.replaceAll("\\s", "")+"%"+limits2+"@h.npdf\" disabled=no";
                    Log.e("TAG", ": Script >> "+scriptCommand);
                }else{
                    scriptCommand = "/ip/hotspot/user/add name="+quotedUserName+" profile="+quoteScriptValue(profHotspot)+" server="+quoteScriptValue(server)+" password="+ quotedPassword;
                }
                // The command runs on a separate thread, and a background thread waits for it with
                // join(); the outcome is then shown on the main thread. The result is read from the
                // shared AppState.result, where null means success.
                scriptRunner = new MikrotikSyncThread( scriptCommand, "runScript");
                new Thread(() -> {
                    scriptRunner.start();
                    try {
                        scriptRunner.join();
                        // Toasts, view changes and startActivity must run on the UI thread, hence
                        // the post to the main looper.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if(AppState.result == null) {
                                // The inputs are cleared, but the userName and password fields
                                // keep the values read at click time, so the toast and share text
                                // still show them.
                                userNameField.setText(null);
                                passwordField.setText(null);
                                // The shared counter is incremented only when the command
                                // succeeded.
                                AppState.LAST_INDEX_USERHOTSPOT++ ;

                                Toast.makeText(getApplicationContext(), "Success "+ "تم إضافة المستخدم "+userName+"  بنجاح  ",Toast.LENGTH_LONG).show();
                                Log.e("TAG", "Success "+"تم إضافة المستخدم "+userName+"بنجاح");
                                // share the new user's credentials
                                bindCheckBox.setChecked(false);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                String shareBody = userName;
                        
                                Log.e("TAG", "btnAddUSerHotspot password.length: "+password.length() );
                        
                                // When the password input was empty, password holds the same
                                // string literal as the one compared here. The identity test is
                                // then false, so only the user name is shared.
                                if (password.trim().length() >= 1 && password != "\"\"") {
                                	shareBody += "\n  "+password;
                                }
                        
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "مشاركة وارسال");
                                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(intent, "ارسال عبر"));
                            }else {
                                userNameField.setText(null);
                                passwordField.setText(null);
                                Toast.makeText(getApplicationContext(), "خطاء في الاسكريبت\n"+AppState.result,Toast.LENGTH_LONG).show();
                                Log.e("TAG", "Error in added "+AppState.result);
                                // Resetting the shared result to null returns it to the success
                                // state before the next command reads it.
                                AppState.result=null;
                            }
                        });
                    } catch (InterruptedException e) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Toast.makeText(getApplicationContext(), "خطاء التالي\n"+AppState.result,Toast.LENGTH_LONG).show();
                            Log.e("TAG", "Error in Add one user hotspot");
                            AppState.result=null;
                            // The error is rethrown unchecked inside the posted runnable, so it
                            // surfaces on the main thread rather than on the background thread.
                            throw new RuntimeException(e.getMessage());
                        });
                    }
                }).start();
            }
        }
    }
    
    /**
     * Wraps the value in double quotes and backslash-escapes backslash, quote, dollar and question
     * mark. Newline, carriage return and tab are written as \n, \r and \t. For example ab"c$
     * becomes "ab\"c\$". An empty value gives just the two quotes; the value must not be null.
     */
    private static String quoteScriptValue(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                case '"':
                case '$':
                case '?':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Parses the text as MM/dd/yyyy and writes it back with the English short month name, so month
     * 03 becomes Mar while day and year are kept. When parsing fails the stack trace is printed
     * and the input is returned unchanged, so the user comment can carry either form.
     */
    public static String convertDateFormat(String adjustedDate) {
    	Log.e("TAG", "Value convertDateFormat: "+ adjustedDate);

        // Reformat the date from MM/dd/yyyy to MMM/dd/yyyy
        DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("MMM/dd/yyyy", Locale.ENGLISH);

        String formattedDate = adjustedDate;
        try {
            Date date = inputFormat.parse(adjustedDate);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  formattedDate;
    }

}
