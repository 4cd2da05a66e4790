package org.dorlerio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The path from the root of a tree to the node being visited: each cursor holds one node and the
 * cursor of the node around it.
 */
public class Cursor {
    public static final String ROOT_VALUE = "root";

    private final Cursor parent;
    private final Object value;

    public Cursor(Cursor parent, Object value) {
        this.parent = parent;
        this.value = value;
    }

    public Cursor getParent() {
        return parent;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The nearest cursor above this one that holds a tree.
     */
    public Cursor getParentTreeCursor() {
        // The search starts at the parent, so this cursor's own value never counts.
        for (Cursor c = parent; c != null; c = c.parent) {
            if (c.value instanceof Tree) {
                return c;
            }
        }
        // When no tree is found, a fresh root cursor is given, never null.
        return new Cursor(null, ROOT_VALUE);
    }

    /**
     * The values from this cursor's node out to the root.
     */
    public Iterator<Object> getPath() {
        List<Object> path = new ArrayList<>();
        // The first element is this cursor's own value, the last the root's.
        for (Cursor c = this; c != null; c = c.parent) {
            path.add(c.value);
        }
        return path.iterator();
    }

    /**
     * The nearest value of the given type, this cursor's own included.
     */
    public <T> T firstEnclosing(Class<T> type) {
        for (Cursor c = this; c != null; c = c.parent) {
            if (type.isInstance(c.value)) {
                return type.cast(c.value);
            }
        }
        // Null when no value on the path has the type.
        return null;
    }
}
