package org.dorlerio

/**
 * Imperative DSL for declaring an DorleRio [Recipe] in Kotlin. The [block] configures a
 * [RecipeBuilder], which then builds the recipe from the given display name, description,
 * tags and estimated effort per occurrence.
 */
inline fun recipe(
    displayName: String = "",
    description: String = "",
    tags: Set<String> = emptySet(),
    estimatedEffortPerOccurrence: java.time.Duration? = null,
    block: RecipeBuilder.() -> Unit,
): Recipe = RecipeBuilder().apply(block).build(displayName, description, tags, estimatedEffortPerOccurrence)

/**
 * Compose zero or more existing [Recipe]s, in the given order, into a [KotlinCompositeRecipe].
 */
fun recipes(displayName: String, description: String, vararg recipes: Recipe): Recipe =
    KotlinCompositeRecipe(displayName, description, recipes.toList())

/**
 * Builds a [TreeVisitor] from the same builder blocks that [recipe] accepts and returns the
 * visitor directly, without a [Recipe] wrapper, display name or description.
 */
inline fun buildImperativeVisitor(block: RecipeBuilder.() -> Unit): TreeVisitor<*, ExecutionContext> =
    RecipeBuilder().apply(block).build("", "", emptySet(), null).visitor

/**
 * Marks the DSL's scopes, so that a block sees only its own scope's members, not those of the
 * scopes around it.
 */
@DslMarker
annotation class RecipeDsl
