/*
 * Marks `if (x != null) x else …` expressions as candidates for the elvis operator, without
 * rewriting. The name from nullComparedIdentifier with NotEqual must reappear as the entire
 * then-branch, and an else branch must exist.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `if (x != null) x else default` is the same intent as `x ?: default`,
 * which composes with chains so a longer expression stays linear.
 */
class FindUseElvisForNullableDefault : Recipe() {
    override fun getDisplayName(): String =
        "Find `if (x != null) x else default` patterns"
    override fun getDescription(): String =
        "`if (x != null) x else default` is the elvis operator written long-hand: " +
        "`x ?: default`. The elvis form composes naturally with chains (`a ?: b ?: c`) " +
        "and keeps the value derivation in a single expression."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitIf { iff ->
                    if (iff.hasSearchResult()) return@visitIf iff
                    val name = iff.nullComparedIdentifier(J.Binary.Type.NotEqual)
                        ?: return@visitIf iff
                    // The else branch only has to be present; its contents are never inspected, so
                    // any default matches.
                    iff.elsePart ?: return@visitIf iff
                    val thenName = (unwrapToExpression(iff.thenPart) as? J.Identifier)?.simpleName
                    // For `if (a != null) a else 0`, thenName is a and matches. For `if (a !=
                    // null) a.size else 0`, the then-part is not a plain identifier, so thenName
                    // is null and the if is skipped.
                    if (thenName != name) return@visitIf iff
                    SearchResult.found(
                        iff,
                        "if (x != null) x else default — use x ?: default"
                    ) ?: iff
                }
            }
        }
    }
}
