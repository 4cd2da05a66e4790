/*
 * Marks calls whose simple name is observeAsState and whose resolved declaring type lies in a
 * package starting with androidx.compose.runtime or androidx.lifecycle. The visitor checks the
 * name first and then the type attribution. Calls lacking a method type or declaring type are
 * returned unchanged. Only the name identifier of a matching call is replaced, with a marked copy.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `LiveData.observeAsState()` — migrate to `StateFlow` + `collectAsStateWithLifecycle()`
 * for lifecycle-aware collection.
 */
class FindObserveAsState {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `LiveData.observeAsState()` calls — prefer `collectAsStateWithLifecycle()`"
        override fun getDescription(): String = "`observeAsState()` ties subscription to the composition, not to the lifecycle owner — collection keeps running while the host activity is `STOPPED`. Migrate to `StateFlow` and `collectAsStateWithLifecycle()` (or stay on LiveData and use `androidx.lifecycle.compose.observeAsState`, which is lifecycle-aware in newer versions)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "observeAsState") return@visitMethodInvocation mi
                        // A null methodType or declaringType ends the check here, so unresolved
                        // calls are never marked.
                        val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                        // This is a prefix test. androidx.lifecycle.compose passes, and so does
                        // androidx.lifecycle itself, while com.example.livedata fails.
                        if (!pkg.startsWith("androidx.compose.runtime") && !pkg.startsWith("androidx.lifecycle")) return@visitMethodInvocation mi
                        // If found yields null, the call is returned as it is rather than being
                        // rebuilt with an unmarked name.
                        val marked = SearchResult.found(mi.name, "observeAsState — migrate to StateFlow + collectAsStateWithLifecycle") ?: return@visitMethodInvocation mi
                        mi.withName(marked)
                    }
                }
            }
        }
    }
}
