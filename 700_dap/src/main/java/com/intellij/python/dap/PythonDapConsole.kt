/*
 * Backs the Python debug console with a DAP session. Each executed command is sent as an evaluate
 * request on a console-owned coroutine scope, the result text is written to the process handler's
 * output, and the callback is then told the command finished. Completions and descriptions always
 * come back empty, and interrupting does nothing.
 */
package com.intellij.python.dap

import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputType
import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.submitCommandAndJoin
import com.intellij.platform.util.coroutines.childScope
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.python.console.pydev.PydevCompletionVariant
import com.jetbrains.python.debugger.PyDebugProcessWithConsole
import com.jetbrains.python.debugger.PyDebuggerException
import com.jetbrains.python.debugger.pydev.PyDebugCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.eclipse.lsp4j.debug.EvaluateResponse
import org.eclipse.lsp4j.jsonrpc.ResponseErrorException

class PythonDapConsole(
  private val dapDebugSession: DapDebugSession,
  private val session: XDebugSession,
  private val processHandler: ProcessHandler,
  parentCoroutineScope: CoroutineScope,
) : PyDebugProcessWithConsole {
  /**
   * A child of the parent scope, so pending console evaluations are cancelled together with the
   * parent scope.
   */
  private val consoleScope: CoroutineScope = parentCoroutineScope.childScope("Python Dap Console")

  override fun getCompletions(prefix: String?): MutableList<PydevCompletionVariant> {
    return mutableListOf()
  }

  override fun getDescription(prefix: String?): String {
    return ""
  }

  override fun consoleExec(command: String?, callback: PyDebugCallback<String>) {
    // A null command returns without calling the callback at all.
    if (command == null) {
      return
    }
    consoleScope.launch {
      try {
        // This version-banner command gets an empty success without reaching the adapter.
        if (command.contains("import sys; print('Python %s on %s' % (sys.version, sys.platform))")) {
          callback.ok("")
          return@launch
        }
        val response: EvaluateResponse = dapDebugSession.commandProcessor.submitCommandAndJoin {
          evalResult(command, this@PythonDapConsole)
        }
        // For example, a null type with result "" prints nothing, yet the callback still gets ok.
        if (response.type != null || response.result.isNotEmpty()) {
          processHandler.notifyTextAvailable(response.result + "\n", ProcessOutputType.STDOUT)
        }
        callback.ok("")
      }
      catch (e: ResponseErrorException) {
        processHandler.notifyTextAvailable(e.message + "\n", ProcessOutputType.STDERR)
        callback.error(PyDebuggerException(e.message))
      }
    }
  }

  override fun interruptDebugConsole() {
    //no op
  }
}
