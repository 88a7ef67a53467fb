/*
 * Wraps a tool event so its fields can be observed, and combines them with the output preview
 * state into one ToolModelState published on state. update() refreshes every field flow, the
 * stored output content and the output reference, and then republishes. Status changes, expanding
 * the output and each change of the preview page also rebuild the snapshot. createState reads
 * every flow, so the fields must be assigned before publishState runs. openOutputInEditor passes
 * the current page reference and command to the action handler.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderModel
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiActionInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * When renderOutputAsToolContent is false, every snapshot has a null renderContent instead of a
 * structured output model.
 */
internal open class ToolViewModel(
  eventId: String,
  event: ThreadGuiToolBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
  private val renderOutputAsToolContent: Boolean = true,
) : AgentToolViewModel<ThreadGuiToolBlock>(
  eventId = eventId,
  event = event,
  coroutineScope = coroutineScope,
  chatSessionContext = chatSessionContext
), GroupableBlockModelStateProvider<ToolModelState> {

  internal val presentationKind: ToolPresentationKind = presentationKind(event)
  override val toolType = event.toolType
  private val isSearchTool: Boolean = toolType == ThreadGuiToolType.Search

  /**
   * This flag never resets, because update ORs in each new event. After any event carries an
   * approval request, a search tool no longer uses the processing presentation.
   */
  private var wasApprovalRequested = event.approvalInputRequest != null

  /**
   * The initial value reads isSearchTool, wasApprovalRequested and status, so those must already
   * be initialized; this is why this line comes after them.
   */
  private val isProcessingBlockFlow = MutableStateFlow(usesSearchProcessingPresentation())
  final override val isProcessingBlock: StateFlow<Boolean> get() = isProcessingBlockFlow

  private val textFlow = MutableStateFlow(event.presentableText)
  val text: StateFlow<String> get() = textFlow
  private val detailsFlow = MutableStateFlow(event.details)
  val details: StateFlow<String?> get() = detailsFlow
  private val commandFlow = MutableStateFlow(event.command)
  val command: StateFlow<String?> get() = commandFlow
  private val urlFlow = MutableStateFlow(event.url)
  val url: StateFlow<String?> get() = urlFlow
  private val outputPreview = ThreadGuiOutputPreviewState(
    coroutineScope = coroutineScope,
    actionHandler = chatSessionContext.actionHandler,
    initialRef = event.outputRef
  )
  internal val outputPage: StateFlow<ThreadGuiOutputPageState> = outputPreview.state
  /**
   * This is a plain field, not a flow, so a change here only reaches the UI when the next snapshot
   * is built.
   */
  private var outputContent: List<JsonElement> = event.outputContent

  /**
   * createState reads every flow and outputPreview declared above, so moving this line higher
   * would read them before they are initialized.
   */
  private val stateFlow = MutableStateFlow(createState())
  final override val state: StateFlow<ToolModelState> get() = stateFlow

  init {
    // Republish the state whenever the output preview page changes
    coroutineScope.launch {
      // A StateFlow collector gets the current value at once, so one republish happens right after
      // launch even before any page change.
      outputPreview.state.collect {
        publishState()
      }
    }
  }

  override val updateEventClass: KClass<ThreadGuiToolBlock> get() = ThreadGuiToolBlock::class
  override fun approvalInputRequest(event: ThreadGuiToolBlock): ThreadGuiInputRequest? = event.approvalInputRequest
  override fun cancelInputRequest(event: ThreadGuiToolBlock): ThreadGuiActionInputRequest? = event.cancelRequest
  override fun update(updateEvent: ThreadGuiToolBlock) {
    // The base update runs first, so whatever it refreshes is already in place when publishState
    // reads status and approvalActions.
    super.update(updateEvent)
    wasApprovalRequested = wasApprovalRequested || updateEvent.approvalInputRequest != null
    // This is recomputed after the approval flag, so a search block that has just received an
    // approval request leaves the processing presentation in this same update.
    isProcessingBlockFlow.value = usesSearchProcessingPresentation()
    textFlow.value = updateEvent.presentableText
    detailsFlow.value = updateEvent.details
    commandFlow.value = updateEvent.command
    urlFlow.value = updateEvent.url
    outputContent = updateEvent.outputContent
    // A new reference can change the preview state, which also republishes through the collector
    // in init; the publishState call below publishes right away regardless.
    outputPreview.updateRef(updateEvent.outputRef)
    publishState()
  }

  fun setOutputExpanded(expanded: Boolean) {
    // Activates or deactivates the output preview for the expanded view.
    outputPreview.setActive(expanded)
    publishState()
  }

  fun openOutputInEditor() {
    val actionHandler = chatSessionContext.actionHandler
    val stepUuid = eventId
    val pageRef = outputPreview.state.value.outputRef
    // A null command is sent as an empty string.
    val commandSnapshot = commandFlow.value.orEmpty()
    actionHandler.openTerminalOutputInEditor(stepUuid, pageRef, commandSnapshot)
  }

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    // The flag is recomputed before the snapshot is built so the new state carries it.
    isProcessingBlockFlow.value = usesSearchProcessingPresentation()
    stateFlow.value = createState()
  }

  private fun usesSearchProcessingPresentation(): Boolean {
    // For example, a Search step that is IN_PROGRESS with no approval ever requested gives true;
    // any other status, or any earlier approval request, gives false.
    return isSearchTool && !wasApprovalRequested && status.value == ThreadGuiStepStatus.IN_PROGRESS
  }

  private fun publishState() {
    stateFlow.value = createState()
  }

  private fun createState(): ToolModelState {
    val status = status.value
    val committedText = textFlow.value
    val outputState = outputPreview.state.value
    val details = detailsFlow.value
    val command = commandFlow.value
    // Combines the committed output content with the streaming preview text of the current page.
    val renderContent = if (renderOutputAsToolContent) {
      StructuredContentRenderModel.create(
        committedContent = outputContent,
        streamingPreviewText = outputState.text
      )
    } else {
      null
    }
    return ToolModelState(
      status = status,
      text = committedText,
      details = details,
      command = command,
      renderContent = renderContent,
      outputBytes = outputState.outputRef?.byteLength ?: 0,
      outputTruncated = outputState.hasBefore || outputState.hasAfter,
      outputUnavailable = outputState.unavailable,
      approvalActions = approvalActions.value,
      cancelAction = cancelAction,
      isProcessingBlock = isProcessingBlockFlow.value,
      toolType = toolType,
      presentationKind = presentationKind,
      url = urlFlow.value
    )
  }
}

private val ThreadGuiToolBlock.presentableText: String
  get() = when {
    toolType == ThreadGuiToolType.Plan && text.isBlank() -> ThreadGuiInterfaceBundle.message("tool.plan.title")
    toolType == ThreadGuiToolType.Subagent && text.equals("wait", ignoreCase = true) ->
      ThreadGuiInterfaceBundle.message("tool.subagent.waiting")
    else -> text
  }
