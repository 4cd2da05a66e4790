package org.dorlerio;

/**
 * What one run of a recipe shares between its recipes and visitors.
 */
public interface ExecutionContext {
}
