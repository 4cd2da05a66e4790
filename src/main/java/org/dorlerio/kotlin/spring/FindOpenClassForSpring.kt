package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * The `kotlin-spring` compiler plugin auto-opens classes annotated `@Component`, `@Service`, etc.
 * Without the plugin (or the explicit `open` modifier) Spring's proxy machinery can't
 * subclass these classes and fails at runtime.
 *
 * This recipe is a *detector* — it doesn't add `open`; it leaves a marker the human must resolve.
 */
class FindOpenClassForSpring {

    @Suppress("DuplicatedCode")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find Spring stereotype classes not declared `open`"

        override fun getDescription(): String =
            "Kotlin classes are `final` by default, but Spring needs a non-final target to create " +
                "CGLIB proxies (which is how `@Transactional`, `@Async`, scope-proxied beans, etc. " +
                "work). The `kotlin-spring` compiler plugin opens them automatically, but if it " +
                "isn't applied — or the class is in a module that doesn't apply it — Spring's proxy " +
                "machinery fails at runtime. Flag stereotype classes that aren't explicitly `open` " +
                "for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        // An explicit `open` or `abstract` modifier already makes the class
                        // subclassable, so the proxy concern does not apply and no marker is
                        // added.
                        if (cd.hasOpenModifier() || cd.hasAbstractModifier()) return@visitClassDeclaration cd
                        // Annotations are compared by fully qualified name against
                        // `SPRING_PROXIED_STEREOTYPES`, so an annotation outside that set is
                        // ignored even if it is meta-annotated with a stereotype.
                        val stereotyped = cd.leadingAnnotations.any { ann ->
                            ann.fqn() in SPRING_PROXIED_STEREOTYPES
                        }
                        if (!stereotyped) return@visitClassDeclaration cd
                        // The marker sits on the class name rather than the annotation, so one
                        // class gets one marker however many stereotype annotations it carries.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "Spring stereotype class is final — verify kotlin-spring plugin or declare `open`"
                            ) ?: cd.name
                        )
                    }
                }
            }
        }
    }
}
