/*
 * Marks each constructor call of java.lang.ThreadLocal or java.lang.InheritableThreadLocal, with a
 * message that such state does not follow a coroutine across suspension.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindThreadLocalAllocations {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `ThreadLocal()` allocations"
        override fun getDescription(): String = "`ThreadLocal` ties state to a thread identity that coroutines do not preserve across suspension. Each allocation is a candidate to migrate to a `CoroutineContext.Element` or to confirm the call site is non-suspending."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            val fq = fqn(nc.type) ?: return@visitNewClass nc
                            // Both names are listed because the comparison is by exact name, so
                            // other ThreadLocal subclasses are not matched. A
                            // ThreadLocal.withInitial call is a method call, not a constructor, so
                            // it is not matched either.
                            if (fq != "java.lang.ThreadLocal" && fq != "java.lang.InheritableThreadLocal") return@visitNewClass nc
                            SearchResult.found(nc, "ThreadLocal — does not propagate across suspend") ?: nc
                        }
                    }
                }
            }
    }

}
