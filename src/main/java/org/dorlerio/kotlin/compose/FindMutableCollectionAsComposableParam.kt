/*
 * Reports `@Composable` functions that take a parameter whose resolved type is in
 * UNSTABLE_COLLECTION_FQNS. Each method declaration first goes through the isComposable check. Its
 * parameters are then scanned, and on the first match the function's name, not the whole
 * declaration, gets a search marker. Declarations that fail either check come back unchanged.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `MutableList`/`MutableMap`/`MutableSet` parameters on `@Composable` functions
 * are treated as unstable by the Compose compiler's stability inferrer, which
 * defeats recomposition skipping. Use `kotlinx.collections.immutable`
 * (or wrap with `@Stable`) so equality checks short-circuit and recomposition
 * is skipped.
 */
class FindMutableCollectionAsComposableParam {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@Composable` functions with `MutableList`/`MutableMap`/`MutableSet` parameters"

        override fun getDescription(): String =
            "Compose's stability inferrer treats `MutableList`/`MutableMap`/`MutableSet` parameters as " +
            "unstable — every recomposition compares by identity and re-invokes the composable even if " +
            "no element changed. Use `kotlinx.collections.immutable.ImmutableList` (or wrap in a " +
            "`@Stable` class) so equality checks short-circuit and recomposition is skipped."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration(visitor@{ md ->
                        if (!isComposable(md)) return@visitor md
                        // any stops at the first matching parameter. Entries that are not
                        // J.VariableDeclarations are never treated as unstable.
                        val hasUnstableParam = md.parameters.any { p ->
                            if (p is J.VariableDeclarations) {
                                // A parameter whose type does not resolve to a fully qualified
                                // type is skipped, so unresolved types never produce a report.
                                val fqt = p.typeAsFullyQualified ?: return@any false
                                // This is an exact string match on the fully qualified name.
                                UNSTABLE_COLLECTION_FQNS.contains(fqt.fullyQualifiedName)
                            } else false
                        }
                        if (!hasUnstableParam) return@visitor md
                        // Only the name node is marked, which keeps the report on the function
                        // name. The elvis keeps the original name when found returns null.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "mutable collection in @Composable param — use ImmutableList/PersistentList"
                            ) ?: md.name
                        )
                    })
                }
            }
        }
    }
}
