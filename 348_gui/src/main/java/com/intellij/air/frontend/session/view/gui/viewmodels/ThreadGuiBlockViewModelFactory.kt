/*
 * Builds the view model for each incoming thread message block and decides whether an existing
 * view model may take a later event for its block. Building dispatches on the block's runtime
 * type, and tool blocks are split further by presentation kind. canUpdate checks the view model's
 * updateEventClass and, for tool blocks, its presentationKind against the event. An event whose
 * block class or tool kind differs is therefore refused rather than applied to a view model built
 * for another shape.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AsyncTaskLifecycleViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.MarkdownViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.PlanViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ResultViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentLifecycleViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolPresentationKind
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnStopViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.presentationKind
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentThoughtBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiContextCompactionBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChangeBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMcpBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiResultBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiSkillBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTerminalBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state; both functions decide only from the block's runtime class and, for tool blocks,
 * its presentation kind.
 */
object ThreadGuiBlockViewModelFactory {
  // A view model can take an update only for the same block class; tool blocks must also keep their presentation kind.
  fun canUpdate(viewModel: AgentMessageBlockViewModel<*>, event: ThreadGuiMessageBlock): Boolean = when {
    // KClass comparison is exact, so an event whose runtime class is a subclass of the expected
    // class is refused as well.
    viewModel.updateEventClass != event::class -> false
    // Non-tool blocks need only the class match. A tool block must meet a ToolViewModel of the
    // same kind, so an event whose kind moves from Generic to Plan is refused, because such a
    // block would be built as a PlanViewModel.
    event !is ThreadGuiToolBlock -> true
    else -> viewModel is ToolViewModel && viewModel.presentationKind == event.presentationKind()
  }

  /**
   * Branches are tried in order, so a block matching an earlier type never reaches the
   * presentation-kind split below. With no else branch, the compiler requires every block subtype
   * to be matched, so a new block type needs a view model here before the code compiles. The
   * Markdown, authentication, subagent-lifecycle, async-task-lifecycle and turn-stop view models
   * are built without the coroutine scope; every other view model gets it.
   */
  fun createBlockViewModel(
    initialState: ThreadGuiMessageBlock,
    eventId: String,
    coroutineScope: CoroutineScope,
    chatSessionContext: ChatSessionContext,
  ): AgentMessageBlockViewModel<*> = when (initialState) {
    is ThreadGuiFileChangeBlock -> EditFileViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiViewFileBlock -> ReadFileViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiMarkdownBlock -> MarkdownViewModel(eventId, initialState, chatSessionContext)
    is ThreadGuiMcpBlock -> McpViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiResultBlock -> ResultViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiTerminalBlock -> TerminalViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiSkillBlock -> SkillViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiToolBlock -> when (initialState.presentationKind()) {
      // Plan and Subagent tool blocks get their own view models.
      ToolPresentationKind.Plan -> PlanViewModel(eventId, initialState, coroutineScope, chatSessionContext)
      ToolPresentationKind.Subagent -> SubagentViewModel(eventId, initialState, coroutineScope, chatSessionContext)
      // PlanDecision shares the plain ToolViewModel with Generic, yet canUpdate still compares
      // kinds. A block switching between these two kinds therefore needs a new view model.
      ToolPresentationKind.Generic,
      ToolPresentationKind.PlanDecision,
      -> ToolViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    }

    is ThreadGuiAuthenticationRequestBlock -> AuthenticationRequestViewModel(eventId, initialState, chatSessionContext)
    is ThreadGuiContextCompactionBlock -> ContextCompactionViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiElicitationRequestBlock -> ElicitationViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiAgentThoughtBlock -> ThinkingViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiSubagentLifecycleBlock -> SubagentLifecycleViewModel(eventId, initialState, chatSessionContext)
    is ThreadGuiAsyncTaskLifecycleBlock -> AsyncTaskLifecycleViewModel(eventId, initialState, chatSessionContext)
    is ThreadGuiTurnFileChangesBlock -> TurnFileChangesViewModel(eventId, initialState, coroutineScope, chatSessionContext)
    is ThreadGuiTurnStopBlock -> TurnStopViewModel(eventId, initialState, chatSessionContext)
  }
}
