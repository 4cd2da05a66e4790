package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `@Service` (and `@Component`) declared as an `object` is a Kotlin singleton, but Spring still
 * registers it as a bean — which is fragile because the `object`'s initializer runs at
 * class-load time, before the Spring context exists to inject deps. Marks the name of every
 * non-interface `object` carrying a Spring stereotype annotation.
 */
class FindSpringServiceOnObject : Recipe() {

    override fun getDisplayName(): String = "Find `@Service object Foo` declarations"

    override fun getDescription(): String =
        "A Spring `@Service` / `@Component` declared as `object` is a singleton at the " +
                "language level — Spring will still register it as a bean, but autowiring " +
                "into the object's properties is fragile (`object` initialization runs at " +
                "class-load time, before the Spring context exists). Use a regular class " +
                "so the container controls the lifecycle."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Interfaces are skipped first. After that, only `object` declarations
                    // carrying an annotation whose fully-qualified name is in
                    // `SPRING_PROXIED_STEREOTYPES` are marked, and every other class is returned
                    // unchanged.
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        if (!cd.isObject()) return@visitClassDeclaration cd
                        // `none` on an empty annotation list is true, so an unannotated `object`
                        // is left alone. The match uses fully-qualified names, so a simple name
                        // that resolves to the same text is not enough.
                        if (cd.leadingAnnotations.none { it.fqn() in SPRING_PROXIED_STEREOTYPES }) {
                            return@visitClassDeclaration cd
                        }
                        // `SearchResult.found` returns the tree it was given. If it ever yields
                        // null, the `?: cd.name` fallback keeps the declaration unmarked rather
                        // than failing.
                        val marked = SearchResult.found(
                            cd.name, "Spring stereotype on `object` — use a class"
                        )
                            ?: cd.name
                        // The marker goes on the name rather than the whole declaration, so the
                        // report points at the identifier.
                        cd.withName(marked)
                    }
                }
            }
        }
}
