package org.dorlerio;

/**
 * Limits a visitor to the source files that a check visitor finds something in.
 */
public class Preconditions {

    private Preconditions() {
    }

    /**
     * The check runs on each source file first; the visitor runs on the file only when the check
     * changed it (a search check marks what it found), and always on the file as it was before the
     * check.
     */
    public static <P> TreeVisitor<?, P> check(TreeVisitor<?, P> check, TreeVisitor<?, P> v) {
        return new TreeVisitor<Tree, P>() {
            @Override
            public boolean isAcceptable(SourceFile sourceFile, P p) {
                // Both must accept; otherwise the file is given back untouched.
                return check.isAcceptable(sourceFile, p) && v.isAcceptable(sourceFile, p);
            }

            @Override
            public Tree visit(Tree tree, P p) {
                if (tree instanceof SourceFile && !isAcceptable((SourceFile) tree, p)) {
                    return tree;
                }
                // The comparison is by identity, so any new node from the check counts as a find.
                // The check's own result is dropped.
                return check.visit(tree, p, getCursor()) != tree ? v.visit(tree, p, getCursor()) : tree;
            }
        };
    }
}
