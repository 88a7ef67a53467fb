/*
 * Builds the expanded body of a tool call block, made of four parts. The first is an optional
 * markdown details section, created on first need and put at the top. The second is the structured
 * output inside a horizontally scrollable panel with an action overlay. The third is an "output
 * unavailable" label, and the fourth is a preview footer that the owner places on its own.
 * update() pushes a tool state into all of these parts and decides whether the whole panel shows.
 * The soft-wrap mode lives in useSoftWraps and is shared with the output section and its toggle
 * action. The scroll panel is told to re-measure only when the sized-output snapshot or the wrap
 * mode changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderModel
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.actions.StructuredContentSoftWrapsAction
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.blocks.StructuredContentSection
import com.intellij.air.frontend.session.view.gui.ui.components.DetachedHorizontalScrollPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.OutputPreviewFooter
import com.intellij.air.frontend.session.view.gui.ui.components.actions.CopyableContentSection
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsOverlay
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasCollapsibleDetails
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.scroll.StickyPanelAccessoryProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBLabel
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Rectangle

import javax.swing.BoxLayout
import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope

/**
 * Expanded content for [ToolCallView]: the optional tool details, the tool output and the
 * output preview footer.
 */
class ToolCallExpandBlockView(
    private val parentScope: CoroutineScope,
    private val readiness: TranscriptReadiness,
    private val issueLinkProject: () -> Project?,
    openOutputAction: ActionWithIcon? = null,
) : OpaquePanel(BorderLayout()),
    StickyPanelAccessoryProvider,
    Disposable {
    /**
     * Soft-wrap mode for the output. It starts wrapped and outlives each update call, because
     * update copies it into outputSection every time.
     */
    private var useSoftWraps: Boolean = true

    init {
        // The panel starts hidden until update finds something to show.
        isVisible = false
    }

    /**
     * The toggle reads and writes useSoftWraps through these lambdas. update attaches it to the
     * output section only when that section reports soft-wrap support.
     */
    private val softWrapsAction = StructuredContentSoftWrapsAction(
        isAvailable = { outputSection.hasSoftWrapSupport() },
        enabledProvider = { useSoftWraps },
        onChanged = ::setUseSoftWraps,
    )

    /**
     * Vertical stack holding, from top to bottom, the details section (inserted at index 0 when it
     * is created), the output overlay and the unavailable label.
     */
    private val content = OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
    }

    /**
     * The details section and its panel stay null until non-blank details first need showing, and
     * are then reused. currentDetails is the text the details copy action returns, and it is null
     * while no details are shown.
     */
    private var detailsSection: CopyableContentSection? = null
    private var detailsPanel: MarkdownPanel? = null
    private var currentDetails: String? = null

    private val outputSection = StructuredContentSection(
        owner = this,
        copyActionKey = "tool.block.actions.copy.output",
        readiness = readiness,
    )
    private val outputRows = OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(outputSection.contentRow)
    }
    private val outputScrollPanel = DetachedHorizontalScrollPanel(
        outputRows,
        accessibilityName = ThreadGuiBundle.message("structured.content.horizontal.scroll.accessible.name"),
    )
    /**
     * The output action row is handed to the overlay apart from the scrolled content.
     */
    private val outputActionRows = OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(outputSection.actionRow)
    }
    private val outputContent = MessageActionsOverlay(
        content = outputScrollPanel.component,
        actionRows = outputActionRows,
        opaque = true,
    )
    private val unavailableOutput = JBLabel(ThreadGuiBundle.message("terminal.block.output.unavailable.text")).apply {
        border = JBUI.Borders.empty(4, 8)
        isVisible = false
    }

    /**
     * Snapshot of the inputs that change the output's size. Equal snapshots across updates skip
     * re-measuring the scroll panel.
     */
    private data class SizedOutput(
        val content: StructuredContentRenderModel?,
        val visible: Boolean,
        val softWrapSupport: Boolean,
    )

    private var sizedOutput: SizedOutput? = null
    val previewFooter: OutputPreviewFooter = OutputPreviewFooter(openOutputAction)

    init {
        content.add(outputContent)
        content.add(unavailableOutput)
        add(content, BorderLayout.CENTER)
    }

    /** Updates the details, the output and the preview footer for this state and shows or hides the whole block. */
    fun update(
        state: ToolModelState,
        expanded: Boolean,
        renderContext: MessageBlockRenderContext,
    ) {
        // Details are shown only when expanded, when the render context allows collapsible
        // details, and when the text is not blank. With expanded=false this is null, so the
        // section is hidden and its text cleared.
        val details = state.details.takeIf { expanded && hasCollapsibleDetails(state, renderContext) }?.takeIf(String::isNotBlank)
        currentDetails = details
        when {
            details != null -> {
                // The section is created once, on the first non-null details, and reused
                // afterwards.
                val section = detailsSection ?: createDetailsSection().also { detailsSection = it }
                detailsPanel?.setText(details)
                section.isVisible = true
            }
            else -> {
                // Clearing the text keeps no stale details in the hidden panel.
                detailsPanel?.setText("")
                detailsSection?.isVisible = false
            }
        }
        // Copy is enabled only while the block is expanded.
        outputSection.update(state.renderContent, trimTrailingNewline = false, copyEnabled = expanded, mediaReader = state.mediaReader)
        outputSection.useSoftWraps = useSoftWraps
        // The soft-wrap toggle is offered only for output that supports soft wraps.
        outputSection.softWrapsAction = if (outputSection.hasSoftWrapSupport()) softWrapsAction else null
        outputContent.isVisible = outputSection.isVisible
        // Collapsing turns the content to null, so the snapshot differs and triggers one
        // re-measure. A repeated update with the same content, visibility and wrap support does
        // not.
        val sized = SizedOutput(
            content = state.renderContent.takeIf { expanded },
            visible = outputSection.isVisible,
            softWrapSupport = outputSection.hasSoftWrapSupport(),
        )
        if (sized != sizedOutput) {
            sizedOutput = sized
            outputScrollPanel.contentSizeChanged()
        }
        // The footer shows only when expanded, truncated and there is content to open.
        previewFooter.isVisible = expanded && state.outputTruncated && state.renderContent != null
        unavailableOutput.isVisible = expanded && state.outputUnavailable
        // The whole block is visible if any one of its parts is.
        isVisible = details != null || outputSection.isVisible || unavailableOutput.isVisible || previewFooter.isVisible
    }

    override fun addNotify() {
        super.addNotify()
        // Hover tracking runs only while the panel is attached to a displayed hierarchy.
        outputSection.startHoverTracking()
    }

    override fun removeNotify() {
        // Tracking stops before the superclass detaches the component.
        outputSection.stopHoverTracking()
        super.removeNotify()
    }

    /** Only checks that disposal happens on the EDT. */
    override fun dispose() {
        ThreadingAssertions.assertEventDispatchThread()
    }

    /**
     * Exposes the output's horizontal scroll bar so a scrolling container can keep it sticky.
     */
    override fun stickyAccessoryComponent(): JComponent? = outputScrollPanel.stickyHorizontalScrollBarComponent()

    override fun stickyAccessoryBounds(): Rectangle? = outputScrollPanel.horizontalScrollBarBoundsIn(this)

    override fun setStickyAccessoryInline(inline: Boolean) {
        outputScrollPanel.setStickyAccessoryInline(inline)
    }

    /** Switches the output between soft-wrapped and horizontally scrollable presentation. */
    private fun setUseSoftWraps(value: Boolean) {
        // Repeated calls with the same value do nothing, so there is no reset or re-measure.
        if (useSoftWraps == value) return
        useSoftWraps = value
        outputSection.useSoftWraps = value
        if (value) {
            // Return to the left edge instead of keeping the scroll position of the wide mode.
            outputScrollPanel.resetHorizontalScrollPosition()
        }
        // Wrapped and wide layouts have different widths, so the scroll panel must re-measure.
        outputScrollPanel.contentSizeChanged()
    }

    /**
     * For DETAILS, requireNotNull throws IllegalArgumentException if no details have been shown
     * yet.
     */
    internal fun copyActionForTest(field: ToolCallExpandBlockView.Field): AnAction = when (field) {
        ToolCallExpandBlockView.Field.DETAILS -> requireNotNull(detailsSection).copyActionForTest()
        ToolCallExpandBlockView.Field.OUTPUT -> outputSection.copyAction
    }

    internal fun copySourceForTest(field: ToolCallExpandBlockView.Field): CopyToClipboardSource = when (field) {
        ToolCallExpandBlockView.Field.DETAILS -> requireNotNull(detailsSection).copySourceForTest()
        ToolCallExpandBlockView.Field.OUTPUT -> outputSection.copySourceForTest
    }

    internal fun setHoveredForTest(field: ToolCallExpandBlockView.Field, hovered: Boolean) {
        when (field) {
            ToolCallExpandBlockView.Field.DETAILS -> requireNotNull(detailsSection).setHoveredForTest(hovered)
            ToolCallExpandBlockView.Field.OUTPUT -> outputSection.hovered = hovered
        }
    }

    internal enum class Field { DETAILS, OUTPUT }

    /**
     * Builds the details panel, stores it in detailsPanel and inserts the section at index 0 so it
     * sits above the output. The copy provider reads currentDetails at copy time and yields
     * nothing when it is null.
     */
    private fun createDetailsSection(): CopyableContentSection {
        val panel = MarkdownPanel(this, parentScope, readiness, focusable = true, issueLinkProject = issueLinkProject).apply {
            border = JBUI.Borders.empty(6, 20)
            setContentForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND)
        }
        detailsPanel = panel
        return CopyableContentSection(panel, "tool.block.actions.copy.details", {
            currentDetails?.let(::CopyContent)
        }).also { section -> content.add(section, 0) }
    }
}
