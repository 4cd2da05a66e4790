/*
 * Nine-parameter form: infix to accepts the after-block and always throws IllegalStateException
 * rather than returning a RewriteRule.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> {
    inline infix fun <R2> to(after: (P1, P2, P3, P4, P5, P6, P7, P8, P9) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
