package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@Mock` field declarations. Structurally distinct from MockK's
 * inline `mockk<X>()` assignments — Mockito uses reflection via
 * `MockitoAnnotations.openMocks(this)` (or `@ExtendWith(MockitoExtension::class)`)
 * to populate the field, while MockK expects an inline
 * assignment in the field initialiser.
 */
class `FindMockitoMockField$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Mockito `@Mock` fields"
    override fun getDescription(): String = "`@Mock`-annotated fields are populated by `MockitoAnnotations.openMocks(this)` (or the `MockitoExtension`). In mockk the convention is an inline assignment: `private val service = mockk<Service>(relaxed = true)`. Each match is a candidate for that conversion."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    val ann = vd.leadingAnnotations.firstOrNull {
                        // Matched by fully qualified name, so only Mockito's `@Mock` counts and a
                        // mockk or custom `Mock` annotation is not flagged.
                        it.fqn() == "org.mockito.Mock"
                    } ?: return@visitVariableDeclarations vd
                    // Skipping already-marked annotations keeps the result stable when the recipe
                    // runs more than once.
                    if (ann.hasSearchMarker()) return@visitVariableDeclarations vd
                    val marked = SearchResult.found(ann, "@Mock — inline `mockk<X>()` assignment") ?: return@visitVariableDeclarations vd
                    // Identity comparison ensures just the found annotation is replaced while
                    // order and the other annotations are preserved.
                    vd.withLeadingAnnotations(vd.leadingAnnotations.map { if (it === ann) marked else it })
                }
            }
        }
    }
}
