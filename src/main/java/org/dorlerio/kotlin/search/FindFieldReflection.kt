package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks `java.lang.reflect.Field.get/set` reads and writes — calls that bypass
 * getters/setters and break "is this property accessed only through its accessor?"
 * audits.
 */
class FindFieldReflection {

    /**
     * Visits method invocations and marks `Field.get` / `Field.set` calls.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `java.lang.reflect.Field.get/set` calls"

        override fun getDescription(): String =
            "Direct field reads/writes via reflection bypass property accessors and `private` " +
                    "visibility. Each call is a position where invariants the surrounding code relies on " +
                    "can be silently violated."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!FIELD_GET_MATCHER.matches(mi) && !FIELD_SET_MATCHER.matches(mi)) {
                                mi
                            } else {
                                // Reads and writes share one marker text, so the result does not
                                // say which direction the access went.
                                SearchResult.found(mi, "reflective field access") ?: mi
                            }
                        }
                    }
                }
            }
    }
}
