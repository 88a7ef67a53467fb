/*
 * Run event holding one chunk of process text and the stream it came from.
 */
package com.intellij.junie.rpc.junie.core.java.run

data class OutputEvent(val textChunk: String, val type: OutputType) : RunEvent()
