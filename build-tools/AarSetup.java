/*
 * Turns the AAR dependency lists into unpacked classes, generated R sources and a resource package
 * for local builds and Robolectric tests. The main list is handled first and the test list loses
 * every entry that is also in the main list. Only main AARs feed aapt: each adds its res folder,
 * and each with a non-empty R.txt adds its manifest package. The unpacked folders must exist
 * before aapt runs, because the -S folders and the rewritten values files come from them. A marker
 * file makes each AAR's unpacking run once across builds.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, JDK only: unpacks the AARs that maven-dependency-plugin listed, puts their classes on
 * the compile (main) or test class path, compiles the app's and their resources with aapt into R
 * sources and a resource package, and writes Robolectric's test_config.properties.
 * Arguments: project folder, aapt command, framework-res.apk.
 */
public class AarSetup {
    /**
     * Written below as android_custom_package, next to the manifest and package paths.
     */
    static final String APP_PACKAGE = "corp.logistics.matrix.transport";
    /**
     * Group 1 is the attribute value, so package="com.example.lib" yields com.example.lib; only
     * the first match is used.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches only self-closing id tags whose sole attribute is name; tags with more attributes or
     * a body are left unchanged.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        // A missing list file gives an empty set, so that kind simply has no AARs.
        Set<String> main = list(target.resolve("aar-main.txt"));
        Set<String> test = list(target.resolve("aar-test.txt"));
        // An AAR in both lists is unpacked once, with its classes in target/classes only.
        test.removeAll(main);

        // The app's own res folder is the first -S, and library folders follow in main-list order.
        List<String> resDirs = new ArrayList<>(List.of(base.resolve("src/main/res").toString()));
        // Starts with app.scanner; the contains check below keeps each package once.
        List<String> packages = new ArrayList<>(List.of("app.scanner"));
        for (String aar : main) {
            // unpack returns the folder even when the marker skips the work, so reruns still
            // collect res folders and packages.
            Path dir = unpack(Path.of(aar), target, target.resolve("classes"));
            Path res = dir.resolve("res");
            Path rTxt = dir.resolve("R.txt");
            if (Files.isDirectory(res)) {
                resDirs.add(res.toString());
            }
            // An AAR without resources has an empty or missing R.txt and gets no R class; a
            // non-empty R.txt with no AndroidManifest.xml makes readString throw and stops the
            // build.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
        // Test-only AARs add classes to test-classes but no res folder or package to aapt.
        for (String aar : test) {
            unpack(Path.of(aar), target, target.resolve("test-classes"));
        }

        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // aapt package: -f overwrites outputs, -m writes R sources into package folders under -J,
        // -I adds the framework apk as a base, -F names the resource package, and
        // --auto-add-overlay accepts resources found only in library folders.
        List<String> command = new ArrayList<>(Arrays.asList(args[1], "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors", "-M", manifest.toString(),
                "-I", args[2], "-F", apk.toString(), "-J", rOut.toString()));
        for (String res : resDirs) {
            command.add("-S");
            command.add(res);
        }
        command.add("--extra-packages");
        // For example app.scanner:com.example.lib, which gives each package its own R source in
        // rOut.
        command.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log; any non-zero exit throws with the full
        // command in the message.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }

        // Robolectric reads this file from the class path, and test-classes is on the test class
        // path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The paths are absolute because base was made absolute.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Splits on File.pathSeparator (":" on Unix, ";" on Windows), trims entries, drops blanks and
     * repeats, and keeps file order; the set is mutable for the removeAll in main.
     */
    static Set<String> list(Path file) throws IOException {
        Set<String> entries = new LinkedHashSet<>();
        if (Files.exists(file)) {
            for (String entry : Files.readString(file).trim().split(File.pathSeparator)) {
                if (!entry.isBlank()) {
                    entries.add(entry.trim());
                }
            }
        }
        return entries;
    }

    /** Unzips the AAR once into target/aar/NAME and copies its classes into classesDir. */
    static Path unpack(Path aar, Path target, Path classesDir) throws IOException {
        // Only a trailing .aar is removed, so lib.aar unpacks into target/aar/lib.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        // The marker is created only at the end, so a run that throws partway unpacks that AAR
        // again next time.
        Path done = dir.resolve(".unpacked");
        if (Files.exists(done)) {
            return dir;
        }
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            // The whole AAR is extracted, META-INF included.
            extract(zip, dir, false);
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
                extract(zip, classesDir, true);
            }
        }
        if (Files.isDirectory(dir.resolve("res/values"))) {
            try (Stream<Path> values = Files.walk(dir.resolve("res"))) {
                // Keeps .xml files directly inside folders named values or values-*, such as
                // values-v21 or values-de.
                for (Path xml : values.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                        && p.toString().endsWith(".xml")).toList()) {
                    String text = Files.readString(xml, StandardCharsets.UTF_8);
                    String fixed = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // A file is rewritten only when at least one id tag changed.
                    if (!fixed.equals(text)) {
                        Files.writeString(xml, fixed, StandardCharsets.UTF_8);
                    }
                }
            }
        }
        Files.createFile(done);
        return dir;
    }

    static void extract(ZipInputStream zip, Path into, boolean classesOnly) throws IOException {
        // Reads entries until getNextEntry returns null at the end of the archive.
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            String path = entry.getName();
            // Directory entries are skipped because parents are created on demand. In classes mode
            // META-INF is dropped except service registrations and .kotlin_module files.
            if (entry.isDirectory() || (classesOnly && path.startsWith("META-INF/")
                    && !path.startsWith("META-INF/services/") && !path.endsWith(".kotlin_module"))) {
                continue;
            }
            Path out = into.resolve(path);
            Files.createDirectories(out.getParent());
            // Copying from the ZipInputStream reads only the current entry, up to its end.
            Files.copy((InputStream) zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
