package org.dorlerio.java.tree;

/**
 * A node that names a type, as a variable's or function's declared type.
 */
public interface TypeTree extends J {

    JavaType getType();

    /**
     * Returns a J rather than a TypeTree, so callers that need the narrower type must cast.
     */
    J withType(JavaType type);
}
