package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `runBlocking { ... }` inside a `@Test`-annotated method ties the wait to
 * actual wall-clock time; `runTest { ... }` from
 * `kotlinx-coroutines-test` skips virtual time forward instead. The
 * difference matters when the body has `delay(...)` calls — runBlocking
 * pays the literal delay, runTest doesn't.
 */
class `FindRunBlockingInTest$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `runBlocking { ... }` calls inside test methods"
    override fun getDescription(): String =
        "`runBlocking` inside a test method ties the test's wait to real wall-clock time — " +
            "`delay(60_000)` is a literal minute. `runTest { … }` from " +
            "`kotlinx-coroutines-test` skips virtual time forward instead, so the same test " +
            "finishes immediately while preserving suspend ordering."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isCoroutinePackageFun("runBlocking")) return@visitMethodInvocation mi
                    // Only flag inside a @Test-annotated method.
                    if (cursor.enclosingTestMethod() == null) return@visitMethodInvocation mi
                    // Every qualifying call is marked, including nested ones, so one test can
                    // produce several results.
                    SearchResult.found(mi, "runBlocking in @Test — use runTest { } (virtual time)") ?: mi
                }
            }
        }
    }
}
