/*
 * Tests the Compose recipes against small stub declarations rather than the real Compose library.
 * The stubs sit in the same packages as the real APIs, so the parser can resolve calls and
 * annotations to them. Each sample gets a fixed import header, is parsed together with the stubs,
 * and only the result for Sample.kt is printed, with the header removed before comparison. Tests
 * run one recipe or a composite and check for markers on matching code and for none on
 * near-misses, such as the same shape outside a @Composable function.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.KotlinCompositeRecipe
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Paths

class ComposeTest {

    /** The few Compose declarations the samples use, each in its own package. */
    private val stubs = mapOf(
        "Runtime.kt" to """
            package androidx.compose.runtime
            @Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE) annotation class Composable
            annotation class Stable
            interface State<T> { val value: T }
            interface MutableState<T> : State<T> { override var value: T }
            fun <T> mutableStateOf(value: T): MutableState<T> = TODO()
            @Composable fun <T> remember(calculation: () -> T): T = calculation()
            @Composable fun <T> remember(key1: Any?, calculation: () -> T): T = calculation()
            @Composable fun LaunchedEffect(key1: Any?, block: suspend () -> Unit) {}
        """.trimIndent(),
        "Modifier.kt" to "package androidx.compose.ui\ninterface Modifier { companion object : Modifier }\n",
        "Dp.kt" to "package androidx.compose.ui.unit\nclass Dp(val value: Float)\nval Int.dp: Dp get() = Dp(toFloat())\n",
        "Layout.kt" to """
            package androidx.compose.foundation.layout
            import androidx.compose.runtime.Composable
            import androidx.compose.ui.Modifier
            import androidx.compose.ui.unit.Dp
            @Composable fun Box(modifier: Modifier = Modifier, content: @Composable () -> Unit) {}
            @Composable fun Column(modifier: Modifier = Modifier, content: @Composable () -> Unit) {}
            fun Modifier.padding(all: Dp): Modifier = this
            fun Modifier.padding(start: Dp, end: Dp, top: Dp, bottom: Dp): Modifier = this
        """.trimIndent(),
        "Lazy.kt" to """
            package androidx.compose.foundation.lazy
            import androidx.compose.runtime.Composable
            class LazyListScope { fun <T> items(items: List<T>, itemContent: @Composable (T) -> Unit) {} }
            @Composable fun LazyColumn(content: LazyListScope.() -> Unit) {}
        """.trimIndent(),
        "Text.kt" to "package androidx.compose.material3\nimport androidx.compose.runtime.Composable\n@Composable fun Text(text: String) {}\n",
    )

    /**
     * trimIndent drops the leading and trailing blank lines but keeps the blank line after the
     * package. removePrefix strips this exact text from the output, so a recipe that edited the
     * header would leave the whole header in the compared text.
     */
    private val imports = """
        package app

        import androidx.compose.foundation.layout.*
        import androidx.compose.foundation.lazy.*
        import androidx.compose.material3.Text
        import androidx.compose.runtime.*
        import androidx.compose.ui.Modifier
        import androidx.compose.ui.unit.dp

    """.trimIndent()

    /** The sample after the recipe ran, without its imports, or null when nothing changed. */
    private fun run(recipe: Recipe, sample: String): String? {
        // Mapping the keys to Paths gives each unit a relative source path, and the result for the
        // sample is later found by comparing that path as a string.
        val units = KotlinParser().parse((stubs + ("Sample.kt" to imports + sample)).mapKeys { Paths.get(it.key) })
        // singleOrNull with a predicate ignores changes the recipe makes to stub files. It yields
        // null when Sample.kt is unchanged, so an assertion against a string would then fail.
        return recipe.run(units, InMemoryExecutionContext())
            .singleOrNull { it.after.sourcePath.toString() == "Sample.kt" }?.after?.printAll()?.removePrefix(imports)
    }

    @Test
    fun composeMarksSmellsOfSeveralFamilies() {
        val sample = """
            @Stable
            class Counter(var count: Int)

            @Composable
            fun Screen(names: MutableList<String>, modifier: Modifier = Modifier) {
                val count = mutableStateOf(0)
                val label by remember { "x" }
                LaunchedEffect(Unit) { }
                Box(modifier) { Text(label) }
            }
        """.trimIndent()
        assertEquals(
            """
            @Stable
            class /*~~(@Stable class has a `var` — annotation lies)~~>*/Counter(var count: Int)

            @Composable
            fun /*~~(mutable collection in @Composable param — use ImmutableList/PersistentList)~~>*/Screen(names: MutableList<String>, modifier: Modifier = Modifier) {
                val count = /*~~(mutableStateOf without remember — value resets each recomposition)~~>*/mutableStateOf(0)
                val /*~~(remember without mutableStateOf — by-delegate would be a no-op)~~>*/label by /*~~(remember without keys — verify cached value is truly invariant)~~>*/remember { "x" }
                /*~~(LaunchedEffect(Unit) — verify one-shot is intentional)~~>*/LaunchedEffect(Unit) { }
                /*~~(Box with one child — invoke the child directly)~~>*/Box(modifier) { Text(label) }
            }
            """.trimIndent(),
            run(Compose, sample),
        )
    }

    @Test
    fun singleChildLayoutsAreMarkedOnlyForOneChildInAComposable() {
        val sample = """
            @Composable
            fun Panels(modifier: Modifier = Modifier) {
                Box(modifier) { Text("a") }
                Box(modifier) { Text("a"); Text("b") }
                Column(modifier) { Text("a") }
            }

            fun notComposable() {
                Box { Text("a") }
            }
        """.trimIndent()
        assertEquals(
            """
            @Composable
            fun Panels(modifier: Modifier = Modifier) {
                /*~~(Box with one child — invoke the child directly)~~>*/Box(modifier) { Text("a") }
                Box(modifier) { Text("a"); Text("b") }
                /*~~(Column with one child — invoke the child directly)~~>*/Column(modifier) { Text("a") }
            }

            fun notComposable() {
                Box { Text("a") }
            }
            """.trimIndent(),
            run(FindComposeLayoutIssues, sample),
        )
    }

    @Test
    fun onlyArrayParametersOfComposablesAreMarked() {
        val sample = """
            @Composable
            fun Grid(cells: IntArray, names: Array<String>, modifier: Modifier = Modifier) {}

            @Composable
            fun Names(names: List<String>, modifier: Modifier = Modifier) {}

            fun plain(cells: IntArray) {}
        """.trimIndent()
        assertEquals(
            """
            @Composable
            fun /*~~(Array parameter on @Composable — prefer ImmutableList)~~>*/Grid(cells: IntArray, names: Array<String>, modifier: Modifier = Modifier) {}

            @Composable
            fun Names(names: List<String>, modifier: Modifier = Modifier) {}

            fun plain(cells: IntArray) {}
            """.trimIndent(),
            run(FindArrayParameterOnComposable, sample),
        )
    }

    @Test
    fun paddingShorthandsCompareArgumentTextAndDpIsMarkedInComposablesOnly() {
        val sample = """
            fun styles() = listOf(
                Modifier.padding(start = 4.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                Modifier.padding(start = 4.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
                Modifier.padding(start = 4.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
                Modifier.padding(0.dp),
            )

            @Composable
            fun Padded(modifier: Modifier = Modifier) {
                Box(modifier.padding(8.dp)) { }
            }
        """.trimIndent()
        assertEquals(
            """
            fun styles() = listOf(
                /*~~(padding(start=x,end=x,top=y,bottom=y) — use padding(horizontal=x, vertical=y))~~>*//*~~(padding(all sides equal) — use padding(all=x) or padding(x))~~>*/Modifier.padding(start = 4.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                /*~~(padding(start=x,end=x,top=y,bottom=y) — use padding(horizontal=x, vertical=y))~~>*/Modifier.padding(start = 4.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
                Modifier.padding(start = 4.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
                /*~~(padding(0) — no-op; remove the call)~~>*/Modifier.padding(0.dp),
            )

            @Composable
            fun Padded(modifier: Modifier = Modifier) {
                Box(modifier.padding(/*~~(.dp allocation in @Composable — hoist if hot path)~~>*/8.dp)) { }
            }
            """.trimIndent(),
            run(KotlinCompositeRecipe("", "", listOf(findModifierShorthands, FindDpAllocationInComposableBody)), sample),
        )
    }

    @Test
    fun byRememberIsMarkedOnlyWhenItHoldsNoState() {
        val sample = """
            @Composable
            fun Clicks(modifier: Modifier = Modifier) {
                var clicks by remember { mutableStateOf(0) }
                val label by remember { "x" }
                val sizes = remember { listOf(1) }
            }
        """.trimIndent()
        assertEquals(
            """
            @Composable
            fun Clicks(modifier: Modifier = Modifier) {
                var clicks by remember { mutableStateOf(0) }
                val /*~~(remember without mutableStateOf — by-delegate would be a no-op)~~>*/label by remember { "x" }
                val sizes = remember { listOf(1) }
            }
            """.trimIndent(),
            run(FindByRememberWithoutMutableState, sample),
        )
    }

    @Test
    fun textChecksReadThePrintedSource() {
        val sample = """
            @Composable
            fun Feed(items: List<String>, selected: State<String>, modifier: Modifier = Modifier) {
                val size = remember(items) { items.size }
                LazyColumn { items(items) { Text(selected.value) } }
                LazyColumn { items(items) { Text(it) } }
            }

            fun cached(key: Int) = remember(key) { key * 2 }

            fun setContent(content: @Composable () -> Unit) {}
            fun onCreate() { setContent { val size = remember(1) { 2 } } }
        """.trimIndent()
        assertEquals(
            """
            @Composable
            fun Feed(items: List<String>, selected: State<String>, modifier: Modifier = Modifier) {
                val size = remember(items) { items.size }
                LazyColumn { /*~~(items lambda captures state — hoist into per-item remember or child composable)~~>*/items(items) { Text(selected.value) } }
                LazyColumn { items(items) { Text(it) } }
            }

            fun /*~~(non-@Composable function calls @Composable APIs — add @Composable)~~>*/cached(key: Int) = remember(key) { key * 2 }

            fun setContent(content: @Composable () -> Unit) {}
            fun onCreate() { setContent { val size = remember(1) { 2 } } }
            """.trimIndent(),
            run(KotlinCompositeRecipe("", "", listOf(FindLambdaCapturingMutableStateInItems(), findNonComposableUsingComposableApis)), sample),
        )
    }

    @Test
    fun modifierBranchesAndNamesAreMarkedUnlessWrittenTheRecommendedWay() {
        val sample = """
            annotation class ReadOnlyComposable
            fun Modifier.then(other: Modifier): Modifier = other

            @Composable
            fun Card(flag: Boolean, modifier: Modifier = Modifier) {
                Box(if (flag) Modifier.padding(8.dp) else Modifier) { }
                Box(Modifier.then(if (flag) Modifier.padding(8.dp) else Modifier)) { }
            }

            @Composable
            fun card() { }

            @Composable
            fun rememberTitle(): String = remember { "x" }

            @Composable
            @ReadOnlyComposable
            fun trace() { }
        """.trimIndent()
        assertEquals(
            """
            annotation class ReadOnlyComposable
            fun Modifier.then(other: Modifier): Modifier = other

            @Composable
            fun Card(flag: Boolean, modifier: Modifier = Modifier) {
                Box(if (/*~~(conditional Modifier branch — prefer Modifier.then(…))~~>*/flag) Modifier.padding(8.dp) else Modifier) { }
                Box(Modifier.then(if (flag) Modifier.padding(8.dp) else Modifier)) { }
            }

            @Composable
            fun /*~~(@Composable should be PascalCase (or @ReadOnlyComposable if non-emitting))~~>*/card() { }

            @Composable
            fun rememberTitle(): String = remember { "x" }

            @Composable
            @ReadOnlyComposable
            fun trace() { }
            """.trimIndent(),
            run(KotlinCompositeRecipe("", "", listOf(FindConditionalModifier, FindLowercaseComposableFunction)), sample),
        )
    }
}
