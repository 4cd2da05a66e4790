package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `@Stable` / `@Immutable` classes have a contract:
 *
 *  - all members are themselves stable (or `@Stable`/`@Immutable` themselves)
 *  - equals/hashCode reflect observable state
 *  - state changes are reported via Compose's snapshot system (so callers
 *    can skip recomposition when the reference is stable)
 *
 * If the class declares a property or primary-constructor parameter of
 * `MutableList`, `MutableMap`, or `MutableSet`, the contract is broken:
 * the collection can mutate in place without the snapshot system noticing,
 * and equals/hashCode won't see the change. Compose's skip-unsafe
 * heuristics give wrong results.
 */
class `FindStableAnnotationOnClassWithMutableCollection$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Stable` classes holding mutable-collection properties"

    override fun getDescription(): String =
        "An `@Stable` class with a `MutableList`/`MutableMap`/`MutableSet` property cannot uphold " +
        "the contract: the collection can mutate without `equals`/`hashCode` reflecting the " +
        "change, so Compose's skip-when-equal heuristic produces stale UI. Replace with " +
        "`ImmutableList`/`PersistentList` or drop the `@Stable` annotation."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit { kotlin {
            visitClassDeclaration { cd ->
                val hasStable = cd.leadingAnnotations.any { ann ->
                    val fq = (ann.type as? JavaType.FullyQualified)?.fullyQualifiedName
                    // Matching by simple name too means an unresolved annotation type (null `fq`)
                    // or a same-named annotation from another package still counts, so the check
                    // errs toward flagging.
                    fq == "androidx.compose.runtime.Stable" ||
                    fq == "androidx.compose.runtime.Immutable" ||
                    ann.simpleName == "Stable" ||
                    ann.simpleName == "Immutable"
                }
                // Unannotated classes are returned untouched, so the collection scan below never
                // runs for them.
                if (!hasStable) return@visitClassDeclaration cd

                // Look at primary-constructor params + body property declarations.
                val hasMutableCollection = primaryConstructorParameters(cd).any { param ->
                    val fq = param.typeAsFullyQualified?.fullyQualifiedName
                    // Only the exact fully-qualified name counts: a parameter whose type does not
                    // resolve, or a subtype of a listed collection, gives null or another name and
                    // is not flagged.
                    fq != null && fq in UNSTABLE_COLLECTION_FQNS
                } || cd.body.statements.any { st: Statement ->
                    when (st) {
                        is J.VariableDeclarations -> {
                            val fq = st.typeAsFullyQualified?.fullyQualifiedName
                            fq != null && fq in UNSTABLE_COLLECTION_FQNS
                        }
                        is K.Property -> {
                            // A Kotlin property wraps its declaration, so the type is read from
                            // the inner `variableDeclarations`; without this branch body
                            // properties would never match.
                            val fq = st.variableDeclarations.typeAsFullyQualified?.fullyQualifiedName
                            fq != null && fq in UNSTABLE_COLLECTION_FQNS
                        }
                        else -> false
                    }
                }
                // Marking happens only when both conditions hold; otherwise the tree is returned
                // unchanged.
                if (!hasMutableCollection) return@visitClassDeclaration cd

                // `found` may return null; falling back to the original name keeps the class
                // declaration intact instead of nulling its name.
                cd.withName(SearchResult.found(
                    cd.name,
                    "@Stable/@Immutable class holds a MutableList/Map/Set — annotation lies"
                ) ?: cd.name)
            }
        } }
    }
}
