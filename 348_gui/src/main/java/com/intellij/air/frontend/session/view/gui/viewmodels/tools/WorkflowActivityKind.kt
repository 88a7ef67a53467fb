/*
 * Classifies workflow activity by the kind of tool involved, and turns a total into a localized
 * summary message. summaryCount derives a total from block states: it removes duplicate file paths
 * for Edit and Read, and counts every block for the other kinds.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

internal enum class WorkflowActivityKind(val toolType: ThreadGuiToolType?) {
  Command(ThreadGuiToolType.Run),
  Edit(ThreadGuiToolType.Edit),
  Read(ThreadGuiToolType.Read),
  McpCall(ThreadGuiToolType.Mcp),
  Search(ThreadGuiToolType.Search),
  Subagent(ThreadGuiToolType.Subagent),
  /**
   * Only Other has a null toolType, and its summary falls back to the generic tools message.
   */
  Other(null),
  ;

  fun summary(total: Int): String =
    when (this) {
      Command -> ThreadGuiInterfaceBundle.message("workflow.summary.commands", total)
      Edit -> ThreadGuiInterfaceBundle.message("workflow.summary.edited.files", total)
      Read -> ThreadGuiInterfaceBundle.message("workflow.summary.read.files", total)
      McpCall -> ThreadGuiInterfaceBundle.message("workflow.summary.mcp.calls", total)
      Search -> ThreadGuiInterfaceBundle.message("workflow.summary.searches", total)
      Subagent -> ThreadGuiInterfaceBundle.message("workflow.summary.subagents", total)
      Other -> ThreadGuiInterfaceBundle.message("workflow.summary.tools", total)
    }

  // For file activities, counts each distinct known path once and each block without a path separately.
  fun summaryCount(states: List<GroupableBlockModelState>): Int {
    // Non-file kinds return early with the plain block count. For Edit and Read, a block of any
    // other state type maps to null and is counted as one unknown-path block.
    val fileRelatedPaths =
      when (this) {
        Edit -> states.map { (it as? EditFileModelState)?.path }
        Read -> states.map { (it as? ReadFileModelState)?.path }
        else -> return states.size
      }

    // Example: paths [a, a, null, b, null] give 2 distinct known paths plus 2 nulls, a count of 4.
    val knownPaths = fileRelatedPaths.filterNotNull().distinct().size
    val unknownPathCount = fileRelatedPaths.count { it == null }
    return knownPaths + unknownPathCount
  }
}
