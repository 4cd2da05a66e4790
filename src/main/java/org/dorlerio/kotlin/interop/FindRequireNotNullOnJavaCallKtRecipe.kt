package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `requireNotNull(javaCall())` and `checkNotNull(javaCall())` are the safe way to bridge Kotlin's
 * null-safety with platform types coming back from unannotated Java APIs. They are NOT wrong — but
 * they are a sign the underlying Java API is un-modeled. When the underlying Java is later annotated
 * `@NotNull`/`@Nullable` (or converted to Kotlin), the wrapper can be replaced with the proper `!!`
 * (or removed).
 */
class `FindRequireNotNullOnJavaCall$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `requireNotNull(javaCall())` patterns"

    override fun getDescription(): String =
        "`requireNotNull(javaApi.something())` is the safe-conversion idiom when a Java API returns an unannotated reference (platform type `T!`). Once the underlying API is annotated `@Nullable`/`@NotNull` (or migrated to Kotlin), the wrapper either becomes `javaApi.something()!!` or disappears entirely."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "requireNotNull" && mi.name.simpleName != "checkNotNull") return@visitMethodInvocation mi
                    // The package check keeps a user-defined function with the same simple name
                    // from being reported.
                    val declaring = mi.methodType?.declaringType?.packageName
                    // Null when the method type is unresolved, so unresolved calls are skipped as
                    // well.
                    if (declaring != "kotlin") return@visitMethodInvocation mi
                    // Only the first argument is inspected, and only when it is itself a call; a
                    // variable, a property access or a lambda message argument does not qualify.
                    val arg = mi.arguments.firstOrNull() as? J.MethodInvocation ?: return@visitMethodInvocation mi
                    // An argument whose declaring type cannot be resolved is skipped rather than
                    // assumed to be Java.
                    val argDeclaring = arg.declaringFqn() ?: return@visitMethodInvocation mi
                    // Only Java-side origins are interesting; if the argument is a Kotlin function
                    // this is just a runtime assertion, not a platform-type concern.
                    if (!argDeclaring.startsWith("kotlin.") && !argDeclaring.startsWith("kotlinx.")) {
                        // The message names whichever of the two functions matched.
                        SearchResult.found(mi, "${mi.name.simpleName}(javaCall()) — verify platform-type handling") ?: mi
                    } else mi
                }
            }
        }
    }
}
