/*
 * Marks Kotlin controller methods that take a `@RequestBody` parameter of a primitive or string
 * type. The visitor goes through each method declaration and skips any that fail
 * `hasMappingAnnotation`. It then checks the parameters for a `@RequestBody` annotation on a
 * qualifying type. On a match it returns the declaration with its name wrapped in a
 * `SearchResult`; every other declaration is returned as it came in.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `@RequestBody Int` or `@RequestBody String` parses the entire HTTP
 * body as a single value — a fragile contract that breaks the moment
 * the API evolves to include a second field. Wrap the parameter in a
 * DTO so future additions don't require client-side changes.
 */
class FindRequestBodyOnPrimitive {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@RequestBody` on primitive parameters"
        override fun getDescription(): String =
            "`@RequestBody Int` or `@RequestBody String` parses the entire HTTP body as a single value — a fragile contract that breaks the moment the API evolves to include a second field. Wrap the parameter in a DTO so future additions don't require client-side changes."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration { md ->
                            if (!md.hasMappingAnnotation()) return@visitMethodDeclaration md
                            // `any` stops at the first matching parameter. A parameter that is not
                            // a `J.VariableDeclarations` counts as not matching, so a method whose
                            // only parameters are of another statement kind is never flagged.
                            val flagged = md.parameters.any { stmt ->
                                val v = stmt as? J.VariableDeclarations ?: return@any false
                                // The annotation check comes first, so the type is only inspected
                                // on `@RequestBody` parameters. Every primitive counts except
                                // `Void` and `None`. A fully qualified type counts if its name is
                                // in `TYPE_KIND_PRIMITIVE_FQNS` or is `kotlin.String` or
                                // `java.lang.String`. Any other type, including a null one, falls
                                // to `false`.
                                v.leadingAnnotations.hasAnnotation("org.springframework.web.bind.annotation.RequestBody") &&
                                    when (val t = v.type) {
                                        is JavaType.Primitive -> t != JavaType.Primitive.Void && t != JavaType.Primitive.None
                                        is JavaType.FullyQualified -> t.fullyQualifiedName in TYPE_KIND_PRIMITIVE_FQNS ||
                                            t.fullyQualifiedName == "kotlin.String" ||
                                            t.fullyQualifiedName == "java.lang.String"
                                        else -> false
                                    }
                            }
                            if (!flagged) return@visitMethodDeclaration md
                            // The marker is attached to the name identifier, not the whole
                            // declaration. If `found` returns null, the original name is kept, so
                            // the method comes back unmarked.
                            md.withName(
                                SearchResult.found(md.name, "@RequestBody on primitive — wrap in DTO") ?: md.name
                            )
                        }
                    }
                }
            }
    }
}
