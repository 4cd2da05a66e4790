/*
 * Marks JUnit 5 assertThrows calls in Kotlin code as candidates for Kotest's shouldThrow.
 * KtRecipe's visitor tests each method invocation and attaches a search-result message on a match.
 * Every other call is returned unchanged.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** `assertThrows<X> { ... }` → `shouldThrow<X> { ... }` (Kotest). */
class FindAssertThrowsCandidateForKotest {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `assertThrows<X> { ... }` calls — Kotest migration candidate"
        override fun getDescription(): String =
            "JUnit 5's `assertThrows<X> { … }` and Kotest's `shouldThrow<X> { … }` have the same shape. " +
            "Migrating gives access to Kotest's `shouldThrowExactly<X>` (rejects subclass exceptions) and " +
            "`shouldThrowMessage(text) { … }`, which are tighter than JUnit's catch-and-introspect pattern."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.isJupiterAssert("assertThrows")) {
                                SearchResult.found(mi, "assertThrows — Kotest: `shouldThrow<X> { }`") ?: mi
                            }
                            else mi
                        }
                    }
                }
            }
    }
}
