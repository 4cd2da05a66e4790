/*
 * Pairs a no-argument after-block via infix to, which always throws IllegalStateException.
 */
package org.dorlerio

@RecipeDsl
class RewriteAdvice0<R> {
    inline infix fun <R2> to(after: () -> R2): RewriteRule = throw IllegalStateException(
        "Recipe DSL: `rewrite { } to { }` requires the rewrite-kotlin K2 compiler plugin."
    )
}
