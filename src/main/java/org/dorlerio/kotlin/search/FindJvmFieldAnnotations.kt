package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `@JvmField` annotations on Kotlin properties. `@JvmField` exposes a
 * Kotlin property as a public Java field — bypassing the generated getter/setter
 * and freezing the storage layout in the binary API. Each match is a constraint
 * on future refactors: changing the property type or adding bounds checking is
 * no longer safe.
 */
class FindJvmFieldAnnotations {

    /**
     * Matching is by simple name only. An unrelated annotation that happens to be called JvmField
     * is flagged too.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@JvmField` annotations"
        override fun getDescription(): String = "`@JvmField` exposes a Kotlin property as a public Java field — bypassing the generated getter/setter and freezing the storage layout in the binary API. Each match is a constraint on future refactors."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Only annotations are visited, so properties without the annotation are
                        // never examined.
                        visitAnnotation { ann ->
                            if (ann.simpleName != "JvmField") return@visitAnnotation ann
                            // The marker is placed on the annotation itself rather than on the
                            // property it annotates.
                            SearchResult.found(ann, "@JvmField — Java field interop surface") ?: ann
                        }
                    }
                }
            }
    }
}
