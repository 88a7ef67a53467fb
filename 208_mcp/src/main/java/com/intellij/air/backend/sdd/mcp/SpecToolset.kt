/*
 * Exposes two MCP tools that act on specification markdown files in the current project: one
 * records a DONE or FAILED outcome for a single item, the other signals that Specify finished.
 * Both first check the SDD feature flag, resolve the given path with resolveSpecFile and reject
 * directories, returning a coded error result at the first failed step. reportStatus validates
 * check file targets, applies a SpecStatusReport to the document inside writeToSpecDocument, then
 * turns the line index it gets back into a ToolResult. specifyFinished only passes the resolved
 * file to SpecifyFinishedPresentationService.
 */
package com.intellij.air.backend.sdd.mcp

import com.intellij.air.backend.sdd.presentation.SpecifyFinishedPresentationService
import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.annotations.McpToolHintValue
import com.intellij.mcpserver.annotations.McpToolHints
import com.intellij.mcpserver.getProject
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.serialization.Serializable

class SpecToolset : McpToolset {

  /**
   * Serialized reply sent to the MCP client; code is a short machine-readable outcome, lineNumber
   * is 1-based when present, and fileProblems carries issues found in check file targets.
   */
  @Serializable
  data class ToolResult(
    val ok: Boolean,
    val code: String,
    val message: String,
    val changed: Boolean = false,
    val lineNumber: Int? = null,
    val fileProblems: List<SpecCheckFileProblem> = emptyList(),
  )

  @McpTool(name = "spec_report_status")
  @McpToolHints(readOnlyHint = McpToolHintValue.FALSE, openWorldHint = McpToolHintValue.FALSE)
  @McpDescription(
    "Records the outcome of a single specification item: mark it DONE when it was completed " +
    "successfully, or FAILED with a `reason` when it could not be completed."
  )
  suspend fun reportStatus(
    @McpDescription("Absolute or project-relative path to the specification markdown file.")
    specPath: String,
    @McpDescription("1-based line number of the item.")
    lineNumber: Int,
    @McpDescription("The text of the item, without the leading `- [ ]` marker and without any trailing `<!--meta ...-->` comment.")
    text: String,
    @McpDescription("DONE if the item was completed successfully; FAILED if it could not be completed.")
    status: SpecStatus,
    @McpDescription("Why the item failed. Provide it for FAILED; not needed for DONE.")
    reason: String? = null,
    @McpDescription("Optional verification checks performed for the item. File targets are relative to the specification file and include line anchors. Example: [{\"description\": \"unit tests pass\", \"status\": \"PASSED\", \"files\": [\"../../test/FooTest.java#L20-L35\"]}]")
    checks: List<SpecCheck>? = null,
  ): ToolResult {
    if (!SddFeatureFlags.isEnabled()) return sddDisabledResult()

    val project = currentCoroutineContext().getProject()
    val file = resolveSpecFile(project, specPath)
                 ?: return errorResult("spec_not_found", "No file exists at `$specPath`.")
    if (file.isDirectory) {
      return errorResult("not_a_file", "Path `$specPath` points to a directory, not a specification file.")
    }

    /**
     * The document is fetched inside a read action; if none can be obtained the call ends before
     * any check validation or write.
     */
    val document = readAction { FileDocumentManager.getInstance().getDocument(file) }
                   ?: return errorResult("document_not_found", "Unable to open a document for `$specPath`.")

    /**
     * Check file targets are validated against the spec file's location before the write, and any
     * problems found do not stop the update: they are flattened and returned alongside the success
     * result.
     */
    val validatedChecks = validateCheckFiles(file, checks.orEmpty())
    val fileProblems = validatedChecks.flatMap { it.fileProblems }
    val report = SpecStatusReport(
      status = status,
      reason = reason,
      checks = validatedChecks,
    )
    /**
     * The -1 seed means the item_not_found branch is taken unless setStatus, run inside the write
     * command, reports a real index.
     */
    var update = SpecItemUtils.SpecItemStatusUpdate(-1, changed = false)
    writeToSpecDocument(project, document, SpecMcpBundle.message("command.set.item.status")) {
      update = SpecItemUtils.setStatus(document, lineNumber, text, report)
    }

    /**
     * setStatus returns a 0-based line index, and a negative value means no item matching text was
     * found near lineNumber.
     */
    val requestedLineIndex = update.lineIndex

    if (requestedLineIndex < 0) {
      return errorResult("item_not_found", "No specification item matching `$text` was found near line $lineNumber.")
    }

    /**
     * The 0-based index is converted back to the caller's 1-based numbering, so index 41 is
     * reported as lineNumber 42; code is "unchanged" whenever setStatus reports no change.
     */
    return successResult(
      code = if (update.changed) "updated" else "unchanged",
      message = buildStatusResultMessage(update.changed, requestedLineIndex, fileProblems),
      changed = update.changed,
      lineNumber = requestedLineIndex + 1,
      fileProblems = fileProblems,
    )
  }

  @McpTool(name = "spec_specify_finished")
  @McpToolHints(readOnlyHint = McpToolHintValue.FALSE, openWorldHint = McpToolHintValue.FALSE)
  @McpDescription(
    "Signals that Specify finished successfully for a specification file. " +
    "Report exactly one successful completion at the very end of Specify, after all of its main work is complete. " +
    "Do not call it if Specify failed or stopped. " +
    "For a direct MCP call, pass the path in the required specPath argument; a command wrapper is invalid. " +
    "In UI mode, requests that the specification open in the WYSIWYG editor."
  )
  suspend fun specifyFinished(
    @McpDescription("Required direct-call argument containing the absolute or project-relative path to the specification markdown file created or edited during Specify. Do not pass an execute_tool command wrapper here.")
    specPath: String,
  ): ToolResult {
    if (!SddFeatureFlags.isEnabled()) return sddDisabledResult()

    val project = currentCoroutineContext().getProject()
    val file = resolveSpecFile(project, specPath)
                 ?: return errorResult("spec_not_found", "No file exists at `$specPath`.")
    if (file.isDirectory) {
      return errorResult("not_a_file", "Path `$specPath` points to a directory, not a specification file.")
    }

    // No document is opened or edited here; the resolved file is only published to the
    // presentation service for this project.
    SpecifyFinishedPresentationService.getInstance().publish(project, file)
    return successResult(
      code = "finished",
      message = "Successful Specify completion was reported for `${file.name}`.",
    )
  }
}
