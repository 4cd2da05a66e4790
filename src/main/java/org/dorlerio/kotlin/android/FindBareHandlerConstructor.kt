package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `Handler()` constructor calls **without** an explicit `Looper`
 * argument. Since API 30, the zero-arg `Handler()` constructor is
 * deprecated because it implicitly captures the current thread's looper.
 *
 * Detection: NewClass with FQN `android.os.Handler` plus a zero-arg check.
 */
class FindBareHandlerConstructor {
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `Handler()` constructor calls without an explicit `Looper`"

        override fun getDescription(): String =
            "The zero-arg `Handler` constructor was deprecated in API 30 because " +
                    "it implicitly captures the current thread's looper — a footgun when " +
                    "called from a background thread. Always pass an explicit `Looper`, " +
                    "e.g. `Handler(Looper.getMainLooper())`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            if (nc.typeFqn() != "android.os.Handler") return@visitNewClass nc
                            // Arguments are read only after the type check, so constructors of
                            // other classes never reach the arity test.
                            val args = nc.arguments
                            // Empty or single J.Empty argument == constructor with no looper.
                            val isZeroArg = args.isEmpty() ||
                                    (args.size == 1 && args[0] is J.Empty)
                            // Any constructor with a real argument is left alone, including
                            // callback-only forms that still lack a Looper.
                            if (!isZeroArg) return@visitNewClass nc
                            // The message names the main looper as the usual replacement; the
                            // marker itself changes no code.
                            SearchResult.found(
                                nc,
                                "Handler() without explicit Looper — pass Looper.getMainLooper()"
                            ) ?: nc
                        }
                    }
                }
            }
    }
}
