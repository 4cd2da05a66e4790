/*
 * Collects the `java.lang.Math` migrations under one composite recipe that has no visitor of its
 * own. `getRecipeList` returns 39 sub-recipes. Top-level function and constant rewrites come
 * first, then receiver-style forms on `Double` and `Float`, then floor division and modulus on
 * `Int` and `Long`.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

class `UseKotlinMath$KtRecipe` : Recipe() {
    override fun getDescription(): String = "Replaces JVM-only `java.lang.Math` calls with their multiplatform " +
            "`kotlin.math` equivalents — top-level functions (`abs`, `sqrt`, `sin`, …), " +
            "constants (`PI`, `E`), and receiver-style extensions on `Double`/`Int`/`Long` " +
            "(`pow`, `roundToInt`, `floorDiv`, `mod`, …)."
    override fun getDisplayName(): String = "Use `kotlin.math` instead of `java.lang.Math`"

    /**
     * The order follows the description: 24 function entries, the constants `PI` and `E`, eight
     * floating-point receiver forms and five integer ones. A new `Math` mapping needs an entry
     * here to run as part of this composite.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        useKotlinMathAbs,
        useKotlinMathSqrt,
        useKotlinMathFloor,
        useKotlinMathCeil,
        useKotlinMathMin,
        useKotlinMathMax,
        useKotlinMathExp,
        useKotlinMathLn,
        useKotlinMathLog10,
        useKotlinMathSin,
        useKotlinMathCos,
        useKotlinMathTan,
        useKotlinMathAsin,
        useKotlinMathAcos,
        useKotlinMathAtan,
        useKotlinMathAtan2,
        useKotlinMathSinh,
        useKotlinMathCosh,
        useKotlinMathTanh,
        useKotlinMathCbrt,
        useKotlinMathHypot,
        useKotlinMathExpm1,
        useKotlinMathLn1p,
        useKotlinMathSign,
        useKotlinMathPi,
        useKotlinMathE,
        useDoublePow,
        useDoubleRoundToLong,
        useFloatRoundToInt,
        useDoubleWithSign,
        useDoubleIEEErem,
        useDoubleNextUp,
        useDoubleNextDown,
        useDoubleNextTowards,
        useIntFloorDiv,
        useLongFloorDiv,
        useIntMod,
        useLongMod,
        useLongModInt,
    )
}
