/*
 * Flags Kotlin interfaces that directly list CrudRepository among their supertypes by marking the
 * interface name with a SearchResult. Classes, and interfaces without that supertype, come back
 * unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindCrudRepositoryGenericList {
    @Suppress("unused")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find repository interfaces extending `CrudRepository` instead of `JpaRepository`"
        override fun getDescription() =
            "`CrudRepository<T, ID>` returns `Iterable<T>` from `findAll()` — fine for streaming, " +
                "awkward for everything else. `JpaRepository<T, ID>` returns `List<T>` and adds " +
                "pagination, sorting, and batch operations. Most JPA repositories should extend " +
                "`JpaRepository`."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (!cd.isInterface()) cd
                        else {
                            // A null implements list counts as not extending, since `== true`
                            // turns the nullable result of `?.any` into false. Each supertype's
                            // own name is compared exactly, so an interface that extends only
                            // JpaRepository is not flagged.
                            val extendsCrud = cd.implements?.any {
                                // A supertype whose type is unresolved or not FullyQualified
                                // yields a null name and never matches.
                                val fq = (it.type as? JavaType.FullyQualified)?.fullyQualifiedName
                                fq == "org.springframework.data.repository.CrudRepository"
                            } == true
                            if (!extendsCrud) cd
                            else cd.withName(
                                // Re-emit with name marked so a smell shows up in the report.
                                SearchResult.found(cd.name, "CrudRepository — consider JpaRepository for List<T> + pagination")
                                    ?: cd.name
                            )
                        }
                    }
                }
            }
        }
    }
}
