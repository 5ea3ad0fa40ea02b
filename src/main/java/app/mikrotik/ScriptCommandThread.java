/*
 * Runs one router write on its own thread: run() opens a RouterOS API connection and logs in,
 * performs the write chosen by parameter, and then closes the connection in a finally block. With
 * no parameter it replaces a script of the same name, adds it with scriptSource as its source and
 * runs it. With a parameter it replaces a script, replaces a scheduler entry, or sets an on-login
 * or on-logout hook. Errors go to AppState.result instead of being thrown to the caller, and a
 * successful add-and-run sets AppState.result_ok.
 */
package app.mikrotik;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.SocketFactory;

import app.connection.ApiConnector;
import app.connection.ApiException;
import app.api.ApiClient;
import app.config.ConnectionConfig;
import json.JSONGenerator;
import app.session.query.ApiCommand;

public final class ScriptCommandThread extends Thread {

    /**
     * scriptName holds the command text that is parsed and sent, not only a name; the add path
     * reads the script name from its name= part.
     */
    public final String scriptName;
    public final String scriptSource;
    public String schedulerName;
    public String parameter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public boolean hasParameter = false;
    public ApiClient connection;


    /**
     * Only this constructor sets prefs and prefsEditor, which the on-login and on-logout branches
     * read, so those modes need it; it leaves schedulerName unset.
     */
    public ScriptCommandThread(Context context, String scriptName, String scriptSource, String parameter) {
        super();
        this.scriptName = scriptName;
        this.parameter = parameter;
        this.scriptSource = scriptSource;
        this.hasParameter = true;
        this.prefs = context.getSharedPreferences("SettingHost", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
    }
    /**
     * Leaves hasParameter false, which selects the remove, add and run path in executeWritString.
     */
    public ScriptCommandThread(String scriptName, String scriptSource) {
        super();
        this.scriptName = scriptName;
        this.scriptSource = scriptSource;

    }
    /**
     * Sets schedulerName, the name looked up for removal in the source and scheduler modes, but
     * sets no preferences.
     */
    public ScriptCommandThread(String scriptName, String scriptName2, String scriptSource, String parameter) {
        super();
        this.scriptName = scriptName;
        this.schedulerName = scriptName2;
        this.parameter = parameter;
        this.scriptSource = scriptSource;
        this.hasParameter = true;
    }

    /**
     * On any failure the message, or toString() when the message is null, goes to AppState.result,
     * a partly opened connection is closed, and connection is set to null so that run() stops
     * before writing.
     */
    public final void connect() {
        try {


            SocketFactory socketFactory = SocketFactory.getDefault();
            connection = ApiConnector.open(ApiConnector.PORT, 50000, ConnectionConfig.HOST, socketFactory);

            // Login to the router
            connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);

        } catch (Exception e) {
            System.out.println("Error  in Connection " + e);

            Log.e("TAG", " Error  in Connection  ");
            AppState.result = e.getMessage() != null ? e.getMessage() : e.toString();
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ignored) {
                }
            }
            connection = null;
        }

    }
    public final void removeScript(String scriptName) {
        // Looks the script up by name and keeps the .id of the last row returned, so when several
        // scripts share a name only one is removed per call; with no row, cmd stays null and
        // nothing is removed. Errors are only logged, so the caller goes on with its add either
        // way.
        String queryStringremove = "/system/script/print where name=" + scriptName;
        String cmd = null;
        try {
            List<Map<String, String>> results = connection.execute(queryStringremove);
            for (Map<String, String> res : results) {

                cmd = (String) res.get(".id");
            }

            if (cmd != null) {
                String queryStringremove2 = "/system/script/remove .id=" + cmd;
                connection.execute(queryStringremove2);

                Log.d("TAG", "  script remove  Done ");
                Thread.sleep(50);

            }
        } catch (Exception er) {
            Log.w("TAG", " Error  SimpleComms.class fun test(run) " + er);
            System.out.println("Error  in Fun (((test))) simpleComms.class" + er);

        }

    }
    public final void executeWritString() throws ApiException {
        if (hasParameter) {
            System.out.println("executeWritString ParameterOne = " + parameter);
            // In source mode the parameter name is also the property that gets set: after the
            // script named schedulerName is removed, scriptSource is added as source= to the
            // parsed scriptName command.
            if (Objects.equals(parameter, "source")) {

                removeScript(schedulerName);


                try {
                    ApiCommand re = ApiCommand.parse(scriptName);
                    re.addParameter(parameter, scriptSource);
                    List<Map<String, String>> results = connection.executeRequest(re);
                    for (Map<String, String> res : results) {
                        System.out.println("executeWritString results1 : " + res);
                    }
                } catch (Exception er) {
                    AppState.result = er.getMessage().toString();
                    Log.e("TAG", "Error 105 in Fun run script SimpleCommTestString:  " + er.getMessage());
                    AppState.result = er.getMessage();
                }
            } else if (Objects.equals(parameter, "scheduler")) {
                String queryStringremove = "/system/scheduler/print where name=" + schedulerName;
                Log.i("TAG", "Command is: deletedscheduler-deletedscheduler " + queryStringremove);
                String cmd = null;
                try {

                    List<Map<String, String>> results = connection.execute(queryStringremove);
                    for (Map<String, String> res : results) {
                        Log.i("deletedscheduler(150)", res.get(".id") + " Is " + res.get("name"));
                        cmd = (String) res.get(".id");
                    }
                    if (cmd != null) {
                        String queryStringremove2 = "/system/scheduler/remove .id=" + cmd;
                        connection.execute(queryStringremove2);

                        Log.d("TAG", "  scheduler remove  Done ");
                        Thread.sleep(50);

                    }
                } catch (Exception er) {
                    Log.w("TAG", " Error Delete scheduler : " + er);
                    System.out.println("Error delete scheduler : " + er);

                }
                Log.i("TAG", "test:Run execute:Writ:Scheduler Name: >> " + scriptName + " && " + schedulerName);

                // This execute is outside the try, so an ApiException here leaves
                // executeWritString and is caught in run() without setting AppState.result.
                connection.execute(scriptName);

            } else if (Objects.equals(parameter, "on-login")) {
                // The login preference makes the hook a one-time write: after a success it is
                // stored as true and later threads in this mode skip the write, while a failure
                // stores false so the next attempt tries again.
                boolean log_in = prefs.getBoolean("login", false);
                if (!log_in) {
                    try {
                        ApiCommand re = ApiCommand.parse(scriptName);
                        re.addParameter(parameter, scriptSource);
                        connection.executeRequest(re);


                        prefsEditor.putBoolean("login", true);
                        prefsEditor.apply();
                    } catch (Exception er) {
                        AppState.result = er.getMessage();
                        prefsEditor.putBoolean("login", false);
                        prefsEditor.apply();
                        Log.w("TAG", "Error 105 in Fun run script SimpleCommTestString(on-login):  " + er);
                    }
                }
            } else if (Objects.equals(parameter, "on-logout")) {
                // The on-logout hook keeps its own logout flag, so the two hooks are written
                // independently of each other.
                boolean log_in = prefs.getBoolean("logout", false);
                if (!log_in) {
                    try {
                        ApiCommand re = ApiCommand.parse(scriptName);
                        re.addParameter(parameter, scriptSource);
                        connection.executeRequest(re);

                        prefsEditor.putBoolean("logout", true);
                        prefsEditor.apply();
                    } catch (Exception er) {
                        AppState.result = er.getMessage();
                        prefsEditor.putBoolean("logout", false);
                        prefsEditor.apply();
                        Log.w("TAG", "Error 106 in Fun run script SimpleCommTestString(on-logout):  " + er);
                    }
                }
            }
        } else {
            try {

                // The script the add below names (scriptName ends in "name=<script>") is removed
                // first, so the add creates it fresh.
                String addedName = scriptName.substring(scriptName.indexOf("name=") + 5).trim();
                removeScript(addedName);


                Log.e("TAG", "run  script commend beforrrrrrrrrrrrrrrrrr  kai before " + Thread.currentThread().getId());


                ApiCommand req = ApiCommand.parse(scriptName);
                req.addParameter("source", scriptSource);
                Log.e("ApiConnectionImpl","executeWritScript<:>> " + req.toString());


                connection.executeRequest(req);
                Log.i("TAG", "test:Run executeWritScript >> " + scriptName + " " + scriptSource);


                // Nothing earlier in this method sets AppState.result, so a message here was left
                // by an earlier operation; it skips the run step and is logged instead.
                if (AppState.result == null) {
                    JSONGenerator.prepare();
                    // The run command is made from the command mode prefix plus the name of the
                    // script just added.
                    String  EnteringScript = JSONGenerator.runCommandPrefix(AppState.DATAJSON.getRunScript());
                    // The prefix is joined to the name with no separator, so any space the command
                    // needs must be part of the prefix.
                    String  ScriptWrite = EnteringScript.concat(addedName);
                    connection.execute(ScriptWrite);
                    AppState.result_ok = true;
                    AppState.result = null;
                    Log.e("TAG", "run  script commend after " + Thread.currentThread().getId());
                    Log.e("TAG", "run  script  after clear NEW_USER_CARDS+NEW_PASSWORD_CARD");
                }else{
                    Log.e("TAG", "ErrorToRunScript test: " + AppState.result);
                }

            } catch (Exception er) {
                // A failed add or run replaces AppState.result with the exception message;
                // result_ok is not changed here.
                AppState.result = er.getMessage().toString();
                Log.e("TAG", "Error  in Fun run script SimpleCommsTest:  " + er.getMessage());
                Log.e("TAG", " Error in script " + scriptName + " " + scriptSource);
                AppState.result = er.getMessage();
            }
        }
    }


    @Override
    public final void run() {
        try {
            // connect() sets connection to null on failure, and that is the only signal checked
            // here before writing.
            connect();
            if (connection == null) {
                return;
            }
            executeWritString();
            if (AppState.result != null) {
                Log.e("TAG", " Error  in SimpleCommsTest.class  RUN " + AppState.result);
            }
        } catch (Exception e) {
            System.out.println("Error  in Thread 5 Mikrotik Api Exception simpleComms110.class in run();" + e);
        } finally {
            // Closing in finally releases the socket whether the write succeeded, failed or threw;
            // errors from close are ignored.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
