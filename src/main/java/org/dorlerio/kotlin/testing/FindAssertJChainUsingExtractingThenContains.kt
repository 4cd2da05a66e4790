/*
 * Reports AssertJ chains where a contains-style assertion follows a string-keyed extracting call,
 * and suggests a typed lambda extractor instead. The visitor in KtRecipe filters method
 * invocations through a fixed sequence of checks and returns the call untouched at the first check
 * that fails. It marks the outer contains call only when every check passes.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** AssertJ `extracting("name").contains(...)` → typed `extracting { it.name }.contains(...)` or `allMatch { ... }`. */
class FindAssertJChainUsingExtractingThenContains {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find AssertJ `.extracting(...).contains(...)` chains"
        override fun getDescription(): String =
            "AssertJ's `.extracting(\"name\")` uses reflection; `.extracting { it.name }` (lambda form) is " +
            "type-safe. Each match is a candidate for the lambda form, or for moving to a " +
            "`.allMatch { … }` predicate when the collection-level invariant is what you actually want to assert."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!mi.name.simpleName.let { it == "contains" || it == "containsExactly" || it == "containsExactlyInAnyOrder" })
                                return@visitMethodInvocation mi
                            // A call with no receiver, or whose receiver is not itself a call (as
                            // in list.contains(x)), stops here.
                            val recv = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                            if (recv.name.simpleName != "extracting") return@visitMethodInvocation mi
                            // The typed lambda form is already what this recipe recommends.
                            if (recv.arguments.any { it is J.Lambda }) return@visitMethodInvocation mi
                            val pkg = recv.declaringPackage() ?: return@visitMethodInvocation mi
                            // The package prefix keeps same-named extracting methods from other
                            // libraries out; assertThat(users).extracting("name").contains("a")
                            // passes once its declaring package resolves.
                            if (!pkg.startsWith("org.assertj")) return@visitMethodInvocation mi
                            SearchResult.found(mi, "AssertJ extracting.contains — prefer typed lambda extractor") ?: mi
                        }
                    }
                }
            }
    }
}
