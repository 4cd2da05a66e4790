/*
 * Infix to takes a two-parameter after-block and, when run, always throws IllegalStateException.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice2<P1, P2, R> {
    inline infix fun <R2> to(after: (P1, P2) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
