package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `@Qualifier` annotating a `lateinit var` field. Field injection already
 * fights with constructor injection; combining `lateinit` (a Kotlin feature
 * for "I'll set this later") with `@Qualifier` makes it doubly opaque. Move
 * both the qualifier and the dependency to a regular constructor parameter.
 */
class FindQualifierOnLateinitField {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Qualifier` on `lateinit var` fields"

        override fun getDescription(): String =
            "`@Qualifier` annotating a `lateinit var` doubles down on field injection. " +
                    "Move both the qualifier and the dependency to a constructor parameter so callers (and tests) can see what's required."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd

                        // A class is flagged once if any direct body member is a lateinit property
                        // carrying the qualifier annotation; members of nested classes are not
                        // scanned here.
                        val flagged = cd.body.statements.any { st ->
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: st as? J.VariableDeclarations
                                ?: return@any false
                            vd.isLateinit() &&
                                    vd.leadingAnnotations.hasAnnotation("org.springframework.beans.factory.annotation.Qualifier")
                        }
                        if (!flagged) return@visitClassDeclaration cd
                        // The marker goes on the class name rather than the field, so one report
                        // covers every offending field in the class.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "@Qualifier on lateinit field — move to ctor parameter"
                            ) ?: cd.name
                        )
                    }
                }
            }
        }
    }
}
