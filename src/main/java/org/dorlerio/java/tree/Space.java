package org.dorlerio.java.tree;

/**
 * The source text between two tokens that carries no structure: white space, comments and
 * statement-ending semicolons, kept as written so that the tree prints back exactly.
 */
public class Space {
    public static final Space EMPTY = new Space("");
    public static final Space SINGLE_SPACE = new Space(" ");

    private final String whitespace;

    private Space(String whitespace) {
        this.whitespace = whitespace;
    }

    public static Space format(String text) {
        // Empty and single-space text give back the shared instances, so these two common prefixes
        // allocate nothing.
        return text.isEmpty() ? EMPTY : " ".equals(text) ? SINGLE_SPACE : new Space(text);
    }

    public String getWhitespace() {
        return whitespace;
    }

    @Override
    public String toString() {
        return whitespace;
    }
}
