/*
 * Stand-in for the tree serialization library, which no registry serves. It writes each tree it
 * is given as a text file under trees/, at the tree's source path: a header with the tree's class,
 * id and markers, then the tree's printed source; and each style set as a properties file under
 * styles/.
 */
package io.moderne.serialization;

import org.dorlerio.SourceFile;
import org.dorlerio.marker.Marker;
import org.dorlerio.style.NamedStyles;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

public class TreeSerializer {
    private final LstFormatVersion lstVersion;

    private TreeSerializer(LstFormatVersion lstVersion) {
        this.lstVersion = lstVersion;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private LstFormatVersion lstVersion = LstFormatVersion.V2;

        public Builder lstVersion(LstFormatVersion lstVersion) {
            this.lstVersion = lstVersion;
            return this;
        }

        public TreeSerializer build() {
            return new TreeSerializer(lstVersion);
        }
    }

    public void write(Stream<SourceFile> sourceFiles, Path outputPath) {
        Iterator<SourceFile> it = sourceFiles.iterator();
        while (it.hasNext()) {
            SourceFile sourceFile = it.next();
            StringBuilder header = new StringBuilder();
            header.append("# ").append(lstVersion).append(' ').append(sourceFile.getClass().getName())
                    .append(' ').append(sourceFile.getId()).append('\n');
            for (Marker marker : sourceFile.getMarkers().getMarkers()) {
                header.append("# ").append(marker).append('\n');
            }
            Path file = outputPath.resolve("trees").resolve(sourceFile.getSourcePath().toString() + ".lst");
            try {
                Files.createDirectories(file.getParent());
                Files.write(file, (header + sourceFile.printAll()).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void writeStyles(NamedStyles namedStyles, Path outputPath) {
        Properties properties = new Properties();
        for (Map.Entry<String, String> setting : namedStyles.getSettings().entrySet()) {
            properties.setProperty(setting.getKey(), setting.getValue());
        }
        Path file = outputPath.resolve("styles").resolve(namedStyles.getName() + ".properties");
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream os = Files.newOutputStream(file)) {
                properties.store(os, namedStyles.getName());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
