/*
 * Infix to takes a one-parameter after-block and always throws IllegalStateException.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice1<P, R> {
    inline infix fun <R2> to(after: (P) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
