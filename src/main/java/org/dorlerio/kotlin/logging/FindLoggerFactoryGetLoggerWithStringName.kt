package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `LoggerFactory.getLogger("some-name")` calls whose first argument is a string literal.
 * A string name is fine for purely-named or structured loggers, but a hand-written class FQN
 * loses rename tracking, so this recipe flags rather than rewrites: the caller has to decide
 * whether the string is a real named logger or a hand-rolled FQN.
 */
class FindLoggerFactoryGetLoggerWithStringName : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLoggerFactoryGetLoggerWithStringName",
    displayName = "Find `LoggerFactory.getLogger(\"some-name\")` calls",
    description = "A string logger name is fine for named/structured loggers but is a smell when " +
            "the string happens to spell out a class FQN — that should be " +
            "`getLogger(Foo::class.java)` (or `KotlinLogging.logger { }`) so renames track. " +
            "Flag for human review."
) {

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!mi.isLoggerFactoryGetLogger()) return@visitMethodInvocation mi
                    // Only a literal first argument is considered; a variable or a string template
                    // that is not a J.Literal is skipped, even if it holds a string.
                    val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                    // Numeric, boolean or null literals are skipped, so only a literal String
                    // value is flagged.
                    if (arg.value !is String) return@visitMethodInvocation mi
                    // The call is only marked, not rewritten, because whether the string is a real
                    // named logger or a hand-written class name needs a human decision.
                    SearchResult.found(mi, "LoggerFactory.getLogger(\"...\") — review (string name vs class-bound)") ?: mi
                }
            }
        }
    }
}
