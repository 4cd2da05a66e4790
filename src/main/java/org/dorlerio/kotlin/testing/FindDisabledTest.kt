/*
 * Marks the JUnit 5 `Disabled` annotation on method declarations with a search result. The visitor
 * finds the annotation by its fully qualified name and skips one that already carries a search
 * marker. It then swaps the marked copy into the method's leading annotations.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Search-only: marks the `@Disabled` annotation of each disabled test method
 * (unless already marked), as a tech-debt inventory for review.
 */
class `FindDisabledTest$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `@Disabled` annotations"

    override fun getDescription(): String = "`@Disabled` is the JUnit 5 skip annotation — typically used for " +
        "tests that are flaky, broken, or pending an upstream fix. Each match is a tech-debt " +
        "marker worth reviewing: confirm the skip is still warranted, the reason still applies, " +
        "and the test isn't hiding a real regression."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    val ann = md.anyAnnotation {
                        // Only the JUnit 5 name is matched; JUnit 4's skip annotation is not.
                        it.fqn() == "org.junit.jupiter.api.Disabled"
                    } ?: return@visitMethodDeclaration md
                    // An already-marked annotation leaves the method unchanged, so running the
                    // recipe again adds no second marker.
                    if (ann.hasSearchMarker()) return@visitMethodDeclaration md
                    val marked = SearchResult.found(ann, "@Disabled — review whether the skip is still warranted")
                        ?: return@visitMethodDeclaration md
                    // The swap is by identity within `leadingAnnotations`, so the method changes
                    // only if the annotation found is one of those exact instances.
                    md.withLeadingAnnotations(md.leadingAnnotations.map { if (it === ann) marked else it })
                }
            }
        }
    }
}
