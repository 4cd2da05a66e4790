/*
 * Attaches provenance markers to a parsed source file (LST, operating system and build tool, plus
 * build environment and Git when available) and returns the file carrying the updated marker set.
 */
package io.moderne.cli.parsing;

import java.nio.file.Path;
import java.time.Instant;

import org.dorlerio.SourceFile;
import org.dorlerio.Tree;
import org.dorlerio.marker.BuildTool;
import org.dorlerio.marker.GitProvenance;
import org.dorlerio.marker.LstProvenance;
import org.dorlerio.marker.Markers;
import org.dorlerio.marker.OperatingSystemProvenance;
import org.dorlerio.marker.ci.BuildEnvironment;

public class CommonMarkers {

    public static SourceFile addMarkers(Path projectDir, SourceFile sourceFile, String cliVersion, String astWriteVersion) {
        Markers markers = sourceFile.getMarkers()
                .addIfAbsent(new LstProvenance(Tree.randomId(), LstProvenance.Type.Cli , cliVersion, astWriteVersion, Instant.now()))
                .addIfAbsent(OperatingSystemProvenance.current())
                .addIfAbsent(new BuildTool(Tree.randomId(), BuildTool.Type.ModerneCli, cliVersion));

        // Built from process environment variables; a null result is not added and is passed as
        // null to the Git lookup.
        BuildEnvironment buildEnvironment = BuildEnvironment.build(System::getenv);
        if (buildEnvironment != null) {
            markers = markers.addIfAbsent(buildEnvironment);
        }

        // Git provenance is derived only when none is present, so an existing Git marker is kept.
        if (!markers.findFirst(GitProvenance.class).isPresent()) {
            GitProvenance gitProvenance = GitProvenance.fromProjectDirectory(projectDir, buildEnvironment);
            if (gitProvenance != null) {
                markers = markers.addIfAbsent(gitProvenance);
            }
        }

        return sourceFile.withMarkers(markers);
    }
}
