/*
 * Builds standalone Swing previews of chat-thread UI pieces from showcase requests, and wraps each
 * one in an AirUiShowcasePreview together with the coroutine scope it runs in. The public create
 * makes one scope and one action handler, then dispatches on the request's subtype to a builder.
 * Most builders turn the request into message blocks and chat events and pass them through the
 * same view-model factory and panel factories that build chat rows. Every builder shares that
 * single scope, and if building throws, the scope is cancelled before the exception is rethrown.
 * Prompt-based previews also pass their prompt panel as the preview's third argument, the position
 * where sandbox previews put a Disposable.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.prompt.composer.AirPromptSendButton
import com.intellij.air.frontend.prompt.ui.AgentPromptFreeFormFieldFactory
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.StickyPlanState
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.ui.blocks.workflow.WorkflowView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.factories.ChatMessagePanelFactory
import com.intellij.air.frontend.session.view.gui.ui.factories.MessageBlockPanelFactory
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptCandidates
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptInteractionPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.airPromptCandidates
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.ThreadGuiGoalView
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.showGoalObjectiveEditor
import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.airConfirmation
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueActions
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueTabbedPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionRow
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesViewState
import com.intellij.air.frontend.session.view.gui.viewmodels.AirWorkspaceChangedFile
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiBlockViewModelFactory
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelStateProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveOption
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReference
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Stateless entry point: every call builds a fresh scope and fresh view models, so previews never
 * share state with each other.
 */
@ApiStatus.Internal
object AirUiShowcaseFactory {
  /**
   * When openInEditor is given, it becomes the handler's openInEditor action and every other
   * action does nothing; without it, every action does nothing. The returned preview receives the
   * scope created here.
   */
  fun create(
    request: AirUiShowcaseRequest,
    project: Project,
    openInEditor: ((fileName: String, content: String) -> Unit)? = null,
  ): AirUiShowcasePreview {
    // With SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
    // Work launched on this scope without an explicit dispatcher runs on Dispatchers.Default.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val actionHandler = openInEditor?.showcaseActionHandler() ?: ThreadGuiActionHandler.NoOp
    // Catching Throwable also catches the IllegalArgumentException and IllegalStateException
    // thrown by the require and check calls in the builders. Cancelling the scope keeps coroutines
    // started before the failure from outliving the failed call.
    return try {
      create(request, project, scope, actionHandler)
    }
    catch (exception: Throwable) {
      scope.cancel()
      throw exception
    }
  }

  /**
   * The when is exhaustive over the request subtypes. The four lifecycle-style requests share
   * createBlockPreview with a fixed id suffix; for example, TurnStop gets the event id
   * "air-ui-showcase-turn-stop". The Component branch hands project and scope to the request's own
   * factory and wraps whatever it returns.
   */
  private fun create(
    request: AirUiShowcaseRequest,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview =
    when (request) {
      is AirUiShowcaseRequest.Confirmation -> createConfirmation(request.request, project, scope, actionHandler)
      is AirUiShowcaseRequest.Element -> createElement(request, scope, actionHandler)
      is AirUiShowcaseRequest.Thinking -> createThinking(request, scope)
      is AirUiShowcaseRequest.ContextCompaction -> createContextCompaction(request, scope)
      is AirUiShowcaseRequest.ToolGroup -> createToolGroup(request, scope, actionHandler)
      is AirUiShowcaseRequest.Elicitation -> createElicitation(request, project, scope, actionHandler)
      is AirUiShowcaseRequest.Authentication -> createAuthentication(request, project, scope, actionHandler)
      is AirUiShowcaseRequest.InputMessage -> createInputMessage(request, scope)
      is AirUiShowcaseRequest.OutputMessage -> createOutputMessage(request, scope, actionHandler)
      is AirUiShowcaseRequest.TurnFileChanges -> createTurnFileChanges(request, scope, actionHandler)
      is AirUiShowcaseRequest.TurnResult -> createBlockPreview(request.toMessageBlock(), "turn-result", scope, actionHandler)
      is AirUiShowcaseRequest.TurnStop -> createBlockPreview(request.toMessageBlock(), "turn-stop", scope, actionHandler)
      is AirUiShowcaseRequest.SubagentLifecycle ->
        createBlockPreview(request.toMessageBlock(), "subagent-lifecycle", scope, actionHandler)
      is AirUiShowcaseRequest.AsyncTaskLifecycle ->
        createBlockPreview(request.toMessageBlock(), "async-task-lifecycle", scope, actionHandler)
      is AirUiShowcaseRequest.PromptDock -> createPromptDock(request, scope)
      is AirUiShowcaseRequest.AgentFailure -> createAgentFailure(request, scope)
      is AirUiShowcaseRequest.SessionFailure -> createSessionFailure(request, scope, actionHandler)
      is AirUiShowcaseRequest.SendButton -> createSendButton(request, scope)
      is AirUiShowcaseRequest.Component -> AirUiShowcasePreview(scope, request.factory(project, scope))
      is AirUiShowcaseRequest.Sandbox -> createSandbox(request, project, scope)
    }

  /**
   * The button's action does nothing, so clicks have no effect. The presentation is disabled only
   * for the SEND_DISABLED state, and render then applies the visual mode carried by the state.
   */
  private fun createSendButton(request: AirUiShowcaseRequest.SendButton, scope: CoroutineScope): AirUiShowcasePreview {
    val presentation = Presentation().apply {
      // Uses a blank 16-pixel icon, so the button is sized as if it had an icon without drawing
      // one.
      icon = EmptyIcon.ICON_16
      text = ThreadGuiInterfaceBundle.message("showcase.send.button.tooltip")
      isEnabled = request.state != AirUiShowcaseSendButtonState.SEND_DISABLED
    }
    val button = AirPromptSendButton(
      object : DumbAwareAction() {
        override fun actionPerformed(e: AnActionEvent) = Unit
      },
      presentation,
      "Air.UI.Showcase.SendButton",
    ).apply { render(request.state.mode) }
    // Placing the button at WEST of a BorderLayout keeps its preferred width instead of stretching
    // it across the panel.
    val panel = JPanel(BorderLayout()).apply {
      isOpaque = false
      add(button, BorderLayout.WEST)
    }
    return AirUiShowcasePreview(scope, panel)
  }

  /**
   * Each sandbox kind is an interactive panel whose close action runs when the preview's
   * Disposable is disposed.
   */
  private fun createSandbox(
    request: AirUiShowcaseRequest.Sandbox,
    project: Project,
    scope: CoroutineScope,
  ): AirUiShowcasePreview =
    when (request.kind) {
      AirUiShowcaseSandboxKind.AGENT_EVENT_BLOCK -> {
        val panel = AirUiShowcaseBlockSandboxPanel(project, scope)
        // Saves the panel's state before disposing it; the reverse order would save from a panel
        // that had already been torn down.
        sandboxPreview(scope, panel.component) {
          panel.saveState()
          panel.dispose()
        }
      }

      AirUiShowcaseSandboxKind.MARKDOWN -> {
        val panel = AirUiShowcaseMarkdownSandboxPanel()
        sandboxPreview(scope, panel.component, panel::saveState)
      }

      // The queue sandbox gets the default no-op close action, so nothing is saved or disposed for
      // it here.
      AirUiShowcaseSandboxKind.MESSAGE_QUEUE -> {
        sandboxPreview(scope, AirUiShowcaseQueueSandboxPanel(scope).component)
      }
    }

  /**
   * Wraps close in a Disposable so disposing the preview runs it. The trailing true is passed only
   * by sandbox previews.
   */
  private fun sandboxPreview(scope: CoroutineScope, component: JComponent, close: () -> Unit = {}): AirUiShowcasePreview =
    AirUiShowcasePreview(scope, component, Disposable { close() }, true)

  /**
   * Each prompt panel gets its own field factory bound to the preview's project and scope.
   */
  private fun showcaseFreeFormFields(project: Project, scope: CoroutineScope): AgentPromptFreeFormFieldFactory =
    AgentPromptFreeFormFieldFactory(project, scope)

  /**
   * Throws IllegalArgumentException when there are no options. Plan confirmations are shown as an
   * agent message row stacked above the prompt, while every other kind shows the prompt alone.
   */
  private fun createConfirmation(
    request: AirConfirmationShowcaseRequest,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    require(request.options.isNotEmpty()) { "A confirmation showcase requires at least one option" }
    // For example, kind PLAN yields "air-ui-showcase-plan-confirmation". The same string becomes
    // the approval's toolCallId and the chat event id.
    val eventId = eventId(request.kind, "confirmation")
    val approveRequest = ThreadGuiApproveInputRequest(
      toolCallId = eventId,
      options = request.options.map {
        // Copies each option field by field into the shared approval option type.
        ThreadGuiApproveOption(id = it.id, label = it.label, type = it.type, description = it.description)
      },
      title = request.permissionTitle,
      description = request.permissionDescription,
    )
    val messageBlock = request.toMessageBlock(approveRequest)
    val event = ThreadGuiChatMessageBlockEvent(
      id = ThreadGuiChatEventId(eventId),
      event = messageBlock,
    )
    val agentMessage = if (request.kind == AirConfirmationShowcaseKind.PLAN) {
      createAgentMessage(listOf(event), "air-ui-showcase-plan-review", scope, actionHandler)
    }
    else {
      null
    }
    // Reuses the block view model of the plan message only when that message has exactly one
    // block. With zero or several blocks, or when there is no message, a separate view model is
    // built from the same event.
    val blockViewModel = agentMessage?.blocks?.value?.singleOrNull()
                         ?: createBlockViewModel(event.event, ThreadGuiChatEventId(eventId), scope, actionHandler)
    // airConfirmation yields null when the view model does not represent a confirmation, and
    // requireNotNull then throws IllegalArgumentException naming the kind.
    val confirmation = airConfirmation(blockViewModel)
    requireNotNull(confirmation) { "The ${request.kind} showcase scenario did not produce a confirmation" }

    val prompt = AirPromptInteractionPanel(showcaseFreeFormFields(project, scope))
    prompt.update(AirPromptCandidates(confirmation = confirmation))
    if (agentMessage == null) {
      return AirUiShowcasePreview(scope, prompt, prompt)
    }

    val messageRow = ChatMessagePanelFactory.create(agentMessage, ThreadGuiPresentation.current())
    // A 16-pixel vertical gap separates the message row from the prompt.
    val content = OpaquePanel(VerticalLayout(16)).apply {
      add(messageRow.component)
      add(prompt)
    }
    return AirUiShowcasePreview(scope, content, prompt)
  }

  /**
   * The event id combines kind and lowercased status; for example, kind SUBAGENT with status
   * COMPLETED gives "air-ui-showcase-subagent-completed". Nested child events come after the
   * parent in the same list, so one message update receives them all.
   */
  private fun createElement(
    request: AirUiShowcaseRequest.Element,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val eventId = eventId(request.kind, request.status.name.lowercase())
    val parentEvent = ThreadGuiChatMessageBlockEvent(
      id = ThreadGuiChatEventId(eventId),
      event = request.toMessageBlock(),
    )
    return createAgentMessageRow(
      events = listOf(parentEvent) + subagentChildEvents(request, eventId),
      renderRowId = "air-ui-showcase-element-$eventId",
      scope = scope,
      actionHandler = actionHandler,
    )
  }

  /**
   * The id includes the lowercased status name. For example, a status named COMPLETED gives the
   * event id "air-ui-showcase-thinking-completed".
   */
  private fun createThinking(request: AirUiShowcaseRequest.Thinking, scope: CoroutineScope): AirUiShowcasePreview =
    createBlockPreview(
      messageBlock = request.toMessageBlock(),
      id = "thinking-${request.status.name.lowercase()}",
      scope = scope,
    )

  private fun createContextCompaction(
    request: AirUiShowcaseRequest.ContextCompaction,
    scope: CoroutineScope,
  ): AirUiShowcasePreview =
    createBlockPreview(
      messageBlock = request.toMessageBlock(),
      id = "context-compaction-${request.status.name.lowercase()}",
      scope = scope,
    )

  /**
   * Renders one block on its own, outside any agent message row. The handler defaults to NoOp, so
   * thinking and context-compaction previews ignore actions even when openInEditor was supplied.
   */
  private fun createBlockPreview(
    messageBlock: ThreadGuiMessageBlock,
    id: String,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler = ThreadGuiActionHandler.NoOp,
  ): AirUiShowcasePreview {
    val viewModel = createBlockViewModel(
      messageBlock = messageBlock,
      eventId = ThreadGuiChatEventId("air-ui-showcase-$id"),
      scope = scope,
      actionHandler = actionHandler,
    )
    return AirUiShowcasePreview(scope, MessageBlockPanelFactory.create(viewModel))
  }

  /**
   * Throws IllegalArgumentException when there are no blocks. Children get index-based event ids
   * such as "air-ui-showcase-tool-group-0" and "-1", in request order.
   */
  private fun createToolGroup(
    request: AirUiShowcaseRequest.ToolGroup,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    require(request.blocks.isNotEmpty()) { "A tool group showcase requires at least one block" }
    val children = request.blocks.mapIndexed { index, block ->
      createBlockViewModel(
        messageBlock = block.toMessageBlock(),
        eventId = ThreadGuiChatEventId("air-ui-showcase-tool-group-$index"),
        scope = scope,
        actionHandler = actionHandler,
      )
    }
    // Each child must implement GroupableBlockModelStateProvider, otherwise check throws
    // IllegalStateException. Its current state is read once, so the group starts from a snapshot
    // that follows the same order as the children.
    val states = children.map {
      check(it is GroupableBlockModelStateProvider) {
        "A tool group showcase block must support workflow grouping"
      }
      it.state.value
    }
    val group = WorkflowGroupViewModel(children, states)
    // WorkflowGroupViewModel decides from the states whether the children form a group. If it does
    // not produce Group, this throws IllegalArgumentException.
    require(group.state.value is WorkflowGroupState.Group) { "A tool group showcase must produce a grouped workflow" }
    return AirUiShowcasePreview(scope, WorkflowView(group))
  }

  /**
   * An answered elicitation is shown as a past message row, and an unanswered one is shown as the
   * active question in the prompt panel.
   */
  private fun createElicitation(
    request: AirUiShowcaseRequest.Elicitation,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val eventId = ThreadGuiChatEventId("air-ui-showcase-elicitation-${request.id}")
    if (request.block.answered) {
      return createAgentMessageRow(
        events = listOf(
          ThreadGuiChatMessageBlockEvent(
            id = eventId,
            event = request.block,
          ),
        ),
        renderRowId = "air-ui-showcase-elicitation-${request.id}",
        scope = scope,
        actionHandler = actionHandler,
      )
    }
    // The safe cast yields null when the factory returns some other view model type, and
    // checkNotNull then throws IllegalStateException.
    val viewModel = createBlockViewModel(request.block, eventId, scope, actionHandler) as? ElicitationViewModel
    checkNotNull(viewModel) { "The ${request.id} showcase scenario did not produce an elicitation" }
    val prompt = AirPromptInteractionPanel(showcaseFreeFormFields(project, scope))
    prompt.update(AirPromptCandidates(elicitation = viewModel))
    return AirUiShowcasePreview(scope, prompt, prompt)
  }

  /**
   * Any status other than IN_PROGRESS renders as a plain block. Only an in-progress request goes
   * into the prompt panel as the active authentication.
   */
  private fun createAuthentication(
    request: AirUiShowcaseRequest.Authentication,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    if (request.block.status != ThreadGuiStepStatus.IN_PROGRESS) {
      return createBlockPreview(request.block, "authentication-${request.id}", scope, actionHandler)
    }
    val viewModel = createBlockViewModel(
      messageBlock = request.block,
      eventId = ThreadGuiChatEventId("air-ui-showcase-authentication-${request.id}"),
      scope = scope,
      actionHandler = actionHandler,
    ) as? AuthenticationRequestViewModel
    checkNotNull(viewModel) { "The ${request.id} showcase scenario did not produce an authentication request" }
    val prompt = AirPromptInteractionPanel(showcaseFreeFormFields(project, scope))
    // Only the authentication candidate is set; change review and turn diff are passed as null.
    prompt.update(airPromptCandidates(authentication = viewModel, changeReview = null, turnDiff = null))
    // For an in-flight request, a selection row found in the prompt's component tree is clicked to
    // put the panel into its pending state. If no such row exists, nothing happens.
    if (request.inFlight) {
      UIUtil.findComponentOfType(prompt, AirSelectionRow::class.java)?.doClick()
    }
    return AirUiShowcasePreview(scope, prompt, prompt)
  }

  /**
   * No session context is passed, so this row carries only the message text and has no action
   * handler.
   */
  private fun createAgentFailure(
    request: AirUiShowcaseRequest.AgentFailure,
    scope: CoroutineScope,
  ): AirUiShowcasePreview {
    val viewModel = FailureMessageViewModel(
      id = "air-ui-showcase",
      text = request.message,
      renderRowId = "air-ui-showcase-agent-failure",
    )
    val row = ChatMessagePanelFactory.create(viewModel, ThreadGuiPresentation.current())
    return AirUiShowcasePreview(scope, row.component)
  }

  /**
   * A request without a failure shows a localized label instead of a failure row.
   */
  private fun createSessionFailure(
    request: AirUiShowcaseRequest.SessionFailure,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val failure = request.failure ?: return AirUiShowcasePreview(
      scope,
      JLabel(ThreadGuiBundle.message("thread.gui.failure.absent")),
    )
    // The title becomes the row text, and the context routes the failure row's actions to the
    // showcase handler.
    val viewModel = FailureMessageViewModel(
      id = "air-ui-showcase",
      text = failure.title,
      failure = failure,
      context = ChatSessionContext(scope, "air-ui-showcase", actionHandler),
      renderRowId = "air-ui-showcase-session-failure",
    )
    val row = ChatMessagePanelFactory.create(viewModel, ThreadGuiPresentation.current())
    return AirUiShowcasePreview(scope, row.component)
  }

  private fun createInputMessage(
    request: AirUiShowcaseRequest.InputMessage,
    scope: CoroutineScope,
  ): AirUiShowcasePreview {
    val message = PromptViewModel(
      id = "air-ui-showcase",
      text = request.text,
      attachments = request.attachments.map {
        // Each attachment is copied by name, hint and url only.
        Attachment(
          name = it.name,
          hint = it.hint,
          url = it.url,
        )
      },
      renderRowId = "air-ui-showcase-input-message",
    )
    val row = ChatMessagePanelFactory.create(message, ThreadGuiPresentation.current())
    return AirUiShowcasePreview(scope, row.component)
  }

  private fun createPromptDock(
    request: AirUiShowcaseRequest.PromptDock,
    scope: CoroutineScope,
  ): AirUiShowcasePreview {
    require(
      request.messages.isNotEmpty() ||
      request.goal != null ||
      request.todo.isNotEmpty() ||
      request.agents.isNotEmpty() ||
      request.changes.isNotEmpty()
    ) { "A prompt dock showcase requires goal, queue, todo, agent, or changes content" }
    // The snapshot has the fixed version 1, and queue items get index-based ids such as
    // "air-ui-showcase-queue-0".
    val queue = MutableStateFlow(
      ThreadGuiFollowUpQueueSnapshot(
        version = 1L,
        items = request.messages.mapIndexed { index, message ->
          ThreadGuiFollowUpQueueItem(
            id = "air-ui-showcase-queue-$index",
            request = message.toSendPromptRequest(),
            displayText = message.text,
          )
        },
        pause = request.pause,
      ),
    )
    val goalState = MutableStateFlow(
      ThreadGuiGoalViewState(
        goal = request.goal,
        isLoading = true,
        isLoadingPrompt = true,
        isLoaded = true,
      ),
    )
    val todo = request.todo
    val planState = MutableStateFlow(
      todo.takeUnless { it.isEmpty() }?.let(::StickyPlanState),
    )
    val changes = request.changes
    // When there are no changes, the state is null; otherwise each file is mapped by path and
    // kind.
    val changesState = MutableStateFlow<AirAllChangesViewState?>(
      changes.takeUnless { it.isEmpty() }?.let { files ->
        AirAllChangesViewState(files.map { file -> AirWorkspaceChangedFile(path = file.path, kind = file.kind) })
      },
    )
    // The edit callback reads goalView, which is assigned in the also block before the view can be
    // shown. When there is no goal, no view is built and the variable is never read.
    lateinit var goalView: ThreadGuiGoalView
    val goalComponent = request.goal?.let {
      ThreadGuiGoalView(
        onEditObjective = { currentObjective ->
          val editedObjective = showGoalObjectiveEditor(null, currentObjective)
          if (editedObjective != null) {
            goalState.value = goalState.value.copy(
              goal = goalState.value.goal?.copy(objective = editedObjective),
            )
            goalView.render(goalState.value)
          }
        },
        onPauseResumeGoal = {},
        onClearGoal = {},
        onCloseGoal = {},
      ).also {
        goalView = it
        it.background = ThreadGuiColors.promptDockBackground
        it.isOpaque = true
        it.render(goalState.value)
      }
    }
    // Queue actions are None, and sendNowAvailable comes straight from the request's canSendNow
    // flag.
    return AirFollowUpQueueTabbedPanel(
      queueSnapshot = queue,
      sendNowAvailable = MutableStateFlow(request.canSendNow),
      scope = scope,
      flow = goalState,
      initialContent = goalComponent,
      planState = planState,
      agentsState = MutableStateFlow(request.agents),
      actions = AirFollowUpQueueActions.None,
      changesState = changesState,
    ).also {
      // The panel is expanded so its content is visible without user interaction.
      it.isCollapsed = false
    }.let { AirUiShowcasePreview(scope, it) }
  }

  /**
   * Wraps the text in a single markdown block and shows it as an agent message row.
   */
  private fun createOutputMessage(
    request: AirUiShowcaseRequest.OutputMessage,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview =
    createAgentMessageRow(
      events = listOf(
        ThreadGuiChatMessageBlockEvent(
          id = ThreadGuiChatEventId("air-ui-showcase-output-message-block"),
          event = ThreadGuiMarkdownBlock(text = request.text),
        ),
      ),
      renderRowId = "air-ui-showcase-output-message",
      scope = scope,
      actionHandler = actionHandler,
    )

  /**
   * The agent's text comes first in the message, followed by the file-changes block. The block id
   * matches its event id, and the message event gets the "-message" suffix.
   */
  private fun createTurnFileChanges(
    request: AirUiShowcaseRequest.TurnFileChanges,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val eventId = "air-ui-showcase-turn-file-changes"
    val messageEvent = ThreadGuiChatMessageBlockEvent(
      id = ThreadGuiChatEventId("$eventId-message"),
      event = ThreadGuiMarkdownBlock(text = request.agentText),
    )
    // Contents are synthetic and vary with the index. Index 0 gives one old line and two new
    // lines, index 2 gives three old and four new, and index 3 wraps back to one old line with
    // five new lines.
    val files = request.paths.mapIndexed { index, path ->
      val oldText = (0..(index % 3)).joinToString("\n") { "old line $it" }
      val newText = (0..(1 + (index % 4))).joinToString("\n") { "new line $it" }
      // The full path serves as both names, and the full diff is marked unavailable.
      ThreadGuiFileChange(
        fileName = path,
        shortFileName = path,
        originalText = oldText,
        updatedText = newText,
        fullDiff = ThreadGuiFullDiffAvailability.UNAVAILABLE,
      )
    }
    val turnChanges = ThreadGuiTurnFileChangesBlock(
      id = eventId,
      paths = request.paths,
      files = files,
      complete = request.complete,
      uncertainty = request.uncertainty,
      canRollback = request.canRollback,
    )
    val turnEvent = ThreadGuiChatMessageBlockEvent(
      id = ThreadGuiChatEventId(eventId),
      event = turnChanges,
    )
    return createAgentMessageRow(listOf(messageEvent, turnEvent), eventId, scope, actionHandler)
  }

  /**
   * Each call builds a new ChatSessionContext with the same "air-ui-showcase" id and handler, and
   * uses the shared preview scope as the message scope.
   */
  private fun createBlockViewModel(
    messageBlock: ThreadGuiMessageBlock,
    eventId: ThreadGuiChatEventId,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AgentMessageBlockViewModel<*> =
    ThreadGuiBlockViewModelFactory.createBlockViewModel(
      messageBlock = messageBlock,
      eventId = eventId,
      messageScope = scope,
      chatSessionContext = ChatSessionContext(scope, "air-ui-showcase", actionHandler),
    )

  private fun createAgentMessageRow(
    events: List<ThreadGuiChatMessageBlockEvent>,
    renderRowId: String,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val viewModel = createAgentMessage(events, renderRowId, scope, actionHandler)
    val row = ChatMessagePanelFactory.create(viewModel, ThreadGuiPresentation.current())
    return AirUiShowcasePreview(scope, row.component)
  }

  /**
   * updateMessageBlocks runs right after construction, so blocks is already populated when
   * createConfirmation reads it.
   */
  private fun createAgentMessage(
    events: List<ThreadGuiChatMessageBlockEvent>,
    renderRowId: String,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AgentMessageViewModel =
    AgentMessageViewModel(
      messageScope = scope,
      context = ChatSessionContext(scope, "air-ui-showcase", actionHandler),
      renderRowId = renderRowId,
    ).also { it.updateMessageBlocks(events) }

  /**
   * Delegates every handler method to NoOp except openInEditor, which calls the receiver lambda
   * with the file name and content.
   */
  private fun ((fileName: String, content: String) -> Unit).showcaseActionHandler(): ThreadGuiActionHandler =
    object : ThreadGuiActionHandler by ThreadGuiActionHandler.NoOp {
      override fun openInEditor(fileName: String, content: String) = this@showcaseActionHandler(fileName, content)
    }

  /**
   * For example, kind SUBAGENT with suffix "confirmation" gives
   * "air-ui-showcase-subagent-confirmation".
   */
  private fun eventId(kind: AirConfirmationShowcaseKind, suffix: String): String =
    "air-ui-showcase-${kind.name.lowercase()}-$suffix"

  /**
   * Returns an empty list when the request has no subagent children. When it does, a kind other
   * than SUBAGENT throws IllegalStateException. Otherwise there are two fixed children, a
   * completed file view and a markdown summary. Both carry the parent's event id as subAgentId,
   * and their ids add the suffixes "-read" and "-summary".
   */
  private fun subagentChildEvents(
    request: AirUiShowcaseRequest.Element,
    parentId: String,
  ): List<ThreadGuiChatMessageBlockEvent> {
    if (!request.hasSubagentChildren) return emptyList()
    check(request.kind == AirConfirmationShowcaseKind.SUBAGENT) {
      "Only a subagent showcase can contain nested blocks"
    }
    return listOf(
      ThreadGuiChatMessageBlockEvent(
        id = ThreadGuiChatEventId("$parentId-read"),
        subAgentId = parentId,
        event = ThreadGuiViewFileBlock(
          request = ThreadGuiFileReference("/workspace/src/Checkout.kt"),
          status = ThreadGuiStepStatus.COMPLETED,
          description = "Inspect payment validation",
        ),
      ),
      ThreadGuiChatMessageBlockEvent(
        id = ThreadGuiChatEventId("$parentId-summary"),
        subAgentId = parentId,
        event = ThreadGuiMarkdownBlock(
          text = "Found one validation edge case and verified the relevant tests.",
        ),
      ),
    )
  }
}
