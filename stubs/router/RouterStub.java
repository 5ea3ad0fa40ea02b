/*
 * RouterStub: a stand-in for the router (a RouterOS-style device with its API on TCP), which
 * can't be had here. It is used by the README's start command and by the tests.
 *
 *   java stubs/router/RouterStub.java PORT DATAFILE      (PORT 0 = pick a free port)
 *
 * It binds 127.0.0.1 only, prints one line "RouterStub listening on 127.0.0.1:<port>" and serves
 * until killed. JDK only, one file, default package, for the JDK source launcher.
 *
 * What it does: the API wire protocol (length-prefixed words, sentences ending in an empty word,
 * .tag echoed), /login (plain and old challenge form), and one in-memory table per menu path
 * seeded from DATAFILE (see stubs/router/router-data.txt for the format). Verbs: print, getall,
 * add, set, remove, enable, disable, reset-counters, monitor (add and set keep sizes sent as 300M
 * as byte counts, like the router); every other verb (script run,
 * backup save, reboot, database save ...) is only recorded as a row of /stub/recorded and
 * answered !done - nothing is ever interpreted. /system/clock/print always answers this
 * machine's current date and time. Each command is logged to stderr in one short line.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each connection gets its own daemon thread and its own Session, but all rows live in the shared
 * in-memory DB map. Every connection therefore sees the same rows, and nothing survives a restart.
 * Any menu path gets a table on first use, so a path a real router does not have still answers
 * print, add and set here, where the router would answer a trap.
 */
public class RouterStub {

    /** One menu path: its rows (each a LinkedHashMap with ".id" first) and its id counter. */
    static final class Table {
        final List<Map<String, String>> rows = new ArrayList<>();
        int next = 1;
        boolean single; // one-row menu such as /system/resource: no .id, set needs no numbers
    }

    static final Map<String, Table> DB = new HashMap<>(); // guarded by itself
    static String apiUser = "admin", apiPassword = "";
    static final AtomicInteger CONNS = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java RouterStub.java PORT DATAFILE");
            System.exit(2);
        }
        load(Path.of(args[1]));
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("RouterStub listening on 127.0.0.1:" + server.getLocalPort());
        System.out.flush();
        while (true) {
            Socket s = server.accept();
            Thread t = new Thread(() -> serve(s), "conn-" + CONNS.incrementAndGet());
            t.setDaemon(true);
            t.start();
        }
    }

    // ---------------------------------------------------------------- data file

    static void load(Path file) throws IOException {
        Table t = null;
        boolean login = false;
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                int end = line.indexOf(']');
                if (end < 0) throw new IOException(file + ":" + n + ": missing ]");
                String name = line.substring(1, end).strip();
                login = name.equals("login");
                t = login ? null : table(name);
                if (t != null) t.single = line.substring(end + 1).strip().equals("single");
                continue;
            }
            Map<String, String> kv = parseRow(line, file + ":" + n);
            if (login) {
                apiUser = kv.getOrDefault("name", apiUser);
                apiPassword = kv.getOrDefault("password", apiPassword);
            } else if (t == null) {
                throw new IOException(file + ":" + n + ": row before any [section]");
            } else {
                Map<String, String> row = new LinkedHashMap<>();
                if (!t.single) row.put(".id", "*" + Integer.toHexString(t.next++).toUpperCase());
                kv.forEach((k, v) -> row.put(k, norm(v)));
                t.rows.add(row);
            }
        }
    }

    /** key=value key2="value with \"quotes\"" key3= */
    static Map<String, String> parseRow(String line, String where) throws IOException {
        Map<String, String> kv = new LinkedHashMap<>();
        int i = 0, len = line.length();
        while (i < len) {
            while (i < len && Character.isWhitespace(line.charAt(i))) i++;
            if (i >= len) break;
            int eq = line.indexOf('=', i);
            if (eq < 0) throw new IOException(where + ": expected key=value");
            String key = line.substring(i, eq);
            StringBuilder v = new StringBuilder();
            i = eq + 1;
            if (i < len && line.charAt(i) == '"') {
                for (i++; i < len && line.charAt(i) != '"'; i++) {
                    char c = line.charAt(i);
                    if (c == '\\' && i + 1 < len) c = line.charAt(++i);
                    v.append(c);
                }
                if (i >= len) throw new IOException(where + ": unclosed quote");
                i++;
            } else {
                while (i < len && !Character.isWhitespace(line.charAt(i))) v.append(line.charAt(i++));
            }
            kv.put(key, v.toString());
        }
        return kv;
    }

    static Table table(String path) {
        return DB.computeIfAbsent(path, p -> new Table());
    }

    /** The router answers booleans as true/false whatever the client sent. */
    static String norm(String v) {
        return v.equals("yes") ? "true" : v.equals("no") ? "false" : v;
    }

    /** Sizes sent with a k/M/G/T suffix are kept, as the router keeps them, as a byte count (1k = 1024). */
    static String size(String k, String v) {
        if (!k.matches("transfer-limit|(download|upload)-limit|limit-bytes-(total|in|out)") || !v.matches("\\d+[kKMGT]")) return v;
        return String.valueOf(Long.parseLong(v.substring(0, v.length() - 1)) << (10 * ("KMGT".indexOf(Character.toUpperCase(v.charAt(v.length() - 1))) + 1)));
    }

    // ---------------------------------------------------------------- connection

    static void serve(Socket s) {
        String who = Thread.currentThread().getName();
        try (s; InputStream in = new BufferedInputStream(s.getInputStream());
             OutputStream out = new BufferedOutputStream(s.getOutputStream())) {
            Session session = new Session();
            List<String> words;
            while ((words = readSentence(in)) != null) {
                if (words.isEmpty()) continue;
                System.err.println(who + " " + words.get(0) + " (" + words.size() + " words)");
                String tag = null;
                for (String w : words) if (w.startsWith(".tag=")) tag = w.substring(5);
                List<List<String>> replies = new ArrayList<>();
                boolean close = session.handle(words, replies);
                for (List<String> r : replies) {
                    if (tag != null) r.add(".tag=" + tag);
                    writeSentence(out, r);
                }
                out.flush();
                if (close) break;
            }
        } catch (IOException e) {
            System.err.println(who + " closed: " + e.getMessage());
        }
    }

    static List<String> readSentence(InputStream in) throws IOException {
        List<String> words = new ArrayList<>();
        while (true) {
            int first = in.read();
            if (first < 0) {
                if (words.isEmpty()) return null;
                throw new EOFException("connection closed inside a sentence");
            }
            int len = readLen(in, first);
            if (len == 0) return words;
            words.add(new String(in.readNBytes(len), StandardCharsets.UTF_8));
        }
    }

    static int readLen(InputStream in, int b) throws IOException {
        if ((b & 0x80) == 0) return b;
        if ((b & 0xC0) == 0x80) return ((b & 0x3F) << 8) | rd(in);
        if ((b & 0xE0) == 0xC0) return ((b & 0x1F) << 16) | (rd(in) << 8) | rd(in);
        if ((b & 0xF0) == 0xE0) return ((b & 0x0F) << 24) | (rd(in) << 16) | (rd(in) << 8) | rd(in);
        if (b == 0xF0) return (rd(in) << 24) | (rd(in) << 16) | (rd(in) << 8) | rd(in);
        throw new IOException("bad length byte " + b);
    }

    static int rd(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }

    static void writeSentence(OutputStream out, List<String> words) throws IOException {
        for (String w : words) {
            byte[] b = w.getBytes(StandardCharsets.UTF_8);
            writeLen(out, b.length);
            out.write(b);
        }
        out.write(0);
    }

    static void writeLen(OutputStream out, int n) throws IOException {
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x4000) {
            n |= 0x8000;
            out.write(n >> 8); out.write(n);
        } else if (n < 0x200000) {
            n |= 0xC00000;
            out.write(n >> 16); out.write(n >> 8); out.write(n);
        } else if (n < 0x10000000) {
            n |= 0xE0000000;
            out.write(n >>> 24); out.write(n >> 16); out.write(n >> 8); out.write(n);
        } else {
            out.write(0xF0);
            out.write(n >>> 24); out.write(n >> 16); out.write(n >> 8); out.write(n);
        }
    }

    // ---------------------------------------------------------------- commands

    static final class Session {
        boolean loggedIn;
        byte[] challenge;
        List<List<String>> out;

        void re(Map<String, String> row) {
            List<String> s = new ArrayList<>(List.of("!re"));
            row.forEach((k, v) -> s.add("=" + k + "=" + v));
            out.add(s);
        }
        void done(String ret) {
            out.add(ret == null ? new ArrayList<>(List.of("!done")) : new ArrayList<>(List.of("!done", "=ret=" + ret)));
        }
        void trap(String msg) { // like the router, a trap is followed by !done
            out.add(new ArrayList<>(List.of("!trap", "=message=" + msg)));
            done(null);
        }

        /** Answers one request sentence into out; returns true when the connection must close. */
        boolean handle(List<String> words, List<List<String>> replies) {
            out = replies;
            String cmd = words.get(0);
            Map<String, String> attrs = new LinkedHashMap<>();
            List<String> queries = new ArrayList<>();
            for (String w : words.subList(1, words.size())) {
                if (w.startsWith("=")) {
                    int eq = w.indexOf('=', 1);
                    if (eq < 0) attrs.put(w.substring(1), "");
                    else attrs.put(w.substring(1, eq), w.substring(eq + 1));
                } else if (w.startsWith("?")) {
                    queries.add(w.substring(1));
                }
            }
            switch (cmd) {
                case "/login": login(attrs); return false;
                case "/quit": out.add(new ArrayList<>(List.of("!fatal", "session terminated on request"))); return true;
                // Nothing is stopped, because no command here keeps running after its reply. The
                // router instead ends the tagged command it names.
                case "/cancel": done(null); return false;
                default: break;
            }
            if (!loggedIn) { trap("not logged in"); return false; }
            int slash = cmd.lastIndexOf('/');
            String path = slash <= 0 ? "" : cmd.substring(0, slash), verb = cmd.substring(slash + 1);
            // These values are built fresh on every print from this machine's clock and time zone.
            // A set on /system/clock only lands in a table that this branch never reads, whereas
            // the router would change its time.
            if (path.equals("/system/clock") && (verb.equals("print") || verb.equals("getall"))) {
                re(project(clock(), attrs.get(".proplist")));
                done(null);
                return false;
            }
            synchronized (DB) {
                return command(table(path), path, verb, attrs, queries, cmd, words);
            }
        }

        void login(Map<String, String> a) {
            String name = a.get("name");
            if (name == null) { // old challenge form, step one
                challenge = new byte[16];
                // ASCII-only bytes, so clients that hash the challenge as text agree with the bytes
                Random rnd = new Random();
                for (int i = 0; i < 16; i++) challenge[i] = (byte) rnd.nextInt(0x80);
                done(hex(challenge));
                return;
            }
            boolean ok = name.equals(apiUser);
            if (a.containsKey("response")) {
                ok &= challenge != null && a.get("response").equalsIgnoreCase("00" + hex(md5(apiPassword, challenge)));
            } else {
                ok &= a.getOrDefault("password", "").equals(apiPassword);
            }
            loggedIn = ok;
            if (ok) done(null); else trap("invalid user name or password (6)");
        }

        boolean command(Table t, String path, String verb, Map<String, String> attrs, List<String> queries,
                        String cmd, List<String> words) {
            String ids = attrs.containsKey("numbers") ? attrs.get("numbers") : attrs.get(".id");
            switch (verb) {
                case "print", "getall" -> {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (Map<String, String> r : t.rows) {
                        if (ids != null && !matchesAny(r, ids)) continue;
                        if (queries.stream().allMatch(q -> query(r, q))) rows.add(r);
                    }
                    if (attrs.containsKey("count-only")) { done(String.valueOf(rows.size())); return false; }
                    for (Map<String, String> r : rows) re(project(r, attrs.get(".proplist")));
                    done(null);
                }
                case "add" -> {
                    Map<String, String> row = new LinkedHashMap<>();
                    String id = "*" + Integer.toHexString(t.next++).toUpperCase();
                    row.put(".id", id);
                    row.put("disabled", "false");
                    attrs.forEach((k, v) -> { if (!k.startsWith(".")) row.put(k, size(k, norm(v))); });
                    t.rows.add(row);
                    done(id);
                }
                case "set", "remove", "enable", "disable", "reset-counters", "monitor" -> {
                    List<Map<String, String>> rows = find(t, ids);
                    if (rows == null) { trap("no such item"); return false; }
                    for (Map<String, String> r : rows) {
                        switch (verb) {
                            case "set" -> attrs.forEach((k, v) -> {
                                if (!k.startsWith(".") && !k.equals("numbers")) r.put(k, size(k, norm(v)));
                            });
                            case "remove" -> t.rows.remove(r);
                            case "enable" -> r.put("disabled", "false");
                            case "disable" -> r.put("disabled", "true");
                            case "reset-counters" -> r.replaceAll((k, v) -> k.matches("(bytes|packets)-(in|out)|(download|upload)(-used)?|total-(download|upload)") ? "0"
                                    : k.matches("uptime(-used)?|total-uptime") ? "0s" : v);
                            // Gives one snapshot per row and finishes with !done at once. A
                            // router's monitor keeps sending updates until it is cancelled, unless
                            // it is asked for a single run.
                            case "monitor" -> {
                                Map<String, String> m = new LinkedHashMap<>();
                                for (String k : List.of("total-download", "total-upload", "total-uptime")) m.put(k, r.getOrDefault(k, "0"));
                                re(project(m, attrs.get(".proplist")));
                            }
                            default -> { }
                        }
                    }
                    done(null);
                }
                default -> { // recorded, never interpreted
                    Table rec = table("/stub/recorded");
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put(".id", "*" + Integer.toHexString(rec.next++).toUpperCase());
                    row.put("command", cmd);
                    row.put("words", String.join(" ", words.subList(1, words.size()).stream().filter(w -> !w.startsWith(".tag=")).toList()));
                    rec.rows.add(row);
                    done(null);
                    // Only a reboot ends the connection, right after its !done. Nothing restarts,
                    // and every table keeps its rows, unlike a real reboot.
                    return cmd.equals("/system/reboot");
                }
            }
            return false;
        }
    }

    /** Rows named by a comma list of .id values (or name/username values); null if one is unknown. */
    static List<Map<String, String>> find(Table t, String ids) {
        if (ids == null || ids.isEmpty()) return t.single ? new ArrayList<>(t.rows) : null;
        List<Map<String, String>> rows = new ArrayList<>();
        for (String id : ids.split(",")) {
            Map<String, String> hit = null;
            for (Map<String, String> r : t.rows) if (matchesAny(r, id)) { hit = r; break; }
            if (hit == null) return null;
            if (!rows.contains(hit)) rows.add(hit);
        }
        return rows;
    }

    static boolean matchesAny(Map<String, String> r, String ids) {
        for (String id : ids.split(",")) {
            id = id.strip();
            if (id.equalsIgnoreCase(r.get(".id")) || id.equals(r.get("name")) || id.equals(r.get("username"))) return true;
        }
        return false;
    }

    /** ?key=value, ?=key=value, ?key (has), ?-key (lacks), ?>key=n, ?<key=n; ?#... is ignored. */
    static boolean query(Map<String, String> r, String q) {
        // Stack operations such as ?#| are skipped, and every other condition must hold. A query
        // the router would combine with OR or NOT is therefore read here as an AND of its parts,
        // which can return fewer rows than the router would.
        if (q.startsWith("#")) return true;
        if (q.startsWith("-")) return !r.containsKey(q.substring(1));
        char op = '=';
        if (q.startsWith("=") || q.startsWith(">") || q.startsWith("<")) { op = q.charAt(0); q = q.substring(1); }
        int eq = q.indexOf('=');
        if (eq < 0) return r.containsKey(q);
        String have = r.get(q.substring(0, eq)), want = norm(q.substring(eq + 1));
        if (op == '=') return want.equals(have == null ? "" : have);
        try {
            int c = Long.compare(Long.parseLong(have), Long.parseLong(want));
            return op == '>' ? c > 0 : c < 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static Map<String, String> project(Map<String, String> row, String proplist) {
        if (proplist == null) return row;
        Set<String> keep = new HashSet<>();
        for (String k : proplist.split(",")) keep.add(k.strip());
        Map<String, String> m = new LinkedHashMap<>();
        row.forEach((k, v) -> { if (keep.contains(k)) m.put(k, v); });
        return m;
    }

    /** This machine's real date and time, formatted as the configured version would. */
    static Map<String, String> clock() {
        String version;
        synchronized (DB) {
            List<Map<String, String>> res = table("/system/resource").rows;
            version = res.isEmpty() ? "6" : res.get(0).getOrDefault("version", "6");
        }
        String[] p = version.split("[^0-9]+");
        int major = p.length > 0 && !p[0].isEmpty() ? Integer.parseInt(p[0]) : 6;
        int minor = p.length > 1 && !p[1].isEmpty() ? Integer.parseInt(p[1]) : 0;
        boolean iso = major > 7 || (major == 7 && minor >= 10);
        ZonedDateTime now = ZonedDateTime.now();
        Map<String, String> m = new LinkedHashMap<>();
        m.put("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        m.put("date", iso ? now.format(DateTimeFormatter.ISO_LOCAL_DATE)
                : now.format(DateTimeFormatter.ofPattern("MMM/dd/yyyy", Locale.ENGLISH)).toLowerCase(Locale.ROOT));
        m.put("time-zone-autodetect", "true");
        m.put("time-zone-name", now.getZone().getId());
        m.put("gmt-offset", now.getOffset().getId().replace("Z", "+00:00"));
        m.put("dst-active", String.valueOf(now.getZone().getRules().isDaylightSavings(now.toInstant())));
        return m;
    }

    static byte[] md5(String password, byte[] challenge) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((byte) 0);
            md.update(password.getBytes(StandardCharsets.UTF_8));
            md.update(challenge);
            return md.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
