package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `checkNotNull(x) { msg }` asserts that an object-state precondition
 * holds; it throws `IllegalStateException` when `x` is null and narrows
 * `x` to non-nullable on the fall-through path. `requireNotNull` is the
 * matching pattern for arguments.
 *
 * This recipe is advisory and only marks matches.
 */
class FindUseCheckForState : Recipe() {
    override fun getDisplayName(): String =
        "Find `if (x == null) throw IllegalStateException(...)` patterns"
    override fun getDescription(): String =
        "`checkNotNull(x) { \"…\" }` is the state-precondition twin of `requireNotNull`: throws " +
        "`IllegalStateException` when `x` is null and smart-casts to non-nullable on return. " +
        "Use it for invariants about the object's state, leaving `requireNotNull` for arguments."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitIf { iff ->
                    if (iff.hasSearchResult()) return@visitIf iff
                    // Only the null check matters here; the compared name itself is not needed
                    // later.
                    iff.nullComparedIdentifier(J.Binary.Type.Equal) ?: return@visitIf iff
                    // An else branch means the if does more than guard, so it no longer maps to a
                    // single checkNotNull.
                    if (iff.elsePart != null) return@visitIf iff
                    // The then-branch must reduce to a lone throw; extra statements before it
                    // disqualify the match.
                    val throwNode = unwrapToThrow(iff.thenPart) ?: return@visitIf iff
                    // Only a freshly constructed exception is checked; rethrowing a variable is
                    // skipped.
                    val nc = throwNode.exception as? J.NewClass ?: return@visitIf iff
                    // Without resolved type information fq is null and the match fails.
                    val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                    // Both the Java class and the Kotlin name are accepted, since either may
                    // appear as the resolved type.
                    if (fq != "java.lang.IllegalStateException" && fq != "kotlin.IllegalStateException") {
                        return@visitIf iff
                    }
                    SearchResult.found(
                        iff,
                        "if (x == null) throw IllegalStateException — use checkNotNull(x)"
                    ) ?: iff
                }
            }
        }
    }
}
