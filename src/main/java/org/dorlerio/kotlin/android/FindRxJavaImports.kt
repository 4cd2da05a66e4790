/*
 * Marks every Kotlin import whose printed qualified name begins with `io.reactivex.`. For each
 * import, the visitor prints its qualid against the current cursor and tests the prefix. Matching
 * imports come back wrapped in a SearchResult, and all others are returned unchanged.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Any import starting with `io.reactivex.`. RxJava is in maintenance
 * and Kotlin's idiomatic story is coroutines + Flow. Each import is a
 * candidate for migration.
 */
class FindRxJavaImports : Recipe() {
    override fun getDisplayName(): String = "Find `io.reactivex.*` imports"

    override fun getDescription(): String = "RxJava is in maintenance and Kotlin's idiomatic story is coroutines + `Flow`. Each import is a candidate for migration to `kotlinx.coroutines.flow.*` (or, at the boundary, `kotlinx-coroutines-rx3`/`kotlinx-coroutines-rx2` adapters during incremental migration)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitImport { imp ->
                        val qualid = imp.qualid.printTrimmed(cursor)
                        // The prefix keeps its trailing dot, so
                        // `io.reactivex.rxjava3.core.Observable` matches while a package such as
                        // `io.reactivexfoo` does not.
                        if (qualid.startsWith("io.reactivex.")) SearchResult.found(
                            imp,
                            "RxJava import — consider kotlinx.coroutines.flow"
                        ) ?: imp else imp
                    }
                }
            }
        }
}
