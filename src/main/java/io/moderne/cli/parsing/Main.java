package io.moderne.cli.parsing;

import io.moderne.serialization.LstFormatVersion;
import org.dorlerio.InMemoryExecutionContext;
import org.dorlerio.Recipe;
import org.dorlerio.Result;
import org.dorlerio.SourceFile;
import org.dorlerio.kotlin.KotlinParser;
import org.dorlerio.kotlin.tree.K;
import org.dorlerio.marker.LstProvenance;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The command-line program. {@code run <recipe> <dir> [--classpath jars]} parses the Kotlin
 * sources under a folder, runs a recipe, named by its class or its top-level value, on them and
 * prints each file it changed as a unified diff. {@code build <dir> <out> [--classpath jars]}
 * parses them and writes their trees, styles, manifest and project properties into the output
 * folder.
 */
public class Main {
    private static final String VERSION = "1.0.0-SNAPSHOT";

    public static void main(String[] args) throws Exception {
        System.exit(run(args, System.out));
    }

    public static int run(String[] args, PrintStream out) throws Exception {
        // After the three fixed arguments, only "--classpath" and the value after it are read.
        if (args.length >= 3 && "run".equals(args[0])) {
            Recipe recipe = recipe(args[1]);
            Path dir = Paths.get(args[2]);
            // One diff is printed per changed, generated or deleted file. No change prints nothing
            // and still exits 0.
            for (Result result : recipe.run(parse(dir, classpath(args)), new InMemoryExecutionContext())) {
                out.print(result.diff());
            }
            return 0;
        }
        if (args.length >= 3 && "build".equals(args[0])) {
            // This creates missing parent folders too, and does not fail when the folder already
            // exists.
            Path outputPath = Files.createDirectories(Paths.get(args[2]));
            // The copy widens the compilation units to the List<SourceFile> that Autodetections
            // takes.
            List<SourceFile> sources = new ArrayList<>(parse(Paths.get(args[1]), classpath(args)));
            new LstJarFileFragmentWriter(VERSION, LstFormatVersion.V2.name(), LstProvenance.Type.Cli)
                    .write(new Autodetections(sources), Paths.get(args[1]), outputPath);
            return 0;
        }
        // Any other command, or too few arguments, gets the usage line and exit code 2.
        out.println("usage: run <recipe> <dir> [--classpath jars] | build <dir> <out> [--classpath jars]");
        return 2;
    }

    /**
     * The recipe named by its class, or by the top-level value that holds it, such as
     * {@code org.dorlerio.kotlin.stdlib.stdlib}.
     */
    static Recipe recipe(String name) throws Exception {
        try {
            // The class needs a no-argument constructor. Only a missing class falls through to the
            // value lookup; other failures propagate.
            return (Recipe) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // For example, "org.dorlerio.kotlin.stdlib.stdlib" looks in package
            // "org.dorlerio.kotlin.stdlib" for a static "getStdlib()".
            int dot = name.lastIndexOf('.');
            String value = name.substring(dot + 1);
            String getter = "get" + Character.toUpperCase(value.charAt(0)) + value.substring(1);
            for (String fileClass : fileClasses(name.substring(0, dot))) {
                for (Method m : Class.forName(fileClass).getMethods()) {
                    // A top-level Kotlin val compiles to a static getter on its file class. The
                    // first file class with a matching getter wins.
                    if (Modifier.isStatic(m.getModifiers()) && m.getName().equals(getter) && m.getParameterCount() == 0 &&
                        Recipe.class.isAssignableFrom(m.getReturnType())) {
                        return (Recipe) m.invoke(null);
                    }
                }
            }
            // The ClassNotFoundException is kept as the cause.
            throw new IllegalArgumentException("No recipe class or value named " + name, e);
        }
    }

    /**
     * The classes that hold a package's top-level values: one a Kotlin file, named like it with
     * {@code Kt} after.
     */
    private static List<String> fileClasses(String pkg) throws IOException, URISyntaxException {
        String path = pkg.replace('.', '/');
        List<String> classes = new ArrayList<>();
        // This gives every classpath root that holds the package folder, jars and directories
        // alike.
        for (URL url : Collections.list(Main.class.getClassLoader().getResources(path))) {
            List<String> names = new ArrayList<>();
            if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    // A jar lists all of its entries; the filter below keeps this package's.
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        names.add(entry.getName());
                    }
                }
            } else {
                try (Stream<Path> files = Files.list(Paths.get(url.toURI()))) {
                    // The package path is prefixed so directory files match the form of jar entry
                    // names.
                    files.forEach(f -> names.add(path + "/" + f.getFileName()));
                }
            }
            for (String entry : names) {
                // Only direct children count. For package a.b, "a/b/FooKt.class" is taken and
                // "a/b/c/FooKt.class" is not.
                if (entry.startsWith(path + "/") && entry.endsWith("Kt.class") && entry.indexOf('/', path.length() + 1) < 0) {
                    // For example, "a/b/FooKt.class" becomes "a.b.FooKt".
                    classes.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
        return classes;
    }

    private static List<Path> classpath(String[] args) {
        List<Path> jars = new ArrayList<>();
        // The bound leaves room for args[i + 1]; a final "--classpath" with no value is ignored.
        // Several flags add up.
        for (int i = 0; i < args.length - 1; i++) {
            if ("--classpath".equals(args[i])) {
                // File.pathSeparator is ':' on Unix and ';' on Windows.
                for (String jar : args[i + 1].split(File.pathSeparator)) {
                    jars.add(Paths.get(jar));
                }
            }
        }
        return jars;
    }

    /**
     * The Kotlin sources, {@code .kt} and {@code .kts}, under the folder, each under its path
     * relative to the folder.
     */
    static List<K.CompilationUnit> parse(Path dir, List<Path> classpath) throws IOException {
        Map<Path, String> sources = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(dir)) {
            // Sorting gives the same parse order on every run, and the LinkedHashMap keeps it.
            for (Path file : files.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".kts"))
                    .sorted().collect(Collectors.toList())) {
                // For example, dir "proj" and file "proj/src/A.kt" give the key "src/A.kt".
                sources.put(dir.relativize(file), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        return new KotlinParser(classpath).parse(sources);
    }
}
