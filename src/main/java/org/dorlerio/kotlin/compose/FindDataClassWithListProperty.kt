/*
 * Reports `data class` declarations that `hasAnyReadOnlyListMember` accepts, placing the
 * search-result marker on the class name rather than on the whole declaration. The modifier check
 * runs first, then the member check, and any class that fails either one is returned unchanged.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `data class` declarations that include a `kotlin.collections.List`-typed
 * property. Compose marks such classes as unstable, which in turn causes any
 * composable that accepts the class to fail skipping.
 */
class FindDataClassWithListProperty : Recipe() {
    override fun getDisplayName(): String =
        "Find `data class` declarations with `List<T>` properties"

    override fun getDescription(): String =
        "When a `data class` is passed to a `@Composable` and one of its " +
                "properties is a `kotlin.collections.List<T>`, Compose marks the entire " +
                "class unstable. Wrap the list in `ImmutableList<T>` from " +
                "`kotlinx.collections.immutable` (or split the list out and remember it " +
                "separately) so stability inference can prove the holder is `@Stable`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitClassDeclaration { cd ->
                    val isData = cd.modifiers.any {
                        // Matching both the `LanguageExtension` type and the keyword text keeps
                        // other modifiers of that type from being taken as `data`.
                        it.type == J.Modifier.Type.LanguageExtension && it.keyword == "data"
                    }
                    // The cheap modifier test runs before the member scan, so classes that are not
                    // data classes never reach it.
                    if (!isData) return@visitClassDeclaration cd
                    if (!hasAnyReadOnlyListMember(cd)) return@visitClassDeclaration cd
                    // Only the name identifier is rewrapped, so the marker lands on the name. If
                    // `found` returns null, the original name is put back.
                    cd.withName(
                        SearchResult.found(
                            cd.name,
                            "data class has a List property — unstable in Compose"
                        ) ?: cd.name
                    )
                }
            }
        }
    }
}
