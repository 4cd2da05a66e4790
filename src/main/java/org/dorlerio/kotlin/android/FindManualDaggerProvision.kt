package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `DaggerXComponent.builder().build()` is the pre-Hilt way to manually wire
 * providers. Hilt constructs an equivalent component graph via the
 * `@HiltAndroidApp` annotation and `@AndroidEntryPoint` for each
 * activity/fragment, and integrates with Compose, ViewModel, and
 * WorkManager.
 *
 * Flags every `builder()` call whose declaring type, or one of its owning
 * classes, has a class name starting with "Dagger".
 */
class FindManualDaggerProvision : Recipe() {

    override fun getDisplayName(): String = "Find `Dagger*Component.builder().build()` patterns"

    override fun getDescription(): String =
        "Calls of the form `DaggerXComponent.builder().build()` indicate the application " +
            "is composing its dependency graph by hand. Hilt (`@HiltAndroidApp` / " +
            "`@AndroidEntryPoint`) generates the same graph automatically and integrates " +
            "with Compose, ViewModel, and WorkManager out of the box."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.simpleName != "builder") return@visitMethodInvocation mi
                    // Receiver should be `Dagger…Component` — its declaring type's
                    // class name (or an owning class's) starts with "Dagger".
                    val declaringType: JavaType.FullyQualified? = mi.methodType?.declaringType
                    // The walk goes outward through owning classes, so a `builder()` declared on a
                    // nested type inside a `Dagger…` class still matches.
                    var t = declaringType
                    while (t != null) {
                        // The test is a plain prefix on the class name, so any type whose name
                        // starts with "Dagger" counts, generated component or not.
                        if (t.className.startsWith("Dagger")) {
                            return@visitMethodInvocation SearchResult.found(
                                mi,
                                "Dagger*Component.builder — consider Hilt for Android wiring"
                            ) ?: mi
                        }
                        t = t.owningClass
                    }
                    // Reached when no type in the owning chain has the prefix; the call is
                    // returned untouched.
                    mi
                }
            }
        }
    }
}
