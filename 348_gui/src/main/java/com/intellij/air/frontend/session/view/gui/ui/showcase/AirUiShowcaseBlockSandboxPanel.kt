/*
 * Builds an interactive sandbox panel in which editable text fields, selectors and a checkbox
 * describe one chat message block event, and renders that event beside the controls through the
 * production view-model and block-view factories. Every edit is written to the injected storage
 * under a key derived from block type and field, so the panel reopens with the last values and
 * otherwise falls back to built-in defaults. Switching block type rebuilds the controls and
 * creates a fresh view model and view in a new child coroutine scope. Status, tool type, approval
 * and text edits only push a new event into the existing view model. The expanded state of
 * tool-based previews is remembered per block type across rebuilds and persisted, and a sandbox
 * action handler serves the output field's text whenever the view reads output.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.blocks.terminal.TerminalExpandBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.StructuredContentView
import com.intellij.air.frontend.session.view.gui.ui.factories.MessageBlockPanelFactory
import com.intellij.air.frontend.session.view.gui.ui.selection.TextSelectionSupport
import com.intellij.air.frontend.session.view.gui.ui.util.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.MouseEventsLayerUI
import com.intellij.air.frontend.session.view.gui.ui.util.horizontallyCenteredWithMaxWidth
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiBlockViewModelFactory
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveOption
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiContextCompactionBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChangeBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReference
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiMcpBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputBlockKind
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSkillBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTerminalBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.datatransfer.StringSelection
import java.awt.event.ItemEvent

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.event.DocumentEvent
import javax.swing.text.JTextComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Block sandbox.
 *
 * Constructs the production Swing block view from editable event-contract fields.
 */
class AirUiShowcaseBlockSandboxPanel(
    private val project: Project?,
    private val scope: CoroutineScope,
    private val storage: AirUiShowcaseBlockSandboxStorage = PropertiesComponentBlockSandboxStorage(),
) {
    /**
     * The root component handed to callers; it is the copy host panel, so data-context lookups
     * over the preview reach its copy provider.
     */
    val component: JComponent

    /**
     * Chooses which block type the panel edits and previews; its selection decides which fields
     * appear and which event class createEvent builds.
     */
    private val blockTypeSelector: JComboBox<BlockType>
    /**
     * Status shared by all block types and applied to every event built.
     */
    private val statusSelector: JComboBox<ThreadGuiStepStatus>
    /**
     * Offers only TOOL_CALL_TYPES and is read only for the TOOL_CALL block type; the other
     * tool-based types fix their tool type in createEvent.
     */
    private val toolTypeSelector: JComboBox<ThreadGuiToolType>
    /**
     * Picking an entry replaces the MCP arguments text with that content type's payload; the
     * selector itself is not read when the event is built.
     */
    private val mcpArgumentsTypeSelector: JComboBox<McpContentType>
    /**
     * Works like the arguments selector, but writes its payload into the MCP details field.
     */
    private val mcpDetailsTypeSelector: JComboBox<McpContentType>
    /**
     * One content-type selector per entry of TOOL_CONTENT_BLOCK_TYPES; each one overwrites that
     * type's output field with the chosen payload.
     */
    private val toolOutputTypeSelectors: Map<BlockType, JComboBox<McpContentType>>
    /**
     * When checked, every event except context compaction carries a two-option approval request.
     */
    private val requiresApproval: JBCheckBox
    /**
     * Holds one independent set of text components per block type, built eagerly from storage or
     * defaults, so switching types keeps each type's edits in memory; rebuildControls reuses these
     * same instances.
     */
    private val fieldsByType = BlockType.entries.associateWith { createFields(it) }
    /**
     * Left-hand column, cleared and refilled by rebuildControls with the labels and fields of the
     * selected type.
     */
    private val controls = JPanel()
    /**
     * Holds only the current block view, which is added at the north edge.
     */
    private val preview = JPanel(BorderLayout())
    /**
     * Wraps the preview for centering with an unbounded maximum width, so the block can take the
     * full width of the viewport.
     */
    private val previewContent: JComponent = horizontallyCenteredWithMaxWidth(preview, { Int.MAX_VALUE }, true)
    /**
     * With horizontal scrolling turned off, the preview has to fit the viewport width; a vertical
     * bar appears only when needed.
     */
    private val previewScrollPane = AutoScrollPane(previewContent).apply {
        horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }
    /**
     * Shared between the layer and the text selection support, so both observe the same mouse
     * events over the preview.
     */
    private val previewMouseEvents = MouseEventsLayerUI()
    private val previewScrollLayer = JLayer(previewScrollPane, previewMouseEvents)
    /**
     * Serves both as the outer component and as the data provider for copy actions; it is made
     * focusable so it can act as the edit context for selections made in the preview.
     */
    private val copyHost = object : JPanel(BorderLayout()), UiDataProvider {
        init {
            isFocusable = true
        }

        // Publishes a copy provider only while the preview has a text selection and returns before
        // touching the sink otherwise; the editor key is set to null so actions reading this
        // context find no editor here.
        override fun uiDataSnapshot(sink: DataSink) {
            val provider = previewTextSelection.takeIf { it.hasSelection } ?: return
            sink.setNull(CommonDataKeys.EDITOR)
            sink[PlatformDataKeys.COPY_PROVIDER] = provider
        }
    }
    /**
     * Ties selection handling to the scroll layer for mouse input and to copyHost as the edit
     * context; copyHost reads this property lazily in uiDataSnapshot, which runs only after
     * construction has finished.
     */
    private val previewTextSelection = TextSelectionSupport(
        interactionComponent = previewScrollLayer,
        mouseEvents = previewMouseEvents,
        editContextComponent = copyHost,
    )

    /**
     * Child scope that owns the current view model's coroutines; it is cancelled and replaced on
     * every rebuild and cancelled on dispose.
     */
    private var previewScope: CoroutineScope? = null
    /**
     * The current view, view model and block type together describe the live preview;
     * previewBlockType lets the old view's expanded state be saved under its own type after the
     * selector has already moved on.
     */
    private var previewView: MessageBlockView<*>? = null
    private var previewViewModel: AgentMessageBlockViewModel<*>? = null
    private var previewBlockType: BlockType? = null
    /**
     * Incremented before each event is built, so every output reference carries a larger revision
     * than the previous one; it is never reset.
     */
    private var previewRevision = 0L
    /**
     * Per-type expanded flags loaded from storage; toBooleanStrictOrNull accepts only the exact
     * strings "true" and "false", so a missing or malformed entry leaves that type with no
     * remembered state and the view keeps its own initial state.
     */
    private val previewExpandedStates = BlockType.entries
        .mapNotNull { type ->
            storage.get(expandedKey(type))?.toBooleanStrictOrNull()?.let { type to it }
        }
        .toMap()
        .toMutableMap()

    /**
     * Restores each selector from storage, assembles the split layout and seeds the content
     * fields, then installs listeners, and only then builds the controls and the preview; because
     * listeners come after seeding, the seeded text is neither stored nor previewed twice.
     */
    init {
        blockTypeSelector = JComboBox(BlockType.entries.toTypedArray()).apply {
            // storedEnum falls back to the default when the stored name is missing or is not among
            // the offered entries.
            selectedItem = storedEnum("$FIELDS_KEY_PREFIX.selected.type", BlockType.entries, BlockType.TERMINAL)
        }
        statusSelector = JComboBox(ThreadGuiStepStatus.entries.toTypedArray()).apply {
            selectedItem = storedEnum("$FIELDS_KEY_PREFIX.status", ThreadGuiStepStatus.entries, ThreadGuiStepStatus.COMPLETED)
        }
        toolTypeSelector = JComboBox(TOOL_CALL_TYPES.toTypedArray()).apply {
            // A stored tool type outside TOOL_CALL_TYPES, such as Subagent, is not found among the
            // entries and falls back to Run.
            selectedItem = storedEnum("$FIELDS_KEY_PREFIX.tool.type", TOOL_CALL_TYPES, ThreadGuiToolType.Run)
        }
        mcpArgumentsTypeSelector = JComboBox(McpContentType.entries.toTypedArray()).apply {
            selectedItem = storedEnum("$FIELDS_KEY_PREFIX.mcp.arguments.type", McpContentType.entries, McpContentType.JSON)
        }
        mcpDetailsTypeSelector = JComboBox(McpContentType.entries.toTypedArray()).apply {
            selectedItem = storedEnum("$FIELDS_KEY_PREFIX.mcp.details.type", McpContentType.entries, McpContentType.JSON)
        }
        toolOutputTypeSelectors = TOOL_CONTENT_BLOCK_TYPES.associateWith { type ->
            JComboBox(McpContentType.entries.toTypedArray()).apply {
                selectedItem = storedEnum(toolContentTypeKey(type), McpContentType.entries, McpContentType.JSON)
            }
        }
        requiresApproval = JBCheckBox(
            "approvalInputRequest",
            storage[REQUIRES_APPROVAL_KEY] == "true",
        )
        copyHost.border = JBUI.Borders.empty(8)
        // Side-by-side split in which the controls, as the first component, take
        // CONTROLS_PROPORTION (35 percent) of the width.
        val split = JBSplitter(false, CONTROLS_PROPORTION)
        split.firstComponent = JBScrollPane(controls).apply {
            border = JBUI.Borders.empty()
        }
        // The preview side is the mouse-event layer rather than the bare scroll pane, so selection
        // handling sees events over it.
        split.secondComponent = previewScrollLayer
        split.dividerWidth = JBUI.scale(1)
        copyHost.add(split, BorderLayout.CENTER)
        component = copyHost

        // Seeding covers MCP arguments, MCP details and each tool content type's output; when one
        // of these fields has no stored text, the selected content payload replaces its
        // DEFAULT_VALUES entry.
        initializeContentField(BlockType.MCP, Field.ARGUMENTS, mcpArgumentsTypeSelector)
        initializeContentField(BlockType.MCP, Field.DETAILS, mcpDetailsTypeSelector)
        toolOutputTypeSelectors.forEach { (type, selector) ->
            initializeContentField(type, Field.OUTPUT, selector)
        }

        // A vertical BoxLayout stacks the labelled rows; addControl caps each row's height and
        // rebuildControls ends with glue, so extra space collects at the bottom.
        controls.layout = BoxLayout(controls, BoxLayout.Y_AXIS)
        controls.border = JBUI.Borders.empty(0, 0, 0, 12)
        preview.border = JBUI.Borders.empty(24)

        installListeners()
        rebuildControls()
        rebuildPreview()
    }

    /**
     * Each listener first persists its new value, then refreshes the preview in the cheapest way
     * the change allows.
     */
    private fun installListeners() {
        blockTypeSelector.addItemListener { event ->
            if (event.stateChange == ItemEvent.SELECTED) {
                storage["$FIELDS_KEY_PREFIX.selected.type"] = selectedType().name
                // A type change needs a full rebuild because the new type can map to a different
                // event class, which the existing view model would reject in updateViewModel.
                rebuildControls()
                rebuildPreview()
            }
        }
        statusSelector.addItemListener { event ->
            if (event.stateChange == ItemEvent.SELECTED) {
                storage["$FIELDS_KEY_PREFIX.status"] = (statusSelector.selectedItem as ThreadGuiStepStatus).name
                // A status change keeps the view model and pushes an updated event through
                // updatePreview.
                updatePreview()
            }
        }
        toolTypeSelector.addItemListener { event ->
            if (event.stateChange == ItemEvent.SELECTED) {
                storage["$FIELDS_KEY_PREFIX.tool.type"] = (toolTypeSelector.selectedItem as ThreadGuiToolType).name
                updatePreview()
            }
        }
        mcpArgumentsTypeSelector.addItemListener { event ->
            if (event.stateChange == ItemEvent.SELECTED) {
                val type = mcpArgumentsTypeSelector.selectedItem as McpContentType
                storage["$FIELDS_KEY_PREFIX.mcp.arguments.type"] = type.name
                // Setting the text fires that field's document listener, which stores the payload
                // and refreshes the preview if MCP is selected; the stored selector value only
                // records which payload was chosen last.
                fieldsByType.getValue(BlockType.MCP).arguments.text = type.payload
            }
        }
        mcpDetailsTypeSelector.addItemListener { event ->
            if (event.stateChange == ItemEvent.SELECTED) {
                val type = mcpDetailsTypeSelector.selectedItem as McpContentType
                storage["$FIELDS_KEY_PREFIX.mcp.details.type"] = type.name
                fieldsByType.getValue(BlockType.MCP).details.text = type.payload
            }
        }
        toolOutputTypeSelectors.forEach { (blockType, selector) ->
            selector.addItemListener { event ->
                if (event.stateChange == ItemEvent.SELECTED) {
                    val type = selector.selectedItem as McpContentType
                    storage[toolContentTypeKey(blockType)] = type.name
                    // As with MCP, replacing the output text triggers the document listener, which
                    // stores the text and refreshes the preview when this type is shown.
                    fieldsByType.getValue(blockType).output.text = type.payload
                }
            }
        }
        // The checkbox reports one action per toggle, so no SELECTED filter is needed here.
        requiresApproval.addActionListener {
            storage[REQUIRES_APPROVAL_KEY] = requiresApproval.isSelected.toString()
            updatePreview()
        }
        // Registers one listener per block type and field, eleven times nine in all; edits to a
        // type that is not selected are still persisted but leave the preview alone.
        fieldsByType.forEach { (type, fields) ->
            Field.entries.forEach { field ->
                fields.component(field).document.addDocumentListener(object : DocumentAdapter() {
                    override fun textChanged(event: DocumentEvent) {
                        // Stores the component's whole current text under the field's key rather
                        // than the change carried by the event.
                        storage[fieldKey(type, field)] = fields.component(field).text
                        if (type == selectedType()) updatePreview()
                    }
                })
            }
        }
    }

    /**
     * Seeds a content field from its selector's payload only when storage holds no text for it, so
     * stored edits survive restarts; because this runs before listeners exist, the seeded text is
     * not stored and the same seeding repeats on the next start until the field is edited.
     */
    private fun initializeContentField(blockType: BlockType, field: Field, selector: JComboBox<McpContentType>) {
        if (storage[fieldKey(blockType, field)] != null) return
        fieldsByType.getValue(blockType).component(field).text =
            (selector.selectedItem as McpContentType).payload
    }

    /**
     * Clears the column, then re-adds the shared controls followed by the selected type's fields
     * in a fixed order; the components are reused, so their text and selections carry over between
     * types.
     */
    private fun rebuildControls() {
        // Removing everything first avoids duplicate rows, since the same selector instances are
        // added again on every call.
        controls.removeAll()
        addControl("Block type", blockTypeSelector)
        addControl("status", statusSelector)
        // A null label adds the checkbox without a caption, because the checkbox shows its own
        // text.
        addControl(null, requiresApproval)
        val fields = fieldsByType.getValue(selectedType())
        when (selectedType()) {
            BlockType.TERMINAL -> {
                addControl("title", fields.title)
                // Each call wraps the area in a new scroll pane; adding it there takes the area
                // out of the scroll pane created by the previous rebuild.
                addControl("command", scroll(fields.command))
                addControl("output", scroll(fields.output))
                addControl("details", scroll(fields.details))
            }
            BlockType.MCP -> {
                // For MCP the title field holds the tool name and details holds the result text,
                // matching the mapping in createEvent.
                addControl("toolName", fields.title)
                addControl("arguments content", mcpArgumentsTypeSelector)
                addControl("arguments", scroll(fields.arguments))
                addControl("details content", mcpDetailsTypeSelector)
                addControl("details", scroll(fields.details))
            }
            BlockType.TOOL_CALL -> {
                addControl("toolType", toolTypeSelector)
                addControl("text", fields.title)
                addControl("output content", toolOutputTypeSelectors.getValue(BlockType.TOOL_CALL))
                addControl("output", scroll(fields.output))
                addControl("details", scroll(fields.details))
            }
            BlockType.TEST_RUN -> {
                addControl("text", fields.title)
                addControl("output content", toolOutputTypeSelectors.getValue(BlockType.TEST_RUN))
                addControl("output", scroll(fields.output))
                addControl("details", scroll(fields.details))
            }
            BlockType.TOOL -> {
                addControl("text", fields.title)
                addControl("output content", toolOutputTypeSelectors.getValue(BlockType.TOOL))
                addControl("output", scroll(fields.output))
                addControl("details", scroll(fields.details))
            }
            // EDIT_FILE and FILE_CHANGE show identical controls and both build a file change
            // block; they differ only in their stored values and defaults.
            BlockType.EDIT_FILE -> {
                addControl("change.beforePath", fields.filePath)
                addControl("change.afterPath", fields.afterPath)
                addControl("change.beforeText", scroll(fields.beforeText))
                addControl("change.afterText", scroll(fields.afterText))
                addControl("details", scroll(fields.details))
            }
            BlockType.FILE_CHANGE -> {
                addControl("change.beforePath", fields.filePath)
                addControl("change.afterPath", fields.afterPath)
                addControl("change.beforeText", scroll(fields.beforeText))
                addControl("change.afterText", scroll(fields.afterText))
                addControl("details", scroll(fields.details))
            }
            BlockType.READ_FILE -> {
                addControl("file.path", fields.filePath)
                addControl("details", scroll(fields.details))
            }
            // Skill has no output, details or arguments controls; filePath supplies the optional
            // skill path.
            BlockType.SKILL -> {
                addControl("skillName", fields.title)
                addControl("skillPath", fields.filePath)
            }
            BlockType.SUBAGENT -> {
                addControl("text", fields.title)
                addControl("output", scroll(fields.output))
                addControl("details", scroll(fields.details))
            }
            // Context compaction reuses title for the trigger and details for the error message.
            BlockType.CONTEXT_COMPACTION -> {
                addControl("trigger", fields.title)
                addControl("error", scroll(fields.details))
            }
        }
        // The glue takes up the remaining height so that the rows stay packed at the top.
        controls.add(Box.createVerticalGlue())
        controls.revalidate()
        controls.repaint()
    }

    /**
     * Wraps a control in a row panel with an optional label above it; labelFor links the label to
     * its control.
     */
    private fun addControl(label: String?, component: JComponent) {
        val panel = JPanel(BorderLayout(0, JBUI.scale(4))).apply {
            // BoxLayout aligns children by alignmentX, so giving every row the same left alignment
            // keeps them flush.
            alignmentX = Component.LEFT_ALIGNMENT
            border = JBUI.Borders.emptyBottom(8)
        }
        if (label != null) {
            panel.add(JBLabel(label).apply { labelFor = component }, BorderLayout.NORTH)
        }
        panel.add(component, BorderLayout.CENTER)
        // Width may grow without limit, but height is fixed at the preferred height measured after
        // the children are added, so BoxLayout never stretches a row vertically.
        panel.maximumSize = Dimension(Int.MAX_VALUE, panel.preferredSize.height)
        controls.add(panel)
    }

    /**
     * Sizes the pane to a scaled 300 px width and to the area's preferred height clamped into
     * 70..180 scaled px; a short area gets 70, and a long traceback whose preferred height exceeds
     * 180 stops at 180 and scrolls.
     */
    private fun scroll(textArea: JBTextArea): JBScrollPane =
        JBScrollPane(textArea).apply {
            preferredSize = Dimension(
                JBUI.scale(300),
                textArea.preferredSize.height.coerceIn(MIN_TEXT_AREA_HEIGHT, MAX_TEXT_AREA_HEIGHT),
            )
        }

    /**
     * Replaces the whole preview: it saves the old view's expanded state, cancels the old scope,
     * releases the old view's resources, then builds a new scope, event, context, view model and
     * view, and restores the expanded state remembered for the new type.
     */
    private fun rebuildPreview() {
        // Has to run before any reference is replaced, because it reads previewView and
        // previewBlockType of the outgoing preview.
        rememberPreviewExpandedState()
        previewScope?.cancel()
        releasePreviewResources()
        // The new SupervisorJob is a child of the panel scope's Job, so cancelling the panel scope
        // also cancels the preview, while a failing coroutine in the preview cancels neither its
        // siblings nor the panel scope.
        val vmScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
        previewScope = vmScope
        // The id depends only on the block type, for example "swing-sandbox-tool_call", so later
        // updates for that type reuse one id.
        val eventId = ThreadGuiChatEventId("swing-sandbox-${selectedType().name.lowercase()}")
        // Bumped before createEvent so that the output reference built inside it carries the new
        // revision.
        previewRevision += 1
        val event = createEvent(eventId)
        val fields = fieldsByType.getValue(selectedType())
        val context = ChatSessionContext(
            coroutineScope = vmScope,
            projectPath = "swing-sandbox",
            actionHandler = SandboxActionHandler { fields.output.text },
            project = project ?: ProjectManager.getInstance().defaultProject,
        )
        val viewModel = ThreadGuiBlockViewModelFactory.createBlockViewModel(
            event = event,
            eventId = eventId,
            scope = vmScope,
            context = context,
        )
        val view = MessageBlockPanelFactory.create(viewModel)
        previewViewModel = viewModel
        previewView = view
        previewBlockType = selectedType()
        // Only tool-based views have an expanded state; a type with no remembered flag keeps the
        // view's initial state.
        if (view is ToolBasedBlockView<*>) {
            previewExpandedStates[selectedType()]?.let { view.restoreExpandedState(it) }
        }
        preview.removeAll()
        // At the north edge the view keeps its preferred height instead of filling the whole
        // preview area.
        preview.add(view, BorderLayout.NORTH)
        preview.revalidate()
        preview.repaint()
    }

    /**
     * Tears down the preview without cancelling the panel scope; unlike rebuildPreview it does not
     * record the expanded state, which saveState does.
     */
    internal fun dispose() {
        previewScope?.cancel()
        previewScope = null
        // Runs while previewView is still set, because the release walk starts from it.
        releasePreviewResources()
        preview.removeAll()
        previewView = null
        previewViewModel = null
    }

    /**
     * Walks the view tree depth first, releasing children before their parent, and frees terminal
     * editors and structured content views found anywhere in it; with no preview it does nothing.
     */
    private fun releasePreviewResources() {
        // Walks the component tree and frees editor and content resources held by the preview.
        fun release(component: Component) {
            if (component is Container) {
                component.components.forEach(::release)
            }
            when (component) {
                is TerminalExpandBlockView -> component.deactivateEditorResources()
                is StructuredContentView -> component.releaseResources()
            }
        }
        previewView?.let(::release)
    }

    /**
     * Pushes a fresh event with the same eventId into the existing view model; only when no view
     * model exists yet does it fall back to a full rebuild.
     */
    private fun updatePreview() {
        val viewModel = previewViewModel
        if (viewModel == null) {
            rebuildPreview()
            return
        }
        // Raising the revision makes the new output reference differ from the previous one even
        // when the output text is unchanged.
        previewRevision += 1
        val event = createEvent(viewModel.eventId)
        updateViewModel(viewModel, event)
    }

    /**
     * Bridges the star-projected view model to its typed update; the runtime class check
     * guarantees the unchecked cast below, and a mismatch throws IllegalArgumentException naming
     * both classes.
     */
    private fun <EventType : ThreadGuiMessageBlock> updateViewModel(
        viewModel: AgentMessageBlockViewModel<EventType>,
        event: ThreadGuiMessageBlock,
    ) {
        require(viewModel.updateEventClass.isInstance(event)) {
            "Unexpected sandbox event ${event::class.simpleName} for ${viewModel::class.simpleName}"
        }
        @Suppress("UNCHECKED_CAST")
        viewModel.update(event as EventType)
    }

    /**
     * Builds the event for the selected type from its current field texts, the shared status and
     * the optional approval request; several block types map onto the same event class with a
     * different fixed tool type.
     */
    private fun createEvent(eventId: ThreadGuiChatEventId): ThreadGuiMessageBlock {
        val status = statusSelector.selectedItem as ThreadGuiStepStatus
        val approval = approvalRequest()
        val outputRef = outputRef(eventId, selectedType())
        val fields = fieldsByType.getValue(selectedType())
        return when (selectedType()) {
            // Terminal details go into the event's text, and the shell is always the literal
            // "shell".
            BlockType.TERMINAL -> ThreadGuiTerminalBlock(
                title = fields.title.text,
                command = fields.command.text,
                outputRef = outputRef,
                text = fields.details.text,
                status = status,
                shell = "shell",
                approvalInputRequest = approval,
            )
            // MCP events carry no output reference, so the output field plays no part for this
            // type.
            BlockType.MCP -> ThreadGuiMcpBlock(
                toolName = fields.title.text,
                argumentsPreview = fields.arguments.text,
                status = status,
                resultText = fields.details.text,
                approvalInputRequest = approval,
            )
            BlockType.TOOL_CALL -> ThreadGuiToolBlock(
                title = fields.title.text,
                status = status,
                details = fields.details.text,
                toolType = toolTypeSelector.selectedItem as ThreadGuiToolType,
                outputRef = outputRef,
                approvalInputRequest = approval,
            )
            // TEST_RUN and TOOL both build a tool block with tool type Run and differ only in
            // their field values.
            BlockType.TEST_RUN -> ThreadGuiToolBlock(
                title = fields.title.text,
                status = status,
                details = fields.details.text,
                toolType = ThreadGuiToolType.Run,
                outputRef = outputRef,
                approvalInputRequest = approval,
            )
            BlockType.TOOL -> ThreadGuiToolBlock(
                title = fields.title.text,
                status = status,
                details = fields.details.text,
                toolType = ThreadGuiToolType.Run,
                outputRef = outputRef,
                approvalInputRequest = approval,
            )
            // Both file types share one event class, with the before and after paths and texts
            // taken exactly as entered.
            BlockType.EDIT_FILE,
            BlockType.FILE_CHANGE -> ThreadGuiFileChangeBlock(
                fileChange = ThreadGuiFileChange(
                    beforePath = fields.filePath.text,
                    afterPath = fields.afterPath.text,
                    beforeText = fields.beforeText.text,
                    afterText = fields.afterText.text,
                ),
                status = status,
                details = fields.details.text,
                approvalInputRequest = approval,
            )
            BlockType.READ_FILE -> ThreadGuiViewFileBlock(
                file = ThreadGuiFileReference(path = fields.filePath.text),
                status = status,
                details = fields.details.text,
                approvalInputRequest = approval,
            )
            // A blank skill path becomes null, and the approval request is passed as the skill's
            // input request.
            BlockType.SKILL -> ThreadGuiSkillBlock(
                skillName = fields.title.text,
                skillPath = fields.filePath.text.ifBlank { null },
                status = status,
                inputRequest = approval,
            )
            // Subagent blocks are tool blocks with the Subagent tool type set here;
            // TOOL_CALL_TYPES leaves Subagent out of the tool call selector.
            BlockType.SUBAGENT -> ThreadGuiToolBlock(
                title = fields.title.text,
                status = status,
                details = fields.details.text,
                toolType = ThreadGuiToolType.Subagent,
                outputRef = outputRef,
                approvalInputRequest = approval,
            )
            // Compaction events take no approval request; a blank trigger or error text becomes
            // null.
            BlockType.CONTEXT_COMPACTION -> ThreadGuiContextCompactionBlock(
                status = status,
                trigger = fields.title.text.ifBlank { null },
                errorMessage = fields.details.text.ifBlank { null },
            )
        }
    }

    /**
     * Returns a request with a fixed id and two options, allow of type YES and reject of type NO,
     * or null when the box is unchecked.
     */
    private fun approvalRequest(): ThreadGuiApproveInputRequest? =
        if (requiresApproval.isSelected) {
            ThreadGuiApproveInputRequest(
                requestId = "sandbox-approval",
                options = listOf(
                    ThreadGuiApproveOption("allow", "Allow", ThreadGuiInputRequestOptionType.YES),
                    ThreadGuiApproveOption("reject", "Reject", ThreadGuiInputRequestOptionType.NO),
                ),
            )
        } else {
            null
        }

    /**
     * Returns null for types outside OUTPUT_BLOCK_TYPES or when the output text is empty, though
     * whitespace-only output still gets a reference; terminal output gets the Terminal kind and
     * every other output type the Tool kind.
     */
    private fun outputRef(eventId: ThreadGuiChatEventId, type: BlockType): ThreadGuiOutputRef? {
        val output = fieldsByType.getValue(type).output.text
        if (type !in OUTPUT_BLOCK_TYPES || output.isEmpty()) return null
        val outputBlockKind = if (type == BlockType.TERMINAL) {
            ThreadGuiOutputBlockKind.Terminal
        } else {
            ThreadGuiOutputBlockKind.Tool
        }
        // totalBytes counts UTF-8 bytes rather than characters, so "✓ ok" gives 6: three for the
        // check mark, one for the space and two for the letters.
        return ThreadGuiOutputRef(
            eventId = eventId,
            blockKind = outputBlockKind,
            stream = "sandbox-output",
            totalBytes = output.toByteArray().size,
            revision = previewRevision,
        )
    }

    /**
     * The combo box holds only BlockType entries, so this cast holds whenever an item is selected.
     */
    private fun selectedType(): BlockType = blockTypeSelector.selectedItem as BlockType

    /**
     * Selecting programmatically fires the item listener, so the controls and preview are rebuilt
     * just as for a user selection.
     */
    internal fun selectBlockTypeForTest(type: BlockType) {
        blockTypeSelector.selectedItem = type
    }

    /**
     * Throws IllegalArgumentException when no preview exists, for instance after dispose.
     */
    internal fun previewViewForTest(): MessageBlockView<*> = requireNotNull(previewView)

    /**
     * This helper and the three that follow cast to ToolBasedBlockView and throw
     * ClassCastException for any other kind of view.
     */
    internal fun expandPreviewForTest() = (previewViewForTest() as ToolBasedBlockView<*>).expand()

    internal fun collapsePreviewForTest() = (previewViewForTest() as ToolBasedBlockView<*>).collapse()

    internal fun restoreExpandedPreviewForTest() =
        (previewViewForTest() as ToolBasedBlockView<*>).restoreExpandedState(true)

    /**
     * Reads the same flag that rememberPreviewExpandedState persists.
     */
    internal fun expandedPreviewStateForTest(): Boolean =
        (previewViewForTest() as ToolBasedBlockView<*>).expandedStateToPreserve

    /**
     * Persists the current preview's expanded state now instead of waiting for the next rebuild.
     */
    internal fun saveState() {
        rememberPreviewExpandedState()
    }

    /**
     * Fires the status listener, which stores the status and updates the preview.
     */
    internal fun selectStatusForTest(status: ThreadGuiStepStatus) {
        statusSelector.selectedItem = status
    }

    internal fun previewScrollPaneForTest(): JBScrollPane = previewScrollPane as JBScrollPane

    internal fun previewScrollLayerForTest(): JLayer<AutoScrollPane> = previewScrollLayer

    internal fun toolCallTypesForTest(): List<ThreadGuiToolType> = TOOL_CALL_TYPES

    /**
     * Fires the selector listener, which overwrites the MCP arguments field with the chosen
     * payload.
     */
    internal fun selectMcpArgumentsTypeForTest(type: McpContentType) {
        mcpArgumentsTypeSelector.selectedItem = type
    }

    internal fun selectMcpDetailsTypeForTest(type: McpContentType) {
        mcpDetailsTypeSelector.selectedItem = type
    }

    internal fun mcpArgumentsForTest(): String = fieldsByType.getValue(BlockType.MCP).arguments.text

    internal fun mcpDetailsForTest(): String = fieldsByType.getValue(BlockType.MCP).details.text

    /**
     * getValue throws NoSuchElementException for block types outside TOOL_CONTENT_BLOCK_TYPES.
     */
    internal fun selectToolOutputTypeForTest(blockType: BlockType, contentType: McpContentType) {
        toolOutputTypeSelectors.getValue(blockType).selectedItem = contentType
    }

    internal fun toolOutputForTest(blockType: BlockType): String = fieldsByType.getValue(blockType).output.text

    /**
     * Every type gets all nine components, even when its controls show only some; the unused ones
     * still load from storage and keep their listeners.
     */
    private fun createFields(type: BlockType): BlockFields = BlockFields(
        title = textField(type, Field.TITLE),
        command = textArea(type, Field.COMMAND, 4),
        output = textArea(type, Field.OUTPUT, 10),
        details = textArea(type, Field.DETAILS, 7),
        arguments = textArea(type, Field.ARGUMENTS, 7),
        filePath = textField(type, Field.FILE_PATH),
        afterPath = textField(type, Field.AFTER_PATH),
        beforeText = textArea(type, Field.BEFORE_TEXT, 10),
        afterText = textArea(type, Field.AFTER_TEXT, 10),
    )

    /**
     * Stored text, if any, wins over the default for this type and field.
     */
    private fun textField(type: BlockType, field: Field): JBTextField =
        JBTextField(storage[fieldKey(type, field)] ?: defaultValue(type, field))

    /**
     * Areas are 28 columns wide with the requested number of rows, which sets the preferred height
     * that scroll later clamps.
     */
    private fun textArea(type: BlockType, field: Field, rows: Int): JBTextArea =
        JBTextArea(storage[fieldKey(type, field)] ?: defaultValue(type, field), rows, 28)

    /**
     * Groups the nine text components of one block type; rebuildControls and createEvent decide
     * which of them a given type uses.
     */
    private class BlockFields(
        val title: JBTextField,
        val command: JBTextArea,
        val output: JBTextArea,
        val details: JBTextArea,
        val arguments: JBTextArea,
        val filePath: JBTextField,
        val afterPath: JBTextField,
        val beforeText: JBTextArea,
        val afterText: JBTextArea,
    ) {
        // Maps a Field to its component so that listeners and seeding can address fields
        // generically; because the when is exhaustive, a new Field fails to compile until it is
        // mapped here.
        fun component(field: Field): JTextComponent = when (field) {
            Field.TITLE -> title
            Field.COMMAND -> command
            Field.OUTPUT -> output
            Field.DETAILS -> details
            Field.ARGUMENTS -> arguments
            Field.FILE_PATH -> filePath
            Field.AFTER_PATH -> afterPath
            Field.BEFORE_TEXT -> beforeText
            Field.AFTER_TEXT -> afterText
        }
    }

    /**
     * For example, fieldKey(TERMINAL, FILE_PATH) yields
     * "air.ui.showcase.block.sandbox.terminal.file.path".
     */
    private fun fieldKey(type: BlockType, field: Field): String = fieldStorageKey(type, field)

    /**
     * Records the live preview's expanded state in memory and in storage under that preview's own
     * type; it does nothing when there is no preview or the preview is not tool-based.
     */
    private fun rememberPreviewExpandedState() {
        val type = previewBlockType ?: return
        val view = previewView as? ToolBasedBlockView<*> ?: return
        val expanded = view.expandedStateToPreserve
        previewExpandedStates[type] = expanded
        // Stored as "true" or "false", the exact forms that the strict parse in
        // previewExpandedStates accepts.
        storage[expandedKey(type)] = expanded.toString()
    }

    /**
     * Looks entries up by exact name; a stored "MCP" for the block type selects BlockType.MCP,
     * while a renamed or removed constant yields the default.
     */
    private fun <E : Enum<E>> storedEnum(key: String, entries: List<E>, default: E): E =
        storage[key]?.let { stored -> entries.firstOrNull { it.name == stored } } ?: default

    /**
     * Ignores actions, copies straight to the clipboard, and answers output reads with the current
     * text of the output field.
     */
    class SandboxActionHandler(
        private val output: () -> String,
    ) : ThreadGuiActionHandler {
        override fun performAction(action: ThreadGuiRequestAction) = Unit

        /**
         * Ignores the output reference, copies the text the view already shows, and returns that
         * same text.
         */
        override suspend fun copyTerminalOutput(outputRef: ThreadGuiOutputRef?, visibleOutput: String): String? {
            CopyPasteManager.getInstance().setContents(StringSelection(visibleOutput))
            return visibleOutput
        }

        /**
         * Ignores the requested range and always returns the whole text as one page from byte 0 to
         * its UTF-8 length, reporting the reference's revision as current; a 1,200-byte output
         * gives startByte 0 and both endByteExclusive and end 1,200.
         */
        override suspend fun readOutput(
            outputRef: ThreadGuiOutputRef,
            request: ThreadGuiReadOutputRequest,
        ): ThreadGuiReadOutputResult? {
            val text = output()
            val total = text.toByteArray().size.toLong()
            return ThreadGuiReadOutputResult.Page(
                textSnapshot = text,
                startByte = 0,
                endByteExclusive = total,
                end = total,
                currentRevision = outputRef.revision,
                retained = false,
                missing = false,
            )
        }
    }

    /**
     * The label is what the combo box shows through toString, while name is used in storage keys
     * and event ids.
     */
    enum class BlockType(private val label: String) {
        TERMINAL("Terminal"),
        MCP("MCP"),
        TOOL_CALL("Tool Call"),
        TEST_RUN("Test Run"),
        TOOL("Tool"),
        EDIT_FILE("Edit File"),
        FILE_CHANGE("File Change"),
        READ_FILE("Read File"),
        SKILL("Skill"),
        SUBAGENT("Subagent"),
        CONTEXT_COMPACTION("Context Compaction"),
        ;

        override fun toString(): String = label
    }

    /**
     * The key forms the last part of a storage key, and dotted keys such as "file.path" keep their
     * dot inside that part.
     */
    private enum class Field(val key: String) {
        TITLE("title"),
        COMMAND("command"),
        OUTPUT("output"),
        DETAILS("details"),
        ARGUMENTS("arguments"),
        FILE_PATH("file.path"),
        AFTER_PATH("after.path"),
        BEFORE_TEXT("before.text"),
        AFTER_TEXT("after.text"),
    }


    /**
     * Holds the storage key builders, layout constants and defaults; every key starts with
     * FIELDS_KEY_PREFIX.
     */
    private companion object {
        const val FIELDS_KEY_PREFIX = "air.ui.showcase.block.sandbox"
        const val SELECTED_BLOCK_TYPE_KEY = "$FIELDS_KEY_PREFIX.selected.type"
        const val STATUS_KEY = "$FIELDS_KEY_PREFIX.status"
        const val TOOL_TYPE_KEY = "$FIELDS_KEY_PREFIX.tool.type"
        const val MCP_ARGUMENTS_TYPE_KEY = "$FIELDS_KEY_PREFIX.mcp.arguments.type"
        const val MCP_DETAILS_TYPE_KEY = "$FIELDS_KEY_PREFIX.mcp.details.type"
        const val REQUIRES_APPROVAL_KEY = "$FIELDS_KEY_PREFIX.requires.approval"
        /**
         * Fraction of the split's width given to the controls column.
         */
        const val CONTROLS_PROPORTION = 0.35f
        /**
         * Scaled once when the companion is initialized; together with MAX_TEXT_AREA_HEIGHT it
         * bounds each text area's scroll height in scroll.
         */
        val MIN_TEXT_AREA_HEIGHT = JBUI.scale(70)
        val MAX_TEXT_AREA_HEIGHT = JBUI.scale(180)

        fun fieldStorageKey(type: BlockType, field: Field): String =
            "$FIELDS_KEY_PREFIX.${type.name.lowercase()}.${field.key}"

        /**
         * For example, TEST_RUN gives
         * "air.ui.showcase.block.sandbox.test_run.output.content.type".
         */
        fun toolContentTypeKey(type: BlockType): String =
            "$FIELDS_KEY_PREFIX.${type.name.lowercase()}.output.content.type"

        /**
         * For example, TERMINAL gives "air.ui.showcase.block.sandbox.terminal.expanded".
         */
        fun expandedKey(type: BlockType): String =
            "$FIELDS_KEY_PREFIX.${type.name.lowercase()}.expanded"

        /**
         * Pairs absent from DEFAULT_VALUES, such as (SKILL, DETAILS), default to an empty string.
         */
        fun defaultValue(type: BlockType, field: Field): String = DEFAULT_VALUES[type to field].orEmpty()

        /**
         * Multi-line sample output shared as the default for several output and details fields;
         * trim drops the leading and trailing newlines of the raw string.
         */
        val FIGMA_TRACEBACK = """
Traceback (most recent call last):
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/runpy.py", line 197, in _run_module_as_main
    return _run_code(code, main_globals, None,
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/runpy.py", line 87, in _run_code
    exec(code, run_globals)
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/http/server.py", line 1297, in <module>
    test(
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/http/server.py", line 1252, in test
    with ServerClass(addr, HandlerClass) as httpd:
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/socketserver.py", line 452, in __init__
    self.server_bind()
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/http/server.py", line 1295, in server_bind
    return super().server_bind()
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/http/server.py", line 138, in server_bind
    socketserver.TCPServer.server_bind(self)
  File "/Library/Developer/CommandLineTools/Library/Frameworks/Python3.framework/Versions/3.9/lib/python3.9/socketserver.py", line 466, in server_bind
    self.socket.bind(self.server_address)
OSError: [Errno 48] Address already in use
""".trim()

        /**
         * Default texts keyed by block type and field; when nothing is stored, the content fields
         * seeded by initializeContentField take the selected payload instead.
         */
        val DEFAULT_VALUES = mapOf(
            (BlockType.TERMINAL to Field.TITLE) to "Run local preview server",
            (BlockType.TERMINAL to Field.COMMAND) to "python3 -m http.server 4173 --directory generated --bind 127.0.0.1",
            (BlockType.TERMINAL to Field.OUTPUT) to FIGMA_TRACEBACK,
            (BlockType.MCP to Field.TITLE) to "YouTrack/search_issues",
            (BlockType.MCP to Field.ARGUMENTS) to "{\n  \"customFieldsToReturn\": [\n    \"Type\",\n    \"State\"\n  ]\n}",
            (BlockType.MCP to Field.DETAILS) to FIGMA_TRACEBACK,
            (BlockType.TOOL_CALL to Field.TITLE) to "Build generated dashboard assets",
            (BlockType.TOOL_CALL to Field.OUTPUT) to """
> Task :compileKotlin
> Task :processResources
> Task :classes
> Task :bundleDashboard

vite v6.1.0 building for production...
transforming (1842) node_modules/@jetbrains/ring-ui/components/table/table.js
✓ 2147 modules transformed.
generated/index.html                 1.42 kB │ gzip: 0.63 kB
generated/assets/dashboard.js      384.71 kB │ gzip: 98.24 kB
generated/assets/dashboard.css      42.18 kB │ gzip:  7.91 kB

BUILD SUCCESSFUL in 12s
4 actionable tasks: 4 executed
""".trim(),
            (BlockType.TOOL_CALL to Field.DETAILS) to "Production assets were generated successfully and written to the generated directory.\nThe JavaScript bundle is 384.71 kB before compression and 98.24 kB after gzip compression.\nSource maps are enabled for local debugging. No build warnings were reported.",
            (BlockType.TEST_RUN to Field.TITLE) to "tests com.intellij.ml.llm.a2a",
            (BlockType.TEST_RUN to Field.OUTPUT) to FIGMA_TRACEBACK,
            (BlockType.TEST_RUN to Field.DETAILS) to "5 tests passed, 1 failed",
            (BlockType.TOOL to Field.TITLE) to "python3 -m http.server 4173 --directory generated --bind 127.0.0.1",
            (BlockType.TOOL to Field.OUTPUT) to FIGMA_TRACEBACK,
            (BlockType.EDIT_FILE to Field.FILE_PATH) to "src/main/java/com/example/Owner.java",
            (BlockType.EDIT_FILE to Field.AFTER_PATH) to "src/main/java/com/example/Owner.java",
            (BlockType.EDIT_FILE to Field.BEFORE_TEXT) to "public final class Owner {\n  public static double calculateMedian(double[] numbers) {\n    Arrays.sort(numbers);\n    return numbers[numbers.length / 2];\n  }\n\n  public static void main(String[] args) {\n    double[] numbers = {5, 2, 9, 1, 7, 6, 3};\n    System.out.println(\"Median: \" + calculateMedian(numbers));\n  }\n}",
            (BlockType.EDIT_FILE to Field.AFTER_TEXT) to "public final class Owner {\n  public static double calculateMedian(double[] numbers) {\n    if (numbers.length == 0) throw new IllegalArgumentException(\"numbers must not be empty\");\n    double[] sorted = Arrays.copyOf(numbers, numbers.length);\n    Arrays.sort(sorted);\n    int middle = sorted.length / 2;\n    return sorted.length % 2 == 0 ? (sorted[middle - 1] + sorted[middle]) / 2.0 : sorted[middle];\n  }\n\n  public static void main(String[] args) {\n    double[] numbers = {5, 2, 9, 1, 7, 6, 3, 4};\n    System.out.println(\"Median: \" + calculateMedian(numbers));\n  }\n}",
            (BlockType.EDIT_FILE to Field.DETAILS) to "Updated Owner.java to calculate the median correctly for both odd and even input sizes.\nThe implementation now preserves the caller's array, validates empty input, and averages the two middle values when necessary.\nThe example was extended with an even-sized data set to exercise the corrected branch.",
            (BlockType.FILE_CHANGE to Field.FILE_PATH) to "src/main/kotlin/com/example/Checkout.kt",
            (BlockType.FILE_CHANGE to Field.AFTER_PATH) to "src/main/kotlin/com/example/Checkout.kt",
            (BlockType.FILE_CHANGE to Field.BEFORE_TEXT) to "return checkout(items)",
            (BlockType.FILE_CHANGE to Field.AFTER_TEXT) to "return checkout(items).getOrThrow()",
            (BlockType.FILE_CHANGE to Field.DETAILS) to "Propagated checkout failures to the caller.",
            (BlockType.READ_FILE to Field.FILE_PATH) to "src/main/kotlin/com/example/Checkout.kt",
            (BlockType.READ_FILE to Field.DETAILS) to "Read lines 20-80 to inspect the checkout workflow.",
            (BlockType.SKILL to Field.TITLE) to "testing",
            (BlockType.SKILL to Field.FILE_PATH) to "/workspace/.agents/skills/testing/SKILL.md",
            (BlockType.SUBAGENT to Field.TITLE) to "Review the checkout implementation",
            (BlockType.SUBAGENT to Field.OUTPUT) to "Reviewed error handling, cancellation, and test coverage.",
            (BlockType.SUBAGENT to Field.DETAILS) to "The review found one missing cancellation test.",
            (BlockType.CONTEXT_COMPACTION to Field.TITLE) to "automatic",
            (BlockType.CONTEXT_COMPACTION to Field.DETAILS) to "Conversation compaction failed because the retained context exceeded the provider limit.",
        )

        /**
         * Only these types attach an output reference to their events.
         */
        val OUTPUT_BLOCK_TYPES = setOf(
            BlockType.TERMINAL,
            BlockType.TOOL_CALL,
            BlockType.TEST_RUN,
            BlockType.TOOL,
            BlockType.SUBAGENT,
        )

        /**
         * The types that get their own output content selector and a seeded output field.
         */
        val TOOL_CONTENT_BLOCK_TYPES = setOf(
            BlockType.TOOL_CALL,
            BlockType.TEST_RUN,
            BlockType.TOOL,
        )

        /**
         * The tool call selector offers every tool type except Plan, Subagent and Mcp.
         */
        val TOOL_CALL_TYPES = ThreadGuiToolType.entries.filterNot {
            it == ThreadGuiToolType.Plan || it == ThreadGuiToolType.Subagent || it == ThreadGuiToolType.Mcp
        }
    }

    /**
     * The label is shown in the selectors, and the payload is written into the bound text field
     * when that type is chosen.
     */
    enum class McpContentType(private val label: String, val payload: String) {
        JSON("JSON", "{\n  \"issue\": \"IJAI-1234\",\n  \"state\": \"In Progress\",\n  \"tags\": [\"AIR\", \"MCP\"]\n}"),
        TEXT(
            "Text",
            "{\n  \"type\": \"text\",\n  \"text\": \"MCP returned a plain-text response.\\nThe renderer displays it in a soft-wrapped editor.\"\n}",
        ),
        RESOURCE(
            "Resource",
            "{\n  \"type\": \"resource\",\n  \"resource\": {\n    \"uri\": \"file:///workspace/report.pdf\",\n    \"mimeType\": \"application/pdf\",\n    \"blob\": \"U2FuZGJveCBNUlAgcmVzb3VyY2U=\"\n  }\n}",
        ),
        IMAGE(
            "Image",
            "{\n  \"type\": \"image\",\n  \"mimeType\": \"image/png\",\n  \"name\": \"sandbox.png\",\n  \"data\": \"iVBORw0KGgoAAAANSUhEUgAAAUAAAAB4CAIAAAAMrLyJAAABeklEQVR4nO3TQQ0AIBDAsLOGHGTjBA98yJImFbDPZu0DRM33AuCZgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhF92lf4qaZ+LlAAAAAElFTkSuQmCC\"\n}",
        ),
        AUDIO(
            "Audio",
            "{\n  \"type\": \"audio\",\n  \"mimeType\": \"audio/wav\",\n  \"data\": \"UklGRiQAAABXQVZFZm10IBAAAAABAAEAQB8AAEAfAAABAAgAZGF0YQAAAAA=\"\n}",
        ),
        ;

        override fun toString(): String = label
    }
}
