/*
 * Marks calls named isNotEmpty whose receiver's static type is kotlin.String or java.lang.String
 * and suggests isNotBlank. Inside the visitMethodInvocation callback, checks run in order:
 * existing marker, name, receiver, receiver type. The first failing check returns the call
 * unchanged, and only a call that passes all four is wrapped by SearchResult.found.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `String.isNotEmpty()` returns true for whitespace-only strings. When the
 * intent is to check for "real" input, `isNotBlank()` is usually what's
 * wanted. The receiver is filtered to `kotlin.String` / `java.lang.String`;
 * calls on other `CharSequence` implementations stay quiet.
 */
class FindIsNotEmptyOnString {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `x.isNotEmpty()` on `String` where `isNotBlank()` might be wanted"

        override fun getDescription(): String =
            "`String.isNotEmpty()` returns true for whitespace-only strings. When the check " +
                    "exists to guard against missing user input, `isNotBlank()` is usually closer " +
                    "to the intent."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.hasSearchResult()) return@visitMethodInvocation mi
                            if (mi.name.simpleName != "isNotEmpty") return@visitMethodInvocation mi
                            // A call with no explicit receiver has a null select and is skipped.
                            val sel = mi.select ?: return@visitMethodInvocation mi
                            // If the receiver type is null or not FullyQualified, the as? cast
                            // yields null and the call is left alone.
                            val qualified = sel.type as? JavaType.FullyQualified
                                ?: return@visitMethodInvocation mi
                            // Both names are accepted because the receiver may be typed as the
                            // Kotlin String or its JVM class; any other type, such as
                            // StringBuilder, matches neither.
                            if (qualified.fullyQualifiedName != "kotlin.String" &&
                                qualified.fullyQualifiedName != "java.lang.String") {
                                return@visitMethodInvocation mi
                            }
                            SearchResult.found(mi, "String.isNotEmpty() — consider `isNotBlank()`") ?: mi
                        }
                    }
                }
            }
    }
}
