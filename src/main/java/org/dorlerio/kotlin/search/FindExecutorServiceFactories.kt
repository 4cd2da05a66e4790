/*
 * Marks calls whose resolved declaring type equals EXECUTORS_FQN and whose simple name is in
 * EXECUTORS_FACTORY_METHODS. It matches through type attribution instead of a method matcher,
 * reading the method type, then the declaring type's fully qualified name, and returns the call
 * unchanged at the first missing or mismatching piece.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks `Executors` thread-pool factory calls — a candidate spot for thread-leak audits.
 */
class FindExecutorServiceFactories {

    /**
     * Visits method invocations and marks `ExecutorService` factory calls.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Executors.newXxxThreadPool` factory calls"

        override fun getDescription(): String =
            "Each `Executors.newXxx` call allocates a thread pool that needs explicit lifecycle " +
                    "(`shutdown` on teardown). For services that need bounded resources, each allocation " +
                    "is a candidate for review — and for an LLM agent, the call site reveals where the " +
                    "application's parallelism budget lives."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            val methodType = mi.methodType ?: return@visitMethodInvocation mi
                            val declFqn = methodType.declaringType?.fullyQualifiedName ?: return@visitMethodInvocation mi
                            // Exact string comparison: a class with the same simple name in
                            // another package does not match.
                            if (declFqn != EXECUTORS_FQN) {
                                return@visitMethodInvocation mi
                            }
                            if (mi.simpleName !in EXECUTORS_FACTORY_METHODS) {
                                return@visitMethodInvocation mi
                            }
                            SearchResult.found(mi, "ExecutorService factory — needs explicit shutdown") ?: mi
                        }
                    }
                }
            }
    }
}
