package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Detects `suspend fun` declarations whose return type is `Job` or
 * `Deferred<T>`. A suspend function that returns a coroutine handle is
 * almost always a confusion of two patterns: either the function should
 * suspend and return a value (drop the Job/Deferred), or it should
 * launch and return the handle (drop `suspend`, call `coroutineScope`
 * plus `launch` internally).
 *
 * Constructors are skipped; the marker is placed on the method name.
 */
class `FindSuspendFunctionReturningJob$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `suspend fun` declarations returning `Job` / `Deferred`"
    override fun getDescription(): String =
        "A `suspend fun foo(): Job` is almost always a confusion of two " +
                "patterns — either the function should suspend and return a value " +
                "(drop the `Job`/`Deferred`), or it should launch and return the " +
                "handle (drop `suspend`, and call `coroutineScope { launch { … } }` " +
                "internally)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (md.isConstructor) return@visitMethodDeclaration md
                    // Only a modifier of type LanguageExtension spelled exactly "suspend" counts;
                    // other modifiers are ignored, so a non-suspend function returning Job is left
                    // alone.
                    val isSuspend = md.modifiers.any {
                        it.type == J.Modifier.Type.LanguageExtension && it.keyword == "suspend"
                    }
                    if (!isSuspend) return@visitMethodDeclaration md
                    val rt = md.returnTypeExpression?.type
                    // A missing return type expression, or a type that is not fully qualified
                    // (unresolved, primitive), leaves the declaration unmarked rather than
                    // guessing.
                    val fq = rt as? JavaType.FullyQualified ?: return@visitMethodDeclaration md
                    // The comparison is on the fully qualified name only, so Deferred<Int> and
                    // Deferred<String> both match, while subtypes of Job or Deferred with other
                    // names do not.
                    if (fq.fullyQualifiedName == "kotlinx.coroutines.Job" ||
                        fq.fullyQualifiedName == "kotlinx.coroutines.Deferred"
                    ) {
                        // The marker goes on the name rather than the whole declaration, so the
                        // highlight covers just the identifier and not the body.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "suspend returning Job/Deferred — pick one pattern"
                            ) ?: md.name
                        )
                    } else {
                        md
                    }
                }
            }
        }
    }
}
