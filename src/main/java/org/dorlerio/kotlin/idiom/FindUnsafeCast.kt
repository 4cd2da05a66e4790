/*
 * Flags every plain Kotlin `as` cast with a search-result marker and never rewrites code. The
 * visitor is assembled through nested builder lambdas: buildRecipe registers an edit step,
 * buildEdit opens a Kotlin scope, and buildKotlin hands each type-cast node to visitTypeCastWith,
 * which decides whether to mark it.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.EditScope
import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.RecipeBuilder
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.dsl.scopes.KotlinScope
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinVisitor
import org.dorlerio.kotlin.marker.IsNullSafe
import org.dorlerio.marker.SearchResult

@Suppress("UNUSED_LAMBDA_EXPRESSION", "UNUSED_VARIABLE", "RemoveExplicitTypeArguments", "RedundantSuppression", "CanBeVal", "USELESS_CAST", "UselessCallOnNotNull", "UNREACHABLE_CODE", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
class FindUnsafeCast {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Find unsafe `as` casts"

    override fun getDescription(): String = "`x as T` throws `ClassCastException` on mismatch — there's no diagnostic, just the JVM exception. `x as? T` returns `null` on mismatch and folds into elvis/`requireNotNull(...)` with a better message."

    /**
     * A new visitor is built on each call; the builder lambda's receiver is passed on to
     * buildRecipe, which installs the single edit step.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
      buildRecipe(this)
    }

    private fun visitTypeCastWith(visitor: KotlinVisitor<ExecutionContext>, tc: J.TypeCast): J.TypeCast {
      // Every `as` cast is tagged; an `as?` cast is a `J.TypeCast` too, told apart by its
      // `IsNullSafe` marker, and is returned untouched. If `found` yields null, the cast node is
      // returned unmarked.
      if (tc.markers.findFirst(IsNullSafe::class.java).isPresent) return tc
      return SearchResult.found(tc, "as — prefer as? for safer casting") ?: tc
    }

    private fun buildKotlin(kotlin: KotlinScope) {
      // The lambda's receiver is passed as the visitor argument; whatever node visitTypeCastWith
      // returns, marked or as it was, is the result for that cast.
      kotlin.visitTypeCast { tc: J.TypeCast -> visitTypeCastWith(this, tc) }
    }

    private fun buildEdit(edit: EditScope) {
      edit.kotlin { buildKotlin(this) }
    }

    private fun buildRecipe(recipe: RecipeBuilder) {
      recipe.edit { buildEdit(this) }
    }
  }
}
