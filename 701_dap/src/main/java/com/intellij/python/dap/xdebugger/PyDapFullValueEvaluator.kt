/*
 * Computes an expression's full value for the debugger UI by queuing an evaluate_expression call
 * in the "variables" context on the DAP command processor, then passing the result text or an
 * error message to the callback.
 */
package com.intellij.python.dap.xdebugger

import com.intellij.platform.dap.DapCommandProcessor
import com.intellij.python.dap.evaluate_expression
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XFullValueEvaluator
import java.util.concurrent.CancellationException

internal class PyDapFullValueEvaluator(
  private val commandProcessor: DapCommandProcessor,
  private val session: XDebugSession,
  private val expression: String,
) : XFullValueEvaluator() {
  override fun startEvaluation(callback: XFullValueEvaluationCallback) {
    commandProcessor.submitCommand {
      try {
        val evaluationResult = evaluate_expression(expression, "variables", session)
        callback.evaluated(evaluationResult.result)
      }
      catch (e: CancellationException) {
        // Cancellation is rethrown so the queued command stops instead of being reported to the
        // user as an evaluation error.
        throw e
      }
      catch (e: Exception) {
        // A generic message is used when the exception carries none.
        callback.errorOccurred(e.message ?: "Cannot evaluate expression")
      }
    }
  }
}
