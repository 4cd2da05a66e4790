/*
 * Tests the recipe-building DSL: recipe and recipes wrap edit and kotlin blocks into visitors, and
 * those visitors run over parsed Kotlin sources. Each test compares the printed output with exact
 * text. The run helper parses the sources, runs the recipe with a fresh in-memory execution
 * context and prints each result's after tree, so the expected lists follow the order of the
 * results. The scan test depends on an order of phases: the scan visitor fills its accumulator
 * over every file before generate and edit read that accumulator.
 */
package org.dorlerio

import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinParser
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Paths

class RecipeDslTest {
    /**
     * One function holds one println call and one listOf call, so one recipe can mark the first
     * while another renames the second.
     */
    private val source = "fun f() {\n    println(\"a\")\n    listOf(1)\n}\n"

    /**
     * Only results are printed, so an untouched source does not show up; in the scan test, fun b()
     * {} is missing from the expected list for that reason.
     */
    private fun run(recipe: Recipe, vararg sources: String): List<String> =
        recipe.run(KotlinParser().parse(*sources), InMemoryExecutionContext()).map { it.after.printAll() }

    @Test
    fun recipeAndRecipesRunTheirBlocksInOrder() {
        val markCalls = recipe("Mark calls", "Marks println.") {
            edit {
                kotlin {
                    visitMethodInvocation { mi -> if (mi.simpleName == "println") SearchResult.found(mi, "print") else mi }
                }
            }
        }
        val renameList = recipe {
            displayName("Rename listOf")
            kotlin {
                // This two-argument form also passes the visitor, so the lambda can read its
                // cursor; the rename happens only when a method declaration encloses the call.
                visitMethodInvocation { visitor, mi ->
                    if (mi.simpleName == "listOf" && visitor.cursor.firstEnclosing(J.MethodDeclaration::class.java) != null) {
                        mi.withName(mi.name.withSimpleName("setOf"))
                    } else mi
                }
            }
        }
        assertEquals("Rename listOf", renameList.displayName)
        // recipes runs markCalls and then renameList, and the one expected result carries both
        // edits: println gets the print marker and listOf becomes setOf.
        assertEquals(
            listOf("fun f() {\n    /*~~(print)~~>*/println(\"a\")\n    setOf(1)\n}\n"),
            run(recipes("Both", "Marks, then renames.", markCalls, renameList), source),
        )
    }

    @Test
    fun builtVisitorRunsWithoutARecipe() {
        val visitor = buildImperativeVisitor { edit.kotlin { visitLiteral { lit -> SearchResult.found(lit, null) } } }
        val unit = KotlinParser().parse(source)[0]
        assertEquals("fun f() {\n    println(/*~~>*/\"a\")\n    listOf(/*~~>*/1)\n}\n", (visitor.visit(unit, InMemoryExecutionContext()) as K.CompilationUnit).printAll())
    }

    @Test
    fun scanReadsEveryFileBeforeItGeneratesAndEdits() {
        val names = recipe("Functions", "Lists every function.") {
            // The accumulator starts as an empty mutable list and gets the name of each method
            // declaration the scan visitor meets.
            scan(mutableListOf<String>()) { found ->
                kotlin { visitMethodDeclaration { md -> found += md.simpleName; md } }
            }.generate { found ->
                KotlinParser().parse(mapOf(Paths.get("Functions.kt") to "val functions = \"${found.joinToString()}\"\n"))
            }.edit { found ->
                kotlin { visitMethodDeclaration { md -> if (md.simpleName == found.first()) SearchResult.found(md.name, "first") .let { md.withName(it) } else md } }
            }
        }
        // Scanning both files gives found = [a, b], so the edit marks only a, since a is
        // found.first(); the generated Functions.kt comes after the edited file and contains "a,
        // b".
        assertEquals(
            listOf("fun /*~~(first)~~>*/a() {}\n", "val functions = \"a, b\"\n"),
            run(names, "fun a() {}\n", "fun b() {}\n"),
        )
    }
}
