/*
 * For six-parameter after-blocks, infix to never yields a RewriteRule, because its body always
 * throws IllegalStateException.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice6<P1, P2, P3, P4, P5, P6, R> {
    inline infix fun <R2> to(after: (P1, P2, P3, P4, P5, P6) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
