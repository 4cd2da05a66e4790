package org.dorlerio.kotlin.bestpractices

import org.dorlerio.marker.SearchResult
import org.dorlerio.recipe

/**
 * Flags `try { … } catch (e: Exception) { null }`, a candidate for
 * `runCatching { … }.getOrNull()`.
 *
 * Swallowing every exception into `null` throws away the diagnostic value the
 * exception carried and conflates "I have no value" with "I don't know what
 * happened." `runCatching { }` (Kotlin stdlib) returns a `Result<T>` whose
 * `getOrNull()` is the no-throw replacement; with `onFailure { }` you also
 * get a hook for diagnostics.
 *
 * Both a bare `null` and `return null` as the catch body are matched.
 *
 * Find-only.
 */
val findCatchReturningNull = recipe {
    displayName("Find `try { … } catch (e: Exception) { null }` patterns")
    description("Swallowing every exception into `null` discards diagnostic information and conflates 'no value' with 'I lost the cause'. `runCatching { }` returns a `Result<T>` whose `getOrNull()` matches this shape, and `onFailure { }` keeps a hook for diagnostics.")

    edit {
        kotlin {
            visitTry { t ->
                if (t.hasSearchResult()) return@visitTry t

                // A try with several catch clauses is skipped, since a single runCatching cannot
                // reproduce per-type handling.
                val catches = t.catches
                if (catches.size != 1) return@visitTry t

                val c = catches[0]

                // Cheap filter: only `Exception`/`Throwable` (broad) catches.
                val variable = (c.parameter.tree as org.dorlerio.java.tree.J.VariableDeclarations)
                    .variables.firstOrNull() ?: return@visitTry t
                val paramType = variable.type as? org.dorlerio.java.tree.JavaType.FullyQualified
                    ?: return@visitTry t
                // Both the Java and Kotlin names are accepted because type attribution may report
                // either for the same broad catch.
                val isBroadCatch = paramType.fullyQualifiedName == "java.lang.Exception" ||
                    paramType.fullyQualifiedName == "kotlin.Exception" ||
                    paramType.fullyQualifiedName == "java.lang.Throwable" ||
                    paramType.fullyQualifiedName == "kotlin.Throwable"
                if (!isBroadCatch) return@visitTry t

                // Catch body must be exactly `null` (a bare expression statement
                // or `return null`).
                val only = c.body.statements.singleOrNull() ?: return@visitTry t
                // A bare `null` may appear as a literal or wrapped in a Kotlin expression
                // statement; `return null` carries it as the return expression.
                val literal: org.dorlerio.java.tree.J.Literal? = when (only) {
                    is org.dorlerio.java.tree.J.Literal -> only
                    is org.dorlerio.java.tree.J.Return -> only.expression as? org.dorlerio.java.tree.J.Literal
                    is org.dorlerio.kotlin.tree.K.Return -> only.expression.expression as? org.dorlerio.java.tree.J.Literal
                    is org.dorlerio.kotlin.tree.K.ExpressionStatement -> only.expression as? org.dorlerio.java.tree.J.Literal
                    else -> null
                }
                // A literal whose value is null is the `null` keyword; any other literal, such as
                // a string, keeps the try out.
                if (literal == null || literal.value != null) return@visitTry t

                // If marking yields null, the original try is returned unchanged.
                SearchResult.found(t, "try/catch → null — consider runCatching { }.getOrNull()") ?: t
            }
        }
    }
}
