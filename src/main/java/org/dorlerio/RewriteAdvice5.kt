/*
 * Infix to takes a five-parameter after-block; running it always throws IllegalStateException
 * naming the plugin.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice5<P1, P2, P3, P4, P5, R> {
    inline infix fun <R2> to(after: (P1, P2, P3, P4, P5) -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
