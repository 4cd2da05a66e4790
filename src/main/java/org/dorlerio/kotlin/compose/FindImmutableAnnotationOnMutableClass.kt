package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flags `@Immutable` classes that declare a `var` property. `@Immutable`
 * promises that all public properties are observably unchangeable after
 * construction, so Compose may skip recompositions and miss updates when
 * such a property changes. Either drop the annotation or convert the
 * property to `val` (with a private backing `var` if needed).
 */
class FindImmutableAnnotationOnMutableClass : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Immutable` on classes with `var` properties"

    override fun getDescription(): String =
        "`@Immutable` is the stronger sibling of `@Stable`: it promises " +
            "that all public properties are observably unchangeable after " +
            "construction. A `var` field is by definition observably " +
            "changeable — Compose will assume it can skip recompositions " +
            "safely and miss updates. Drop the annotation or convert the " +
            "property to `val` (and a private backing var if needed)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitClassDeclaration { cd ->
                            val hasImmutable = cd.leadingAnnotations.any { ann ->
                                val fq = ann.type as? JavaType.FullyQualified
                                // The simple-name fallback also matches an unresolved type or any
                                // other annotation named `Immutable`, so a same-named annotation
                                // from another package is flagged too.
                                fq?.fullyQualifiedName == "androidx.compose.runtime.Immutable" ||
                                    ann.simpleName == "Immutable"
                            }
                            // Checking the annotation first keeps the member scan off the common
                            // case of unannotated classes.
                            if (!hasImmutable) return@visitClassDeclaration cd
                            if (!hasAnyVarMember(cd)) return@visitClassDeclaration cd
                            // The marker goes on the class name rather than the whole declaration,
                            // so the finding points at one identifier; if `found` returns null the
                            // name is kept unchanged.
                            cd.withName(
                                SearchResult.found(cd.name, "@Immutable class has a `var` — annotation lies")
                                    ?: cd.name
                            )
                        }
                    }
                }
            }
}
