package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Detect request-mapped handler methods that take a
 * `javax.servlet.http.HttpServletRequest` or
 * `jakarta.servlet.http.HttpServletRequest` parameter. The servlet API is
 * a tight, untyped surface; Spring's argument resolvers (`@PathVariable`,
 * `@RequestParam`, `@RequestHeader`, `@RequestBody`, etc.) bind to typed
 * values. Reaching for `HttpServletRequest` directly bypasses all of that.
 *
 * Pattern matched:
 *
 *     @GetMapping("/x")
 *     fun handler(req: HttpServletRequest): ... { ... }   // flagged
 */
class `FindHttpServletRequestParameter$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `HttpServletRequest` parameters in controllers"

    override fun getDescription(): String =
        "Reaching for `HttpServletRequest` inside a controller handler " +
            "bypasses Spring's argument-resolver chain (`@PathVariable`, " +
            "`@RequestParam`, `@RequestHeader`, `@RequestBody`, etc.). " +
            "Each of those binds the value with type conversion and " +
            "validation; using the raw servlet request loses that and " +
            "couples the handler to the servlet API."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.hasMappingAnnotation()) return@visitMethodDeclaration md
                        // One matching parameter is enough to flag the whole method; the other
                        // parameters are not inspected further.
                        val flagged = md.parameters.any { p ->
                            val decl = p as? J.VariableDeclarations ?: return@any false
                            // A parameter whose type is unresolved or not fully qualified yields
                            // null and never matches, so code compiled without the servlet API on
                            // the classpath is never flagged.
                            val t = (decl.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            t == "javax.servlet.http.HttpServletRequest" ||
                                t == "jakarta.servlet.http.HttpServletRequest"
                        }
                        if (!flagged) return@visitMethodDeclaration md
                        // The marker goes on the method name rather than the whole declaration, so
                        // the highlight stays on one identifier; a null from found falls back to
                        // the unchanged name.
                        md.withName(SearchResult.found(md.name, "HttpServletRequest parameter — use @PathVariable/@RequestParam/@RequestBody") ?: md.name)
                    }
                }
            }
        }
}
