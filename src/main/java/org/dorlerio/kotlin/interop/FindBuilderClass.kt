package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags nested `class Builder` classes inside a Kotlin source file — the canonical Java idiom for
 * optional-argument construction. A Kotlin `data class` with default arguments + named-arg call syntax
 * expresses the same intent without the duplicated setters and the post-construction `build()` step.
 * Heuristic: class named `Builder` that has a parameterless `build()` method.
 */
class FindBuilderClass {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find inner `class Builder` classes — default-args candidate"
        override fun getDescription() =
            "A Java-style nested `class Builder` mirrors the outer class fields with setters that " +
                "return `this`, then a terminal `build()`. In Kotlin, a `data class` with default " +
                "arguments composes with named-argument call syntax to express the same intent — " +
                "usually with less code and no double maintenance."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd
                        if (cd.simpleName != "Builder") return@visitClassDeclaration cd
                        // Only direct members are inspected; methods in nested classes or
                        // extension functions elsewhere are not seen.
                        val methods = cd.body.statements.mapNotNull { it as? J.MethodDeclaration }
                        // Only a zero-argument `build()` counts; a `build(x)` overload alone does
                        // not make the class a builder candidate.
                        val hasBuild = methods.any { it.simpleName == "build" && it.parametersWithoutEmpty().isEmpty() }
                        if (!hasBuild) return@visitClassDeclaration cd
                        // The marker goes on the class name rather than the whole declaration, so
                        // the finding highlights just the identifier instead of the entire body.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "Builder class — consider data class with default args",
                            ) ?: cd.name,
                        )
                    }
                }
            }
        }
    }
}
