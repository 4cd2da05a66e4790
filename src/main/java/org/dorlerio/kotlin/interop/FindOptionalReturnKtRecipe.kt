package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Kotlin functions that return `java.util.Optional<T>` should typically return `T?` instead. The
 * Optional-return shape is a Java idiom. In Kotlin the canonical "may be absent" type is `T?`,
 * which the language has first-class nullability support for — `?:`, `?.let`, smart casts. A Kotlin
 * function returning `Optional<T>` forces every caller into a `.isPresent` / `.get()` dance that the
 * language already expresses more directly via `T?`.
 */
class `FindOptionalReturn$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find functions returning `Optional<T>`"

    override fun getDescription(): String =
        "A Kotlin function that returns `Optional<T>` forces every caller into a `.isPresent`/`.get()` dance the language already expresses with `T?`. Returning the nullable type instead lets the call site use `?:`, `let`, and smart-casts directly."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (md.isConstructor) return@visitMethodDeclaration md
                    // A missing or unresolved return type yields no name, so the declaration is
                    // left unmarked.
                    val fq = fqn(md.returnTypeExpression?.type) ?: return@visitMethodDeclaration md
                    // The match is an exact string comparison, so subtypes of Optional or a
                    // nullable Optional spelled another way are not matched.
                    if (fq != "java.util.Optional") return@visitMethodDeclaration md
                    // The marker goes on the name rather than the whole declaration, which keeps
                    // the highlight to the identifier instead of the body.
                    md.withName(SearchResult.found(md.name, "returns Optional<T> — consider T?") ?: md.name)
                }
            }
        }
    }
}
