/*
 * Turns on the debugger agent's log capture by adding a system property to its launch parameters
 * whenever capture is enabled for stdout.
 */
package com.intellij.debugger.jvm.advanced.java.log.capture

import com.intellij.debugger.engine.DebuggerAgentParametersModifier
import com.intellij.execution.configurations.ParametersList

class LogCaptureAgentEnabler : DebuggerAgentParametersModifier {

  override fun modify(parametersList: ParametersList) {
    // When stdout capture is disabled, the parameters list is left unchanged.
    if (LogCapture.isEnabledForStdout()) {
      parametersList.addProperty("debugger.agent.enable.log.capture", "true")
    }
  }
}
