/*
 * Holds settings read once on load: a flag from the named system property, false when unset, and
 * half the processor count.
 */
package com.intellij.lang.javascript.config.graph

const val JS_IMPORT_GRAPH_CHECK_INITIALIZE_COUNT = "js.import.graph.check.initialize.count"

internal val checkInitializeCount: Boolean = java.lang.Boolean.parseBoolean(System.getProperty(JS_IMPORT_GRAPH_CHECK_INITIALIZE_COUNT))

/**
 * Integer division: 1 processor gives 0, 3 give 1.
 */
internal val threadsLimit = Runtime.getRuntime().availableProcessors() / 2
