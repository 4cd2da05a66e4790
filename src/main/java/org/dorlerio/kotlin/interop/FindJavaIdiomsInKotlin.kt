/*
 * Groups eight search recipes into one recipe with its own display name and description. It
 * defines no visitor of its own, so running it runs the recipes returned by getRecipeList.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

/**
 * Composite recipe rolling up the standalone Java-idiom finders.
 */
class FindJavaIdiomsInKotlin : Recipe() {
    override fun getDisplayName() = "Find Java-style call shapes inside Kotlin source"

    override fun getDescription() =
        "Search-only bundle of Java idioms that have idiomatic Kotlin equivalents " +
        "at the call site: `getX()`/`isX()` getters where property syntax reads the " +
        "same value, `iterable.forEach(Consumer)`, `requireNotNull(javaCall())` over " +
        "platform types, manual `getX`/`setX` pairs, static-utility/constants `object` " +
        "holders, `Builder` classes, and manual `equals`/`hashCode`."

    /**
     * The description above names the idioms these recipes cover, so adding or removing an entry
     * means updating that text too.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findJavaGetterCallStyleInKotlin,
        findIterableForEach,
        findRequireNotNullOnJavaCall,
        findManualGetterSetter,
        findStaticUtilObject,
        findStaticHolderObject,
        findManualEqualsHashCode,
        findBuilderClass
    )
}
