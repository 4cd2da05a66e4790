/*
 * Marks the names of methods declared in Spring Data repository interfaces when their return type
 * is `Optional`. For each method declaration it finds the nearest enclosing class and requires it
 * to be an interface that counts as a repository. It then checks the return type and attaches a
 * search marker to the method name, with no rewrite.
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
 * Spring Data interface methods whose return type is `Optional<T>`. In
 * Kotlin, `T?` is the native API; Spring Data auto-detects nullable
 * return types as "absent".
 */
class FindRepositoryReturnsOptional {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find Spring Data repository methods returning `Optional<T>`"

        override fun getDescription(): String =
            "On the JVM, `Optional<T>` is the only way to model 'maybe absent' in Java APIs. " +
                    "In Kotlin, `T?` is the language-native equivalent — Spring Data auto-detects nullable return types since 2.0. " +
                    "Convert `Optional<T>` returns to `T?`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        val cd = cursor.firstEnclosing(J.ClassDeclaration::class.java)
                            ?: return@visitMethodDeclaration md
                        if (!cd.isInterface()) return@visitMethodDeclaration md

                        // A repository is an interface annotated `@Repository`, or one with a
                        // supertype in `org.springframework.data.`; e.g. `CrudRepository` from
                        // `org.springframework.data.repository` matches.
                        val isRepository = cd.leadingAnnotations.hasAnnotation("org.springframework.stereotype.Repository") ||
                                cd.implements?.any { ext ->
                                    val qualified = ext.type as? JavaType.FullyQualified
                                    // A missing or not fully qualified supertype yields null,
                                    // which `== true` turns into false.
                                    qualified?.fullyQualifiedName?.startsWith("org.springframework.data.") == true
                                } == true
                        // A null supertype list also lands here as false.
                        if (!isRepository) return@visitMethodDeclaration md

                        if (!md.returnsType("java.util.Optional")) return@visitMethodDeclaration md
                        // `found` may return null, so the original name is kept as the fallback.
                        md.withName(SearchResult.found(md.name, "Optional<T> — use Kotlin nullable T?") ?: md.name)
                    }
                }
            }
        }
    }
}
