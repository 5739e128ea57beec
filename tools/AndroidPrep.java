// Build step run by the JDK's single-file launcher: unpacks the AARs Maven copied, puts their classes on the
// class paths and runs Debian's aapt v1 to make R.java and the resource package Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Reads "--key=value" arguments into opts, then unpacks each AAR under every scope directory of
 * aars into unpack/scope/name, patches its XML resources and extracts its classes.jar and libs
 * jars into the classes or test-classes directory. Non-test AARs that carry a non-empty R.txt and
 * a res directory also add that res directory as an aapt resource source and their manifest
 * package to --extra-packages. Finally it runs aapt package once over the app's manifest and
 * resources, writing R sources under r and the resource package to apk.
 */
public class AndroidPrep {
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            // Every argument must contain '='; substring(2, i) drops the leading "--", so
            // "--aars=target/aars" stores key "aars".
            opts.put(a.substring(2, i), a.substring(i + 1));
        }
        Path aars = Paths.get(opts.get("aars")), unpack = Paths.get(opts.get("unpack"));
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>(Arrays.asList(opts.get("extra-packages").split(":")));
        if (Files.isDirectory(aars)) {
            for (Path scopeDir : list(aars)) {
                String scope = scopeDir.getFileName().toString();
                Path classes = Paths.get(opts.get(scope.equals("test") ? "test-classes" : "classes"));
                for (Path aar : list(scopeDir)) {
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path dir = unpack.resolve(scope).resolve(name);
                    Path marker = dir.resolve(".unpacked");
                    // Unpacks again when the marker is missing or older than the AAR, and the
                    // marker is written only after unzip and fixRes finish, so an interrupted
                    // unpack is redone on the next run.
                    if (!Files.exists(marker) || Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                        unzip(aar, dir);
                        fixRes(dir.resolve("res"));
                        Files.write(marker, new byte[0]);
                    }
                    Files.createDirectories(classes);
                    // Classes are copied on every run, even when the AAR was not unpacked again,
                    // because the classes directory may have been cleaned.
                    if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
                    if (Files.isDirectory(dir.resolve("libs")))
                        for (Path jar : list(dir.resolve("libs"))) unzip(jar, classes);
                    Path rtxt = dir.resolve("R.txt");
                    // Test-scope AARs only contribute classes; an empty R.txt means the library
                    // declares no resources to generate.
                    if (!scope.equals("test") && Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.isDirectory(dir.resolve("res"))) {
                        resDirs.add(dir.resolve("res").toString());
                        packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
                    }
                }
            }
        }
        Path r = Paths.get(opts.get("r"));
        Files.createDirectories(r);
        List<String> cmd = new ArrayList<>(Arrays.asList(opts.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", opts.get("manifest"), "-S", opts.get("res")));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(Paths.get(opts.get("assets")))) { cmd.add("-A"); cmd.add(opts.get("assets")); }
        cmd.addAll(Arrays.asList("-I", opts.get("framework"), "-J", r.toString(), "-F", opts.get("apk"),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit status fails the build and reports the full command line.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    static List<Path> list(Path dir) throws IOException {
        try (DirectoryStream<Path> s = Files.newDirectoryStream(dir)) {
            List<Path> l = new ArrayList<>();
            s.forEach(l::add);
            // Sorting gives a fixed order across runs, which keeps the -S order and the
            // --extra-packages list stable.
            Collections.sort(l);
            return l;
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        String text = new String(Files.readAllBytes(manifest), "UTF-8");
        // Nine is the length of package=" and the value ends at the next double quote.
        int i = text.indexOf("package=\"") + 9;
        return text.substring(i, text.indexOf('"', i));
    }

    // aapt v1 reads neither aapt2's <id name=".."/> nor framework attributes newer than API 29.
    static void fixRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(res)) {
            // Only .xml files are rewritten, and a file is written back only if a replacement
            // changed it.
            for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                String t = new String(Files.readAllBytes(f), "UTF-8");
                String n = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                if (!n.equals(t)) Files.write(f, n.getBytes("UTF-8"));
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target, such as "../x", are skipped;
                // directory entries are skipped because createDirectories builds parents as files
                // arrive.
                if (!out.startsWith(to) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
