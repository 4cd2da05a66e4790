/*
 * Infix to accepts a three-parameter after-block and always throws, with a message citing the K2
 * compiler plugin.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice3<P1, P2, P3, R> {
    inline infix fun <R2> to(after: (P1, P2, P3) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
