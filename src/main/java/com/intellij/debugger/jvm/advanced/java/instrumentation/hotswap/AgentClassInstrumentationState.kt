/*
 * Holds agent breakpoint instrumentation calls together with installed ids, failed ids, an
 * optional failure report and optional failed result bytecode.
 */
package com.intellij.debugger.jvm.advanced.java.instrumentation.hotswap

import com.intellij.debugger.jvm.advanced.java.instrumentation.AgentBreakpointInstrumentationCall

internal data class AgentClassInstrumentationState(
  val instrumentationCalls: List<AgentBreakpointInstrumentationCall>,
  val successfullyInstalled: List<Int>,
  val failureReport: String?,
  val failedInstrumentationIds: List<Int>,
  val failedResultBytecode: List<Byte>?
) {
  /**
   * True if there are any calls or installed ids; failed ids or a failure report alone do not
   * count.
   */
  val hasInstrumentation: Boolean get() = instrumentationCalls.isNotEmpty() || successfullyInstalled.isNotEmpty()
}
