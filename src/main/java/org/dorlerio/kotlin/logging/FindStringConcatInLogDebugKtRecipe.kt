package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `log.debug("x=" + x)` calls whose message argument is a string concatenation.
 * The concatenation runs *before* `log.debug(...)` is even called, which means the cost is
 * paid whether or not the level is enabled — pure overhead on filtered-out log calls. The
 * kotlin-logging idiom is to wrap the message in a lambda (`log.debug { "x=$x" }`); the slf4j
 * idiom is to pass arguments and let SLF4J substitute (`log.debug("x={}", x)`).
 */
class `FindStringConcatInLogDebug$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find string concatenation in `log.debug(...)`"
    override fun getDescription(): String =
        "`log.debug(\"x=\" + x)` performs the concatenation eagerly. Use kotlin-logging's " +
        "`log.debug { \"x=\$x\" }` lambda form or SLF4J's `log.debug(\"x={}\", x)` placeholder form."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { _, mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // Only calls the debug matcher accepts are examined; the other log levels are
                    // left alone here.
                    if (!LOG_DEBUG_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    // The bug is the eager concatenation of the first argument.
                    if (!mi.firstArgIsStringConcat()) return@visitMethodInvocation mi
                    // The elvis returns the original call if no marked copy comes back, so the
                    // visitor result is never null.
                    SearchResult.found(mi, "log.debug string concat — use lambda or {} form") ?: mi
                }
            }
        }
    }
}
