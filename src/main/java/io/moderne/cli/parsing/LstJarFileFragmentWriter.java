/*
 * Serializes a project's detected source files into an output directory. Each file gets the common
 * markers and is written by a tree serializer in LST format V2. A row for each file is appended to
 * manifest.csv as the serializer consumes the stream. Named styles are written next, then
 * project.properties records weight, plugin name and versions. The manifest is opened in append
 * mode, so repeated calls on one directory add rows, and it stays open until the properties are
 * written.
 */
package io.moderne.cli.parsing;

import io.moderne.serialization.LstFormatVersion;
import io.moderne.serialization.TreeSerializer;
import lombok.RequiredArgsConstructor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.dorlerio.SourceFile;
import org.dorlerio.marker.LstProvenance;
import org.dorlerio.style.NamedStyles;

@RequiredArgsConstructor
public class LstJarFileFragmentWriter {
    private final String cliVersion;
    private final String astWriteVersion;
    private final LstProvenance.Type provenanceType;

    public void write(Autodetections sources, Path projectDir, Path outputPath) throws IOException {
        try (BufferedWriter manifest = Files.newBufferedWriter(
                outputPath.resolve("manifest.csv"),
                StandardOpenOption.CREATE,
                StandardOpenOption.APPEND)) {

            TreeSerializer treeSerializer = TreeSerializer.builder()
                    .lstVersion(LstFormatVersion.V2)
                    .build();

            // The peek runs only as the serializer pulls elements, so manifest rows are written
            // during serialization, one per source file, in stream order.
            treeSerializer.write(
                    sources.detect()
                            .map(sourceFile -> CommonMarkers.addMarkers(projectDir, sourceFile, cliVersion, astWriteVersion))
                            .peek(sourceFile -> {
                                try {
                                    manifest.write(String.format("%s,%s,%s,%s\n",
                                            escape(sourceFile.getSourcePath().toString()),
                                            getSourceFileType(sourceFile.getClass()),
                                            buildPluginName(),
                                            cliVersion));
                                } catch (IOException e) {
                                    // Lambdas cannot throw checked exceptions, so the failure
                                    // leaves write unchecked and the manifest is still closed.
                                    throw new UncheckedIOException(e);
                                }
                            }),
                    outputPath);

            for (NamedStyles namedStyles : sources.namedStyles()) {
                treeSerializer.writeStyles(namedStyles, outputPath);
            }

            try (OutputStream os = Files.newOutputStream(outputPath.resolve("project.properties"))) {
                Properties properties = new Properties();
                properties.put("weight", Long.toString(sources.getWeight()));
                properties.setProperty("buildPluginName", buildPluginName());
                properties.setProperty("buildPluginVersion", cliVersion);
                properties.setProperty("astWriteVersion", astWriteVersion);
                // A null comment makes store write only its timestamp line before the entries.
                properties.store(os, null);
            }
        }
    }

    /**
     * Cli and Bazel share the name "mod"; any other type throws, which aborts write even after the
     * manifest and LST output have been written.
     */
    private String buildPluginName() {
        switch (provenanceType) {
            case Gradle:
                return "modgradle";
            case Maven:
                return "modmaven";
            case Cli:
            case Bazel:
                return "mod";
            default:
                throw new UnsupportedOperationException("Not supported");
        }
    }

    // Simple name qualified by all enclosing classes, e.g. "Outer.Inner"
    private static String getSourceFileType(Class<?> clazz) {
        StringBuilder simpleName = new StringBuilder(clazz.getSimpleName());
        // Each pass moves one level outward, so a class nested twice gets two prefixes and a
        // top-level class keeps its bare simple name.
        while (clazz.isMemberClass()) {
            Class<?> enclosingClass = clazz.getEnclosingClass();

            simpleName.insert(0, enclosingClass.getSimpleName() + ".");
            clazz = clazz.getEnclosingClass();
        }
        return simpleName.toString();
    }

    // CSV quoting: wrap in double quotes and double any embedded double quotes
    private static String escape(String data) {
        String result = data;
        // A single quote also triggers quoting but is left unchanged, e.g. a'b becomes "a'b" and
        // a"b becomes "a""b".
        if (data.contains(",") || data.contains("\"") || data.contains("'")) {
            data = data.replace("\"", "\"\"");
            result = "\"" + data + "\"";
        }
        return result;
    }
}
