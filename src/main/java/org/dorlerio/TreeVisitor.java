package org.dorlerio;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a tree, keeping the cursor of the node it is on. A visit method gives back the node
 * unchanged, a new node in its place, or null to remove it.
 */
public abstract class TreeVisitor<T extends Tree, P> {
    /**
     * Each visitor starts at a root cursor.
     */
    private Cursor cursor = new Cursor(null, Cursor.ROOT_VALUE);
    private final List<TreeVisitor<?, P>> afterVisit = new ArrayList<>();

    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Whether this visitor visits the given file at all; a language's visitor takes only that
     * language's files.
     */
    public boolean isAcceptable(SourceFile sourceFile, P p) {
        return true;
    }

    /**
     * Runs the given visitor over the source file once this visitor is done with it.
     */
    public void doAfterVisit(TreeVisitor<?, P> visitor) {
        afterVisit.add(visitor);
    }

    @SuppressWarnings("unchecked")
    public T defaultValue(Tree tree, P p) {
        return (T) tree;
    }

    public T preVisit(T tree, P p) {
        return tree;
    }

    public T postVisit(T tree, P p) {
        return tree;
    }

    @SuppressWarnings("unchecked")
    public T visit(Tree tree, P p) {
        if (tree == null) {
            return defaultValue(null, p);
        }
        // A file that is not accepted comes back as is, with no preVisit or postVisit.
        if (tree instanceof SourceFile && !isAcceptable((SourceFile) tree, p)) {
            return (T) tree;
        }
        // The node is pushed before preVisit so handlers see it at the cursor's head; it is popped
        // after postVisit.
        cursor = new Cursor(cursor, tree);
        T t = preVisit((T) tree, p);
        // A null from preVisit removes the node, skipping its children and postVisit.
        if (t != null) {
            t = (T) t.accept(this, p);
        }
        if (t != null) {
            t = postVisit(t, p);
        }
        cursor = cursor.getParent();
        if (t instanceof SourceFile && !afterVisit.isEmpty()) {
            // The queue is copied and cleared first, so it is empty for the next file and never
            // changes while it is run.
            List<TreeVisitor<?, P>> after = new ArrayList<>(afterVisit);
            afterVisit.clear();
            for (TreeVisitor<?, P> v : after) {
                // Each queued visitor runs on the whole file, below the parent cursor this visit
                // began with.
                t = (T) v.visit(t, p, cursor);
            }
        }
        return t;
    }

    /**
     * Visits the tree below the given parent cursor, as when a visitor is handed a subtree.
     */
    public T visit(Tree tree, P p, Cursor parent) {
        // The cursor is restored in finally, so even a failed subtree visit leaves it as it was.
        Cursor saved = cursor;
        cursor = parent;
        try {
            return visit(tree, p);
        } finally {
            cursor = saved;
        }
    }

    public static <T extends Tree, P> TreeVisitor<T, P> noop() {
        return new TreeVisitor<T, P>() {
            @Override
            @SuppressWarnings("unchecked")
            public T visit(Tree tree, P p) {
                // The no-op walks no children and calls neither preVisit nor postVisit.
                return (T) tree;
            }
        };
    }
}
