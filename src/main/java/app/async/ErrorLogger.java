/*
 * Static one-line helpers used in place of inline code: parsing a slice of the router's version
 * string, joining strings, writing caught errors to Logcat or a PrintStream, showing toasts,
 * reading a TextView's text and turning a view's visibility into a small code. Many groups repeat
 * one body under several names, with each alias delegating to a primary method, so a change in
 * behaviour belongs in that primary method. Apart from logMessage, every method that takes a
 * StringBuilder appends into the caller's builder instead of copying it.
 */
package app.async;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintStream;

import app.model.ResourceInfo;

/**
 * The app's small shared helpers: the router's major version digit, message builders for
 * router scripts, log/print lines for caught errors, progress toasts and the text of input fields.
 * Messages are built by appending to the StringBuilder the caller starts.
 */
public class ErrorLogger {

    // ---- router version digit: Integer.parseInt(getVersion().substring(begin, end)) ----

    public static int parseVersion(ResourceInfo resource, int begin, int end) {
        // For a version "7.12 (stable)" with begin 0 and end 1 this parses "7" to 7. A slice
        // holding a non-digit throws NumberFormatException, and indices beyond the string throw
        // StringIndexOutOfBoundsException.
        return Integer.parseInt(resource.getVersion().substring(begin, end));
    }

    /**
     * Every method down to extractCode passes its arguments straight to parseVersion, so they
     * share its results and its exceptions.
     */
    public static int substringToInt(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int parseIntRange(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int readCode(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int versionNumber(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int getVersionNumber(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int majorVersion(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int stateOf(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int parseIntSection(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int parseInt(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int parseIntSubstring(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int parseSubstring(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int parseDigits(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int parseCode(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    public static int extractCode(ResourceInfo resource, int begin, int end) {
        return parseVersion(resource, begin, end);
    }

    // ---- text of input fields ----

    public static String textOf(TextView field) {
        // Copies the field's current text into a String, so later edits to the field do not change
        // the returned value, and an empty field gives a zero-length string.
        return field.getText().toString();
    }

    public static String getText(TextView field) {
        return textOf(field);
    }

    public static String readText(TextView field) {
        return textOf(field);
    }

    // ---- concatenation: (a, b) -> a + b ----

    public static String concat(String first, String second) {
        // Plain string concatenation turns a null argument into the text "null", so concat(null,
        // "x") returns "nullx" and never throws.
        return first + second;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String i(String first, String second) {
        return first + second;
    }

    /** "0" + a number below ten, for dates and times. */
    public static String prefixNumber(String prefix, int number) {
        // Nothing here checks the range, so only callers with a number from 0 to 9 get two digits:
        // ("0", 5) gives "05", but ("0", 12) would give "012".
        return prefix + number;
    }

    public static String concatInt(String prefix, int number) {
        return prefix + number;
    }

    public static String g(String prefix, int number) {
        return prefix + number;
    }

    /** Starts a builder holding first + second, for the three-part helpers below. */
    public static StringBuilder startBuilder(String first, String second) {
        // Unlike concat, a null first argument throws NullPointerException from the StringBuilder
        // constructor, while a null second argument is appended as "null".
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder builderOf(String first, String second) {
        return startBuilder(first, second);
    }

    public static StringBuilder beginConcat(String first, String second) {
        return startBuilder(first, second);
    }

    public static StringBuilder startConcat(String first, String second) {
        return startBuilder(first, second);
    }

    public static StringBuilder append(String first, String second) {
        return startBuilder(first, second);
    }

    public static StringBuilder l(String first, String second) {
        return startBuilder(first, second);
    }

    /**
     * format("Count: ", 3, " items") holds "Count: 3 items" and stays open, so the caller can keep
     * appending before calling toString.
     */
    public static StringBuilder format(String first, Object value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    // ---- (start, a, b) -> start + a + b ----

    public static String appendAndBuild(CharSequence start, Object value, String end) {
        // The StringBuilder(CharSequence) constructor copies start, so passing a builder here
        // leaves that builder unchanged, unlike the log methods below.
        return new StringBuilder(start).append(value).append(end).toString();
    }

    public static String appendToString(CharSequence start, Object value, String end) {
        return appendAndBuild(start, value, end);
    }

    public static String appendBoth(CharSequence start, Object value, String end) {
        return appendAndBuild(start, value, end);
    }

    public static String concat3(CharSequence start, Object value, String end) {
        return appendAndBuild(start, value, end);
    }

    public static String concatAll(CharSequence start, Object value, String end) {
        return appendAndBuild(start, value, end);
    }

    public static String endConcat(CharSequence start, Object value, String end) {
        return appendAndBuild(start, value, end);
    }

    public static String j(CharSequence start, Object value, String end) {
        return appendAndBuild(start, value, end);
    }

    // ---- log lines: the caller's message, then the value, under the tag ----

    public static void log(StringBuilder message, Object value, String tag) {
        // Appends value into the caller's builder before logging at debug level, so logging twice
        // with the same builder would repeat the first value in the second line.
        Log.d(tag, message.append(value).toString());
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        log(message, value, tag);
    }

    public static void logAppended(StringBuilder message, Object value, String tag) {
        log(message, value, tag);
    }

    public static void logValues(StringBuilder message, Object value, String tag) {
        log(message, value, tag);
    }

    public static void logWithValue(StringBuilder message, Object value, String tag) {
        log(message, value, tag);
    }

    /** The caught value (already in the builder) after the message. */
    public static void logMessage(StringBuilder caught, String message, String tag) {
        // Puts message first and the builder's text after a single space: message "Backup failed"
        // with a builder holding "timeout" logs "Backup failed timeout" at error level.
        Log.e(tag, message + " " + caught);
    }

    // ---- caught errors: message + e.getMessage() to the log or to a stream ----

    public static void logError(Throwable e, StringBuilder message, String tag) {
        // When e has no message, StringBuilder appends the text "null", so the line reads like
        // "Connect error: null" rather than failing.
        Log.e(tag, message.append(e.getMessage()).toString());
    }

    public static void log(Throwable e, StringBuilder message, String tag) {
        logError(e, message, tag);
    }

    public static void logException(Throwable e, StringBuilder message, String tag) {
        logError(e, message, tag);
    }

    public static void reportError(Throwable e, StringBuilder message, String tag) {
        logError(e, message, tag);
    }

    public static void warn(Throwable e, StringBuilder message, String tag) {
        // Same output as logError, but logged at warning level.
        Log.w(tag, message.append(e.getMessage()).toString());
    }

    public static void printError(Throwable e, StringBuilder message, PrintStream out) {
        // Writes to whichever stream the caller passes, such as System.err, and appends e's
        // message into the caller's builder just like the Logcat variants.
        out.println(message.append(e.getMessage()).toString());
    }

    public static void logError(Throwable e, StringBuilder message, PrintStream out) {
        printError(e, message, out);
    }

    public static void log(Throwable e, StringBuilder message, PrintStream out) {
        printError(e, message, out);
    }

    public static void v(Throwable e, StringBuilder message, PrintStream out) {
        printError(e, message, out);
    }

    /** Prints message + e.getMessage() and starts the next message (for the log line that follows). */
    public static StringBuilder printError(Throwable e, StringBuilder message, PrintStream out, String next) {
        // The first message is printed before the second builder is made, so the returned builder
        // holds only next: message "Error: ", e message "refused" and next "Retry " print "Error:
        // refused" and return a builder holding "Retry ".
        printError(e, message, out);
        return new StringBuilder(next);
    }

    public static StringBuilder printErrorAndStartMessage(Throwable e, StringBuilder message, PrintStream out, String next) {
        return printError(e, message, out, next);
    }

    public static StringBuilder printErrorAndConcat(Throwable e, StringBuilder message, PrintStream out, String next) {
        return printError(e, message, out, next);
    }

    public static StringBuilder printAndPrefix(Throwable e, StringBuilder message, PrintStream out, String next) {
        return printError(e, message, out, next);
    }

    public static StringBuilder formatError(Throwable e, StringBuilder message, PrintStream out, String next) {
        return printError(e, message, out, next);
    }

    public static StringBuilder appendStackTrace(Throwable e, StringBuilder message, PrintStream out, String next) {
        return printError(e, message, out, next);
    }

    // ---- toasts: message + value ----

    public static void showMessage(StringBuilder message, Object value, Context context, int duration) {
        // Like any Toast, this must run on a thread with a Looper, normally the main thread;
        // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, message.append(value).toString(), duration).show();
    }

    public static void showToast(StringBuilder message, Object value, Context context, int duration) {
        showMessage(message, value, context, duration);
    }

    public static void toastAppended(StringBuilder message, Object value, Context context, int duration) {
        showMessage(message, value, context, duration);
    }

    // ---- casts kept from the shrinker's output ----

    public static Object checkCast(Object value) {
        // Returns the argument unchanged and checks nothing, so only the caller's own cast of the
        // result can fail.
        return value;
    }

    public static Object asLease(Object value) {
        return value;
    }

    /** The visibility state of a fragment's view: 2 visible, 3 gone, 4 invisible (or fully transparent). */
    public static int getConnectionType(View view) {
        // This test comes before the visibility test so that a VISIBLE view at alpha 0.0 gives 4
        // instead of 2. Only an exact 0.0f counts, so a view at alpha 0.01 still gives 2.
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        int visibility = view.getVisibility();
        if (visibility == View.VISIBLE) {
            return 2;
        }
        // Any other value, in practice View.INVISIBLE, falls through to 4, so GONE gives 3 and
        // INVISIBLE gives 4.
        return visibility == View.GONE ? 3 : 4;
    }
}
