/*
 * Marks `items` and `itemsIndexed` calls inside a composable when the declaring type is in the
 * lazy list or lazy grid package and the call passes fewer than three arguments. The single
 * visitor callback checks, in order, the composable context, the call name, the owner package and
 * the argument count. Any failed check returns the invocation unchanged. Only a call that passes
 * every check gets a search-result marker on its name.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `LazyColumn` / `LazyRow` `items(...)` calls without a `key = { ... }`
 * argument. Without keys, Compose indexes list items by position and
 * recomposes the entire visible window whenever the list is mutated.
 */
class FindLazyListItemMissingKey {
    @Suppress("CheckResult")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `LazyColumn`/`LazyRow` `items(...)` calls missing a `key = { … }` argument"
        override fun getDescription(): String =
            "Without a stable `key`, `LazyColumn`/`LazyRow` indexes items by position. " +
                    "Inserting an item shifts every following index and Compose has to recompose every " +
                    "visible child, recreating their state. A stable `key` (typically an id) lets " +
                    "Compose preserve composition state across reorderings and animations."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                kotlin {
                    // Runs for each method invocation in Kotlin sources. Returning mi as it is
                    // leaves that call unmarked.
                    visitMethodInvocation { mi ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        if (mi.name.simpleName != "items" && mi.name.simpleName != "itemsIndexed") {
                            return@visitMethodInvocation mi
                        }
                        // If the method type or its declaring type is unresolved, this yields null
                        // and the call is skipped rather than flagged.
                        val owner = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                        if (owner != "androidx.compose.foundation.lazy" &&
                            owner != "androidx.compose.foundation.lazy.grid") {
                            return@visitMethodInvocation mi
                        }
                        // Three or more arguments are taken to include a key.
                        if (mi.arguments.size >= 3) return@visitMethodInvocation mi
                        // Example: items(users) { UserRow(it) } has two arguments, the list and
                        // the trailing lambda, so it reaches this line. If found yields null, the
                        // call is left as it is.
                        val marked = SearchResult.found(mi.name, "Lazy list items without `key = { … }` — composition state churns on reorder")
                            ?: return@visitMethodInvocation mi
                        // The marker goes on the name, so only the identifier is highlighted
                        // rather than the whole call.
                        mi.withName(marked)
                    }
                }
            }
        }
    }
}
