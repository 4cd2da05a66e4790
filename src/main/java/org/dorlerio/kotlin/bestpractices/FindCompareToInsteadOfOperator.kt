package org.dorlerio.kotlin.bestpractices

import org.dorlerio.marker.SearchResult
import org.dorlerio.recipe

/**
 * Flags `a.compareTo(b) > 0`, which can be written as `a > b`.
 *
 * `Comparable` defines `compareTo`, and the comparison operators
 * (`>`/`<`/`>=`/`<=`) on `Comparable` are defined in terms of it. The
 * operator form is what every code reader expects.
 *
 * Find-only.
 */
val findCompareToInsteadOfOperator = recipe {
    displayName("Find `x.compareTo(y) <op> 0` patterns")
    description("`x.compareTo(y) > 0` is the long form of `x > y` for any `Comparable<T>` — and `>`/`<`/`>=`/`<=` are defined on `Comparable` to use exactly that call. The operator form reads as the comparison it is, and the bytecode emitted is identical.")

    edit {
        kotlin {
            visitBinary { b ->
                if (b.hasSearchResult()) return@visitBinary b

                // Shape: `<left> <op> 0` where left is a compareTo invocation.
                val op = b.operator
                // Only ordering operators are matched; `==`/`!=` against 0 are not flagged.
                if (op != org.dorlerio.java.tree.J.Binary.Type.GreaterThan &&
                    op != org.dorlerio.java.tree.J.Binary.Type.LessThan &&
                    op != org.dorlerio.java.tree.J.Binary.Type.GreaterThanOrEqual &&
                    op != org.dorlerio.java.tree.J.Binary.Type.LessThanOrEqual) return@visitBinary b

                val zero = b.right as? org.dorlerio.java.tree.J.Literal ?: return@visitBinary b
                val zv = zero.value
                // The zero may parse as Int or Long (`0L`), so both boxed values are compared; any
                // other constant, such as 1, is skipped.
                if (zv != 0 && zv != 0L) return@visitBinary b

                // Only `compareTo(...) <op> 0` with the call on the left is matched; `0 <
                // a.compareTo(b)` is not.
                val call = b.left as? org.dorlerio.java.tree.J.MethodInvocation ?: return@visitBinary b
                if (call.name.simpleName != "compareTo") return@visitBinary b
                // Matching is by name and one argument only, so any method named compareTo with
                // one argument matches, whether or not it belongs to Comparable.
                if (call.argList().size != 1) return@visitBinary b

                SearchResult.found(b, "compareTo() vs 0 — use the comparison operator directly") ?: b
            }
        }
    }
}
