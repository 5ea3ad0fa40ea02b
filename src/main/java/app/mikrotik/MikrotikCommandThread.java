package app.mikrotik;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.SocketFactory;

import app.api.ApiClient;
import app.config.ConnectionConfig;
import app.connection.ApiConnector;

/**
 * Runs router commands on its own connection; callers join it and read AppState.result (null on
 * success, else the router's message) and AppState.result_ok.
 * Mode 0: command holds sentences joined by ';', sent one by one; the first error stops the rest.
 * Mode 1: command is a "/system/script/add name=X source=..." sentence; the script is added,
 * run, and removed again.
 */
public final class MikrotikCommandThread extends Thread {
    /**
     * \b keeps a longer key such as "username=" from matching; \S+ stops at the first space, so a
     * name with a space is cut there.
     */
    private static final Pattern SCRIPT_NAME = Pattern.compile("\\bname=(\\S+)");

    public final String command;
    public final int mode;
    public ApiClient connection;

    public MikrotikCommandThread(String command, int mode) {
        this.command = command;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            connection = ApiConnector.connect(ApiConnector.PORT, 50000, ConnectionConfig.HOST, SocketFactory.getDefault());
            connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);
            if (mode == 1) {
                Matcher name = SCRIPT_NAME.matcher(command);
                // The result of find() is not checked: without name= in the command, group(1)
                // throws after the add, and that error becomes AppState.result.
                name.find();
                connection.execute(command);
                try {
                    connection.execute("/system/script/run number=" + name.group(1));
                } finally {
                    // In finally, so the script is removed even when running it fails; an error
                    // from remove replaces the run's error.
                    connection.execute("/system/script/remove numbers=" + name.group(1));
                }
            } else {
                // Splits on every ';', so a value holding ';' is cut in two; blank pieces, such as
                // after a trailing ';', are skipped.
                for (String sentence : command.split(";")) {
                    if (!sentence.trim().isEmpty()) {
                        connection.execute(sentence.trim());
                    }
                }
            }
            // Reached only when every command succeeded; any exception skips these two lines.
            AppState.result = null;
            AppState.result_ok = true;
        } catch (Exception e) {
            // Some exceptions carry no message; toString still gives at least the class name.
            AppState.result = e.getMessage() != null ? e.getMessage() : e.toString();
            AppState.result_ok = false;
            Log.e("TAG", "MikrotikCommandThread mode " + mode + ": " + AppState.result);
        }
        // Outside the first try, so the connection is closed on failure too; a close error is only
        // logged and never overwrites the result.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
            Log.w("TAG", "MikrotikCommandThread close: " + e);
        }
    }
}
