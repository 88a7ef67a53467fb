/*
 * Declares a factory that builds algorithm helpers for a general graph or a control-flow graph.
 */
package com.intellij.dfa.analysis.rml.utils.graph

import com.intellij.openapi.application.ApplicationManager

interface GraphAlgorithmsFactory {
    fun <T> createAlgorithms(graph: Graph<T>): GraphAlgorithms<T>

    fun <T> createAlgorithms(cfg: ControlFlowGraph<T>): CFGAlgorithms<T>

    companion object {
        // Fetched as an application-level service, so an application must be running.
        @JvmStatic
        fun getInstance(): GraphAlgorithmsFactory =
            ApplicationManager.getApplication().getService(GraphAlgorithmsFactory::class.java)

    }
}
