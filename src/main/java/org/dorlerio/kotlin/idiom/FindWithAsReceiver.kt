/*
 * Flags calls recognized by isWith whose value is consumed, without rewriting anything.
 * buildRecipe, buildEdit and buildKotlin nest builder lambdas so that each method invocation in
 * Kotlin source reaches visitMethodInvocationWith. That method looks at the enclosing node on the
 * visitor's cursor to decide whether to mark the call.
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
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

@Suppress("UNUSED_LAMBDA_EXPRESSION", "UNUSED_VARIABLE", "RemoveExplicitTypeArguments", "RedundantSuppression", "CanBeVal", "USELESS_CAST", "UselessCallOnNotNull", "UNREACHABLE_CODE", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
class FindWithAsReceiver {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Find `with(x) { ... }` used as an expression"

    override fun getDescription(): String = "`with(x) { … }` returns the lambda result, which makes it interchangeable with `x.run { … }`. The extension form chains better in safe-call sequences (`x?.run { … }`) and reads as receiver-style throughout."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
      buildRecipe(this)
    }

    private fun visitMethodInvocationWith(visitor: KotlinVisitor<ExecutionContext>, mi: J.MethodInvocation): J.MethodInvocation {
      // Calls that are not with-calls return before the cursor is read, so only with-calls trigger
      // the parent lookup.
      if (!mi.isWith()) return mi
      // The parent is taken from the visitor's cursor, so this relies on the cursor sitting on mi
      // during the visit.
      val o = visitor.cursor.realParentValue()
      // What does this with-call return into? If the parent is a variable initializer,
      // a return expression, or an assignment RHS, the value is being used as an expression.
      val isExpressionUse = when (o) {
        is J.VariableDeclarations.NamedVariable -> true
        is K.Return -> true
        is J.Return -> true
        is J.Assignment -> true
        else -> false
      }
      // For example, `val r = with(cfg) { port }` has a NamedVariable parent and is marked, while
      // `f(with(cfg) { port })` or a bare statement falls to the else branch and stays unmarked.
      if (isExpressionUse) {
        return SearchResult.found(mi, "with(x) { } used as expression — prefer x.run { }") ?: mi
      }
      return mi
    }

    private fun buildKotlin(kotlin: KotlinScope) {
      kotlin.visitMethodInvocation { mi: J.MethodInvocation -> visitMethodInvocationWith(this, mi) }
    }

    private fun buildEdit(edit: EditScope) {
      edit.kotlin { buildKotlin(this) }
    }

    private fun buildRecipe(recipe: RecipeBuilder) {
      recipe.edit { buildEdit(this) }
    }
  }
}
