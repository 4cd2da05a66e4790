package org.dorlerio;

/**
 * The execution context a run creates.
 */
public class InMemoryExecutionContext implements ExecutionContext {
}
