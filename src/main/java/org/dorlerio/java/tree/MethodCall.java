package org.dorlerio.java.tree;

import java.util.List;

/**
 * A call of a function or constructor.
 */
public interface MethodCall extends Expression {

    /**
     * The type of the function or constructor being called, as the parser resolved it.
     */
    JavaType.Method getMethodType();

    List<Expression> getArguments();
}
