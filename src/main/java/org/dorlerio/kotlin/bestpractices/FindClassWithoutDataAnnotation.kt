package org.dorlerio.kotlin.bestpractices

import org.dorlerio.marker.SearchResult
import org.dorlerio.recipe

/**
 * A class whose only members are `val` constructor parameters — no body,
 * no methods, no extra properties — is the canonical shape `data class`
 * exists for. Adding `data` synthesizes `toString`/`equals`/`hashCode`/
 * `copy`/`componentN` and signals intent. This recipe is find-only.
 */
val findClassWithoutDataAnnotation = recipe {
    displayName("Find classes that could be `data class`")
    description("A class whose only members are `val` constructor parameters — no methods, no init, no extra properties — is the canonical shape `data class` exists for. Adding `data` synthesizes `toString`/`equals`/`hashCode`/`copy`/`componentN` without changing any other semantics.")

    edit {
        kotlin {
            visitClassDeclaration { cd ->
                if (cd.kind != org.dorlerio.java.tree.J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd

                // Data classes, objects and companions already have their identity members or
                // cannot take `data`, so they are skipped.
                if (cd.isData() || cd.isObject() || cd.isCompanion()) return@visitClassDeclaration cd
                // Open and abstract classes are skipped because a data class can be neither.
                if (cd.hasOpenModifier() || cd.hasAbstractModifier()) return@visitClassDeclaration cd

                val ctorParams = cd.primaryCtorParams()
                if (ctorParams.isEmpty()) return@visitClassDeclaration cd  // no ctor params — nothing to convert
                // isFinal stands for `val`; one `var` parameter is enough to skip the class.
                if (!ctorParams.all { it.isFinal() }) return@visitClassDeclaration cd  // any `var` rules it out

                // No body members other than the ctor params themselves.
                val nonCtorMembers = cd.body.statements.filterNot {
                    // Constructor declarations are dropped from the count, so a class whose body
                    // holds only constructors still counts as having no members, while an init
                    // block or a method disqualifies it.
                    it is org.dorlerio.java.tree.J.MethodDeclaration && it.isConstructor
                }
                if (nonCtorMembers.isNotEmpty()) return@visitClassDeclaration cd

                cd.withName(SearchResult.found(cd.name, "all-val ctor with no body — consider `data class`") ?: cd.name)
            }
        }
    }
}
