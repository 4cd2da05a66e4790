package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * A Spring stereotype (any of [SPRING_PROXIED_STEREOTYPES]) on a
 * `data class` is a Spring smell. `data class` overrides
 * `equals`/`hashCode`/`toString` over the constructor properties — the
 * bean compares equal to any other instance with the same fields,
 * which is rarely the semantics the service wants. Plain `class` is the
 * default for a reason.
 *
 * Flag for review; the actual conversion is left to the developer.
 */
class FindSpringComponentOnDataClass {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Component` / `@Service` / `@Repository` on `data class`"
        override fun getDescription() = "Spring stereotype classes have proxy-friendly identity (Spring wires them " +
                "as singletons keyed by class). `data class` overrides `equals`/`hashCode` over " +
                "the constructor properties — two beans with the same fields compare equal, " +
                "which is rarely desirable for a service-shaped component. Promote to a regular " +
                "class."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        if (!cd.isData()) return@visitClassDeclaration cd
                        // Any one annotation whose resolved name is in
                        // `SPRING_PROXIED_STEREOTYPES` is enough; an annotation outside that set,
                        // including a custom meta-annotated stereotype, does not match.
                        val hasStereotype = cd.leadingAnnotations.any { it.fqn() in SPRING_PROXIED_STEREOTYPES }
                        if (!hasStereotype) return@visitClassDeclaration cd
                        // Only the class name is marked, so the flag points at the name instead of
                        // the whole declaration; if `found` gives back null the name is kept as
                        // is.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "Spring stereotype on data class — use a regular class",
                            ) ?: cd.name
                        )
                    }
                }
            }
        }
    }
}
