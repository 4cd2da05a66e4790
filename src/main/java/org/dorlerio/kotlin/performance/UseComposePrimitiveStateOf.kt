package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Use the primitive-specialized Compose state holders when the underlying value is one of
 * Int / Long / Float / Double. Avoids the boxing of the wrapped primitive on reads and writes.
 *
 * Bundles four recipes:
 *  - `mutableStateOf(<Int>)`     → `mutableIntStateOf(<Int>)`
 *  - `mutableStateOf(<Long>)`    → `mutableLongStateOf(<Long>)`
 *  - `mutableStateOf(<Float>)`   → `mutableFloatStateOf(<Float>)`
 *  - `mutableStateOf(<Double>)`  → `mutableDoubleStateOf(<Double>)`
 */
internal class UseComposePrimitiveStateOf : Recipe() {
    override fun getDisplayName(): String = "Use primitive `mutable<Int|Long|Float|Double>StateOf` in Compose"
    override fun getDescription(): String =
        "Inside `@Composable` functions, replaces `mutableStateOf(<primitive>)` with the matching " +
                "primitive-specialized `mutableIntStateOf`/`mutableLongStateOf`/`mutableFloatStateOf`/" +
                "`mutableDoubleStateOf`. The specialized state holders keep the wrapped value unboxed " +
                "across reads and writes during recomposition."

    /**
     * Each entry is a separate recipe for one primitive type. A value of any other type, such as
     * Boolean or a String, matches none of them and keeps mutableStateOf.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        useMutableIntStateOf,
        useMutableLongStateOf,
        useMutableFloatStateOf,
        useMutableDoubleStateOf,
    )
}
