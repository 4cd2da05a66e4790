/*
 * Marks string literals whose value the STRIPE_KEY pattern matches and leaves every other literal
 * untouched.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindStripeKeyLiteral$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Stripe API key literals (`sk_live_…` / `sk_test_…`)"
    override fun getDescription() =
        "Stripe secret keys grant full account access; `sk_live_…` lets the holder create charges on your " +
        "account. Rotate at dashboard.stripe.com/apikeys."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitLiteral { lit ->
                        val s = lit.value as? String ?: return@visitLiteral lit
                        if (STRIPE_KEY.matches(s))
                            // The marker goes on the literal itself, and the unmarked literal is
                            // kept if found returns null.
                            SearchResult.found(lit, "Stripe key literal — rotate immediately") ?: lit
                        else lit
                    }
                }
            }
        }
}
