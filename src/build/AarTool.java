import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build helper that Maven runs with the JDK's source launcher ("java AarTool.java ..."): no compile
 * step, nothing but the JDK and Debian's aapt.
 *
 * <pre>
 * main AAR_LIST WORK_DIR CLASSES_DIR MANIFEST APP_RES ASSETS FRAMEWORK_APK GEN_DIR APK_OUT EXTRA_PKGS [APP_ID]
 *   AAR_LIST: ':'-separated AAR files (written by dependency:build-classpath, includeTypes=aar).
 *   Unpacks each AAR into WORK_DIR/&lt;group&gt;.&lt;artifact&gt;-&lt;version&gt;/, copies its classes.jar and
 *   libs/*.jar into CLASSES_DIR (so javac and surefire see them), then runs aapt 1 once over the
 *   app's res and every AAR's res, writing APK_OUT (resources.arsc + compiled XML, read by
 *   Robolectric) and the app's R.java. EXTRA_PKGS (':'-separated) get a full copy of the app's R.
 *   Every AAR with resources gets its own R.java holding only the names in its R.txt, with the
 *   app's values: what the library's classes.jar reads at run time. APP_ID, when given, is the
 *   application id the linked manifest carries (R stays in the manifest's package).
 * test TEST_AAR_LIST MAIN_AAR_LIST WORK_DIR TEST_CLASSES_DIR
 *   copies the classes of AARs that only the tests use (androidx.test:monitor from Robolectric,
 *   work-testing, ...) into TEST_CLASSES_DIR.
 * </pre>
 */
public class AarTool {
  /**
   * "main" as the first argument selects mainMode. Any other first argument runs testMode.
   */
  public static void main(String[] a) throws Exception {
    if (a[0].equals("main")) mainMode(a);
    else testMode(a);
  }

  /**
   * The file holds one line of paths joined by File.pathSeparator. An empty or whitespace-only
   * file gives an empty list, and blank pieces are skipped.
   */
  static List<Path> list(String file) throws IOException {
    List<Path> out = new ArrayList<>();
    String s = Files.readString(Path.of(file)).trim();
    if (s.isEmpty()) return out;
    for (String p : s.split(File.pathSeparator)) if (!p.isBlank()) out.add(Path.of(p.trim()));
    return out;
  }

  // ---------------------------------------------------------------- unpacking

  /** Unzips the AAR into workDir/<group dir>.<artifact>-<version>, once. */
  static Path unpack(Path aar, Path workDir) throws IOException {
    // Only a trailing ".aar" is cut, so "x-1.0.aar" gives "x-1.0".
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    // in a Maven repository an AAR lies in <group path>/<artifact>/<version>/
    Path dir = workDir.resolve(aar.getParent().getParent().getParent().getFileName() + "." + name);
    // The marker is written last. A run that stops halfway leaves no marker, and the next run
    // unpacks and sanitizes again. An existing marker skips both, even if the AAR file changed.
    Path marker = dir.resolve(".unpacked");
    if (Files.exists(marker)) return dir;
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        // Entries whose normalized path would land outside dir are refused, e.g. "../x".
        Path t = dir.resolve(e.getName()).normalize();
        if (!t.startsWith(dir)) throw new IOException("bad entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // Ensures dir exists for the marker even when the AAR has no entries.
    Files.createDirectories(dir);
    sanitizeRes(dir);
    Files.writeString(marker, aar.toString());
    return dir;
  }

  /**
   * AARs built with aapt2 hold three things aapt 1 (Debian's, Android 10) rejects; each rewrite
   * keeps the meaning:
   * <ul>
   *   <li>values: the short form {@code <id name="x"/>} ("Found tag id where item is expected")
   *       becomes {@code <item type="id" name="x"/>} (savedstate 1.1, lifecycle 2.5);
   *   <li>values: a format on an android: attribute inside a declare-styleable ("Attribute
   *       android:alpha has already been defined") is dropped (constraintlayout 2.0);
   *   <li>layouts/drawables: a reference "@id/x" to an id first declared further down the file
   *       ("No resource found that matches the given name") becomes "@+id/x" (material 1.4).
   * </ul>
   */
  static void sanitizeRes(Path dir) throws IOException {
    Path res = dir.resolve("res");
    if (!Files.isDirectory(res)) return;
    List<Path> files;
    try (var s = Files.walk(res)) {
      files = s.filter(f -> f.toString().endsWith(".xml")).toList();
    }
    for (Path f : files) {
      // The prefix test also matches qualified folders such as values-v21 or values-ar.
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      String x = Files.readString(f);
      String y = values
          ? x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
              .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
              .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
              .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"")
          : x.replace("\"@id/", "\"@+id/");
      // Unchanged files are not rewritten, so their timestamps stay as unpacked.
      if (!x.equals(y)) {
        Files.writeString(f, y);
        System.out.println("[aar] rewrote for aapt 1: " + dir.getFileName() + "/" + dir.relativize(f));
      }
    }
  }

  /** Copies the classes of dir/classes.jar and dir/libs/*.jar into classesDir. */
  static void copyClasses(Path dir, Path classesDir) throws IOException {
    List<Path> jars = new ArrayList<>();
    // classes.jar and libs are both optional. An AAR holding only resources copies nothing.
    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    if (Files.isDirectory(dir.resolve("libs")))
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
        ds.forEach(jars::add);
      }
    for (Path jar : jars) {
      try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String n = e.getName();
          // no META-INF (signatures, versions/9/module-info), no module-info: javac would take
          // target/classes for a module
          if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
          // Same guard as in unpack: no entry may resolve outside classesDir.
          Path t = classesDir.resolve(n).normalize();
          if (!t.startsWith(classesDir)) throw new IOException("bad entry " + n);
          Files.createDirectories(t.getParent());
          Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /**
   * Returns "" when there is no manifest. DOM's getAttribute also returns "" when the package
   * attribute is absent, and callers treat "" as no package.
   */
  static String manifestPackage(Path dir) throws Exception {
    Path m = dir.resolve("AndroidManifest.xml");
    if (!Files.exists(m)) return "";
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m.toFile())
        .getDocumentElement().getAttribute("package");
  }

  /**
   * A res folder with only empty subfolders counts as empty.
   */
  static boolean hasFiles(Path d) throws IOException {
    if (!Files.isDirectory(d)) return false;
    try (var s = Files.walk(d)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  /**
   * Returns 0 for a missing path, so an absent input never makes the build look stale. Folder
   * times count too.
   */
  static long newest(Path p) throws IOException {
    if (!Files.exists(p)) return 0;
    try (var s = Files.walk(p)) {
      return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
    }
  }

  // ---------------------------------------------------------------- main

  static void mainMode(String[] a) throws Exception {
    List<Path> aars = list(a[1]);
    Path work = Path.of(a[2]), classes = Path.of(a[3]), manifest = Path.of(a[4]);
    Path appRes = Path.of(a[5]), assets = Path.of(a[6]), gen = Path.of(a[8]), apk = Path.of(a[9]);
    String framework = a[7];

    // up to date? (same AARs, nothing newer than the last resources.ap_)
    String stamp = String.join("\n", a) + "\n" + Files.readString(Path.of(a[1]));
    Path stampFile = work.resolve(".stamp");
    long inputs = Math.max(Math.max(newest(appRes), newest(assets)), newest(manifest));
    // Deleted outputs (apk, classes, gen) also force a rebuild.
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
        && apk.toFile().lastModified() >= inputs && Files.exists(classes) && Files.isDirectory(gen)) {
      System.out.println("[aar] up to date: " + aars.size() + " AARs, " + apk.getFileName());
      return;
    }

    // Checked only after the up-to-date test, so a cached build runs without the framework APK.
    if (!Files.isRegularFile(Path.of(framework))) {
      System.err.println("[aar] " + framework + " missing: apt-get install aapt android-framework-res");
      System.exit(2);
    }
    Files.createDirectories(work);
    deleteTree(classes); // AARs changed: no stale library classes (javac then recompiles the app)
    Files.createDirectories(classes);
    deleteTree(gen);
    Files.createDirectories(gen);
    Set<String> fullR = new LinkedHashSet<>();
    // Accepts both ':' and ',' as separators. The LinkedHashSet keeps order and drops duplicates.
    for (String p : a[10].split("[:,]")) if (!p.isBlank()) fullR.add(p.trim());

    // the app's res was written for Gradle's aapt2 too: link a rewritten copy (see sanitizeRes)
    Path appCopy = work.resolve("app");
    // Cleared each run, so resources removed from the app do not linger in the copy.
    deleteTree(appCopy);
    if (Files.isDirectory(appRes)) copyTree(appRes, appCopy.resolve("res"));
    sanitizeRes(appCopy);
    Path symbols = work.resolve("app-symbols");
    Files.createDirectories(symbols);
    // With aapt 1 the first -S folder wins on a clash, so the app's res overrides every library's.
    // --auto-add-overlay accepts library resources the app does not declare. --output-text-symbols
    // writes app-symbols/R.txt, which is read after linking.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", symbols.toString(), "-S", appCopy.resolve("res").toString()));
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // APP_ID is optional. A blank value is treated as absent.
    if (a.length > 11 && !a[11].isBlank()) { cmd.add("--rename-manifest-package"); cmd.add(a[11]); }
    Map<String, List<Path>> libR = new LinkedHashMap<>(); // package -> R.txt files
    for (Path aar : aars) {
      Path dir = unpack(aar, work);
      copyClasses(dir, classes);
      // An AAR without resource files still gives its classes but gets no -S and no R.
      if (!hasFiles(dir.resolve("res"))) continue;
      cmd.add("-S");
      cmd.add(dir.resolve("res").toString());
      String p = manifestPackage(dir);
      if (p.isEmpty()) continue;
      Path rtxt = dir.resolve("R.txt");
      // Several AARs sharing one package have their R.txt lists merged into one R.
      if (Files.exists(rtxt)) libR.computeIfAbsent(p, k -> new ArrayList<>()).add(rtxt);
      else fullR.add(p); // an old AAR without R.txt: give it the whole R
    }
    // A package with an R.txt gets only the narrow R written below. Left in --extra-packages, aapt
    // would also write a full R.java at the same path.
    fullR.removeAll(libR.keySet());
    if (!fullR.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", fullR)); }
    int rc;
    try {
      // inheritIO puts aapt's output into the Maven log.
      rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    } catch (IOException noAapt) {
      System.err.println("[aar] cannot run aapt (" + noAapt.getMessage() + "): apt-get install aapt android-framework-res");
      rc = 2;
    }
    if (rc != 0) {
      System.err.println("[aar] aapt failed (" + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }

    // one R per library package: the names its R.txt lists, with the values aapt just assigned
    Map<String, String[]> app = readSymbols(symbols.resolve("R.txt"));
    int fields = 0;
    for (Map.Entry<String, List<Path>> e : libR.entrySet()) {
      // TreeMaps keep classes and fields sorted, so the generated file is the same from run to
      // run.
      Map<String, Map<String, String>> byClass = new TreeMap<>();
      for (Path rtxt : e.getValue()) {
        for (String key : readSymbols(rtxt).keySet()) {
          String[] v = app.get(key);
          if (v == null) continue; // not in the final table (should not happen)
          String[] k = key.split(" ", 2);
          // E.g. key "attr foo" with app value {"int", "0x7f010000"} gives "int foo = 0x7f010000".
          // A styleable gives "int[] Bar = { 0x.., 0x.. }", which is a valid array initializer.
          byClass.computeIfAbsent(k[0], c -> new TreeMap<>()).put(k[1], v[0] + " " + k[1] + " = " + v[1]);
        }
      }
      StringBuilder sb = new StringBuilder("/* Generated by AarTool from R.txt and aapt's symbols. */\n");
      sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, Map<String, String>> c : byClass.entrySet()) {
        sb.append("  public static final class ").append(c.getKey()).append(" {\n    private ")
            .append(c.getKey()).append("() {}\n");
        for (String f : c.getValue().values()) sb.append("    public static final ").append(f).append(";\n");
        sb.append("  }\n");
        fields += c.getValue().size();
      }
      sb.append("}\n");
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
    }
    System.out.println("[aar] " + aars.size() + " AARs; full R for " + fullR + "; R from R.txt for "
        + libR.size() + " library packages (" + fields + " fields)");
    // Written only after a full success, so a failed run is never taken as up to date.
    Files.writeString(stampFile, stamp);
  }

  /** R.txt lines "int attr foo 0x7f010000" / "int[] styleable Bar { 0x.., 0x.. }" -> "class name" -> {type, value}. */
  static Map<String, String[]> readSymbols(Path rtxt) throws IOException {
    Map<String, String[]> m = new HashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // The limit of 4 keeps a styleable's "{ ... }" list whole as the value. Shorter lines are
      // skipped, and a repeated key keeps its last line.
      String[] p = line.trim().split(" ", 4);
      if (p.length < 4) continue;
      m.put(p[1] + " " + p[2], new String[] {p[0], p[3]});
    }
    return m;
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (var s = Files.walk(from)) {
      for (Path f : s.toList()) {
        Path t = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      // Reverse order visits children before their parent, so each folder is empty when it is
      // deleted.
      for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
    }
  }

  // ---------------------------------------------------------------- test

  static void testMode(String[] a) throws Exception {
    Set<Path> main = new HashSet<>(list(a[2]));
    Path work = Path.of(a[3]), classes = Path.of(a[4]);
    Files.createDirectories(work);
    Files.createDirectories(classes);
    for (Path aar : list(a[1])) {
      // AARs on the main list are skipped: mainMode already copied their classes. The shared
      // WORK_DIR lets unpack reuse its markers.
      if (main.contains(aar)) continue;
      copyClasses(unpack(aar, work), classes);
    }
  }
}
