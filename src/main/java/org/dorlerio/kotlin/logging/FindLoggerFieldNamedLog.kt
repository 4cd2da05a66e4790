package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags logger-typed declarations named `log` that sit in a companion object or at top level.
 * Both `log` and `logger` are common; this recipe doesn't rewrite a `log` to a `logger`
 * because the right answer depends on the project convention — flag the deviation.
 */
class FindLoggerFieldNamedLog : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLoggerFieldNamedLog",
    displayName = "Find top-level/companion logger fields named `log`",
    description = "Both `log` and `logger` are common — pick one and stick with it across the " +
            "codebase. The naming convention is the only thing that lets a reader skim a file " +
            "and spot the logger declaration in two seconds. Flag `log`-named declarations so the " +
            "team can confirm the project convention."
) {

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    if (vd.hasSearchResult()) return@visitVariableDeclarations vd
                    // The type check runs first, so a non-logger variable named `log` is never
                    // flagged.
                    if (!vd.isLoggerTyped()) return@visitVariableDeclarations vd
                    // A declaration with no variables has no name to test and is left unchanged.
                    val firstVar = vd.variables.firstOrNull() ?: return@visitVariableDeclarations vd
                    // Only the first variable's name is compared, and the match is exact, so
                    // `logger` or `LOG` do not match.
                    if (firstVar.simpleName != "log") return@visitVariableDeclarations vd
                    // Loggers declared inside class bodies or functions are skipped; only
                    // companion-object or top-level declarations are flagged.
                    if (!cursor.isInCompanion() && !cursor.isTopLevel()) return@visitVariableDeclarations vd
                    SearchResult.found(vd, "logger named `log` — confirm project convention vs `logger`") ?: vd
                }
            }
        }
    }
}
