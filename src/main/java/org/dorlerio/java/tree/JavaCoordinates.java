package org.dorlerio.java.tree;

/**
 * Where a template's result goes: in place of a node.
 */
public class JavaCoordinates {
    private final J tree;

    public JavaCoordinates(J tree) {
        this.tree = tree;
    }

    public J getTree() {
        return tree;
    }

    public static class Builder {
        private final J tree;

        public Builder(J tree) {
            this.tree = tree;
        }

        /**
         * The only position offered: the result takes the place of the builder's tree.
         */
        public JavaCoordinates replace() {
            return new JavaCoordinates(tree);
        }
    }
}
