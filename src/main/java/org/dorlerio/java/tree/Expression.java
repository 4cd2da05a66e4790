package org.dorlerio.java.tree;

/**
 * A node that gives a value.
 */
public interface Expression extends J {

    JavaType getType();

    /**
     * Nodes whose type comes from a child, like Annotation, ignore it.
     */
    J withType(JavaType type);
}
