/*
 * Marks the name of each top-level function that has no @JvmName and is not private or internal,
 * so its Java-facing facade name can be reviewed. Nothing is rewritten. The checks run in this
 * order: constructor, position from the cursor, annotation, then visibility.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindMissingJvmNameOnExtensionFunction$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find top-level functions missing `@JvmName`"

    override fun getDescription() = "Top-level Kotlin functions (including extension functions) compile to " +
        "static methods on a `<FileName>Kt` facade — Java callers see " +
        "`MyKotlinUtilsKt.bar(...)` with a name the source file doesn't suggest. " +
        "`@JvmName(\"bar\")` on the function (or `@file:JvmName(\"...\")` on the file) gives " +
        "Java callers a name to bind against."

    override fun getVisitor() = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (md.isConstructor) return@visitMethodDeclaration md
                    val cursor = this.cursor
                    // Must be inside a compilation unit (top-level), not a class body.
                    if (!cursor.isTopLevel()) return@visitMethodDeclaration md
                    // A function that already carries @JvmName is left unmarked.
                    if (md.hasAnnotation("JvmName")) return@visitMethodDeclaration md
                    // Skip `private` / `internal` top-level functions.
                    if (md.isPrivateOrInternal()) return@visitMethodDeclaration md
                    // The marker goes on the name identifier rather than the whole declaration; if
                    // found yields null, the original name is kept.
                    md.withName(SearchResult.found(md.name, "top-level fun — consider `@JvmName` for readable Java name") ?: md.name)
                }
            }
        }
    }
}
