/*
 * Flags JUnit 4 `Rule` fields that look like coroutine test rules by attaching a search result to
 * their `Rule` annotation. For each Kotlin variable declaration, the visitor finds that annotation
 * by its fully qualified name. It then reads the first variable's name and the declared type's
 * class name, and requires one of them to contain "Coroutine" in any letter case. The marked copy
 * then replaces only that one annotation, leaving the others and their order as they were.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Search-only: flags JUnit 4 `@Rule` fields whose variable name or type name
 * contains "Coroutine" (case-insensitive). Suggested replacement:
 * `Dispatchers.setMain(...)` inside `@BeforeEach`.
 */
class `FindCoroutineTestRule$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find JUnit 4 coroutine-test `@Rule` fields"

    override fun getDescription(): String = "Hand-rolled `MainCoroutineRule` / `CoroutineTestRule` patterns " +
        "predate `kotlinx-coroutines-test`'s `Dispatchers.setMain`/`resetMain` helpers. With " +
        "`runTest { } ` + `Dispatchers.setMain(StandardTestDispatcher())` the rule's " +
        "responsibilities are spread across `@BeforeEach`/`@AfterEach` cleanly enough that " +
        "the rule itself becomes redundant."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    val ann = vd.leadingAnnotations.firstOrNull { it.fqn() == "org.junit.Rule" }
                        ?: return@visitVariableDeclarations vd
                    // Only the first variable of the declaration is checked, and a missing one
                    // gives an empty string, which never matches.
                    val varName = vd.variables.firstOrNull()?.simpleName.orEmpty()
                    // With no fully qualified type, this is empty and only the variable name can
                    // match; e.g. `val mainRule: MainCoroutineRule` matches on the type alone.
                    val typeName = vd.typeAsFullyQualified?.className.orEmpty()
                    if (!varName.contains("Coroutine", ignoreCase = true) &&
                        !typeName.contains("Coroutine", ignoreCase = true)) {
                        return@visitVariableDeclarations vd
                    }
                    // An annotation that already has a search marker is returned unchanged, so a
                    // repeat run adds nothing.
                    if (ann.hasSearchMarker()) return@visitVariableDeclarations vd
                    val marked = SearchResult.found(
                        ann,
                        "coroutine @Rule — use Dispatchers.setMain in @BeforeEach"
                    ) ?: return@visitVariableDeclarations vd
                    // The identity comparison (`===`) swaps only the exact annotation instance
                    // found above, even if an equal-looking one is also present.
                    vd.withLeadingAnnotations(vd.leadingAnnotations.map { if (it === ann) marked else it })
                }
            }
        }
    }
}
