/*
 * Builds one WorkflowGroupState from two lists that are matched by position: block view models and
 * their model states. The state is published through a StateFlow that the constructor seeds and
 * update replaces. project keeps only tool blocks placed in the transcript that are not thinking
 * blocks. It then looks for the latest in-progress transcript state and picks Empty, Single or
 * Group. A running group gets its header from runningHeader, and a finished group gets its header
 * and detail list from completedHeader and completedDetails.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.ui.util.MarkdownTitleExtractor
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.ui.util.markdownTitle
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.openapi.util.NlsSafe
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class WorkflowGroupViewModel(
    blocks: List<AgentMessageBlockViewModel<*>>,
    blockStates: List<GroupableBlockModelState>,
) {
  /**
   * Used by toSingleLine to collapse any run of spaces, tabs or newlines into one space.
   */
  private val whitespace = Regex("\\s+")

  /**
   * Computed in the constructor, so state holds a value before the first update call.
   */
  private val mutableState = MutableStateFlow(project(blocks, blockStates))
  val state: StateFlow<WorkflowGroupState> = mutableState

  /**
   * Recomputes everything from scratch, and StateFlow collectors see the new value only if it
   * differs by equals.
   */
  fun update(blocks: List<AgentMessageBlockViewModel<*>>, blockStates: List<GroupableBlockModelState>) {
    mutableState.value = project(blocks, blockStates)
  }

  private fun project(
    blocks: List<AgentMessageBlockViewModel<*>>,
    blockStates: List<GroupableBlockModelState>,
  ): WorkflowGroupState {
    // The lists are zipped by position, so unequal sizes throw IllegalArgumentException instead of
    // silently dropping entries.
    require(blocks.size == blockStates.size)
    val entries = blocks.zip(blockStates)
    // Keeps each block's index in the unfiltered list. Thinking blocks, blocks not placed in the
    // transcript and blocks that are not AgentToolViewModel are dropped.
    val visibleEntries = entries.mapIndexedNotNull { index, (block, state) ->
      val visibleBlock = block.takeIf {
        state !is ThinkingModelState && effectiveWorkflowPlacement(state) == BlockWorkflowPlacement.Transcript
      } as? AgentToolViewModel<*> ?: return@mapIndexedNotNull null
      VisibleBlockEntry(block = visibleBlock, state = state, index = index)
    }
    val visibleBlocks = visibleEntries.map { it.block }
    // Is -1 when nothing is visible, so then any running thinking block passes the index check
    // below.
    val lastVisibleIndex = visibleEntries.lastOrNull()?.index ?: -1
    // A running thinking block only counts when it comes after the last visible block
    val runningState = entries.withIndex().lastOrNull { (index, modelStatePair) ->
      val state = modelStatePair.second
      // The latest match wins. For example, with a visible in-progress tool at 0 and an
      // in-progress thinking block at 1, index 1 > 0 picks the thinking state.
      state.status == ThreadGuiStepStatus.IN_PROGRESS &&
      effectiveWorkflowPlacement(state) == BlockWorkflowPlacement.Transcript &&
      (state !is ThinkingModelState || index > lastVisibleIndex)
    }?.value?.second
    // Searches all entries, hidden ones included, and takes the block of the last one with active
    // approval actions. It is null if that block is not an AgentToolViewModel.
    val approvalOwner = entries.lastOrNull { (_, state) -> activeApprovalActions(state) != null }?.first as? AgentToolViewModel<*>

    if (runningState != null) {
      // Single only when the sole visible block is itself the running one, by identity. A finished
      // tool followed by running thinking still yields a Group.
      visibleEntries.singleOrNull()
        ?.takeIf { it.state === runningState }
        ?.let { return WorkflowGroupState.Single(block = it.block) }
      // While something runs, every visible block is listed, without the elicitation filtering
      // used for completed groups.
      return WorkflowGroupState.Group(
        blocks = visibleBlocks,
        header = runningHeader(runningState),
        approvalActions = blockStates.mapNotNull { activeApprovalActions(it) }.lastOrNull(),
        approvalOwner = approvalOwner,
      )
    }

    // Reached only when nothing is running: 0 visible gives Empty, 1 gives Single.
    return when (visibleBlocks.size) {
      0 -> WorkflowGroupState.Empty
      1 -> WorkflowGroupState.Single(block = visibleBlocks.single())
      else -> WorkflowGroupState.Group(
        blocks = completedDetails(visibleEntries),
        header = completedHeader(visibleEntries.map { it.state }),
        approvalActions = blockStates.mapNotNull { activeApprovalActions(it) }.lastOrNull(),
        approvalOwner = approvalOwner,
      )
    }
  }

  /**
   * With exactly one non-elicitation entry and at least one elicitation, only the elicitation
   * blocks are shown. For example, [edit, question] shows [question].
   */
  private fun completedDetails(entries: List<VisibleBlockEntry>): List<AgentToolViewModel<*>> {
    val primaryEntries = entries.filterNot { it.state is ElicitationModelState }
    val elicitationEntries = entries.filter { it.state is ElicitationModelState }
    return when {
      primaryEntries.size == 1 && elicitationEntries.isNotEmpty() -> elicitationEntries.map { it.block }
      else -> entries.map { it.block }
    }
  }

  private fun completedHeader(states: List<GroupableBlockModelState>): WorkflowHeaderState {
    val primaryStates = states.filterNot { it is ThinkingModelState || it is ElicitationModelState }
    val elicitationState = states.firstNotNullOfOrNull { it as? ElicitationModelState }
    return when {
      // With at most one primary state, the first elicitation gives the header, e.g. [read,
      // question] uses the question's title. Otherwise the text and tool type come from
      // completedWorkflowSummary.
      elicitationState != null && primaryStates.size <= 1 -> elicitationHeader(elicitationState, isRunning = false)
      else -> completedWorkflowSummary(states).let {
        WorkflowHeaderState(text = it.text, toolType = it.toolType, isRunning = false)
      }
    }
  }

  /**
   * Maps the running state's type to a header. Thinking uses its markdown title or its raw text,
   * and thinking and generic tools fall back to localized labels when the flattened text is empty.
   */
  private fun runningHeader(modelState: GroupableBlockModelState): WorkflowHeaderState {
    return when (modelState) {
      is ThinkingModelState -> WorkflowHeaderState(
        text = (markdownTitle(modelState.text, listOf(MarkdownTitleExtractor.ALL)) ?: modelState.text)
               .toSingleLine()
               .ifEmpty { ThreadGuiInterfaceBundle.message("aia.agents.thinking") },
        toolType = ThreadGuiToolType.Think,
        isRunning = true,
      )
      is TerminalModelState -> WorkflowHeaderState(
        text = modelState.presentableTitle ?: ThreadGuiInterfaceBundle.message("terminal.block.command.running"),
        toolType = ThreadGuiToolType.Run,
        isRunning = true,
      )
      is SkillModelState -> WorkflowHeaderState(
        text = headerText(modelState),
        toolType = ThreadGuiToolType.Skill,
        isRunning = true,
      )
      is McpModelState -> WorkflowHeaderState(
        text = modelState.presentableToolName,
        toolType = ThreadGuiToolType.Mcp,
        isRunning = true,
      )
      is ToolModelState -> WorkflowHeaderState(
        text = modelState.text.toSingleLine().ifEmpty { ThreadGuiInterfaceBundle.message("workflow.header.tool") },
        toolType = modelState.toolType,
        isRunning = true,
      )
      is EditFileModelState -> WorkflowHeaderState(
        text = buildFileHeader(
          action = ThreadGuiInterfaceBundle.message("aia.agents.file.change.status.in.progress.text"),
          names = listOf(modelState.name),
        ),
        toolType = ThreadGuiToolType.Edit,
        isRunning = true,
      )
      is ReadFileModelState -> WorkflowHeaderState(
        text = buildFileHeader(
          action = ThreadGuiInterfaceBundle.message("aia.agents.read.file.in.progress"),
          names = listOfNotNull(modelState.name),
        ),
        toolType = ThreadGuiToolType.Read,
        isRunning = true,
      )
      is ElicitationModelState -> elicitationHeader(modelState, isRunning = true)
    }
  }

  /**
   * Has no tool type and adds a question label through singleBlockLabel.
   */
  private fun elicitationHeader(modelState: ElicitationModelState, isRunning: Boolean): WorkflowHeaderState {
    return WorkflowHeaderState(
      text = modelState.title.toSingleLine(),
      toolType = null,
      isRunning = isRunning,
      singleBlockLabel = ThreadGuiInterfaceBundle.message("elicitation.header.question"),
    )
  }

  /**
   * Blank parts are dropped, so an unnamed read gives just the action with no trailing space.
   */
  private fun buildFileHeader(@NlsSafe action: String, names: List<String>): String = listOf(action, names.joinToString()).filter { it.isNotBlank() }.joinToString(" ")

  /**
   * For example, "  a\n b " becomes "a b".
   */
  private fun String.toSingleLine(): String = replace(whitespace, " ").trim()

  /**
   * index is the position in the unfiltered input, compared against running thinking blocks.
   */
  private data class VisibleBlockEntry(val block: AgentToolViewModel<*>, val state: GroupableBlockModelState, val index: Int)
}
