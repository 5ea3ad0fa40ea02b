package text;

/**
 * Small string helpers the code calls in place of inline concatenation.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /** a followed by b, e.g. concat("*", "1f") = "*1f". */
    public static String concat(String a, String b) {
        // A null argument becomes "null" in the result, e.g. concat(null, "1f") = "null1f".
        return a + b;
    }

    /** a followed by b (a prefix put before b). */
    public static String pad(String a, String b) {
        return a + b;
    }

    /** A builder that starts with s. */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    /** The text as it came. */
    public static String convert(String s) {
        return s;
    }
}
