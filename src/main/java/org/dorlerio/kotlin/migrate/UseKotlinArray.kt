/*
 * Bundles the `java.util.Arrays` migration into one composite recipe that rewrites nothing itself.
 * `getDescription` and `getDisplayName` supply the text shown for it, and `getRecipeList` returns
 * the sub-recipes that do the work. The list is grouped by helper family, with one entry per array
 * type that the family covers.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

/**
 * Composite recipe replacing `java.util.Arrays` helpers with their kotlin.* extension
 * counterparts. The mapping is per elemental array type (`IntArray`/`LongArray`/…) plus
 * the generic `Array<*>` family for reference types:
 *
 * - `Arrays.toString|equals|hashCode` → `array.contentToString|contentEquals|contentHashCode`
 * - `Arrays.deepToString|deepEquals|deepHashCode` → same extension on nested `Array<Array<X>>`
 * - `Arrays.fill|sort|binarySearch|copyOf` → in-place / new-array extension
 * - `String(chars)` / `String(bytes)` constructors → `charArray.concatToString()` /
 *   `byteArray.decodeToString()`
 */
class `UseKotlinArray$KtRecipe` : Recipe() {
    /**
     * Built from adjacent string literals joined with `+`, so the result is one line with no
     * newlines. Each literal ends in a space so the words do not run together when joined.
     */
    override fun getDescription(): String = "Replaces JVM-only `java.util.Arrays` static helpers with the multiplatform Kotlin " +
            "extensions on each primitive array (and `Array<*>`): " +
            "`contentToString()`, `contentEquals()`, `contentHashCode()`, `fill()`, `sort()`, `binarySearch()`, " +
            "`copyOf()`, the deep variants for nested arrays, and the `String(charArray)`/`String(byteArray)` " +
            "constructors that become `charArray.concatToString()`/`byteArray.decodeToString()`."
    override fun getDisplayName(): String = "Use Kotlin array extensions instead of `java.util.Arrays`"

    /**
     * Builds a new list on every call holding 62 sub-recipes. `contentToString`, `contentEquals`
     * and `contentHashCode` have nine each, and the deep variants have three. `fill` and `copyOf`
     * have eight each, while `sort` and `binarySearch` have seven each because they have no
     * `BooleanArray` entry. The String constructors add two more. A new array type has to be added
     * to every family it applies to.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        // contentToString
        useIntArrayContentToString, useLongArrayContentToString, useByteArrayContentToString,
        useShortArrayContentToString, useCharArrayContentToString, useFloatArrayContentToString,
        useDoubleArrayContentToString, useBooleanArrayContentToString, useArrayContentToString,
        // contentEquals
        useIntArrayContentEquals, useLongArrayContentEquals, useByteArrayContentEquals,
        useShortArrayContentEquals, useCharArrayContentEquals, useFloatArrayContentEquals,
        useDoubleArrayContentEquals, useBooleanArrayContentEquals, useArrayContentEquals,
        // contentHashCode
        useIntArrayContentHashCode, useLongArrayContentHashCode, useByteArrayContentHashCode,
        useShortArrayContentHashCode, useCharArrayContentHashCode, useFloatArrayContentHashCode,
        useDoubleArrayContentHashCode, useBooleanArrayContentHashCode, useArrayContentHashCode,
        // deepToString / deepEquals / deepHashCode
        useArrayContentDeepToString, useArrayContentDeepEquals, useArrayContentDeepHashCode,
        // fill
        useIntArrayFill, useLongArrayFill, useByteArrayFill, useShortArrayFill,
        useCharArrayFill, useFloatArrayFill, useDoubleArrayFill, useBooleanArrayFill,
        // sort
        useIntArraySort, useLongArraySort, useByteArraySort, useShortArraySort,
        useCharArraySort, useFloatArraySort, useDoubleArraySort,
        // binarySearch
        useIntArrayBinarySearch, useLongArrayBinarySearch, useByteArrayBinarySearch,
        useShortArrayBinarySearch, useCharArrayBinarySearch, useFloatArrayBinarySearch,
        useDoubleArrayBinarySearch,
        // copyOf
        useIntArrayCopyOf, useLongArrayCopyOf, useByteArrayCopyOf, useShortArrayCopyOf,
        useCharArrayCopyOf, useFloatArrayCopyOf, useDoubleArrayCopyOf, useBooleanArrayCopyOf,
        // String(char[])/String(byte[]) constructors
        useConcatToString, useDecodeToString
    )
}
