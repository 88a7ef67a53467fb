package com.intellij.air.acp.trace

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.RuntimeGeneration

/**
 * One recorded runtime fact together with the runtime and connection generations it was expected for.
 */
data class RecordedAcpRuntimeFact(
  val context: AcpOperationContext,
  val event: AcpSessionRuntimeFact,
  val expectedRuntimeGeneration: RuntimeGeneration,
  val expectedConnectionGeneration: ConnectionGeneration,
  val result: RecordedAcpRuntimeFactResult? = null,
)
