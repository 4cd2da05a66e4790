/*
 * Marks SLF4J `LoggerFactory.getLogger` calls whose first argument is a class literal on something
 * other than `this`. Each guard returns the invocation unchanged in turn: already marked, not a
 * getLogger call, no arguments, first argument not a class literal, or a literal on `this`. Only a
 * call that passes every guard gets the search-result marker.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags every `LoggerFactory.getLogger(Foo::class.java)` call whose first argument is a class
 * literal other than `this::class.java` (that shape has its own recipe). Each is a candidate
 * for kotlin-logging's `KotlinLogging.logger { }`.
 */
class FindLoggerFactoryGetLogger : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLoggerFactoryGetLogger",
    displayName = "Find `LoggerFactory.getLogger(SomeClass::class.java)` calls",
    description = "`LoggerFactory.getLogger(Foo::class.java)` is the Java idiom Kotlin code " +
            "inherited. kotlin-logging's `KotlinLogging.logger { }` infers the enclosing class " +
            "automatically (via the stack frame at site of declaration) and avoids the " +
            "`::class.java` reflection round-trip."
) {

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!mi.isLoggerFactoryGetLogger()) return@visitMethodInvocation mi
                    // A call with no arguments returns here, so `getLogger()` with nothing passed
                    // is never flagged.
                    val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                    val name = classLiteralName(arg) ?: return@visitMethodInvocation mi
                    // Only a literal named exactly `this` stops here, so every other class literal
                    // is marked. The `this::class.java` shape is flagged by
                    // FindLoggerFactoryGetLoggerWithThisClass instead, so no call is reported by
                    // both recipes.
                    if (name == "this") return@visitMethodInvocation mi
                    SearchResult.found(mi, "LoggerFactory.getLogger(X::class.java) — use KotlinLogging.logger { }") ?: mi
                }
            }
        }
    }
}
