/*
 * Bundles many smaller rewrites of static helpers on the boxed Integer, Long, Double, Float and
 * Boolean types into one composite recipe, nested as KtRecipe in an empty holder class. It
 * overrides no visitor of its own, so its effect comes from the recipes it returns.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

class UseKotlinNumberApis {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use Kotlin number extensions instead of `java.lang.Integer`/`Long`/`Double`/`Float`/`Boolean`"

        override fun getDescription(): String = "Replaces JVM-only static helpers on boxed primitive types with their multiplatform Kotlin counterparts: parsing (`s.toInt()`, `s.toLong(radix)`, `s.toDouble()`, `s.toBoolean()`), formatting (`i.toString(2)`, `l.toString(16)`), bit operations (`i.countOneBits()`, `l.rotateLeft(n)`), constants (`Int.MIN_VALUE`), and `compareTo`."

        /**
         * Returns 25 sub-recipes that are declared outside this class: Int parsing, formatting,
         * bit operations, bounds and compareTo first, then the Long counterparts, then parsing to
         * Double, Float and Boolean. Adding a rewrite means declaring it elsewhere and listing it
         * here.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            useStringToInt, useStringToIntWithRadix,
            useIntToString, useIntToStringWithRadix, useIntToStringBinary,
            useIntToStringHex, useIntToStringOctal,
            useIntCountOneBits, useIntCountLeadingZeroBits, useIntCountTrailingZeroBits,
            useIntRotateLeft, useIntRotateRight,
            useKotlinIntMin, useKotlinIntMax,
            useIntCompareTo,
            useStringToLong, useStringToLongWithRadix,
            useLongToString, useLongToStringWithRadix,
            useLongCountOneBits, useLongRotateLeft, useLongRotateRight,
            useStringToDouble, useStringToFloat, useStringToBoolean
        )

    }
}
