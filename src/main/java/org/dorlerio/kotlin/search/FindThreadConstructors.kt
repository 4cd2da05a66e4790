/*
 * Marks each constructor call whose type resolves to java.lang.Thread as a raw thread allocation
 * and leaves every other new-class node unchanged.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindThreadConstructors {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Thread(...)` constructor calls"
        override fun getDescription(): String = "Each raw `Thread(...)` constructor is an unmanaged thread allocation — no pool, no lifecycle. On JVM/Android code that ships with Kotlin coroutines or a structured executor service, these are usually candidates to migrate to a managed scope."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            val fq = fqn(nc.type) ?: return@visitNewClass nc
                            // The match is exact, so a constructor of a Thread subclass resolves
                            // to the subclass's own name and is not flagged.
                            if (fq != "java.lang.Thread") return@visitNewClass nc
                            // A null result from SearchResult.found falls back to the original
                            // node.
                            SearchResult.found(nc, "raw Thread allocation") ?: nc
                        }
                    }
                }
            }
    }

}
