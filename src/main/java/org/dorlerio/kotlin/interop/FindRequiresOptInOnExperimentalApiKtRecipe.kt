package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@RequiresOptIn` is Kotlin's mechanism for marking experimental APIs. When a Kotlin-defined
 * library wants to mark its APIs as experimental, it introduces a new `@RequiresOptIn` annotation;
 * consumers must then opt in via `@OptIn(MyExperimentalApi::class)` at every call site. Java has
 * no equivalent of this opt-in.
 *
 * Marks each class declaration carrying `@RequiresOptIn` for human review.
 */
class `FindRequiresOptInOnExperimentalApi$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `@RequiresOptIn` annotation declarations"

    override fun getDescription(): String =
        "`@RequiresOptIn` marks an annotation as a feature opt-in marker — every caller of an annotated declaration must acknowledge the experimental status via `@OptIn(...)`. The marker itself is a stability contract worth surfacing for review whenever a new Kotlin-defined API claims experimental status."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Only class declarations are checked, which is where annotation classes are
                // declared; functions and properties are not visited.
                visitClassDeclaration { cd ->
                    if (cd.leadingAnnotations.none { it.simpleName == "RequiresOptIn" }) {
                        return@visitClassDeclaration cd
                    }
                    // The marker is placed on the class name so the report points at the opt-in
                    // marker's identifier.
                    cd.withName(
                        SearchResult.found(cd.name, "@RequiresOptIn marker — confirm stability contract for Java callers") ?: cd.name
                    )
                }
            }
        }
    }
}
