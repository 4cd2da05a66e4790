/*
 * strictArity is declared to return Unit, but calling it always throws IllegalStateException.
 */
package org.dorlerio

@RecipeDsl
class RewriteRule {
    fun strictArity(): Unit = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
