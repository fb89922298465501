/*
 * Prepares an Android app for a plain JVM build in one run of main. It copies the Java sources
 * minus an exclusion list, extracts each AAR's classes into the main or test class folders,
 * rewrites the app and AAR resource folders so aapt can compile them against the framework APK,
 * runs aapt once over all of them, and turns the resulting R.txt into R.java classes. The static
 * fields are shared state that main fills first, because every helper resolves its paths against
 * them. rewriteRes records each attribute it strips from a styleable in droppedStyleableAttrs, and
 * writeR reads that map through patchStyleables to rebuild those styleable arrays.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources), with no dependencies beyond the JDK.
 * Usage: java build/AndroidPrep.java BASEDIR ANDROID_ALL_JAR
 *
 * 1. Copies src/main/java into target/generated-sources/app, leaving out the files named in build/left-out.txt.
 * 2. Unpacks the AARs that Maven copied into target/android/aar-main (runtime) and aar-all (test-only ones):
 *    their classes go into target/classes or target/test-classes.
 * 3. Copies the app's res and each AAR's res, rewritten so that Debian's aapt (API 29) accepts them, runs aapt,
 *    and writes R.java for the app's packages (every symbol) and for each AAR package (its own symbols).
 */
public class AndroidPrep {
    /**
     * Assigned only at the top of main; every helper resolves its paths from these, so no helper
     * can run before main sets them.
     */
    static Path base, target, android, gen;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Packages whose R the code imports, beside the manifest's package. */
    static final String[] APP_R_PACKAGES = {"com.solvimex.effect", "com.solvimex.effect.substitute", "com.quaronia.base",
            "com.quaronia.substitute", "com.yao.guang", "com.drake.net"};
    /**
     * Bare names (without the android: prefix) of the attributes the framework APK defines; it
     * must be filled before the first rewriteRes call, because both rewriters keep an android:
     * attribute only if its name is in this set.
     */
    static Set<String> frameworkAttrs;
    /** styleable name -> android attrs dropped from it for aapt, patched back into R. */
    static Map<String, Set<String>> droppedStyleableAttrs = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory; args[1], the android-all jar, is only opened by
        // patchStyleables when some styleable attribute was dropped.
        base = Paths.get(args[0]).toAbsolutePath();
        String androidAll = args[1];
        target = base.resolve("target");
        android = target.resolve("android");
        gen = target.resolve("generated-sources");
        copySources();
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        // An AAR that is in aar-all but not in aar-main counts as test-only: its classes go to
        // test-classes, and its res and R.txt are never used.
        Set<String> mainAars = listNames(android.resolve("aar-main"));
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> aarRTxt = new LinkedHashMap<>();
        // Runs before any rewriteRes call, since rewriteValues and dropUnknownAndroidAttributes
        // read the set.
        frameworkAttrs = frameworkAttrs();
        Path resOut = Files.createDirectories(android.resolve("res"));
        // The app's own res is added to resDirs first, then each main AAR's res in sorted
        // file-name order; runAapt passes them to aapt as -S options in this order.
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            Path app = resOut.resolve("app");
            rewriteRes(base.resolve("src/main/res"), app);
            resDirs.add(app);
        }
        for (String name : listNames(android.resolve("aar-all"))) {
            // Each AAR gets its own folder named after the file minus ".aar", e.g. lib-1.0.aar
            // goes to aar/lib-1.0; that folder name is also the name of its rewritten res folder
            // under resOut.
            Path dir = android.resolve("aar").resolve(name.replaceAll("\\.aar$", ""));
            unzip(android.resolve("aar-all").resolve(name), dir);
            Path dest = mainAars.contains(name) ? classes : testClasses;
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzipClasses(jar, dest);
            // classes.jar and every jar under libs are merged into the same destination, so an
            // entry path seen again in a later jar replaces the earlier file.
            if (Files.isDirectory(dir.resolve("libs")))
                for (Path lib : list(dir.resolve("libs"))) if (lib.toString().endsWith(".jar")) unzipClasses(lib, dest);
            if (!mainAars.contains(name)) continue;
            Path res = dir.resolve("res");
            // A res folder with no entries gets no -S option at all.
            if (Files.isDirectory(res) && list(res).size() > 0) {
                Path out = resOut.resolve(dir.getFileName());
                rewriteRes(res, out);
                resDirs.add(out);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // An AAR gets its own R class only if its manifest has a package attribute and it
            // ships an R.txt; a second AAR with the same package replaces the first one's R.txt
            // path.
            if (pkg != null && Files.exists(dir.resolve("R.txt"))) aarRTxt.put(pkg, dir.resolve("R.txt"));
        }
        // aapt runs once over all folders, so the app and every AAR share one set of resource ids,
        // and writeR takes every value from that single R.txt.
        Path rtxt = runAapt(resDirs);
        writeR(rtxt, aarRTxt, androidAll);
    }

    // ---------- sources ----------
    static void copySources() throws IOException {
        Path src = base.resolve("src/main/java"), out = gen.resolve("app");
        // Paths of source files to skip, one per line, relative to src/main/java with forward
        // slashes; blank lines and lines starting with # are ignored.
        Set<String> leftOut = new HashSet<>();
        Path list = base.resolve("build/left-out.txt");
        if (Files.exists(list))
            for (String line : Files.readAllLines(list)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) leftOut.add(line);
            }
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes are turned into slashes so that exclusion lines written with / match
                // on every OS; e.g. a line a/b/Foo.java skips src/main/java/a/b/Foo.java. Only
                // exact file paths match, never whole folders.
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (leftOut.contains(rel)) continue;
                Path d = out.resolve(rel);
                Files.createDirectories(d.getParent());
                Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------- zips ----------
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing before the startsWith check makes an entry such as ../x resolve
                // outside dir, so it is skipped rather than written.
                Path p = dir.resolve(e.getName()).normalize();
                if (!p.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // The jar manifest and the .SF, .RSA and .DSA signature files are not copied into
                // the shared class folder; every other entry, including the rest of META-INF, is.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                // Same containment check as unzip: entries that normalize outside dest are
                // skipped.
                Path p = dest.resolve(n).normalize();
                if (!p.startsWith(dest)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Returns an empty set when the folder does not exist, so a missing aar-main or aar-all just
     * means no AARs; a TreeSet keeps names sorted.
     */
    static Set<String> listNames(Path dir) throws IOException {
        Set<String> names = new TreeSet<>();
        if (Files.isDirectory(dir)) for (Path p : list(dir)) names.add(p.getFileName().toString());
        return names;
    }

    /**
     * Sorted so that every loop over a folder visits files in the same order on each run.
     */
    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // A regex over the raw text, not an XML parse: the first package="..." found anywhere in
        // the file wins. Returns null if nothing matches.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---------- resources ----------
    static Set<String> frameworkAttrs() throws Exception {
        // Lists the framework APK's resources with aapt; stderr is merged into stdout so reading
        // one stream drains both and the process cannot block on a full buffer.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        // Matches a line naming a framework attribute resource and captures its bare name.
        Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = pat.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        // Waits for exit after all output has been read; the exit code is not used.
        p.waitFor();
        return attrs;
    }

    /**
     * Matches a version qualifier in a folder name, such as -v31 in values-v31 or -v13 in
     * layout-sw600dp-v13; the (-|$) tail stops -v3 from matching inside a longer word.
     */
    static final Pattern API = Pattern.compile("-v(\\d+)(-|$)");

    static void rewriteRes(Path res, Path out) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs = new ArrayList<>();
        // Folders whose version qualifier is above 29, e.g. values-v31, are dropped entirely;
        // values-v21 and unversioned folders are kept.
        for (Path d : list(res)) {
            Matcher m = API.matcher(d.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > 29) continue;
            dirs.add(d);
        }
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        // First pass: gathers macro definitions from every kept values folder before any file is
        // rewritten, so a macro can be used in a file listed before the one defining it. A later
        // definition of the same name wins.
        for (Path d : dirs)
            if (d.getFileName().toString().startsWith("values"))
                for (Path f : list(d)) {
                    Matcher m = macro.matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                }
        for (Path d : dirs) {
            boolean values = d.getFileName().toString().startsWith("values");
            Path od = Files.createDirectories(out.resolve(d.getFileName()));
            for (Path f : list(d)) {
                Path of = od.resolve(f.getFileName());
                // Files that are not XML, such as images, are copied byte for byte.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, of, StandardCopyOption.REPLACE_EXISTING); continue; }
                String s = Files.readString(f, StandardCharsets.UTF_8);
                // A macro reference is replaced only when it is the whole quoted attribute value
                // or the whole element text; e.g. android:text="@macro/title" becomes
                // android:text="<value of title>".
                for (Map.Entry<String, String> e : macros.entrySet())
                    s = s.replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"")
                         .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
                if (values) s = rewriteValues(s);
                else {
                    // Turns every @id/ reference into @+id/, so aapt declares the id itself
                    // instead of failing when no other file declares it.
                    s = s.replace("\"@id/", "\"@+id/");
                    // Layouts, drawables and every other non-values XML lose android: attributes
                    // the framework does not define.
                    s = dropUnknownAndroidAttributes(s);
                }
                Files.writeString(of, s, StandardCharsets.UTF_8);
            }
        }
    }

    static String rewriteValues(String s) {
        // Macro definitions are removed after their values have been inlined; without DOTALL, .*?
        // stops at a newline, so only single-line definitions match.
        s = s.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>", "");
        // <id name="x"/> becomes <item type="id" name="x"/>; the next line does the same for ids
        // that have a text body.
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>([^<]*)</id>", "<item type=\"id\" name=\"$1\">$2</item>");
        // A redeclared android: attribute loses its format attribute, whichever order name and
        // format appear in.
        s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"")
             .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        // A dimen whose value ends in %, e.g. <dimen name="w">50%</dimen>, is rewritten as a
        // fraction item with the same name and value.
        s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // android attributes that API 29 lacks: drop them (styleable entries are patched back into R)
        StringBuffer sb = new StringBuffer();
        // DOTALL lets a styleable body span lines; the lazy match ends at the first closing tag,
        // so each styleable is handled on its own.
        Matcher styleable = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"\\s*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(s);
        while (styleable.find()) {
            String body = styleable.group(2);
            // Only self-closing android: attr entries are checked; an entry with a body is kept as
            // written.
            Matcher a = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>").matcher(body);
            StringBuffer nb = new StringBuffer();
            while (a.find()) {
                boolean known = frameworkAttrs.contains(a.group(1));
                // The dropped name is recorded under the styleable's name so patchStyleables can
                // add its id back into R; e.g. dropping android:x from Foo records Foo -> {x}.
                if (!known) droppedStyleableAttrs.computeIfAbsent(styleable.group(1), k -> new TreeSet<>()).add(a.group(1));
                a.appendReplacement(nb, Matcher.quoteReplacement(known ? a.group() : ""));
            }
            a.appendTail(nb);
            // The styleable is rebuilt from its name and the filtered body; quoteReplacement keeps
            // $ and \ in the body from being read as group references.
            styleable.appendReplacement(sb, Matcher.quoteReplacement(
                    "<declare-styleable name=\"" + styleable.group(1) + "\">" + nb + "</declare-styleable>"));
        }
        styleable.appendTail(sb);
        s = sb.toString();
        // Style items that set an unknown android: attribute are removed whole, in either the
        // self-closing form or the form with a body up to the first </item>.
        Matcher item = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL).matcher(s);
        sb = new StringBuffer();
        while (item.find()) item.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(item.group(1)) ? item.group() : ""));
        item.appendTail(sb);
        return sb.toString();
    }

    static String dropUnknownAndroidAttributes(String s) {
        // Matches an android: attribute together with its leading whitespace, so removing it
        // leaves no extra spaces; names the framework knows are written back unchanged.
        Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : ""));
        m.appendTail(sb);
        return sb.toString();
    }

    static Path runAapt(List<Path> resDirs) throws Exception {
        Path javaOut = Files.createDirectories(android.resolve("aapt-java"));
        Path rtxtDir = Files.createDirectories(android.resolve("rtxt"));
        // -M takes the app manifest, -I links against the framework APK, --auto-add-overlay lets
        // later -S folders add resources the earlier ones lack, -m makes package folders under -J,
        // and --output-text-symbols writes R.txt into rtxtDir.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-m",
                "-J", javaOut.toString(), "--output-text-symbols", rtxtDir.toString(),
                "-F", android.resolve("resources.ap_").toString()));
        // Assets are packaged only if the app has an assets folder.
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's messages in the build log; a non-zero exit stops the whole step
        // with an exception, before any R.java is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        return rtxtDir.resolve("R.txt");
    }

    // ---------- R ----------
    static final class Sym {
        /**
         * One R.txt line: kind is int or int[], type is the resource type such as id or styleable,
         * and value is the raw text after the name. value is mutable because patchStyleables
         * rewrites it.
         */
        final String type, kind, name; String value;
        Sym(String kind, String type, String name, String value) { this.kind = kind; this.type = type; this.name = name; this.value = value; }
    }

    static void writeR(Path rtxt, Map<String, Path> aarRTxt, String androidAll) throws Exception {
        Map<String, Sym> syms = new LinkedHashMap<>();
        // Symbols are keyed as type/name, e.g. styleable/Foo; a later line with the same key
        // replaces the earlier one but keeps its first position.
        for (Sym s : readRTxt(rtxt)) syms.put(s.type + "/" + s.name, s);
        // Must run before any class is written, so every R gets the patched styleable arrays and
        // indexes.
        patchStyleables(syms, androidAll);
        Path out = gen.resolve("r");
        String appPkg = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        Set<String> written = new HashSet<>();
        List<String> appPkgs = new ArrayList<>(List.of(appPkg));
        appPkgs.addAll(Arrays.asList(APP_R_PACKAGES));
        for (String pkg : appPkgs) {
            writeRClass(out, pkg, syms.values());
            written.add(pkg);
        }
        for (Map.Entry<String, Path> e : aarRTxt.entrySet()) {
            // add returns false for a package already written, so an AAR that shares a package
            // with the app or with an earlier AAR gets no second R.
            if (!written.add(e.getKey())) continue;
            List<Sym> own = new ArrayList<>();
            for (Sym s : readRTxt(e.getValue())) {
                // The AAR's own R.txt only decides which names appear; every value comes from the
                // shared aapt output, and names aapt did not produce are left out.
                Sym full = syms.get(s.type + "/" + s.name);
                if (full != null) own.add(full);
            }
            writeRClass(out, e.getKey(), own);
        }
    }

    static List<Sym> readRTxt(Path f) throws IOException {
        List<Sym> list = new ArrayList<>();
        for (String line : Files.readAllLines(f)) {
            // The limit of 4 keeps an int[] value such as { 0x7f010001, 0x7f010002 } whole in the
            // last part; lines with fewer than four parts are ignored.
            String[] p = line.split(" ", 4);
            if (p.length == 4) list.add(new Sym(p[0], p[1], p[2], p[3]));
        }
        return list;
    }

    /** Puts the framework attrs dropped for aapt (such as lStar) back into their styleables, as the real R has them. */
    static void patchStyleables(Map<String, Sym> syms, String androidAll) throws Exception {
        // Nothing to patch when no styleable lost an attribute, so the android-all jar is never
        // opened.
        if (droppedStyleableAttrs.isEmpty()) return;
        // The null parent makes classes load only from the given jar and the bootstrap loader;
        // passing false to forName reads the fields without running R$attr's initializer.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, cl);
            for (Map.Entry<String, Set<String>> e : droppedStyleableAttrs.entrySet()) {
                Sym array = syms.get("styleable/" + e.getKey());
                // A styleable that aapt did not emit is skipped.
                if (array == null) continue;
                List<String> names = new ArrayList<>();
                List<Long> ids = new ArrayList<>();
                // Parses a value such as { 0x7f040001, 0x7f040002 } into its ids; Long.decode
                // accepts the 0x prefix, and empty braces give no ids.
                String inner = array.value.replaceAll("[{}]", "").trim();
                List<Long> oldIds = new ArrayList<>();
                if (!inner.isEmpty()) for (String v : inner.split(",")) oldIds.add(Long.decode(v.trim()));
                String[] oldNames = new String[oldIds.size()];
                // Recovers the name for each old position from the index symbols, whose value is
                // the position in the array, e.g. Foo_bar = 1.
                for (Sym s : syms.values())
                    if (s.type.equals("styleable") && s.kind.equals("int") && s.name.startsWith(e.getKey() + "_")
                            && !belongsToLonger(syms, e.getKey(), s.name)) {
                        // An index that falls outside the parsed array is ignored.
                        int idx = Integer.parseInt(s.value.trim());
                        if (idx < oldNames.length) oldNames[idx] = s.name;
                    }
                // oldNames[i] stays null when no index symbol pointed at position i; that position
                // keeps its id but gets no index.
                for (int i = 0; i < oldIds.size(); i++) { ids.add(oldIds.get(i)); names.add(oldNames[i]); }
                for (String a : e.getValue()) {
                    Field f;
                    // An attribute the android-all jar does not define is skipped, so it gets
                    // neither an id nor an index.
                    try { f = attr.getField(a); } catch (NoSuchFieldException x) { continue; }
                    // Adds the attribute's id as read from the jar; its index name follows the
                    // Styleable_android_attr form, e.g. Foo_android_x.
                    ids.add((long) f.getInt(null));
                    names.add(e.getKey() + "_android_" + a);
                }
                Integer[] order = new Integer[ids.size()];
                for (int i = 0; i < order.length; i++) order[i] = i;
                // Sorts the positions by id as an unsigned 32-bit value. E.g. old { 0x7f040001 }
                // with Foo_bar = 0, plus a framework id 0x01010001 for x, gives { 0x01010001,
                // 0x7f040001 }, with Foo_android_x = 0 and Foo_bar = 1.
                Arrays.sort(order, Comparator.comparing(i -> ids.get(i) & 0xffffffffL));
                StringBuilder v = new StringBuilder("{ ");
                for (int i = 0; i < order.length; i++) {
                    if (i > 0) v.append(", ");
                    v.append(String.format("0x%08x", ids.get(order[i])));
                    String n = names.get(order[i]);
                    // Positions without a known name get no index symbol.
                    if (n == null) continue;
                    Sym idx = syms.get("styleable/" + n);
                    // A new index symbol is added at the end of the map, so it is written after
                    // the existing entries of the styleable class.
                    if (idx == null) syms.put("styleable/" + n, idx = new Sym("int", "styleable", n, ""));
                    idx.value = String.valueOf(i);
                }
                // The array symbol is replaced in place, so every R written afterwards uses the
                // patched array.
                array.value = v.append(" }").toString();
            }
        }
    }

    /** True if the index entry belongs to a longer styleable whose name begins with key + "_". */
    private static boolean belongsToLonger(Map<String, Sym> syms, String key, String name) {
        // E.g. when patching Foo, the index Foo_Bar_size belongs to a styleable array named
        // Foo_Bar, so it must not be read as an index of Foo.
        for (Sym o : syms.values())
            if (o.type.equals("styleable") && o.kind.equals("int[]") && o.name.startsWith(key + "_")
                    && name.startsWith(o.name + "_")) return true;
        return false;
    }

    static void writeRClass(Path out, String pkg, Collection<Sym> syms) throws IOException {
        // Groups symbols into one nested class per resource type, in type-name order; within a
        // type, symbols keep the order they were passed in.
        Map<String, List<Sym>> byType = new TreeMap<>();
        for (Sym s : syms) byType.computeIfAbsent(s.type, k -> new ArrayList<>()).add(s);
        StringBuilder sb = new StringBuilder("/* Generated by build/AndroidPrep.java from aapt's R.txt. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, List<Sym>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (Sym s : e.getValue()) {
                // int[] values keep their braces and are written as they stand; int values are
                // trimmed.
                String value = s.kind.equals("int[]") ? s.value : s.value.trim();
                sb.append("    public static final ").append(s.kind).append(' ').append(s.name).append(" = ").append(value).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        // Each package gets its own R.java under gen/r, and an existing file is overwritten.
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }
}
