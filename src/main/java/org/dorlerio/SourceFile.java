package org.dorlerio;

import java.nio.file.Path;

/**
 * The root of the tree of one parsed file.
 */
public interface SourceFile extends Tree {

    /**
     * Result.diff writes this path into both diff headers.
     */
    Path getSourcePath();

    <T extends SourceFile> T withSourcePath(Path path);

    /**
     * The file's text, printed back from the tree.
     */
    String printAll();
}
