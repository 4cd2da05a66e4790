/*
 * Marks Kotlin constructor calls whose resolved fully qualified type name equals
 * OBJECT_INPUT_STREAM_FQN, whatever stream is passed to them. Only construction is inspected:
 * readObject calls and variables of that type are not marked. A node whose type did not resolve to
 * a fully qualified type gives a null name, which fails the comparison.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `ObjectInputStream` deserializes arbitrary Java objects from a stream.
 * If the stream content is attacker-controllable, this enables the
 * Apache Commons gadget chain family (CVE-2015-4852).
 *
 * Detection: any `ObjectInputStream(...)` construction.
 */
class FindObjectInputStream {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `ObjectInputStream(...)` constructions"

        override fun getDescription(): String =
            "Java native deserialization is the source of the CVE-2015-4852 / Apache Commons " +
                "gadget-chain family — any classpath gadget can fire on `readObject`. Replace " +
                "with a JSON or Protobuf decoder; if you must keep Java serialization, install " +
                "an `ObjectInputFilter`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // Equality on the full name means that constructing a subclass, whose type
                        // names the subclass, does not match.
                        if (fq != OBJECT_INPUT_STREAM_FQN) return@visitNewClass nc
                        // If found yields null, the elvis returns the unmarked call instead.
                        SearchResult.found(nc, "ObjectInputStream — Java deserialization risk") ?: nc
                    }
                }
            }
        }
    }
}
