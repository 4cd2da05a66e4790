package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Finds `Color(0xFF...)`, `Color(0xff...)`, etc., constructions — these signal
 * design-token leakage. Colors should live in a theme (`MaterialTheme.colorScheme`,
 * a custom theme object, or a design-system module) rather than inline at each call
 * site.
 */
object FindHardcodedColorLiterals {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Color(0xFF...)` color-literal constructions"
        override fun getDescription(): String =
            "Hardcoded ARGB literals inside `Color(0xFF...)` calls are a design-token leak " +
                "— they should usually live in a theme or material color scheme. " +
                "Each match is a candidate to extract to `MaterialTheme.colorScheme.X`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // `Color(0xFF...)` can show up either as a method invocation or as a
                    // constructor call; both shapes are matched.
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "Color") return@visitMethodInvocation mi
                        // Declaring package or return type must be under androidx.compose.ui.
                        val methodType = mi.methodType
                        val pkg = methodType?.declaringType?.packageName
                        val retFqn = fqn(mi.type)
                        // The second startsWith already covers the graphics package, so any
                        // declaring type under androidx.compose.ui qualifies, and a missing method
                        // type can still match through the return type.
                        val matchesCompose = (pkg != null && (pkg.startsWith("androidx.compose.ui.graphics") || pkg.startsWith("androidx.compose.ui")))
                            || (retFqn != null && retFqn.startsWith("androidx.compose.ui"))
                        if (!matchesCompose) return@visitMethodInvocation mi
                        // Check first arg is a hex literal (`0x` / `0X` prefix).
                        val args = mi.arguments
                        // Only the first argument is inspected; a call with no arguments, or whose
                        // first argument is an expression or named constant rather than a literal,
                        // is left unmarked.
                        val firstLiteral = args.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                        val src = firstLiteral.valueSource ?: return@visitMethodInvocation mi
                        // Decimal literals such as Color(4278190080) are not matched, because the
                        // test is on the source text prefix, not on the numeric value.
                        if (!src.startsWith("0x") && !src.startsWith("0X")) return@visitMethodInvocation mi
                        // The elvis keeps the original node if found returns null, so the visitor
                        // never returns null and never removes the call.
                        SearchResult.found(mi, "hardcoded color literal — extract to theme") ?: mi
                    }
                    // The constructor path has no simple-name check, so any androidx.compose.ui
                    // type built with a hex first argument is flagged, not only Color.
                    visitNewClass { nc ->
                        val nameFqn = fqn(nc.type) ?: return@visitNewClass nc
                        // Only constructions of types under androidx.compose.ui.
                        if (!nameFqn.startsWith("androidx.compose.ui")) return@visitNewClass nc
                        // Check if the first argument is a literal starting with 0x or 0X.
                        val args = nc.arguments ?: return@visitNewClass nc
                        val firstLiteral = args.firstOrNull() as? J.Literal ?: return@visitNewClass nc
                        val src = firstLiteral.valueSource ?: return@visitNewClass nc
                        if (!src.startsWith("0x") && !src.startsWith("0X")) return@visitNewClass nc
                        SearchResult.found(nc, "hardcoded color literal — extract to theme") ?: nc
                    }
                }
            }
        }
    }
}
