package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `LoggerFactory.getLogger(this::class.java)` calls. `this::class.java` binds the logger
 * to the runtime class, while kotlin-logging's `KotlinLogging.logger { }` uses the
 * lexically-enclosing class — the same for a final class, but a different one for a subclassed
 * base class.
 */
class FindLoggerFactoryGetLoggerWithThisClass : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLoggerFactoryGetLoggerWithThisClass",
    displayName = "Find `LoggerFactory.getLogger(this::class.java)` calls",
    description = "`this::class.java` resolves the runtime class — fine for non-final classes, but " +
            "kotlin-logging's `KotlinLogging.logger { }` already infers the declaring class " +
            "lexically and avoids the runtime reflection. Either form binds the same logger name " +
            "for a final class."
) {

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!mi.isLoggerFactoryGetLogger()) return@visitMethodInvocation mi
                    // With no first argument, the call cannot be the `this::class.java` form and
                    // is left unchanged.
                    val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                    // Arguments that are not class literals give a null name and exit here; this
                    // check must run before the "this" comparison.
                    val name = classLiteralName(arg) ?: return@visitMethodInvocation mi
                    // This is the mirror image of the check in FindLoggerFactoryGetLogger.
                    // Together the two recipes split the class-literal calls between them with no
                    // overlap.
                    if (name != "this") return@visitMethodInvocation mi
                    SearchResult.found(mi, "LoggerFactory.getLogger(this::class.java) — use KotlinLogging.logger { }") ?: mi
                }
            }
        }
    }
}
