/*
 * Turns the Android archives in target/aars into inputs a plain JVM build can use, then runs aapt
 * once over all resources and records where the results went. main walks the compile scope and
 * then the test scope. It extracts each archive with unzip into target/aar/<name>, and then
 * extracts the jars that jars finds there into that scope's classes directory. Each archive with a
 * non-empty res directory adds an -S overlay and, through packageOf, its manifest package to
 * --extra-packages, so R classes are generated for that package too. The properties file is
 * written only after aapt exits with 0.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin
 * copied to target/aars (their classes into target/classes, the test ones into
 * target/test-classes), links the app's and the AARs' resources with Debian's aapt into the R
 * classes and target/resources.ap_, and writes Robolectric's test_config.properties.
 */
public class PrepareAndroid {

    /**
     * The framework resources that aapt links against with -I, read from a fixed system path
     * rather than from the project.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project's base directory, and every other path is resolved from it; with
        // no argument the build fails here with an index error.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path resourceApk = target.resolve("resources.ap_");

        // -f overwrites existing outputs, -m places R sources in package directories under -J, and
        // --auto-add-overlay lets later -S directories add resources the app lacks. With several
        // -S directories the leftmost match wins, so the app's own res takes precedence over the
        // archives.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String scope : List.of("compile", "test")) {
            Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            for (Path aar : list(target.resolve("aars").resolve(scope))) {
                // Example: target/aars/compile/lib-1.0.aar is extracted to target/aar/lib-1.0;
                // replace removes every ".aar" in the name, not only the suffix.
                Path out = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(aar, out);
                for (Path jar : jars(out)) {
                    unzip(jar, classes);
                }
                Path res = out.resolve("res");
                // list also returns empty for a missing res directory, so an archive without
                // resources adds neither an -S nor a package.
                if (!list(res).isEmpty()) {
                    command.addAll(List.of("-S", res.toString()));
                    packages.add(packageOf(out.resolve("AndroidManifest.xml")));
                }
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        command.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", resourceApk.toString()));
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (code != 0) {
            throw new IllegalStateException("aapt failed with exit code " + code);
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + resourceApk + "\n"
                + "android_custom_package=com.selbevio.maa\n");
    }

    /**
     * list gives the sorted entries of dir, or an empty list when dir is missing or is not a
     * directory. The sort keeps the archive order, and so the overlay and package order, the same
     * on every run.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.sorted().toList();
        }
    }

    static List<Path> jars(Path aar) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) {
            jars.add(aar.resolve("classes.jar"));
        }
        for (Path lib : list(aar.resolve("libs"))) {
            if (lib.toString().endsWith(".jar")) {
                jars.add(lib);
            }
        }
        return jars;
    }

    static String packageOf(Path manifest) throws IOException {
        // Takes the first package="..." attribute anywhere in the manifest text; for example,
        // package="a.b" yields a.b. A manifest without one stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream entries = new ZipInputStream(in)) {
            // Each entry is resolved under into. For a file entry the parent directory is created
            // first, because an archive need not list its directories, and REPLACE_EXISTING lets a
            // later jar overwrite an earlier one's file.
            for (ZipEntry entry; (entry = entries.getNextEntry()) != null; ) {
                Path file = into.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(file);
                } else {
                    Files.createDirectories(file.getParent());
                    Files.copy(entries, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
