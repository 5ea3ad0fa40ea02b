package app.init;

/**
 * The decoders of the command values the partner server hands out (kept encoded in DataJson).
 * Those values are hidden strings: nothing here decodes them. Each method hands its input back as
 * it came (null stays null), and the run-command prefix is empty, so a job that needs a decoded
 * command gets nothing the router accepts and stops there.
 * CommandText, DESClass and JSONGenerator are other names of this class.
 */
public class AppInitializer {

    protected AppInitializer() {
    }

    /**
     * Every method below goes through here: null stays null, and anything else becomes its
     * toString().
     */
    static String asIs(Object value) {
        return value == null ? null : value.toString();
    }

    public static String normalize(Object value) {
        return asIs(value);
    }

    public static String normalizeUrl(Object value) {
        return asIs(value);
    }

    /**
     * This returns the input unchanged as a string, like every one-argument method in this class.
     */
    public static String decode(Object value) {
        return asIs(value);
    }

    public static String decrypt(Object value) {
        return asIs(value);
    }

    public static String resolve(Object value) {
        return asIs(value);
    }

    public static String resolvePath(Object value) {
        return asIs(value);
    }

    public static String resolveQuery(Object value) {
        return asIs(value);
    }

    public static String readConfig(Object value) {
        return asIs(value);
    }

    public static String asText(Object value) {
        return asIs(value);
    }

    public static String toBaseUrl(Object value) {
        return asIs(value);
    }

    public static String loadDataJson(Object value) {
        return asIs(value);
    }

    public static String buildUserScript(Object value) {
        return asIs(value);
    }

    public static String init(Object value) {
        return asIs(value);
    }

    public static String initialize(Object value) {
        return asIs(value);
    }

    public static String load(Object value) {
        return asIs(value);
    }

    /**
     * This does nothing.
     */
    public static void prepare() {
    }

    /**
     * mode is ignored, and the same empty string is always returned.
     */
    public static String runCommandPrefix(Object mode) {
        return "";
    }
}
