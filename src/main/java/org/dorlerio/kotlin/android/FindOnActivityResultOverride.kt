/*
 * Tags Kotlin method declarations that are named onActivityResult and are also overrides. The
 * marker goes on the name identifier rather than on the whole declaration. Declarations that fail
 * either test come back unchanged from the visitor in getVisitor.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find overrides of `Activity.onActivityResult` / `Fragment.onActivityResult`.
 * These are the deprecated `startActivityForResult` half — every override
 * is a sign that the deprecated Activity-Result pattern is still in use.
 */
class FindOnActivityResultOverride {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `onActivityResult` overrides"
        override fun getDescription(): String =
            "Every override of `Activity.onActivityResult` / `Fragment.onActivityResult` " +
            "is half of the deprecated `startActivityForResult` pair. The new Activity " +
            "Result APIs (`registerForActivityResult(ActivityResultContracts.X) { … }`) " +
            "deliver results to a lambda colocated with the launcher — the override " +
            "goes away."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (md.simpleName == "onActivityResult" && md.isOverride()) {
                            // Both conditions must hold, so a function named onActivityResult that
                            // is not an override is left alone, and so is an override with another
                            // name. withName rebuilds the declaration around the marked name, and
                            // if found returns null the existing name is reused.
                            md.withName(SearchResult.found(md.name, "onActivityResult override — use ActivityResultContracts") ?: md.name)
                        } else {
                            md
                        }
                    }
                }
            }
        }
    }
}
