/*
 * Marks calls to a method named now that are declared on a java.time type other than Clock and
 * take no real arguments, suggesting a Clock be passed instead. The checks run in order and return
 * the invocation unchanged at the first mismatch, starting with the cheap name test and ending
 * with the argument count. For example, Instant.now() declared on java.time.Instant passes every
 * check and is marked, while Instant.now(clock) stops at the argument test.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindLocalDateTimeNow {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `LocalDateTime.now()` / `Instant.now()` calls"

        override fun getDescription(): String =
            "`LocalDateTime.now()` (and its `Instant`/`LocalDate`/`ZonedDateTime` siblings) read the system clock implicitly. Inject a `Clock` and use the overload `LocalDateTime.now(clock)` so tests can advance time deterministically."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "now") {
                            return@visitMethodInvocation mi
                        }
                        // When the declaring type cannot be resolved this yields null and the call
                        // is left unmarked.
                        val fq = mi.declaringFqn() ?: return@visitMethodInvocation mi
                        // A prefix test, so types in java.time subpackages also pass, such as
                        // java.time.chrono.HijrahDate.
                        if (!fq.startsWith("java.time.")) {
                            return@visitMethodInvocation mi
                        }
                        if (fq == "java.time.Clock") {
                            return@visitMethodInvocation mi
                        }
                        // Only the no-argument overload reads the system clock implicitly.
                        val nonEmptyArgs = mi.arguments.filterNot { it is J.Empty }
                        if (nonEmptyArgs.isNotEmpty()) {
                            return@visitMethodInvocation mi
                        }
                        // The message embeds the declaring type, e.g. "java.time.Instant.now() —
                        // pass a Clock for testability"; a null from found keeps the original
                        // call.
                        SearchResult.found(mi, "$fq.now() — pass a Clock for testability") ?: mi
                    }
                }
            }
        }
    }
}
