/*
 * Marks each invocation accepted by FRAGMENT_MANAGER_EXECUTE_MATCHER with a note that the call
 * runs synchronously and that commitNow is preferred. Other invocations pass through untouched.
 * Unlike the neighbouring finders, it relies on a single matcher rather than a list.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `FragmentManager.executePendingTransactions()` calls, which force
 * synchronous fragment-transaction execution. The suggested alternative is
 * the `commitNow`/`commitNowAllowingStateLoss` pair on `FragmentTransaction`,
 * or reading the state in the resulting fragment's `onViewCreated` callback.
 */
class FindFragmentManagerExecutePendingTransactions : Recipe() {

    override fun getDisplayName(): String = "Find `FragmentManager.executePendingTransactions()` calls"

    override fun getDescription(): String =
        "`executePendingTransactions()` forces synchronous fragment-transaction execution on the " +
        "calling thread — usually a workaround for code that races a not-yet-attached fragment. " +
        "Prefer `commitNow()`/`commitNowAllowingStateLoss()` at the call site that scheduled the " +
        "transaction, or restructure the call to read state from the resulting fragment's " +
        "`onViewCreated`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (FRAGMENT_MANAGER_EXECUTE_MATCHER.matches(mi))
                            // A null from found falls back to mi, so this branch never yields
                            // null.
                            SearchResult.found(mi, "executePendingTransactions — synchronous; prefer commitNow") ?: mi
                        else mi
                    }
                }
            }
        }
}
