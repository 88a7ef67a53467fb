/*
 * Callback interface that receives the operation context and the result of a session event append.
 */
package com.intellij.air.acp.events

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.models.AcpSessionEventAppendResult

interface AcpSessionEventAppendObserver {
    fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult)
}
