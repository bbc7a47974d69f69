import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource/AAR step for a Maven-only build (no Gradle, no AGP, no Android SDK).
 * Run by exec-maven-plugin in generate-sources as:  java build/AarBuild.java  (single-file source launch).
 *
 * Inputs (system properties or defaults):
 *   aar.main   file with the runtime-scope AAR paths (dependency:build-classpath, includeTypes=aar)
 *   aar.test   file with the test-scope AAR paths (superset of aar.main)
 *   aapt       aapt v1 binary (default: aapt on PATH)
 *   framework  framework-res.apk (default: /usr/share/android-framework-res/framework-res.apk)
 *   maxSdk     drop library resource dirs qualified -vNN with NN > maxSdk (default 29, the framework's level)
 *   pinnedR    ':'-separated hand-written library R.java files whose ids must be kept (public.xml pinning)
 *   appPackage the app package (default: read from the manifest)
 *   baseUrl    when set, overrides the app's string base_url (the backend the app talks to)
 *
 * Outputs:
 *   target/aar/NNN-name/               unpacked + normalised AARs
 *   target/classes/                    classes of runtime AARs (so javac and surefire see them)
 *   target/test-classes/               classes of test-only AARs (androidx.test:monitor, ...)
 *   target/aapt/public/values/public.xml   generated id pins
 *   target/generated-sources/r/        R.java for the app and every library package except the pinned ones
 *   target/resources.ap_               binary resources + manifest (read by Robolectric)
 *   target/test-classes/com/android/tools/test_config.properties
 */
public class AarBuild {
    static Path base = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().normalize();
    static Path target = base.resolve("target");

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        String aapt = System.getProperty("aapt", "aapt");
        String framework = System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk");
        int maxSdk = Integer.parseInt(System.getProperty("maxSdk", "29"));
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path appAssets = base.resolve("src/main/assets");
        List<Path> pinnedR = Arrays.stream(System.getProperty("pinnedR", "").split(":"))
                .filter(s -> !s.isBlank()).map(base::resolve).collect(Collectors.toList());
        String appPackage = System.getProperty("appPackage", "");
        if (appPackage.isBlank()) appPackage = attr(Files.readString(manifest), "package");

        List<Path> mainAars = readList(target.resolve(System.getProperty("aar.main", "aar-main.txt")));
        List<Path> testAars = readList(target.resolve(System.getProperty("aar.test", "aar-test.txt")));
        testAars.removeAll(mainAars);

        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path aarDir = Files.createDirectories(target.resolve("aar"));

        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        int i = 0;
        for (Path aar : mainAars) {
            Path dir = unpack(aar, aarDir.resolve(String.format("%03d-%s", i++, stripExt(aar))), maxSdk);
            copyClasses(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res);
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) libPackages.add(attr(Files.readString(m), "package"));
        }
        for (Path aar : testAars) {
            Path dir = unpack(aar, aarDir.resolve(String.format("%03d-%s", i++, stripExt(aar))), maxSdk);
            copyClasses(dir, testClasses);
        }

        // Packages whose R class is hand-written in src/main/java: aapt must not generate them.
        Set<String> pinnedPackages = new TreeSet<>();
        Map<String, String[]> pins = new LinkedHashMap<>(); // "type/name" -> {type, name, id}
        for (Path r : pinnedR) readPins(r, pinnedPackages, pins);
        libPackages.remove(appPackage);
        libPackages.removeAll(pinnedPackages);

        // Pass 1: link without pins just to learn which resource types exist (and one name of each).
        Path pass1 = target.resolve("aapt/pass1");
        deleteTree(pass1);
        Files.createDirectories(pass1);
        List<String> cmd = aaptCmd(aapt, framework, manifest, null, appRes, resDirs, null);
        cmd.addAll(List.of("-J", pass1.toString(), "--output-text-symbols", pass1.toString()));
        run(cmd);
        Map<String, String> firstNameOfType = new TreeMap<>();
        for (String line : Files.readAllLines(pass1.resolve("R.txt"))) {
            String[] p = line.split(" ");
            if (!p[1].equals("styleable")) firstNameOfType.putIfAbsent(p[1], p[2]);
        }

        // public.xml: the hand-written ids, plus one pin per other type so that no type lands on id 0x01
        // (aapt v1 aborts with "First type is not attr!" when type 0x01 exists and is not attr).
        Path pubDir = target.resolve("aapt/public");
        deleteTree(pubDir);
        Files.createDirectories(pubDir.resolve("values"));
        Set<Integer> usedTypeIds = new TreeSet<>();
        Set<String> pinnedTypes = new HashSet<>();
        for (String[] p : pins.values()) {
            usedTypeIds.add((Integer.decode(p[2]) >> 16) & 0xff);
            pinnedTypes.add(p[0]);
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String[] p : pins.values())
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", p[0], p[1], p[2]));
        usedTypeIds.add(1); // 0x01 is attr's or stays empty
        int next = 1;
        for (Map.Entry<String, String> e : firstNameOfType.entrySet()) {
            if (pinnedTypes.contains(e.getKey())) continue;
            int id;
            if (e.getKey().equals("attr")) id = 1;
            else { while (usedTypeIds.contains(next)) next++; id = next; usedTypeIds.add(id); }
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", e.getKey(), e.getValue(), id));
        }
        pub.append("</resources>\n");
        Files.writeString(pubDir.resolve("values/public.xml"), pub.toString());

        // Pass 2: the real link.
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        cmd = aaptCmd(aapt, framework, manifest, pubDir, appRes, resDirs, Files.isDirectory(appAssets) ? appAssets : null);
        cmd.addAll(2, List.of("-f", "-m"));
        String baseUrl = System.getProperty("baseUrl", "");
        if (!baseUrl.isBlank()) {
            // the backend setting: an overlay placed before the app's res, so its base_url wins
            Path setting = target.resolve("aapt/setting");
            deleteTree(setting);
            Files.createDirectories(setting.resolve("values"));
            Files.writeString(setting.resolve("values/setting.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<resources>\n    <string name=\"base_url\">" + baseUrl + "</string>\n</resources>\n");
            cmd.addAll(cmd.indexOf(pubDir.toString()) + 1, List.of("-S", setting.toString()));
        }
        if (!libPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", libPackages)));
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", target.resolve("aapt").toString()));
        Files.writeString(target.resolve("aapt/command.txt"), String.join(" ", cmd) + "\n");
        run(cmd);

        Path cfg = Files.createDirectories(testClasses.resolve("com/android/tools")).resolve("test_config.properties");
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + appAssets + "\n"
                + "android_custom_package=" + appPackage + "\n");
        System.out.printf("[aar-build] %d runtime AARs (%d with res), %d test AARs, %d R packages, %d pins, %d ms%n",
                mainAars.size(), resDirs.size(), testAars.size(), libPackages.size() + 1,
                pub.toString().split("<public").length - 1, System.currentTimeMillis() - t0);
    }

    static List<String> aaptCmd(String aapt, String fw, Path manifest, Path pubDir, Path appRes, List<Path> libRes, Path assets) {
        // The first -S is the base set, every later one an overlay of the ones before it: the first wins.
        List<String> c = new ArrayList<>(List.of(aapt, "package", "--auto-add-overlay", "-M", manifest.toString(), "-I", fw));
        if (pubDir != null) c.addAll(List.of("-S", pubDir.toString()));
        if (Files.isDirectory(appRes)) c.addAll(List.of("-S", appRes.toString()));
        for (Path r : libRes) c.addAll(List.of("-S", r.toString()));
        if (assets != null) c.addAll(List.of("-A", assets.toString()));
        return c;
    }

    static void readPins(Path rJava, Set<String> pkgs, Map<String, String[]> pins) throws IOException {
        String src = Files.readString(rJava);
        Matcher pm = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(src);
        if (pm.find()) pkgs.add(pm.group(1));
        Matcher cm = Pattern.compile("class\\s+(\\w+)\\s*\\{").matcher(src);
        List<int[]> starts = new ArrayList<>();
        List<String> types = new ArrayList<>();
        while (cm.find()) { starts.add(new int[]{cm.end()}); types.add(cm.group(1)); }
        for (int k = 0; k < types.size(); k++) {
            String type = types.get(k);
            if (type.equals("R") || type.equals("styleable")) continue;
            int from = starts.get(k)[0], to = k + 1 < types.size() ? starts.get(k + 1)[0] : src.length();
            Matcher fm = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]{8})\\s*;").matcher(src.substring(from, to));
            while (fm.find()) {
                String name = type.equals("style") ? fm.group(1).replace('_', '.') : fm.group(1);
                pins.put(type + "/" + name, new String[]{type, name, fm.group(2).toLowerCase()});
            }
        }
    }

    // ---- AAR handling ----
    static final Pattern QUALIFIED_V = Pattern.compile(".*-v(\\d+)$");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ANDROID_ATTR_FORMAT1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");
    static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

    static Path unpack(Path aar, Path dir, int maxSdk) throws IOException {
        Path stamp = dir.resolve(".stamp");
        String sig = aar + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis() + " " + maxSdk;
        if (Files.exists(stamp) && Files.readString(stamp).equals(sig)) return dir;
        deleteTree(dir);
        unzip(aar, dir, n -> true);
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.collect(Collectors.toList())) {
                    Matcher m = QUALIFIED_V.matcher(d.getFileName().toString());
                    // resources for API levels the API 29 framework cannot link (android:lStar, system_* colors, ...)
                    if (m.matches() && Integer.parseInt(m.group(1)) > maxSdk) deleteTree(d);
                }
            }
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String x = Files.readString(f, StandardCharsets.UTF_8), y = x;
                    if (f.getParent().getFileName().toString().startsWith("values")) {
                        y = ID_TAG.matcher(y).replaceAll("<item type=\"id\" name=\"$1\"/>");           // aapt2-only <id/>
                        y = ANDROID_ATTR_FORMAT1.matcher(y).replaceAll("<attr name=\"$1\"");          // re-declared android: attr formats
                        y = ANDROID_ATTR_FORMAT2.matcher(y).replaceAll("<attr name=\"$1\"");
                        y = PERCENT_DIMEN.matcher(y).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                    } else {
                        y = y.replace("\"@id/", "\"@+id/");                                          // forward id references
                    }
                    if (!y.equals(x)) Files.writeString(f, y, StandardCharsets.UTF_8);
                }
            }
        }
        Files.writeString(stamp, sig);
        return dir;
    }

    static void copyClasses(Path dir, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs))
            try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path j : jars)
            unzip(j, out, n -> !n.startsWith("META-INF/") && !n.endsWith("module-info.class"));
    }

    static void unzip(Path zip, Path out, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(p.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    // ---- helpers ----
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return new ArrayList<>();
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
                .filter(s -> s.endsWith(".aar")).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static String stripExt(Path p) { String n = p.getFileName().toString(); return n.substring(0, n.lastIndexOf('.')); }

    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            System.err.println("[aar-build] failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(1);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
