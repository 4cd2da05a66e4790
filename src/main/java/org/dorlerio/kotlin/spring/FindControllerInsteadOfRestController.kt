package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `@Controller` classes that are not also `@RestController`.
 *
 * `@Controller` requires `@ResponseBody` on each handler that returns a body.
 * `@RestController` is `@Controller` + `@ResponseBody` on every method.
 *
 * ```
 * @Controller
 * class UserController { … }
 *         ↓
 * // @FOUND — consider @RestController if all handlers return data
 * @Controller
 * class UserController { … }
 * ```
 */
class FindControllerInsteadOfRestController : Recipe() {

    override fun getDisplayName(): String = "Find `@Controller` classes whose methods all return data (consider `@RestController`)"

    override fun getDescription(): String =
        "A `@Controller` class needs `@ResponseBody` on each handler that returns data; `@RestController` applies `@ResponseBody` to every method in one annotation. Where every method on a `@Controller` is data-returning, `@RestController` reads more cleanly. Flag for review — view-rendering controllers are correct as-is."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitClassDeclaration { cd ->
                    if (cd.isInterface()) return@visitClassDeclaration cd
                    // The check is by annotation type on the class itself; handler method bodies
                    // and return types are not inspected, so view-rendering controllers are
                    // flagged too.
                    if (!cd.leadingAnnotations.hasAnnotation("org.springframework.stereotype.Controller")) {
                        return@visitClassDeclaration cd
                    }
                    // A class carrying both annotations is left alone, because `@RestController`
                    // already applies `@ResponseBody` to every method.
                    if (cd.leadingAnnotations.hasAnnotation("org.springframework.web.bind.annotation.RestController")) {
                        return@visitClassDeclaration cd
                    }
                    // The mark is a hint for review only; the class is not rewritten.
                    cd.withName(SearchResult.found(cd.name, "@Controller \u2014 consider @RestController if all handlers return data") ?: cd.name)
                }
            }
        }
    }
}
