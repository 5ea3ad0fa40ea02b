package app.api;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.SocketFactory;

import app.connection.ApiException;
import app.connection.MikrotikStateException;
import app.session.query.ApiCommand;
import me.legrange.mikrotik.ApiConnection;
import me.legrange.mikrotik.MikrotikApiException;
import me.legrange.mikrotik.ResultListener;

/**
 * One session with the router's API, over me.legrange's ApiConnection: connect, login, commands
 * that answer rows of maps, close. Command text goes through the library's parser, e.g.
 * "/ip/hotspot/user/print where name=a" or "/system/script/remove .id=*1"; a field list is sent
 * as the parser's "return a,b" (.proplist).
 * <p>
 * The library's parser takes no backslash escapes and no line breaks inside a value, so a
 * sentence holding either (script sources such as source="{... username=\"a\" ...}", or a
 * command with a parameter added by ApiCommand.addParameter) is split here into its words
 * instead: the menu path, then name=value words, a quoted value losing its quotes and one level
 * of backslash escapes. That sentence goes out through the library's own (package-private)
 * Command and send path.
 */
public class ApiClient {
    /** The router's API port for the whole app; the sign-in sets it. */
    public static int PORT = ApiConnection.DEFAULT_PORT;

    /** "path", then name=value words; a value may be a quoted string with backslash escapes. */
    private static final Pattern WORD = Pattern.compile("([^\\s=]+)(?:=(\"(?:\\\\.|[^\"\\\\])*\"?|\\S*))?", Pattern.DOTALL);

    public final ApiConnection connection;
    /** Milliseconds a command may wait for its answer. */
    public final int timeout;
    /**
     * False when built with a null connection, so close() then returns without touching it.
     */
    public boolean connected;

    protected ApiClient(ApiConnection connection, int timeout) {
        this.connection = connection;
        this.timeout = timeout;
        this.connected = connection != null;
    }

    /** Opens the API connection; timeoutMs bounds both the connect and each command's answer. */
    public static ApiClient connect(int port, int timeoutMs, String host, SocketFactory factory) throws ApiException {
        try {
            ApiConnection connection = ApiConnection.connect(factory, host, port, timeoutMs);
            // Set after connecting, so each command's answer is bounded by the same timeout.
            connection.setTimeout(timeoutMs);
            return new ApiClient(connection, timeoutMs);
        } catch (MikrotikApiException e) {
            throw new ApiException(e);
        }
    }

    public static ApiClient open(int port, int timeoutMs, String host, SocketFactory factory) throws ApiException {
        return connect(port, timeoutMs, host, factory);
    }

    public void login(String username, String password) throws ApiException {
        try {
            connection.login(username, password);
        } catch (MikrotikApiException e) {
            throw new ApiException(e);
        }
    }

    public LinkedList<Map<String, String>> execute(String command) throws ApiException {
        // Any backslash or line break forces the word path, since the library's parser cannot
        // carry them.
        if (command.indexOf('\\') >= 0 || command.indexOf('\n') >= 0 || command.indexOf('\r') >= 0) {
            return sendWords(command, null);
        }
        try {
            return new LinkedList<>(connection.execute(command));
        } catch (MikrotikApiException e) {
            throw new ApiException(e);
        }
    }

    /** Runs command asking only for the given fields. */
    public LinkedList<Map<String, String>> execute(String command, String[] fields) throws ApiException {
        // E.g. "/ip/hotspot/user/print" with {"name","profile"} sends "/ip/hotspot/user/print
        // return name,profile".
        return execute(command + " return " + String.join(",", fields));
    }

    public LinkedList<Map<String, String>> query(String command, String[] fields) throws ApiException {
        return execute(command, fields);
    }

    public LinkedList<Map<String, String>> runCommandWithFields(String command, String[] fields) throws ApiException {
        return execute(command, fields);
    }

    public LinkedList<Map<String, String>> execute(ApiCommand command) throws ApiException {
        // Added parameters always take the word path, even without escapes in the text.
        return command.parameters.isEmpty() ? execute(command.text) : sendWords(command.text, command.parameters);
    }

    public LinkedList<Map<String, String>> executeRequest(ApiCommand command) throws ApiException {
        return execute(command);
    }

    public LinkedList<Map<String, String>> runCommand(ApiCommand command) throws ApiException {
        return execute(command);
    }

    /**
     * Sends the command without waiting for its answer, for commands after which the router
     * may not answer at all (reboot).
     */
    public void send(ApiCommand command) throws ApiException {
        try {
            // The listener drops rows, errors and completion, so failures after sending are never
            // reported.
            connection.execute(command.text, new ResultListener() {
                public void receive(Map<String, String> result) {
                }

                public void error(MikrotikApiException e) {
                }

                public void completed() {
                }
            });
        } catch (MikrotikApiException e) {
            throw new ApiException(e);
        }
    }

    /** Closes the session; closing it again (after the router-date check closed it) does nothing. */
    public void close() throws MikrotikStateException {
        if (!connected) {
            return;
        }
        // Cleared before closing, so a close that throws still counts as closed and is not tried
        // again.
        connected = false;
        try {
            connection.close();
        } catch (MikrotikApiException e) {
            throw new MikrotikStateException(e);
        }
    }

    /** Sends text (plus extra name/value pairs) as the words of one sentence, see above. */
    private LinkedList<Map<String, String>> sendWords(String text, List<String[]> extra) throws ApiException {
        try {
            // Reflection on the library's package-private Command and execute(Command, int); if
            // those members are absent, the ReflectiveOperationException surfaces as an
            // ApiException.
            Class<?> commandClass = Class.forName("me.legrange.mikrotik.impl.Command");
            Constructor<?> make = commandClass.getDeclaredConstructor(String.class);
            Method add = commandClass.getDeclaredMethod("addParameter", String.class, String.class);
            Method send = connection.getClass().getDeclaredMethod("execute", commandClass, int.class);
            make.setAccessible(true);
            add.setAccessible(true);
            send.setAccessible(true);
            Matcher word = WORD.matcher(text);
            // The first word is the menu path. An empty text has no match, and group() then throws
            // IllegalStateException, which is not wrapped.
            word.find();
            Object sentence = make.newInstance(word.group());
            while (word.find()) {
                // A word with no '=' is sent with an empty value.
                String value = word.group(2) == null ? "" : word.group(2);
                if (value.startsWith("\"")) {
                    StringBuilder plain = new StringBuilder();
                    // The closing quote is dropped only when present; an unclosed quote keeps the
                    // rest of the value.
                    int end = value.length() > 1 && value.endsWith("\"") ? value.length() - 1 : value.length();
                    for (int i = 1; i < end; i++) {
                        char c = value.charAt(i);
                        // A backslash as the last character before the end is kept as it is.
                        if (c == '\\' && i + 1 < end) {
                            c = value.charAt(++i);
                            // \n, \r and \t become control characters; any other escaped character
                            // stands for itself, e.g. \" gives " and \\ gives \.
                            c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
                        }
                        plain.append(c);
                    }
                    value = plain.toString();
                }
                add.invoke(sentence, word.group(1), value);
            }
            // Extra pairs follow the words parsed from the text.
            if (extra != null) {
                for (String[] parameter : extra) {
                    add.invoke(sentence, parameter[0], parameter[1]);
                }
            }
            return new LinkedList<>((List<Map<String, String>>) send.invoke(connection, sentence, timeout));
        } catch (InvocationTargetException e) {
            // Unwrapped, so the ApiException carries the library's own error rather than the
            // reflection wrapper.
            throw new ApiException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new ApiException(e);
        }
    }
}
