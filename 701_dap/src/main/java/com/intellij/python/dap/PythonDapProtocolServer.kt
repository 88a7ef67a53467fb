/*
 * Adds Python-specific debug requests to a CommandScope. The table, array and table-image fetches
 * cast the scope's server to PythonDapProtocolServer and await its futures. Evaluation and
 * completions build standard argument objects and await the server on Dispatchers.Default. Frame
 * ids come from the session's current DefaultDapXStackFrame, when there is one. An
 * EvaluateResponse can be wrapped as a DapVariable.
 */
package com.intellij.python.dap

import com.intellij.platform.dap.CommandScope
import com.intellij.platform.dap.DapVariable
import com.intellij.platform.dap.ValueKind
import com.intellij.platform.dap.xdebugger.DefaultDapXStackFrame
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.python.console.PythonConsoleView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import org.eclipse.lsp4j.debug.CompletionsArguments
import org.eclipse.lsp4j.debug.CompletionsResponse
import org.eclipse.lsp4j.debug.EvaluateArguments
import org.eclipse.lsp4j.debug.EvaluateResponse

/**
 * The cast throws ClassCastException when the scope's server is any other implementation, as it
 * does in getArray and getTableImage.
 */
suspend fun CommandScope.getTable(
  threadId: Long,
  frameId: Long,
  command: String,
  commandType: String,
  parametersJson: Map<String, Any?>? = null,
): GetTableResult =
  (this.server as PythonDapProtocolServer)
    .getTable(GetTableParams(threadId, frameId, command, commandType, parametersJson)).await()

suspend fun CommandScope.getArray(
  threadId: Long,
  frameId: Long,
  rowOffset: Int,
  colOffset: Int,
  rows: Int,
  cols: Int,
  format: String,
  variableName: String,
) :GetArrayResult =
  (this.server as PythonDapProtocolServer)
    .getArray(GetArrayParams(threadId, frameId, rowOffset, colOffset, rows, cols, format, variableName)).await()

/**
 * Sends the same GetTableParams as getTable but calls the server's image request instead.
 */
suspend fun CommandScope.getTableImage(
  threadId: Long,
  frameId: Long,
  command: String,
  commandType: String,
  parametersJson: Map<String, Any?>?,
) :GetTableImageResult =
  (this.server as PythonDapProtocolServer)
    .getTableImage(GetTableParams(threadId, frameId, command, commandType, parametersJson)).await()

suspend fun CommandScope.evaluate_expression(
  expression: String,
  context: String?,
  session: XDebugSession,
): EvaluateResponse =
  this.evaluate_expression(expression, context, getFrameId(session))

suspend fun CommandScope.evaluate_expression(
  expression: String,
  context: String?,
  frameId: Int?
): EvaluateResponse {
  val args = EvaluateArguments().apply {
    this.expression = expression
    // The frame id and context are assigned only when non-null, so a null leaves them unassigned.
    frameId?.let { this.frameId = it }
    context?.let { this.context = it }
  }
  return withContext(Dispatchers.Default) {
    this@evaluate_expression.server.evaluate(args).await()
  }
}


suspend fun CommandScope.completions(
  prefix: String,
  session: XDebugSession,
  consoleView: PythonConsoleView?
): CompletionsResponse {
  val args = CompletionsArguments().apply {
    text = prefix
    // A null frame id means no DAP frame is selected, so completion is requested without one.
    getFrameId(session)?.let { this.frameId = it }
  }
  return withContext(Dispatchers.Default) {
    this@completions.server.completions(args).await()
  }
}

/**
 * Returns null when there is no current frame, it is not a DefaultDapXStackFrame, or its frame is
 * null.
 */
private fun getFrameId(session: XDebugSession): Int? =
  (session.currentStackFrame as? DefaultDapXStackFrame)?.frame?.id

/**
 * Carries over only type and result; name is empty and the other members are null.
 */
fun EvaluateResponse.toDapVariable(): DapVariable{
  val response = this
  return object : DapVariable {
    override val attributes: Array<String>? get() = null
    override val evaluateName: String? get() = null
    override val kind: ValueKind? get() = null
    override val name: String get() = ""
    override val type: String? get() = response.type
    override val value: String get() = response.result
  }
}
