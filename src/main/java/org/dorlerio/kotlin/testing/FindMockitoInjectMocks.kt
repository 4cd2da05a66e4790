package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@InjectMocks` annotations on variable declarations. Mockito's
 * constructor / setter / field injection reflectively binds the
 * `@Mock`-annotated fields into the target. mockk has no such
 * mechanism — Kotlin's constructor injection handles the same need
 * cleanly. Highlight each instance for human migration.
 */
class `FindMockitoInjectMocks$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Mockito `@InjectMocks` fields"
    override fun getDescription(): String = "`@InjectMocks` asks Mockito to wire `@Mock`-annotated fields into the target's constructor / setters / fields by reflection. In Kotlin code with constructor injection, the cleaner equivalent is to declare the target inside `@BeforeEach`: `val target = Service(mockA, mockB)`. mockk has no analogous annotation — the explicit constructor call is the convention."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    val ann = vd.leadingAnnotations.firstOrNull {
                        it.fqn() == "org.mockito.InjectMocks"
                    } ?: return@visitVariableDeclarations vd
                    // An already-marked annotation is left alone so repeated visitor passes do not
                    // stack a second marker on it.
                    if (ann.hasSearchMarker()) return@visitVariableDeclarations vd
                    val marked = SearchResult.found(ann, "@InjectMocks — use constructor injection in @BeforeEach") ?: return@visitVariableDeclarations vd
                    // Replacement is by identity, not equality, so only the exact annotation
                    // instance found above is swapped and any equal-looking sibling stays as it
                    // was.
                    vd.withLeadingAnnotations(vd.leadingAnnotations.map { if (it === ann) marked else it })
                }
            }
        }
    }
}
