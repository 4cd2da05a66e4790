/*
 * Flags a Kotlin class whose direct body holds a `lateinit` field annotated `@Autowired` whose
 * resolved type is one of four logger types. The visitor scans each body statement, unwrapping a
 * Kotlin property to its variable declarations, and stops at the first match. The class name, not
 * the field, then receives the search-result marker, so a class with several such fields is marked
 * only once. Interfaces are returned unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * A `@Autowired lateinit var log: Logger` field is a leftover Java-style
 * import-via-injection. Logging is not a Spring bean; reach for a
 * `LoggerFactory.getLogger(MyClass::class.java)` instance instead.
 */
class FindAutowiredLogger {


    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Autowired lateinit var` Logger fields"

        override fun getDescription() = "Injecting a `Logger` through Spring is unnecessarily exotic — the " +
                "Logger isn't a Spring bean in any standard configuration, and " +
                "`LoggerFactory.getLogger(MyClass::class.java)` produces an identical instance with zero " +
                "container plumbing. Move the declaration into a companion object: " +
                "`companion object { private val log = LoggerFactory.getLogger(MyClass::class.java) }`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) {
                            return@visitClassDeclaration cd
                        }
                        // Only direct statements of this body are scanned, and declarations nested
                        // inside other declarations are not searched from here.
                        val flagged = cd.body.statements.any { st ->
                            // Kotlin properties wrap their variable declarations
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: (st as? J.VariableDeclarations)
                                ?: return@any false
                            // Both conditions are required: a lateinit logger without
                            // `@Autowired`, or an injected logger that is not lateinit, is not
                            // flagged.
                            if (!vd.isLateinit() ||
                                !vd.leadingAnnotations.hasAnnotation("org.springframework.beans.factory.annotation.Autowired")
                            ) {
                                return@any false
                            }
                            // The type must resolve to a fully qualified type. An unresolved or
                            // missing type yields false rather than a guess from the simple name,
                            // so a `Logger` with no type attribution is not matched.
                            val t = (vd.type as? JavaType.FullyQualified)?.fullyQualifiedName ?: return@any false
                            // The match is exact on the fully qualified name, so a subtype or
                            // wrapper of one of these loggers does not count.
                            when (t) {
                                "org.slf4j.Logger",
                                "java.util.logging.Logger",
                                "org.apache.logging.log4j.Logger",
                                "org.apache.commons.logging.Log" -> true
                                else -> false
                            }
                        }
                        if (!flagged) {
                            return@visitClassDeclaration cd
                        }
                        // When `found` returns null, the unmarked name is kept and the class is
                        // left as it was.
                        cd.withName(
                            SearchResult.found(cd.name, "@Autowired Logger — use companion LoggerFactory.getLogger")
                                ?: cd.name
                        )
                    }
                }
            }
        }
    }

}
