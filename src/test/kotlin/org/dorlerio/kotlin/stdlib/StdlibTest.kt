/*
 * Checks the stdlib recipe's rewrites of Kotlin collection and string calls by parsing one source
 * on its own, running the recipe and comparing the printed result. One test lists the expected
 * rewrites; the other feeds near-misses that must come back unchanged.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StdlibTest {

    /**
     * When the run yields no single result, the source itself is returned, so no change and
     * unchanged output compare the same way.
     */
    private fun rewrite(recipe: Recipe, source: String): String =
        recipe.run(KotlinParser().parse(source), InMemoryExecutionContext()).singleOrNull()?.after?.printAll() ?: source

    @Test
    fun stdlibFoldsRoundTripsEmptyFactoriesAndStringIdioms() {
        // The toList().toSet() chain keeps its line break: .toList() is dropped and .toSet() stays
        // on its own line.
        assertEquals(
            """
            fun f(xs: List<Int>, s: String, n: Int) {
                val a = xs.take(n)
                val b = xs.distinct()
                val c = xs
                    .toSet()
                val d = emptyList<String>()
                val e = emptyMap<String, Int>()
                val g = s.isBlank() || s.isNotBlank()
                val h = s.take(n) + s.drop(n)
                val i = xs.toList()
            }
            """.trimIndent(),
            rewrite(
                stdlib,
                """
                fun f(xs: List<Int>, s: String, n: Int) {
                    val a = xs.subList(0, n)
                    val b = xs.toSet().toList()
                    val c = xs
                        .toList()
                        .toSet()
                    val d = listOf<String>()
                    val e = mapOf<String, Int>()
                    val g = s.trim().isEmpty() || s.trim().isNotEmpty()
                    val h = s.substring(0, n) + s.substring(n)
                    val i = xs.asSequence().toList()
                }
                """.trimIndent(),
            ),
        )
    }

    @Test
    fun onlyAPrefixAStartIndexOrAnEmptyCallMadeWithADotIsRewritten() {
        // subList(1, 2), substring(1, 2), a range argument, non-empty listOf and setOf, and a trim
        // reached through ?. must all be left as they are.
        val source = """
            fun f(xs: List<Int>, s: String, name: String?) = xs.subList(1, 2).size + s.substring(1, 2).length + s.substring(0..2).length +
                listOf(1).size + setOf(1).size + if (name?.trim()?.isEmpty() == true) 1 else 0
        """.trimIndent()
        // This also passes when the run returns no result at all, because rewrite then hands back
        // the source.
        assertEquals(source, rewrite(stdlib, source))
    }
}
