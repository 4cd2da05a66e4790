package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `@Stable` is the contract the Compose compiler uses to skip recomposition
 * when class instances stay `equals`. Once it's applied to a class with a
 * `var` property, the runtime can no longer trust the contract — the
 * property can mutate in place without anyone bumping the snapshot. The
 * annotation lies, and the compiler's recomposition-skip optimizations
 * silently produce wrong UI.
 *
 * Marker only — the choice of fix (drop the `@Stable`, drop the `var`,
 * or wrap state in `MutableState`) is context-dependent.
 */
class `FindStableAnnotationOnMutableClass$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `@Stable` on classes with `var` properties"

    override fun getDescription(): String =
        "`@Stable` is a contract: callers may skip recomposition when input references compare " +
        "equal, and the class promises that `equals`/`hashCode` reflect all observable state. " +
        "A `var` property breaks both halves — the value can mutate without anyone updating " +
        "the snapshot system, so the annotation lies and downstream `@Composable`s silently " +
        "skip required recompositions."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit { kotlin {
            visitClassDeclaration { cd ->
                val hasStable = cd.leadingAnnotations.any { ann ->
                    val fq = (ann.type as? JavaType.FullyQualified)?.fullyQualifiedName
                    // Unlike the collection recipe, `@Immutable` is not matched here; only
                    // `Stable`, by fully-qualified or simple name.
                    fq == "androidx.compose.runtime.Stable" || ann.simpleName == "Stable"
                }
                if (!hasStable) return@visitClassDeclaration cd
                // Both guards return the same instance, so classes without `@Stable` or without a
                // `var` are left unchanged.
                if (!hasAnyVarMember(cd)) return@visitClassDeclaration cd

                // The marker sits on the class name, not on the offending property; a null from
                // `found` keeps the old name.
                cd.withName(SearchResult.found(
                    cd.name,
                    "@Stable class has a `var` — annotation lies"
                ) ?: cd.name)
            }
        } }
    }
}
