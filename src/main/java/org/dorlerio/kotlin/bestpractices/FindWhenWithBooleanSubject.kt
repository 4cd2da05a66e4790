package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Detects `when (b: Boolean) { true -> … false -> … }`. This is the
 * `if/else` pattern in disguise: the `when` reads as if it might gain a
 * third branch, which Boolean cannot.
 *
 * A selector counts as Boolean when its type is the primitive `boolean`,
 * `kotlin.Boolean`, or `java.lang.Boolean`.
 */
class `FindWhenWithBooleanSubject$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `when (b: Boolean)` selectors"
    override fun getDescription(): String =
        "`when (b) { true -> … false -> … }` is the long form of `if (b) …` " +
                "— and the `when` reads as if it might gain a third branch, which " +
                "Boolean cannot. Replace with `if`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitStatement { st ->
                    if (st !is K.When) return@visitStatement st
                    if (st.hasSearchResult()) return@visitStatement st
                    // A subject-less when has no selector to type, so it is skipped here as in the
                    // statement rule.
                    val sel = st.selector ?: return@visitStatement st
                    // The selector is held as a tree; if it is not an Expression, or carries no
                    // type, selType is null and the when is left unmarked.
                    val selType = (sel.tree as? Expression)?.type
                    // Both the primitive and the boxed names are accepted because a Kotlin Boolean
                    // may be typed either way, for example a nullable Boolean? resolving to
                    // java.lang.Boolean.
                    val isBoolean =
                        selType == JavaType.Primitive.Boolean ||
                                (selType is JavaType.FullyQualified && (selType.fullyQualifiedName == "kotlin.Boolean" || selType.fullyQualifiedName == "java.lang.Boolean"))
                    if (!isBoolean) return@visitStatement st
                    // The check looks only at the selector's type, not at the branch labels, so a
                    // Boolean when with any branches, with or without else, is flagged.
                    val marked = SearchResult.found<Statement>(st, "when (Boolean) — use `if/else`") ?: st
                    marked
                }
            }
        }
    }
}
