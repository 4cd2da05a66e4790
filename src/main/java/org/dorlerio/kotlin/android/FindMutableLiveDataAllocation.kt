/*
 * Flags each Kotlin constructor call whose type name equals MUTABLE_LIVE_DATA_FQN by attaching a
 * search-result marker that suggests MutableStateFlow. The recipe only marks and never rewrites,
 * so the shape of the tree is unchanged. getVisitor builds a visitor whose new-class callback
 * decides node by node, and any node that does not match comes back as the same instance.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `MutableLiveData<T>()` allocations in Kotlin code. For Kotlin
 * Android code, `MutableStateFlow<T>` is the modern equivalent.
 */
class FindMutableLiveDataAllocation {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `MutableLiveData` allocations"
        override fun getDescription(): String =
            "In Kotlin Android code, `MutableStateFlow<T>` is the modern equivalent. It " +
            "integrates with structured concurrency, exposes the current value " +
            "synchronously, and composes cleanly with Compose's " +
            "`collectAsState`/`collectAsStateWithLifecycle`. Each `MutableLiveData()` " +
            "here is a candidate for migration."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        if (nc.typeFqn() == MUTABLE_LIVE_DATA_FQN) {
                            // The elvis operator keeps the original node when found yields null,
                            // so the callback never returns null.
                            SearchResult.found(nc, "MutableLiveData — consider MutableStateFlow") ?: nc
                        } else {
                            nc
                        }
                    }
                }
            }
        }
    }
}
