package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.Space

/**
 * Migrates `inline class X(val v: T) : Iface` to `@JvmInline value class
 * X(val v: T) : Iface`.
 *
 * `inline class` was deprecated in Kotlin 1.5. The fix mechanically replaces
 * the contextual `inline` modifier with `value` and prepends a `@JvmInline`
 * leading annotation (when one isn't already present).
 *
 * Implemented with `buildImperativeVisitor` over `KotlinVisitor.visitClassDeclaration`
 * using the declarative `edit` builder + `kotlin { … }` scope:
 *
 * - Looks up the `inline` modifier via `cls.modifiers.firstOrNull`.
 * - If found, rebuilds modifiers with the `inline` entry's keyword swapped
 *   via `withKeyword("value")`.
 * - If the class doesn't already carry `@JvmInline`, prepends a fresh
 *   annotation via [jvmInlineAnnotation].
 */
class UseValueClass {

    /**
     * Rewrites only classes that carry an `inline` modifier; all other class declarations are
     * returned unchanged.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `@JvmInline value class` instead of `inline class`"

        override fun getDescription(): String =
            "`inline class` was deprecated in Kotlin 1.5 in favor of the explicit " +
            "`@JvmInline value class` pair; the new spelling separates the JVM " +
            "mapping (`@JvmInline`) from the language-level semantics (`value`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cls ->
                        val modifiers = cls.modifiers
                        // Without an `inline` modifier the class is returned as-is, so running the
                        // recipe twice never adds a second annotation.
                        val inlineMod = modifiers.firstOrNull { it.keyword == "inline" }
                            ?: return@visitClassDeclaration cls
                        // Matches only by resolved fully qualified name; an annotation without a
                        // resolved type is treated as absent.
                        val hasJvmInline = cls.leadingAnnotations.any { ann ->
                            (ann.type as? JavaType.FullyQualified)
                                ?.fullyQualifiedName == "kotlin.jvm.JvmInline"
                        }
                        // Compares by identity so that exactly the matched modifier is renamed,
                        // even if another modifier has equal content.
                        val newModifiers = modifiers.map { m ->
                            if (m === inlineMod) m.withKeyword("value") else m
                        }
                        // The fresh annotation takes the first modifier's prefix, so it keeps the
                        // original indentation and any leading blank lines. This indexes the list
                        // directly, and it cannot be empty because `inlineMod` was found in it.
                        val newAnnotations = if (hasJvmInline) cls.leadingAnnotations
                        else listOf(jvmInlineAnnotation(newModifiers[0].prefix)) + cls.leadingAnnotations
                        // The new annotation takes over the first modifier's prefix;
                        // give that modifier a single space so it follows the
                        // annotation on the same line.
                        val adjustedModifiers = if (hasJvmInline) newModifiers
                            else listOf(newModifiers[0].withPrefix(
                                Space.SINGLE_SPACE,
                            )) + newModifiers.drop(1)
                        // Modifiers and annotations are replaced together; setting only one of
                        // them would leave the annotation and the first modifier with the same
                        // whitespace.
                        cls
                            .withModifiers(adjustedModifiers)
                            .withLeadingAnnotations(newAnnotations)
                    }
                }
            }
        }
    }
}
