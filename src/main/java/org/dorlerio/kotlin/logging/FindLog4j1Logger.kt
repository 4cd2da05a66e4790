/*
 * Marks Kotlin variable declarations whose type is the log4j 1.x `Logger` or `Category` class with
 * a search-result marker that carries a migration hint. The visitor reads the fully qualified name
 * of the written type expression and of the first declared variable's type, and compares both
 * against the two log4j constants. Declarations that already carry a search result, or match
 * neither name, come back unchanged.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags every variable or field declared as `org.apache.log4j.Logger` or
 * `org.apache.log4j.Category` (by type expression or by the first variable's type) so the team
 * can plan the migration to log4j 2.x or SLF4J.
 */
class FindLog4j1Logger : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLog4j1Logger",
    displayName = "Find `org.apache.log4j.Logger` references",
    description = "Log4j 1.x reached end-of-life in 2015 and has known unfixed vulnerabilities. " +
            "Migrate to log4j 2.x (`org.apache.logging.log4j.Logger`) or SLF4J. The migration is " +
            "mechanical for the basic getLogger / log methods, but custom appenders and layouts need " +
            "a manual rewrite."
) {

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    if (vd.hasSearchResult()) return@visitVariableDeclarations vd
                    // The written type and the first variable's type are both checked, so a
                    // declaration with no type expression, such as one typed from its initializer,
                    // can still match.
                    val expressionFq = vd.typeExpression?.type.fqn()
                    val variable = vd.variables.firstOrNull()
                    val variableFq = variable?.type.fqn()
                    // Any one of the four comparisons is enough, so a declaration typed as either
                    // `Logger` or `Category` by either route is flagged.
                    val matches = expressionFq == LOG4J1_LOGGER_FQN
                            || expressionFq == LOG4J1_CATEGORY_FQN
                            || variableFq == LOG4J1_LOGGER_FQN
                            || variableFq == LOG4J1_CATEGORY_FQN
                    if (!matches) return@visitVariableDeclarations vd
                    SearchResult.found(vd, "log4j 1.x — migrate to log4j 2.x or SLF4J") ?: vd
                }
            }
        }
    }
}
