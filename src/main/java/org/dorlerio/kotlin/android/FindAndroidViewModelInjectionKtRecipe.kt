/*
 * Marks direct constructions of `ViewModelProvider` as candidates for the Kotlin `by viewModels()`
 * delegate. Only Kotlin constructor expressions are inspected, and matches receive a search marker
 * without any rewrite.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindAndroidViewModelInjection$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `ViewModelProvider(...)` direct constructions"
    override fun getDescription(): String = "`ViewModelProvider(this).get(MyViewModel::class.java)` predates the " +
            "`by viewModels()` / `by activityViewModels()` Kotlin property delegates. With Hilt, " +
            "those delegates pick up the `@HiltViewModel` annotation — no factory plumbing needed " +
            "at the call site."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitNewClass { nc ->
                    if (nc.typeFqn() == "androidx.lifecycle.ViewModelProvider") {
                        // A null from `found` falls back to the unchanged node.
                        SearchResult.found(nc, "ViewModelProvider(...) — use by viewModels() delegate") ?: nc
                    } else nc
                }
            }
        }
    }
}
