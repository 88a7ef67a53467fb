/*
 * Wraps a two-argument Kotlin function as a Java BiFunction, passing both arguments through.
 */
package com.intellij.air.backend.claude.threads

import java.util.function.BiFunction

class ClaudeSessionSourceBiFunction(private val function: (Any?, Any?) -> Any?) : BiFunction<Any?, Any?, Any?> {
    override fun apply(p0: Any?, p1: Any?): Any? = function(p0, p1)
}
