/*
 * Marks Kotlin calls to the ofInt or ofFloat factories of ObjectAnimator with a search-result hint
 * that points at Compose or spring-based animation. The visitor built in getVisitor inspects each
 * method invocation once. It returns that invocation either marked or untouched, and nothing else
 * in the tree is altered.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `ObjectAnimator.ofInt(target, prop, ...)` / `ofFloat(...)` calls.
 * In Compose UIs, these have a cleaner alternative
 * (`animate*AsState`, `Animatable`); even within View-system code,
 * `SpringAnimation` / `PhysicsAnimation` cover more interaction shapes
 * than the time-based `ObjectAnimator`.
 */
class FindObjectAnimator {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `ObjectAnimator.ofInt/ofFloat(...)` calls"
        override fun getDescription(): String =
            "Direct `ObjectAnimator` use is a candidate for review — for Compose UIs " +
            "the idiomatic replacement is `animate*AsState` / `Animatable`, which " +
            "integrate with recomposition and cancellation. For view-system code, " +
            "`SpringAnimation`/`PhysicsAnimation` cover more interaction shapes than " +
            "the time-based `ObjectAnimator`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // The condition is an OR of four checks: the two matchers, then two
                    // isStaticOrCompanionOf tests against the fully qualified class name. A call
                    // that satisfies any one of them is marked, and evaluation stops at the first
                    // check that is true.
                    visitMethodInvocation { mi ->
                        if (OBJECT_ANIMATOR_OF_INT_MATCHER.matches(mi) ||
                            OBJECT_ANIMATOR_OF_FLOAT_MATCHER.matches(mi) ||
                            mi.isStaticOrCompanionOf("android.animation.ObjectAnimator", "ofInt") ||
                            mi.isStaticOrCompanionOf("android.animation.ObjectAnimator", "ofFloat")) {
                            // Marked once, however many checks match.
                            SearchResult.found(mi, "ObjectAnimator — consider Compose animate*AsState or SpringAnimation") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
    }
}
