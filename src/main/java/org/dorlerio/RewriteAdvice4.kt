/*
 * Four-parameter variant: infix to matches an after-block of four arguments and always throws
 * IllegalStateException.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice4<P1, P2, P3, P4, R> {
    inline infix fun <R2> to(after: (P1, P2, P3, P4) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
