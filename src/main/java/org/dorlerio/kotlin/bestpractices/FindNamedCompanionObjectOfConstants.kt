/*
 * Reports companion objects that have a written name and whose body holds nothing but `const`
 * properties. It does this by putting a search-result marker on the companion's name. The
 * constants are never moved.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.marker.Implicit
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Spots `companion object Const { const val X = ... }` — a named singleton whose only
 * purpose is to host what should be top-level `const val`s.
 */
class FindNamedCompanionObjectOfConstants {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find named `companion object Constants` patterns"

        override fun getDescription(): String =
            "A `companion object Constants { const val X = ... }` adds a named singleton to hold what are essentially file-level constants. Promote the constants to top-level `const val`s — they read the same and avoid the synthetic holder class."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (!cd.isCompanion()) return@visitClassDeclaration cd
                        // Names that carry the Implicit marker are skipped, so only companions
                        // whose name is written in the source are reported.
                        if (cd.name.markers.findFirst(Implicit::class.java).isPresent) return@visitClassDeclaration cd
                        val members = cd.body.statements
                        // This check is needed because `all` on an empty list returns true, so an
                        // empty companion body would otherwise count as all-const.
                        if (members.isEmpty()) return@visitClassDeclaration cd
                        val allConst = members.all { st ->
                            val vd = (st as? K.Property)?.variableDeclarations ?: st as? J.VariableDeclarations
                            vd != null && vd.modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "const" }
                        }
                        if (!allConst) return@visitClassDeclaration cd
                        // The marker goes on the name rather than the whole class. If `found`
                        // yields null, the original name is kept.
                        cd.withName(SearchResult.found(cd.name, "named companion of consts — promote to top-level") ?: cd.name)
                    }
                }
            }
        }
    }
}
