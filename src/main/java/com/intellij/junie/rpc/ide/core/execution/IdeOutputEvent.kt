/*
 * One chunk of process output text, tagged with the stream it came from.
 */
package com.intellij.junie.rpc.ide.core.execution

data class IdeOutputEvent(
    val textChunk: String,
    val type: IdeOutputType
) : IdeExecutionEvent()
