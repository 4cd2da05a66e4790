package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Reports `ProcessBuilder` constructions whose first argument is anything other than a literal.
 */
class FindProcessBuilderWithNonLiteral : Recipe() {
    override fun getDisplayName(): String =
        "Find `ProcessBuilder(varargs)` constructions whose first arg is non-literal"

    override fun getDescription(): String =
        "`ProcessBuilder` is safer than `Runtime.exec` because it bypasses " +
            "the shell, but a dynamic program name (the first argument) still lets " +
            "the caller pick any executable on the `PATH`. Pin the program name to " +
            "a literal."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
        return buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        if (fq != PROCESS_BUILDER_FQN) return@visitNewClass nc
                        // A no-argument constructor has no program name to judge and is skipped.
                        val first = nc.arguments.firstOrNull() ?: return@visitNewClass nc
                        // Only the first argument's form is checked: a literal program with
                        // dynamic later arguments passes, while a list or variable argument is
                        // always reported even if its contents are fixed.
                        if (first is J.Literal) return@visitNewClass nc
                        SearchResult.found<J.NewClass?>(
                            nc,
                            "ProcessBuilder with non-literal program — pin the binary path"
                        ) ?: nc
                    }
                }
            }
        }
    }
}
