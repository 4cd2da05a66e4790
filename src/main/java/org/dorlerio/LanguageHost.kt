package org.dorlerio

import org.dorlerio.dsl.scopes.KotlinScope

/**
 * Holds the language scopes that a block declares. Each scope gives one visitor; they run in the
 * order the scopes were declared.
 */
@RecipeDsl
open class LanguageHost {
    internal val visitors = mutableListOf<TreeVisitor<*, ExecutionContext>>()

    fun kotlin(block: KotlinScope.() -> Unit) {
        // Each call adds its own visitor, so two kotlin blocks run as two passes, in call order.
        visitors += KotlinScope().apply(block).visitor()
    }
}
