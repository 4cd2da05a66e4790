/*
 * Marks JUnit `@ValueSource` annotations that supply a `strings` argument, as a review aid with no
 * rewrite. The annotation visitor first compares the fully qualified name. It then skips
 * annotations with no argument list. Finally it looks for any argument whose printed source begins
 * with "strings".
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Surface tests using `@ValueSource(strings = ...)` so the team can decide
 * whether `@CsvSource` or `@MethodSource` fits multi-parameter cases better.
 */
class `FindParameterizedTestWithValueSourceStrings$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `@ValueSource(strings = [...])` annotations"
    override fun getDescription(): String =
        "`@ValueSource(strings = [...])` is the simplest `@ParameterizedTest` data source. For " +
            "tests where each row drives multiple parameters, `@CsvSource(...)` or " +
            "`@MethodSource(...)` carry more information per case and read more like a table."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitAnnotation { ann ->
                    if (ann.fqn() != "org.junit.jupiter.params.provider.ValueSource") return@visitAnnotation ann
                    val args = ann.arguments ?: return@visitAnnotation ann
                    // The match is done on printed text, so `strings = ["a", "b"]` is flagged
                    // while `ints = [1, 2]` is not; any argument whose text starts with "strings"
                    // counts.
                    val hasStrings = args.any { it.printTrimmed(cursor).startsWith("strings") }
                    if (!hasStrings) return@visitAnnotation ann
                    SearchResult.found(ann, "@ValueSource(strings) — for multi-arg cases use @CsvSource") ?: ann
                }
            }
        }
    }
}
