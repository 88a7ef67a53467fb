/*
 * Shows an expanded terminal step as up to three stacked read-only editors (command, output and
 * details), each with hover-revealed actions, plus footer links and an empty-output label. update
 * turns a TerminalModelState into visibility flags and decoded text. Each section has its own
 * IncrementalAnsiTextDecoder, which strips ANSI escapes into text plus style ranges and reports
 * whether the result is unchanged, appended or replaced, so an editor can receive just the new
 * suffix. Editors exist only while editorResourcesActive is true; they are released on hide or
 * removal and rebuilt from the kept decoded text.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.terminal

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorViewportWidthAware
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyMessageAction
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.components.DetachedHorizontalScrollPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.OutputPreviewFooter
import com.intellij.air.frontend.session.view.gui.ui.components.actions.ComponentHoverTracker
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsOverlay
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.StickyPanelAccessoryProvider
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.execution.process.AnsiEscapeDecoder
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.markup.HighlighterLayer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.Rectangle
import java.lang.ref.WeakReference
import javax.swing.BoxLayout
import javax.swing.JComponent
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

/**
 * The callbacks are optional. onCopyLogs receives the output text after it is copied, and
 * onOpenAsyncTaskOutput runs when the async-task log link is clicked.
 */
internal class TerminalExpandBlockView(
  private val project: Project,
  private val settings: AirThreadGuiSettings = AirThreadGuiSettings.getInstance(),
  openOutputAction: ActionWithIcon? = null,
  private val onCopyLogs: (String) -> Unit = {},
  onOpenAsyncTaskOutput: () -> Unit = {},
) : OpaquePanel(BorderLayout()), StickyPanelAccessoryProvider {
  private val editorFactory = EditorFactory.getInstance()
  // Each section has its own decoder because DecodedTerminalText.appendTo and hasSameContent
  // compare owners: text from one decoder is never treated as an append to another's.
  private val commandDecoder = IncrementalAnsiTextDecoder()
  private val outputDecoder = IncrementalAnsiTextDecoder()
  private val detailsDecoder = IncrementalAnsiTextDecoder()
  // Only the command section gets semantic highlighting, which passes the project to the viewer;
  // its file name follows the command language on every update.
  private val commandSection = TerminalTextSection(editorFileName = terminalCommandFileName(null), semanticHighlighting = true)
  private val outputSection = TerminalTextSection().apply {
    setTopGap(SECTION_GAP)
  }
  private val detailsSection = TerminalTextSection().apply {
    setTopGap(SECTION_GAP)
  }
  // The provider is called at copy time and reads whatever currentContent holds then. A
  // placeholder command is never offered for copy, because hasCopyableCommand is false for a blank
  // command.
  private val commandCopySource = CopyToClipboardSource(
    copyContentProvider = { currentContent.commandCopyText?.let(::McpCopyContent) },
    isHovered = commandSection::isHovered,
    addContentToPromptSupported = true,
  )
  private val commandCopyAction = CopyMessageAction("terminal.block.actions.copy.command")
  // Output copying can use a different copied text (state.copiedOutputText) from the displayed
  // one. afterCopied forwards the copied text to onCopyLogs and returns null.
  private val outputCopySource = CopyToClipboardSource(
    copyContentProvider = { currentContent.outputCopyText?.let(::McpCopyContent) },
    copiedContentProvider = { currentContent.copiedOutputText?.let(::McpCopyContent) },
    isHovered = outputSection::isHovered,
    addContentToPromptSupported = true,
    afterCopied = { content ->
      content.text?.let(onCopyLogs)
      null
    },
  )
  private val outputCopyAction = CopyMessageAction("terminal.block.actions.copy.output")
  private val detailsCopySource = CopyToClipboardSource(
    copyContentProvider = { currentContent.detailsCopyText?.let(::McpCopyContent) },
    isHovered = detailsSection::isHovered,
    addContentToPromptSupported = true,
  )
  private val detailsCopyAction = CopyMessageAction("terminal.block.actions.copy.details")
  // The command row carries both the soft-wrap toggle (top) and the copy action (bottom),
  // right-aligned and shown on row hover; the other sections get only a copy action through
  // copyActionsBlock.
  private val messageActions = MessageActionsBlock(
    actionRow = commandSection.actionRow,
    visibleOnRowHover = true,
    rightAligned = true,
    topActions = listOf(TerminalSoftWrapsAction(settings)),
    bottomActions = listOf(commandCopyAction),
    actionLeadingGap = JBUI.scale(ACTION_LEADING_GAP),
    overlayLayoutAllowed = true,
  )
  private val outputActions = copyActionsBlock(outputSection, outputCopyAction)
  private val detailsActions = copyActionsBlock(detailsSection, detailsCopyAction)
  // Editor rows and action rows are kept in two parallel vertical stacks in the same section
  // order. Each action row takes its height from its editor row, so the overlay lines the two
  // stacks up.
  private val editorRows = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(commandSection.editorRow)
    add(outputSection.editorRow)
    add(detailsSection.editorRow)
  }
  // Horizontal scrolling for all three editors happens here; the editors' own horizontal
  // scrollbars are always hidden by configureEditorSoftWraps.
  private val editorScrollPanel = DetachedHorizontalScrollPanel(
    content = editorRows,
    horizontalScrollBarAccessibleName = ThreadGuiInterfaceBundle.message("terminal.block.horizontal.scroll.accessible.name"),
  )
  private val actionRows = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(commandSection.actionRow)
    add(outputSection.actionRow)
    add(detailsSection.actionRow)
  }
  private val transcript = MessageActionsOverlay(
    content = editorScrollPanel.component,
    actionsPanel = actionRows,
    overlayLayoutAllowed = true,
  )
  // Replaced on every update and reset to Empty when the transcript is hidden; the copy providers
  // read it lazily.
  private var currentContent = TerminalContent.Empty
  // Starts from the setting but afterwards changes only through setUseSoftWraps;
  // TerminalSoftWrapsAction writes just the setting.
  private var useSoftWraps = settings.terminalOutputSoftWraps
  private val previewFooter = OutputPreviewFooter(openOutputAction = openOutputAction)
  private val asyncTaskLogLink = ActionLink(ThreadGuiInterfaceBundle.message("chat.async.task.log")) {
    onOpenAsyncTaskOutput()
  }.apply {
    isVisible = false
  }
  private val footer = OpaquePanel(BorderLayout()).apply {
    add(asyncTaskLogLink, BorderLayout.WEST)
  }
  private val emptyOutput = JBLabel(ThreadGuiInterfaceBundle.message("terminal.block.no.output.text")).apply {
    isOpaque = true
    background = ThreadGuiColors.promptDockBackground
    foreground = ThreadGuiColors.secondaryForeground
    border = JBUI.Borders.empty(4, 8)
    isVisible = false
  }

  // Gates editor creation: while false, sections keep their decoded text but create no editor. Set
  // by show/addNotify and activateEditorResources, cleared by hide/removeNotify and
  // deactivateEditorResources.
  private var editorResourcesActive = false

  init {
    isVisible = false
    border = JBUI.Borders.empty(4, 8, 4, 0)
    commandSection.copySource = commandCopySource
    outputSection.copySource = outputCopySource
    detailsSection.copySource = detailsCopySource
    commandSection.installActions(messageActions)
    commandSection.onHoverChanged = messageActions::updateVisibility
    outputSection.installActions(outputActions)
    outputSection.onHoverChanged = outputActions::updateVisibility
    detailsSection.installActions(detailsActions)
    detailsSection.onHoverChanged = detailsActions::updateVisibility
    add(transcript, BorderLayout.CENTER)
    add(footer, BorderLayout.SOUTH)
    footer.add(emptyOutput, BorderLayout.CENTER)
    // While the panel is showing, editors are mounted. When the coroutine is cancelled on hide,
    // cleanup runs under NonCancellable on the EDT so the release still happens despite the
    // cancellation.
    launchOnShow(javaClass.simpleName) {
      editorResourcesActive = true
      remountEditorsIfNeeded()
      editorScrollPanel.contentSizeChanged()
      try {
        awaitCancellation()
      }
      finally {
        withContext(NonCancellable + Dispatchers.EDT) {
          editorResourcesActive = false
          releaseEditorResources()
        }
      }
    }
  }

  fun getPreviewFooter(): OutputPreviewFooter = previewFooter

  // Returns whether anything visible changed: a visibility flag of the panel, transcript, footer
  // parts or a section, or section text. Example: a collapsed state hides everything, and if the
  // panel was visible the result is true.
  fun update(state: TerminalModelState): Boolean {
    var changed = isVisible != state.isExpanded
    isVisible = state.isExpanded

    // Async-task steps never show the transcript; only the log link or the empty label can appear
    // for them.
    val transcriptVisible = state.isExpanded && state.asyncTaskId == null
    changed = changed || transcript.isVisible != transcriptVisible
    transcript.isVisible = transcriptVisible

    // Async-task output is shown through the log link instead of the transcript.
    val truncated = transcriptVisible && state.outputTruncated
    // The empty label shows for async tasks without output. Otherwise it shows when output is
    // blank, or null with no outputRef. Example: output null with an outputRef set hides the
    // label, because content() handles that case.
    val asyncTaskVisible = state.isExpanded && state.asyncTaskId != null && state.hasAsyncTaskOutput
    val emptyOutputVisible = state.isExpanded &&
                             if (state.asyncTaskId != null) {
                               !state.hasAsyncTaskOutput
                             }
                             else {
                               state.output.isNullOrBlank() && (state.output != null || state.outputRef == null)
                             }
    changed = changed ||
              previewFooter.isVisible != truncated ||
              asyncTaskLogLink.isVisible != asyncTaskVisible ||
              emptyOutput.isVisible != emptyOutputVisible
    previewFooter.isVisible = truncated
    asyncTaskLogLink.isVisible = asyncTaskVisible
    emptyOutput.isVisible = emptyOutputVisible
    // Output above the full-copy limit is labelled as a copy of the visible output only.
    outputCopyAction.setMessageKey(
      if (state.outputBytes > MAX_FULL_COPY_BYTES) {
        "terminal.block.actions.copy.visible.output"
      }
      else {
        "terminal.block.actions.copy.output"
      },
    )
    // With no transcript, the decoders are reset as well as the sections cleared. When the
    // transcript reappears, decoding starts from scratch rather than appending to stale text.
    if (!transcriptVisible) {
      commandSection.update(null)
      outputSection.update(null)
      detailsSection.update(null)
      commandDecoder.reset()
      outputDecoder.reset()
      detailsDecoder.reset()
      currentContent = TerminalContent.Empty
      return changed
    }

    // Runs before the section update. A language change releases the command editor, so the update
    // below (or its remount path) recreates it with the new file name.
    commandSection.setEditorFileName(terminalCommandFileName(state.commandLanguage))
    val nextContent = content(state)
    // The section update sits left of || so it always runs; the reversed order would skip later
    // sections once changed became true.
    changed = commandSection.update(nextContent.command) || changed
    changed = outputSection.update(nextContent.output) || changed
    changed = detailsSection.update(nextContent.details) || changed
    currentContent = nextContent
    editorScrollPanel.contentSizeChanged()
    transcript.revalidate()
    revalidate()
    return changed
  }

  // Ignores repeated values. Turning wraps on resets the horizontal scroll position, since wrapped
  // content should fit the viewport width.
  fun setUseSoftWraps(value: Boolean) {
    if (useSoftWraps == value) {
      return
    }
    useSoftWraps = value
    commandSection.setUseSoftWraps(value)
    outputSection.setUseSoftWraps(value)
    detailsSection.setUseSoftWraps(value)
    if (value) {
      editorScrollPanel.resetHorizontalScrollPosition()
    }
    editorScrollPanel.contentSizeChanged()
  }

  // The sticky-accessory methods all delegate to the scroll panel's horizontal scrollbar, so a
  // host can pin it or show it inline.
  override fun stickyAccessoryComponent(): JComponent? = editorScrollPanel.stickyHorizontalScrollBarComponent()

  override fun stickyAccessoryBounds(): Rectangle? = editorScrollPanel.horizontalScrollBarBoundsIn(this)

  override fun setStickyAccessoryInline(isInline: Boolean) {
    editorScrollPanel.setStickyAccessoryInline(isInline)
  }

  // The ...ForTest accessors expose per-section internals; each maps Section to the matching field
  // with an exhaustive when.
  internal fun isUseSoftWrapsForTest(): Boolean = useSoftWraps

  internal fun ansiHighlightersForTest(): List<RangeHighlighter> {
    return commandSection.ansiHighlighters + outputSection.ansiHighlighters + detailsSection.ansiHighlighters
  }

  internal fun copyActionForTest(section: Section): AnAction = when (section) {
    Section.COMMAND -> commandCopyAction
    Section.OUTPUT -> outputCopyAction
    Section.DETAILS -> detailsCopyAction
  }

  internal fun copySourceForTest(section: Section): CopyToClipboardSource = when (section) {
    Section.COMMAND -> commandCopySource
    Section.OUTPUT -> outputCopySource
    Section.DETAILS -> detailsCopySource
  }

  internal fun actionsForTest(section: Section): MessageActionsBlock = when (section) {
    Section.COMMAND -> messageActions
    Section.OUTPUT -> outputActions
    Section.DETAILS -> detailsActions
  }

  internal fun actionAreaWidthForTest(section: Section): Int = when (section) {
    Section.COMMAND -> commandSection
    Section.OUTPUT -> outputSection
    Section.DETAILS -> detailsSection
  }.actionAreaWidth()

  internal fun setHoveredForTest(
    section: Section,
    hovered: Boolean,
  ) {
    when (section) {
      Section.COMMAND -> commandSection
      Section.OUTPUT -> outputSection
      Section.DETAILS -> detailsSection
    }.setHovered(hovered)
  }

  // Marks resources inactive before the superclass runs its removal logic, and releases the
  // editors afterwards.
  override fun removeNotify() {
    editorResourcesActive = false
    super.removeNotify()
    releaseEditorResources()
  }

  private fun releaseEditorResources() {
    commandSection.releaseEditor()
    outputSection.releaseEditor()
    detailsSection.releaseEditor()
  }

  // The pair activateEditorResources / deactivateEditorResources lets a host mount or drop editors
  // without adding or removing the panel; decoded text survives a deactivate.
  internal fun activateEditorResources() {
    editorResourcesActive = true
    remountEditorsIfNeeded()
  }

  internal fun deactivateEditorResources() {
    editorResourcesActive = false
    releaseEditorResources()
  }

  // Mirrors the launchOnShow start block, so editors are mounted on addition even before the show
  // coroutine runs.
  override fun addNotify() {
    super.addNotify()
    editorResourcesActive = true
    remountEditorsIfNeeded()
    editorScrollPanel.contentSizeChanged()
  }

  private fun remountEditorsIfNeeded() {
    commandSection.remountEditorIfNeeded()
    outputSection.remountEditorIfNeeded()
    detailsSection.remountEditorIfNeeded()
  }

  private fun copyActionsBlock(section: TerminalTextSection, action: AnAction): MessageActionsBlock = MessageActionsBlock(
    actionRow = section.actionRow,
    visibleOnRowHover = true,
    actionGroup = DefaultActionGroup(action),
    actionLeadingGap = JBUI.scale(ACTION_LEADING_GAP),
    overlayLayoutAllowed = true,
  )

  // Blank commands are replaced by a placeholder, which still goes through commandDecoder. When
  // the real command arrives it does not extend the placeholder, so the decoder resets. Output has
  // three cases: non-blank output is decoded with its source and offsets, which enables
  // append-only paging. Null output with a ref shows either the unavailable message or nothing.
  // Anything else hides the section.
  private fun content(state: TerminalModelState): TerminalContent {
    val displayedCommand = commandDecoder.decode(state.command.ifBlank { commandPlaceholder(state) })
    val presentableOutput = state.output?.takeIf { it.isNotBlank() }
    val displayedOutput = if (presentableOutput != null) {
      outputDecoder.decode(
        text = presentableOutput,
        source = state.outputRef?.id,
        startOffset = state.outputStartOffset,
        endOffset = state.outputEndOffset,
      )
    }
    else if (state.output == null && state.outputRef != null) {
      if (state.outputUnavailable) {
        outputDecoder.decode(ThreadGuiInterfaceBundle.message("terminal.block.output.unavailable.text"))
      }
      else {
        null
      }
    }
    else {
      null
    }
    // Details are decoded even when they are then dropped, so detailsDecoder always tracks the
    // latest details text.
    val displayedDetails = state.details
      ?.let { detailsDecoder.decode(it) }
      ?.takeIf { details -> hasPresentableDetails(details, displayedCommand, displayedOutput) }
    return TerminalContent(
      command = displayedCommand,
      output = displayedOutput,
      details = displayedDetails,
      hasCopyableCommand = state.command.isNotBlank(),
      hasCopyableOutput = state.output?.isNotBlank() == true,
      copiedOutputText = state.copiedOutputText,
    )
  }

  private fun commandPlaceholder(state: TerminalModelState): String {
    return ThreadGuiInterfaceBundle.message(
      if (state.status == ThreadGuiStepStatus.IN_PROGRESS) {
        "terminal.block.command.running"
      }
      else {
        "terminal.block.command.unavailable"
      },
    )
  }

  // Details are hidden when, after whitespace normalization, they are blank or repeat the command,
  // the command with a "$ " prompt, or the output. Example: command "ls  -la" and details "$ ls
  // -la\n" both normalize to match "$ ls -la", so details are hidden.
  private fun hasPresentableDetails(
    details: DecodedTerminalText,
    command: DecodedTerminalText,
    output: DecodedTerminalText?,
  ): Boolean {
    val normalizedDetails = details.materialize().normalizeTerminalText()
    if (normalizedDetails.isBlank()) return false
    val normalizedCommand = command.materialize().normalizeTerminalText()
    val normalizedOutput = output?.materialize()?.normalizeTerminalText()
    return normalizedDetails != normalizedCommand &&
           normalizedDetails != "$ $normalizedCommand" &&
           normalizedDetails != normalizedOutput
  }

  // Collapses every whitespace run to one space and trims, e.g. " a\t\n b " becomes "a b".
  private fun String.normalizeTerminalText(): String = replace(WHITESPACE, " ").trim()

  internal enum class Section {
    COMMAND,
    OUTPUT,
    DETAILS,
  }

  // One snapshot of what update last displayed, plus the flags the copy providers need.
  private data class TerminalContent(
    val command: DecodedTerminalText,
    val output: DecodedTerminalText?,
    val details: DecodedTerminalText?,
    val hasCopyableCommand: Boolean,
    val hasCopyableOutput: Boolean,
    val copiedOutputText: String?,
  ) {
    val commandCopyText: String? get() = command.materialize().takeIf { hasCopyableCommand }

    val outputCopyText: String? get() = output?.materialize()?.takeIf { hasCopyableOutput }

    val detailsCopyText: String? get() = details?.materialize()

    companion object {
      // Decoded by its own throwaway decoder, so it never matches any section's previous text by
      // owner.
      private val EmptyText = IncrementalAnsiTextDecoder().decode("")

      val Empty = TerminalContent(
        command = EmptyText,
        output = null,
        details = null,
        hasCopyableCommand = false,
        hasCopyableOutput = false,
        copiedOutputText = null,
      )
    }
  }

  // A handle on one decode result. length and version are fixed at decode time, but materialize
  // and ansiStyles read the owning decoder's current state rather than a copy.
  private class DecodedTerminalText internal constructor(
    private val owner: IncrementalAnsiTextDecoder,
    val length: Int,
    private val version: Long,
    private val delta: DecodedTextDelta,
  ) {
    /** Full text decoded so far by the owning decoder. */
    fun materialize(): String = owner.materialize()

    /** All ANSI style ranges decoded so far by the owning decoder. */
    fun ansiStyles(): Sequence<AnsiStyle> = owner.ansiStyles()

    /**
     * Equal only for the same decoder at the same version. The version changes only when a decode
     * resets or appends something.
     */
    fun hasSameContent(previous: DecodedTerminalText): Boolean = owner === previous.owner && version == previous.version

    /**
     * Returns the appended chunk only when it starts exactly where previous ended. Example:
     * previous length 10, delta Append(startOffset = 10, "xyz") yields the chunk. A later decode
     * in between would shift startOffset and yield null, so the caller replaces the whole text.
     */
    fun appendTo(previous: DecodedTerminalText): DecodedTextDelta.Append? {
      if (owner !== previous.owner || previous.length > length) {
        return null
      }
      val append = delta as? DecodedTextDelta.Append ?: return null
      return append.takeIf { it.startOffset == previous.length }
    }
  }

  // Unchanged means nothing new was decoded, Replace means decoding restarted from scratch, and
  // Append carries the new suffix with its styles in decoded-text offsets.
  private sealed interface DecodedTextDelta {
    data object Unchanged : DecodedTextDelta

    data object Replace : DecodedTextDelta

    data class Append(
      val startOffset: Int,
      val text: String,
      val ansiStyles: List<AnsiStyle>,
    ) : DecodedTextDelta
  }

  // A half-open range [startOffset, endOffset) in decoded text, tagged with the output-type key
  // the ANSI decoder reported for that fragment.
  private data class AnsiStyle(
    val startOffset: Int,
    val endOffset: Int,
    val attributes: Key<*>,
  ) {
    fun shifted(offset: Int): AnsiStyle = copy(
      startOffset = startOffset + offset,
      endOffset = endOffset + offset,
    )
  }

  // Keeps the raw text seen so far, its decoded form and style ranges. It decodes only the part of
  // a new text beyond the previous raw text when the new text extends it. version is never reset,
  // so hasSameContent can tell decodes apart across resets.
  private class IncrementalAnsiTextDecoder {
    private var rawText = ""
    private var decoder = AnsiEscapeDecoder()
    private var decoded = StringBuilder()
    private val styles = ArrayList<AnsiStyle>()
    private var source: String? = null
    private var startOffset = 0L
    private var endOffset = 0L
    private var version = 0L

    /**
     * For paged output (source set), appending also needs the same source and start offset and an
     * end offset that did not shrink. Without a source, any text that starts with the previous raw
     * text extends it. In both modes a previous text ending in '\r' forces a reset. Example: "ab"
     * then "abc" gives Append(2, "c"); "abc" again gives Unchanged; "xyz" gives Replace.
     */
    fun decode(
      text: String,
      source: String? = null,
      startOffset: Long = 0,
      endOffset: Long = 0,
    ): DecodedTerminalText {
      // Only the new suffix is decoded when the text extends what was decoded before; otherwise decoding restarts.
      val appendOnlyPage = source != null &&
                           source == this.source &&
                           startOffset == this.startOffset &&
                           endOffset >= this.endOffset &&
                           text.startsWith(rawText)
      val reset = if (source == null) {
        !text.startsWith(rawText) || rawText.endsWith('\r')
      }
      else {
        !appendOnlyPage || rawText.endsWith('\r')
      }
      if (reset) reset()
      // Taken before appending, so it is the offset where the new chunk begins (0 after a reset).
      val decodedStart = decoded.length
      // After a reset rawText is empty, so substring keeps the whole text.
      val appended = append(EmbeddedEditorFactory.documentText(text.substring(rawText.length)))
      rawText = text
      this.source = source
      this.startOffset = startOffset
      this.endOffset = endOffset
      // Bumped only when the decoded result actually changed, so an identical re-decode keeps its
      // version and sections skip the redraw.
      if (reset || appended.text.isNotEmpty() || appended.ansiStyles.isNotEmpty()) version += 1
      val delta: DecodedTextDelta = when {
        reset -> DecodedTextDelta.Replace
        appended.text.isEmpty() && appended.ansiStyles.isEmpty() -> DecodedTextDelta.Unchanged
        else -> DecodedTextDelta.Append(decodedStart, appended.text, appended.ansiStyles)
      }
      return DecodedTerminalText(this, decoded.length, version, delta)
    }

    fun materialize() = decoded.toString()

    fun ansiStyles(): Sequence<AnsiStyle> = styles.asSequence()

    /**
     * The AnsiEscapeDecoder instance is kept between calls and replaced only by reset. Fragments
     * with plain STDOUT attributes get no style, and empty fragments never create a style range.
     */
    private fun append(text: String): AppendedDecodedText {
      if (text.isEmpty()) return AppendedDecodedText.Empty
      val appendedText = StringBuilder()
      val appendedStyles = ArrayList<AnsiStyle>()
      decoder.escapeText(text, ProcessOutputTypes.STDOUT) { fragment, attributes ->
        val fragmentStart = decoded.length
        decoded.append(fragment)
        appendedText.append(fragment)
        if (attributes != ProcessOutputTypes.STDOUT && fragment.isNotEmpty()) {
          AnsiStyle(fragmentStart, decoded.length, attributes).also { style ->
            styles += style
            appendedStyles += style
          }
        }
      }
      return AppendedDecodedText(appendedText.toString(), appendedStyles)
    }

    /**
     * Leaves version alone on purpose so later results never equal earlier ones.
     */
    fun reset() {
      rawText = ""
      decoder = AnsiEscapeDecoder()
      decoded = StringBuilder()
      styles.clear()
      source = null
      startOffset = 0L
      endOffset = 0L
    }

    private data class AppendedDecodedText(
      val text: String,
      val ansiStyles: List<AnsiStyle>,
    ) {
      companion object {
        val Empty = AppendedDecodedText("", emptyList())
      }
    }
  }

  // Owns one section's editor row, action row, hover tracking and embedded editor. update decides
  // between skipping, storing text for later, creating an editor, appending or replacing. Sizes
  // are pinned manually from either the unwrapped size or the viewport width reported through
  // updateEmbeddedEditorViewportWidth.
  private inner class TerminalTextSection(
    private var editorFileName: String = TERMINAL_LOG_FILE_NAME,
    private val semanticHighlighting: Boolean = false,
  ) : EmbeddedEditorViewportWidthAware {
    val editorRow: JComponent = object : OpaquePanel(BorderLayout()), EmbeddedEditorViewportWidthAware {

      override fun updateEmbeddedEditorViewportWidth(width: Int) {
        this@TerminalTextSection.updateEmbeddedEditorViewportWidth(width)
      }
    }.apply {
      alignmentX = Component.LEFT_ALIGNMENT
      alignmentY = Component.TOP_ALIGNMENT
      isVisible = false
    }
    /**
     * The preferred height follows the editor row, so each action row spans exactly its section's
     * editor in the overlay.
     */
    val actionRow: JComponent = object : OpaquePanel() {

      override fun getPreferredSize(): Dimension {
        val area = actionArea ?: return super.getPreferredSize()
        return Dimension(area.preferredSize.width, editorRow.preferredSize.height)
      }
    }.apply {
      alignmentX = Component.RIGHT_ALIGNMENT
      alignmentY = Component.TOP_ALIGNMENT
      isVisible = false
    }
    private var editor: EditorEx? = null
    private var editorComponent: JComponent? = null
    /**
     * Natural editor size with soft wraps off; it is the fallback size and the minimum height when
     * wrapping.
     */
    private var unwrappedEditorSize: Dimension? = null
    /**
     * -1 means no viewport width known yet; updateEditorSize then uses the unwrapped size.
     */
    private var measuredViewportWidth = -1
    /**
     * Kept across releaseEditor so remountEditorIfNeeded can rebuild the editor from it.
     */
    private var renderedText: DecodedTerminalText? = null
    private var highlighterEditor: WeakReference<Editor>? = null
    private var actionArea: JComponent? = null
    var copySource: CopyToClipboardSource? = null
    var onHoverChanged: () -> Unit = {}

    private val hoverTracker = ComponentHoverTracker(editorRow) { onHoverChanged() }

    // Highlighters added to the markup model of the current editor.
    val ansiHighlighters = mutableListOf<RangeHighlighter>()

    val isHovered: Boolean
      get() = hoverTracker.isHovered()

    fun setTopGap(gap: Int) {
      val border = JBUI.Borders.emptyTop(gap)
      editorRow.border = border
      actionRow.border = border
    }

    /**
     * The area reports the actions block's preferred size, which actionRow uses for its width;
     * hover over it counts as hover over the section.
     */
    fun installActions(actions: MessageActionsBlock) {
      val area = object : OpaquePanel(BorderLayout()) {

        override fun getPreferredSize(): Dimension = actions.preferredSize
      }.apply {
        add(actions, BorderLayout.NORTH)
      }
      actionArea = area
      hoverTracker.track(area)
      actionRow.add(area)
    }

    fun actionAreaWidth(): Int = requireNotNull(actionArea).preferredSize.width

    /**
     * Returns true when row visibility or text changed. While resources are inactive it returns
     * true without drawing, and the editor is built later on remount. renderedText is set before
     * ensureEditor, so configureEditor applies the new text's styles.
     */
    fun update(content: DecodedTerminalText?): Boolean {
      val visible = content != null
      var changed = editorRow.isVisible != visible || actionRow.isVisible != visible
      editorRow.isVisible = visible
      actionRow.isVisible = visible
      if (content == null) {
        renderedText = null
        releaseEditor()
        return changed
      }

      val previous = renderedText
      // Same text as last time: nothing to redraw, but an editor released earlier is remounted if
      // resources are active.
      if (previous?.let(content::hasSameContent) == true) {
        if (this@TerminalExpandBlockView.editorResourcesActive) {
          remountEditorIfNeeded()
        }
        return changed
      }
      renderedText = content
      // While editor resources are inactive only the decoded content is kept; the editor is created on remount.
      if (!this@TerminalExpandBlockView.editorResourcesActive) {
        return true
      }

      val materializedText = content.materialize()
      val mountedEditor = editor
      // A new editor is created with the full text, so only an existing editor needs the
      // append-or-replace step below.
      val target = mountedEditor ?: ensureEditor(materializedText)
      if (mountedEditor != null) {
        val append = previous?.let(content::appendTo)
        if (append == null) replaceEditorText(target, materializedText) else appendEditorText(target, append)
      }
      updateEditorSize()
      revalidateRows()
      changed = true
      return changed
    }

    /**
     * Without a mounted editor there is nothing to reconfigure; a later ensureEditor reads the
     * outer useSoftWraps. Clearing measuredViewportWidth makes the next viewport callback
     * re-measure even at the same width.
     */
    fun setUseSoftWraps(value: Boolean) {
      val target = editor ?: return
      configureEditorSoftWraps(target, value)
      target.reinitSettings()
      measuredViewportWidth = -1
      updateEditorSize()
      revalidateRows()
    }

    /**
     * Only used when soft wrapping, where height depends on width. A width of 0 is clamped to 1,
     * and a repeated width is ignored.
     */
    override fun updateEmbeddedEditorViewportWidth(width: Int) {
      if (!useSoftWraps) return
      val targetWidth = width.coerceAtLeast(1)
      if (measuredViewportWidth == targetWidth) return
      measuredViewportWidth = targetWidth
      updateEditorSize(targetWidth)
      revalidateRows()
    }

    /**
     * Order matters: editorComponent and unwrappedEditorSize must be set, and the editor field
     * assigned, before updateEditorSize, which returns early if any is null. The project is passed
     * only for semantic highlighting.
     */
    private fun ensureEditor(initialText: String): EditorEx {
      editor?.let { return it }
      return EmbeddedEditorFactory.createViewer(
        initialText = initialText,
        fileName = editorFileName,
        editorKind = EditorKind.PREVIEW,
        autoScrollToEnd = false,
        useSoftWraps = useSoftWraps,
        project = this@TerminalExpandBlockView.project.takeIf { semanticHighlighting },
      ).apply {
        val component = contentComponent
        component.accessibleContext.accessibleName =
          ThreadGuiInterfaceBundle.message("terminal.block.transcript.accessible.name")
        setHorizontalScrollbarVisible(false)
        editorComponent = component
        unwrappedEditorSize = measureUnwrappedEditorSize(this, component)
        scrollPane.viewport.isOpaque = false
        this@TerminalTextSection.editor = this
        updateEditorSize()
        editorRow.add(this.component, BorderLayout.CENTER)
        configureEditor(this)
      }
    }

    /**
     * Changing the file name drops the editor, since the name is given only when the viewer is
     * created.
     */
    fun setEditorFileName(fileName: String) {
      if (editorFileName == fileName) return
      editorFileName = fileName
      releaseEditor()
    }

    fun setHovered(value: Boolean) {
      hoverTracker.setHovered(value)
    }

    /**
     * Old highlighters are removed only when they belong to this same, undisposed editor;
     * otherwise the list is just cleared. All styles of the current text are then re-added, and
     * the editor is held weakly.
     */
    private fun applyAnsiStyles(target: Editor) {
      if (target.isDisposed) return
      highlighterEditor?.get()?.takeIf { it === target && !it.isDisposed }?.let { editor ->
        val markupModel = editor.markupModel
        ansiHighlighters.forEach { if (it.isValid) markupModel.removeHighlighter(it) }
      }
      ansiHighlighters.clear()
      highlighterEditor = WeakReference(target)
      for (style in renderedText?.ansiStyles().orEmpty()) {
        ansiHighlighters += addAnsiHighlighter(target, style)
      }
    }

    private fun configureEditor(editor: Editor) {
      applyAnsiStyles(editor)
      scrollToStart(editor)
    }

    private fun scrollToStart(editor: Editor) {
      if (editor.isDisposed) return
      editor.caretModel.moveToOffset(0)
      editor.scrollingModel.scrollVertically(0)
      editor.scrollingModel.scrollHorizontally(0)
    }

    /**
     * The write is undo-transparent so viewer updates do not enter undo history. Styles are
     * re-applied in full, and the unwrapped size is re-measured for the new text.
     */
    private fun replaceEditorText(editor: EditorEx, text: String) {
      CommandProcessor.getInstance().runUndoTransparentAction {
        WriteAction.run<Throwable> {
          editor.document.replaceString(0, editor.document.textLength, text)
        }
      }
      applyAnsiStyles(editor)
      editor.reinitSettings()
      editorComponent?.let { unwrappedEditorSize = measureUnwrappedEditorSize(editor, it) }
    }

    /**
     * Inserts at the chunk's start offset, which equals the previous decoded length and so the
     * current document end. Only the new styles are added, keeping existing highlighters.
     */
    private fun appendEditorText(editor: EditorEx, append: DecodedTextDelta.Append) {
      if (append.text.isNotEmpty()) {
        CommandProcessor.getInstance().runUndoTransparentAction {
          WriteAction.run<Throwable> { editor.document.insertString(append.startOffset, append.text) }
        }
      }
      for (style in append.ansiStyles) {
        ansiHighlighters += addAnsiHighlighter(editor, style)
      }
      editorComponent?.let { unwrappedEditorSize = measureUnwrappedEditorSize(editor, it) }
    }

    /**
     * Uses the console type's attributes key when it has one, so colours follow the scheme;
     * otherwise it falls back to the type's fixed attributes.
     */
    private fun addAnsiHighlighter(editor: Editor, style: AnsiStyle): RangeHighlighter {
      val consoleType = ConsoleViewContentType.getConsoleViewType(style.attributes)
      consoleType.attributesKey?.let { key ->
        editor.markupModel.addRangeHighlighter(
          key,
          style.startOffset,
          style.endOffset,
          HighlighterLayer.ADDITIONAL_SYNTAX,
          HighlighterTargetArea.EXACT_RANGE,
        )?.let { return it }
      }
      return editor.markupModel.addRangeHighlighter(
        style.startOffset,
        style.endOffset,
        HighlighterLayer.ADDITIONAL_SYNTAX,
        consoleType.attributes,
        HighlighterTargetArea.EXACT_RANGE,
      )
    }

    /**
     * Needs a mounted editor and a measured unwrapped size. With soft wraps and a known width the
     * editor is sized to that width; otherwise to its natural size. The same size is pinned on the
     * content component, viewport, scroll pane and editor component.
     */
    private fun updateEditorSize(targetSoftWrapWidth: Int? = measuredViewportWidth.takeIf { it > 0 }) {
      val target = editor ?: return
      val component = editorComponent ?: return
      val unwrappedSize = unwrappedEditorSize ?: return
      val size = if (useSoftWraps && targetSoftWrapWidth != null) {
        preferredSoftWrapSize(target, component, targetSoftWrapWidth)
      }
      else {
        Dimension(unwrappedSize)
      }
      component.setFixedSize(size)
      target.scrollPane.viewport.setFixedSize(size)
      target.scrollPane.setFixedSize(size)
      target.component.setFixedSize(size)
      target.scrollPane.size = Dimension(size)
      target.component.size = Dimension(size)
      target.scrollPane.doLayout()
      target.component.doLayout()
    }

    private fun revalidateRows() {
      editorRow.invalidate()
      actionRow.invalidate()
      editorRows.invalidate()
      actionRows.invalidate()
      editorRow.revalidate()
      actionRow.revalidate()
      editorRows.revalidate()
      actionRows.revalidate()
    }

    /**
     * Pins the editor to the width first so it wraps there, then reads the wrapped height.
     * Example: unwrapped 1200x40 at width 400 with a wrapped preferred height of 120 gives
     * 400x120. The height is never below the unwrapped height.
     */
    private fun preferredSoftWrapSize(
      target: EditorEx,
      component: JComponent,
      width: Int,
    ): Dimension {
      val unwrappedSize = unwrappedEditorSize ?: Dimension(component.preferredSize)
      val provisionalSize = Dimension(width, unwrappedSize.height)
      component.setFixedSize(provisionalSize)
      target.scrollPane.viewport.setFixedSize(provisionalSize)
      target.scrollPane.setFixedSize(provisionalSize)
      target.component.setFixedSize(provisionalSize)
      // Reinitialize so the preferred size below reflects the soft-wrapped layout at this width.
      target.reinitSettings()
      return Dimension(width, max(unwrappedSize.height, component.preferredSize.height))
    }

    /**
     * Clears pinned sizes and turns soft wraps off so the preferred size is the natural one, then
     * restores the previous wrap setting. Sizes stay cleared until updateEditorSize pins them
     * again.
     */
    private fun measureUnwrappedEditorSize(
      target: EditorEx,
      component: JComponent,
    ): Dimension {
      val restoreSoftWraps = target.settings.isUseSoftWraps
      component.clearFixedSize()
      target.scrollPane.viewport.clearFixedSize()
      target.scrollPane.clearFixedSize()
      target.component.clearFixedSize()
      configureEditorSoftWraps(target, false)
      target.reinitSettings()
      val size = Dimension(component.preferredSize)
      configureEditorSoftWraps(target, restoreSoftWraps)
      target.reinitSettings()
      return size
    }

    private fun JComponent.clearFixedSize() {
      preferredSize = null
      minimumSize = null
      maximumSize = null
    }

    /**
     * Each property gets its own Dimension copy so no two components share one mutable instance.
     */
    private fun JComponent.setFixedSize(size: Dimension) {
      val fixedSize = Dimension(size)
      preferredSize = Dimension(fixedSize)
      minimumSize = Dimension(fixedSize)
      maximumSize = Dimension(fixedSize)
      this.size = Dimension(fixedSize)
    }

    /**
     * Highlighters are forgotten rather than removed, since the whole editor goes back to the
     * factory. renderedText is kept for a later remount.
     */
    fun releaseEditor() {
      val target = editor ?: return
      editor = null
      editorRow.remove(target.component)
      editorComponent = null
      unwrappedEditorSize = null
      measuredViewportWidth = -1
      ansiHighlighters.clear()
      highlighterEditor = null
      editorFactory.releaseEditor(target)
      revalidateRows()
    }

    /**
     * Rebuilds only for a visible section that has text but no editor, e.g. after the panel is
     * shown again or after a file-name change.
     */
    fun remountEditorIfNeeded() {
      val content = renderedText ?: return
      if (editorRow.isVisible && editor == null) {
        val target = ensureEditor(content.materialize())
        applyAnsiStyles(target)
        updateEditorSize()
        revalidateRows()
      }
    }

    /**
     * The editor's horizontal scrollbar is hidden again after every wrap change, leaving
     * horizontal scrolling to editorScrollPanel.
     */
    private fun configureEditorSoftWraps(
      editor: EditorEx,
      useSoftWraps: Boolean,
    ) {
      EmbeddedEditorFactory.configureSoftWraps(editor, useSoftWraps)
      editor.setHorizontalScrollbarVisible(false)
    }
  }

  // Reads and writes only the shared setting, which is why it may update on a background thread.
  // The view's own wrap state changes through setUseSoftWraps.
  private class TerminalSoftWrapsAction(
    private val settings: AirThreadGuiSettings,
  ) : ToggleAction(ThreadGuiInterfaceBundle.message("terminal.block.actions.soft.wraps")), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun isSelected(e: AnActionEvent): Boolean = settings.terminalOutputSoftWraps

    override fun setSelected(
      e: AnActionEvent,
      state: Boolean,
    ) {
      settings.terminalOutputSoftWraps = state
    }
  }

  private companion object {
    const val SECTION_GAP = 8
    const val ACTION_LEADING_GAP = 4
    const val TERMINAL_LOG_FILE_NAME = "terminal.log"
    const val MAX_FULL_COPY_BYTES = 1024L * 1024L
    val WHITESPACE = Regex("\\s+")
  }
}
