package org.dorlerio.java.tree;

/**
 * A node that stands in a block, a class body or at the top of a file.
 */
public interface Statement extends J {
}
