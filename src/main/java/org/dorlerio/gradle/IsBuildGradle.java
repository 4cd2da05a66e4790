package org.dorlerio.gradle;

import org.dorlerio.SourceFile;
import org.dorlerio.Tree;
import org.dorlerio.TreeVisitor;
import org.dorlerio.marker.SearchResult;

/**
 * Finds Gradle build files, {@code build.gradle} and {@code build.gradle.kts}: it marks the
 * file, and leaves any other file as it is.
 */
public class IsBuildGradle<P> extends TreeVisitor<Tree, P> {

    @Override
    public Tree visit(Tree tree, P p) {
        if (tree instanceof SourceFile) {
            // A null file name, as a root path has, becomes "null" and matches neither name.
            String name = String.valueOf(((SourceFile) tree).getSourcePath().getFileName());
            // Exact, case-sensitive match on the file name alone, so the file may sit in any
            // directory.
            if (name.equals("build.gradle") || name.equals("build.gradle.kts")) {
                return SearchResult.found(tree);
            }
        }
        return tree;
    }
}
