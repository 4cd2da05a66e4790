/*
 * Marks every call that `MOCK_MVC_STANDALONE_MATCHER` accepts with a search result carrying a
 * migration hint. All other calls, and the code itself, are left untouched.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindMockMvcStandalone {
    @Suppress("unused")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `MockMvcBuilders.standaloneSetup(...)` calls"
        override fun getDescription() =
            "`MockMvcBuilders.standaloneSetup(controller)` builds MockMvc around hand-made controllers, " +
                "without the application's advice, converters and filters. `@WebMvcTest` or " +
                "`@AutoConfigureMockMvc` injects a MockMvc configured the way the application runs."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    // If `found` gives null, the call is returned as it was.
                    visitMethodInvocation { mi ->
                        if (!MOCK_MVC_STANDALONE_MATCHER.matches(mi)) mi
                        else SearchResult.found(mi, "MockMvcBuilders.standaloneSetup — consider @AutoConfigureMockMvc")
                            ?: mi
                    }
                }
            }
        }
    }
}
