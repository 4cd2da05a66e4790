/*
 * Marks coroutine-package `delay` calls in a test method whose body calls `runBlocking` as a
 * direct statement. For each Kotlin method invocation, the visitor first checks for `delay`, then
 * climbs the cursor to the enclosing test method and scans that method's top-level statements. The
 * `delay` call need not sit inside that `runBlocking` block, only in the same test method.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Search-only: flags `delay(...)` calls inside a test method whose body has a
 * top-level `runBlocking` call. Inside `runBlocking`, `delay` actually waits;
 * inside `runTest`, it advances virtual time.
 */
class `FindDelayInTest$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `delay(...)` calls inside test methods running on a real dispatcher"

    override fun getDescription(): String = "`delay(ms)` inside a test that uses `runBlocking` (not `runTest`) " +
        "waits the literal duration in real time — a fast suite slows to a crawl. Inside " +
        "`runTest { }`, `delay` advances virtual time instantly; the call shape is identical " +
        "but the runner makes the difference."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isCoroutinePackageFun("delay")) return@visitMethodInvocation mi
                    // Find the nearest enclosing test method.
                    val testMethod = cursor.enclosingTestMethod() ?: return@visitMethodInvocation mi
                    // A test method without a body leaves the call unmarked.
                    val body = testMethod.body ?: return@visitMethodInvocation mi
                    // Matching is by simple name on direct statements only: `runBlocking {
                    // delay(100) }` on its own line counts, but `val r = runBlocking { ... }` is a
                    // variable declaration and does not.
                    val hasRunBlocking = body.statements.any {
                        it is J.MethodInvocation && it.name.simpleName == "runBlocking"
                    }
                    if (!hasRunBlocking) return@visitMethodInvocation mi
                    // If `found` yields null, the call is returned unchanged.
                    SearchResult.found(mi, "delay in runBlocking test — switch to runTest { } for virtual time")
                        ?: mi
                }
            }
        }
    }
}
