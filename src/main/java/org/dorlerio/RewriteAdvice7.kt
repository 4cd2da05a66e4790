/*
 * Infix to takes a seven-parameter after-block and never returns its declared RewriteRule, since
 * it always throws.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice7<P1, P2, P3, P4, P5, P6, P7, R> {
    inline infix fun <R2> to(after: (P1, P2, P3, P4, P5, P6, P7) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
