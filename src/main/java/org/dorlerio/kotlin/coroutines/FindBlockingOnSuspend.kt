package org.dorlerio.kotlin.coroutines

import org.dorlerio.Recipe

/**
 * Blocking calls inside a coroutine context (`Thread.sleep`,
 * `Object.wait/notify`, `runBlocking`).
 *
 * Inside a `suspend` function (or coroutine builder body), these primitives
 * pin a dispatcher thread instead of suspending the coroutine.
 *
 * Match families:
 *  - `runBlocking { }` inside `suspend fun` / `launch { }`
 *  - `Thread.sleep(ms)` inside `suspend fun`
 *  - `Object.wait()` / `Object.notify()` inside `suspend fun`
 */
class FindBlockingOnSuspend {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find blocking calls inside coroutine contexts"

        override fun getDescription(): String =
            "Java-monitor and `runBlocking` primitives that pin the dispatcher thread when invoked from a suspend function or coroutine builder. Each match needs to migrate to a coroutine-aware signaling primitive (`delay`, `Channel`, `Mutex`, `CompletableDeferred`)."

        /**
         * This recipe has no visitor of its own; it only groups the five child recipes, and each
         * of them reports its own matches. Adding a new blocking family means appending it to this
         * list.
         */
        override fun getRecipeList(): List<Recipe> {
            return listOf(
                findRunBlockingInSuspend,
                findRunBlockingInLaunch,
                findThreadSleepInSuspend,
                findObjectWaitInSuspend,
                findObjectNotifyInSuspend
            )
        }
    }
}
