/*
 * Adds an import of one fully qualified name to a Kotlin compilation unit by appending a new
 * import node to the unit's padded import list. The unit comes back unchanged when the name's
 * package is the file's own package or exactly kotlin, or when an unaliased import already names
 * the type or its package's star. Otherwise the import's prefix, and in a bare file the first
 * statement's prefix, are set so the printed file keeps blank lines between its sections.
 */
package org.dorlerio.kotlin;

import org.dorlerio.Tree;
import org.dorlerio.java.JavaVisitor;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.JLeftPadded;
import org.dorlerio.java.tree.JRightPadded;
import org.dorlerio.java.tree.Space;
import org.dorlerio.kotlin.tree.K;
import org.dorlerio.marker.Markers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds an import of a type to a Kotlin file, after its last import, unless the file already
 * imports it, by name or by its package's star, or is in that package.
 */
public class AddImport<P> extends KotlinIsoVisitor<P> {
    private final String fullyQualifiedName;

    public AddImport(String fullyQualifiedName) {
        this.fullyQualifiedName = fullyQualifiedName;
    }

    /**
     * Hands a new instance to the given visitor's doAfterVisit instead of editing a tree here.
     */
    public static <P> void maybeAdd(JavaVisitor<P> visitor, String fullyQualifiedName) {
        visitor.doAfterVisit(new AddImport<>(fullyQualifiedName));
    }

    @Override
    public K.CompilationUnit visitCompilationUnit(K.CompilationUnit cu, P p) {
        // For a.b.C the package is a.b. A name with no dot gets an empty package, which matches
        // only a file with no package declaration.
        int dot = fullyQualifiedName.lastIndexOf('.');
        String pkg = dot < 0 ? "" : fullyQualifiedName.substring(0, dot);
        String filePackage = cu.getPackageDeclaration() == null ? "" : J.FieldAccess.nameOf(cu.getPackageDeclaration().getExpression());
        // Only the package kotlin itself is skipped, so kotlin.collections.List is still imported.
        if (pkg.equals(filePackage) || pkg.equals("kotlin")) {
            return cu;
        }
        for (J.Import i : cu.getImports()) {
            if (i.getAlias() == null && (i.getTypeName().equals(fullyQualifiedName) || i.getTypeName().equals(pkg + ".*"))) {
                return cu;
            }
        }
        boolean first = cu.getImports().isEmpty();
        // The prefix is empty when the import opens the file, two newlines when it is the first
        // import after a package line, and one newline after an earlier import. The cast needs a
        // name with at least one dot.
        J.Import added = new J.Import(Tree.randomId(), Space.format(first && cu.getPackageDeclaration() == null ? "" : first ? "\n\n" : "\n"),
                Markers.EMPTY, (J.FieldAccess) qualified(fullyQualifiedName).withPrefix(Space.SINGLE_SPACE), null);
        List<JRightPadded<J.Import>> imports = new ArrayList<>(cu.getPadding().getImports());
        imports.add(JRightPadded.build(added));
        K.CompilationUnit withImport = cu.getPadding().withImports(imports);
        // An import that opens the file pushes the first statement down, so that statement needs a
        // blank line before it.
        if (first && cu.getPackageDeclaration() == null && !cu.getStatements().isEmpty()) {
            withImport = withImport.withStatements(prefixFirst(cu.getStatements()));
        }
        return withImport;
    }

    private static List<org.dorlerio.java.tree.Statement> prefixFirst(List<org.dorlerio.java.tree.Statement> statements) {
        List<org.dorlerio.java.tree.Statement> out = new ArrayList<>(statements);
        J first = out.get(0);
        // Leading newlines are dropped before two are prepended, so three newlines and two spaces
        // become two newlines and two spaces.
        out.set(0, (org.dorlerio.java.tree.Statement) first.withPrefix(Space.format("\n\n" + first.getPrefix().getWhitespace().replaceFirst("^\n+", ""))));
        return out;
    }

    /**
     * The field access chain, or identifier, for a dotted name.
     */
    static Expression qualified(String name) {
        String[] parts = name.split("\\.");
        // For a.b.C this builds a, then a.b, then a.b.C, each access wrapping the previous one,
        // with empty spaces and no types.
        Expression e = new J.Identifier(Tree.randomId(), Space.EMPTY, Markers.EMPTY, Collections.emptyList(), parts[0], null, null);
        for (int i = 1; i < parts.length; i++) {
            e = new J.FieldAccess(Tree.randomId(), Space.EMPTY, Markers.EMPTY, e, JLeftPadded.build(
                    new J.Identifier(Tree.randomId(), Space.EMPTY, Markers.EMPTY, Collections.emptyList(), parts[i], null, null)), null);
        }
        return e;
    }
}
