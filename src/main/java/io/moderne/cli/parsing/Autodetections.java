/*
 * Derives two things from one list of parsed files: a single style, from counting tab-started
 * against space-started lines in each file's printed text and keeping the fewest leading spaces
 * seen, and a weight, from one visitor whose preVisit adds one to a shared count for each node it
 * is handed, across all files. Nothing is cached; each call walks the list again.
 */
package io.moderne.cli.parsing;

import org.dorlerio.SourceFile;
import org.dorlerio.Tree;
import org.dorlerio.java.JavaIsoVisitor;
import org.dorlerio.java.tree.J;
import org.dorlerio.style.NamedStyles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A project's parsed source files, with what is detected from them: the indentation they use,
 * as a named style, and their weight, the number of tree nodes they hold.
 */
public class Autodetections {
    private final List<SourceFile> sources;

    public Autodetections(List<SourceFile> sources) {
        this.sources = sources;
    }

    public Stream<SourceFile> detect() {
        return sources.stream();
    }

    /**
     * The indentation most lines use: tabs or spaces, and the smallest indent of spaces.
     */
    public List<NamedStyles> namedStyles() {
        int tabLines = 0;
        int spaceLines = 0;
        // MAX_VALUE marks that no space-indented line has been seen yet; it survives only when
        // every indented line starts with a tab, and then indentSize falls back to 4.
        int indent = Integer.MAX_VALUE;
        for (SourceFile source : sources) {
            for (String line : source.printAll().split("\n")) {
                if (line.startsWith("\t")) {
                    tabLines++;
                } else if (line.startsWith(" ") && !line.trim().isEmpty() && !line.trim().startsWith("*")) {
                    // Reached only for lines that are not blank and whose trimmed text does not
                    // start with '*', so a doc-comment line such as ' * text' cannot pull the
                    // indent down to 1.
                    spaceLines++;
                    // Leading spaces are the length before minus the length after stripping them:
                    // '    val x' gives 9 - 5 = 4.
                    indent = Math.min(indent, line.length() - line.replaceFirst("^ +", "").length());
                }
            }
        }
        if (tabLines == 0 && spaceLines == 0) {
            return Collections.emptyList();
        }
        Map<String, String> settings = new LinkedHashMap<>();
        // Ties go to spaces: 3 tab lines against 3 space lines gives false.
        settings.put("useTabCharacter", Boolean.toString(tabLines > spaceLines));
        settings.put("indentSize", Integer.toString(indent == Integer.MAX_VALUE ? 4 : indent));
        List<NamedStyles> styles = new ArrayList<>();
        styles.add(new NamedStyles(Tree.randomId(), "org.dorlerio.kotlin.Autodetected", settings));
        return styles;
    }

    public long getWeight() {
        long[] weight = new long[1];
        JavaIsoVisitor<Integer> counter = new JavaIsoVisitor<Integer>() {
            @Override
            public J preVisit(J tree, Integer p) {
                weight[0]++;
                return tree;
            }
        };
        for (SourceFile source : sources) {
            counter.visit(source, 0);
        }
        return weight[0];
    }
}
