package org.dorlerio.java.tree;

/**
 * A name, simple or qualified, that can stand for a type.
 */
public interface NameTree extends TypeTree {
}
