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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The command-line program. {@code run <recipe> <dir> [--classpath jars]} parses the Kotlin
 * sources under a folder, runs a recipe, named by its class, on them and prints each file it
 * changed as a unified diff. {@code build <dir> <out> [--classpath jars]} parses them and writes
 * their trees, styles, manifest and project properties into the output folder.
 */
public class Main {
    private static final String VERSION = "1.0.0-SNAPSHOT";

    public static void main(String[] args) throws Exception {
        System.exit(run(args, System.out));
    }

    public static int run(String[] args, PrintStream out) throws Exception {
        if (args.length >= 3 && "run".equals(args[0])) {
            Recipe recipe = (Recipe) Class.forName(args[1]).getDeclaredConstructor().newInstance();
            Path dir = Paths.get(args[2]);
            for (Result result : recipe.run(parse(dir, classpath(args)), new InMemoryExecutionContext())) {
                out.print(result.diff());
            }
            return 0;
        }
        if (args.length >= 3 && "build".equals(args[0])) {
            Path outputPath = Files.createDirectories(Paths.get(args[2]));
            List<SourceFile> sources = new ArrayList<>(parse(Paths.get(args[1]), classpath(args)));
            new LstJarFileFragmentWriter(VERSION, LstFormatVersion.V2.name(), LstProvenance.Type.Cli)
                    .write(new Autodetections(sources), Paths.get(args[1]), outputPath);
            return 0;
        }
        out.println("usage: run <recipe> <dir> [--classpath jars] | build <dir> <out> [--classpath jars]");
        return 2;
    }

    private static List<Path> classpath(String[] args) {
        List<Path> jars = new ArrayList<>();
        for (int i = 0; i < args.length - 1; i++) {
            if ("--classpath".equals(args[i])) {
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
            for (Path file : files.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".kts"))
                    .sorted().collect(Collectors.toList())) {
                sources.put(dir.relativize(file), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        return new KotlinParser(classpath).parse(sources);
    }
}
