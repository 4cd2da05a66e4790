package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@RepeatedTest(N)` runs the same test body N times — useful for flaky-test
 * reproduction, suspicious for asserting on randomized inputs (use
 * `@ParameterizedTest` + `@MethodSource` for that). Each match is worth
 * a glance at N and at what the repetition is meant to prove.
 */
class `FindRepeatedTestAnnotation$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `@RepeatedTest(N)` annotations"
    override fun getDescription(): String =
        "`@RepeatedTest(N)` runs the same test body N times — useful for flaky-test reproduction, " +
            "suspicious for asserting on randomized inputs (use `@ParameterizedTest` + " +
            "`@MethodSource` for that). Each match is worth a glance at N and at what the " +
            "repetition is meant to prove."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitAnnotation { ann ->
                    if (ann.fqn() != "org.junit.jupiter.api.RepeatedTest") return@visitAnnotation ann
                    // When `found` returns null the untouched annotation is returned, so the
                    // visitor never drops the node.
                    SearchResult.found(ann, "@RepeatedTest — verify intent; consider @ParameterizedTest for varied inputs") ?: ann
                }
            }
        }
    }
}
