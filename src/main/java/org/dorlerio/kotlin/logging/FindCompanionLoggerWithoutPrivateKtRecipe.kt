/*
 * Flags companion-object logger declarations that lack the `private` modifier by attaching a
 * search-result marker; the declaration itself is never rewritten. getVisitor builds an edit-mode
 * Kotlin visitor whose callback checks each variable declaration against four guards in turn. As
 * soon as one guard fails, the callback returns the node untouched.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detects companion-object loggers that aren't marked `private`. Java
 * callers see such a logger as `Foo.Companion.getLog()`; marking it
 * `private` removes it from the surface.
 */
internal class `FindCompanionLoggerWithoutPrivate$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find companion-object loggers missing `private`"
    override fun getDescription(): String =
        "A companion-object `val log = LoggerFactory.getLogger(...)` without `private` is exposed to Java callers " +
            "as `Foo.Companion.getLog()` — they can mutate the logger reference (well, not the val, but the " +
            "visibility is wider than needed). Mark it `private`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    if (vd.hasSearchResult()) return@visitVariableDeclarations vd
                    if (!vd.isLoggerTyped()) return@visitVariableDeclarations vd
                    if (!cursor.isInCompanion()) return@visitVariableDeclarations vd
                    if (vd.hasModifier(J.Modifier.Type.Private)) return@visitVariableDeclarations vd
                    // Reached only when all four guards pass; if found yields null, the original
                    // declaration is kept instead.
                    SearchResult.found(vd, "companion logger is non-private — mark `private`") ?: vd
                }
            }
        }
    }
}
