/*
 * Builds the Swing panel for a tool confirmation prompt: a header, an optional subject
 * description, a file link, a URL line, a read-only code editor and an inline unified diff. One
 * render pass maps a ConfirmationContent onto these widgets, turning each slot's visibility and
 * top gap on or off. It runs once at construction, then again for each state the provider emits
 * while the component is showing. The code editor and the diff are mounted only when render
 * receives a coroutine scope, and that scope comes from launchOnShow. The diff is computed in a
 * job tracked by pendingDiff and renderedDiff, and the editor's height is refitted on resize and
 * on soft-wrap changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.ui.components.FileActionLink
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.ScrollableStepPanel
import com.intellij.air.frontend.session.view.gui.ui.components.diff.InlineUnifiedDiffView
import com.intellij.air.frontend.session.view.gui.ui.components.diff.UnifiedDiffModel
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.show
import com.intellij.air.frontend.session.view.gui.ui.messages.ExpandableContentPanel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.BlockModelStateProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.SoftWrapChangeListener
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from forTool, which follows a view model's
 * state, or from forSummary, which shows fixed content.
 */
internal class AirConfirmationContentView private constructor(
  initialContent: ConfirmationContent,
  stateProvider: BlockModelStateProvider<*>?,
  private val subjectFileOpener: ((AirOpenGesture) -> Unit)?,
  private val subjectDiffEntry: ChatDiffEntry?,
  private val project: Project?,
  private val subagentName: String? = null,
) {
  private val header = AirConfirmationHeaderView()
  private val subjectDescription = plainTextArea(UIUtil.getLabelForeground())
  private val subjectDescriptionScroll = ScrollableStepPanel(subjectDescription, JBUI.scale(DESCRIPTION_MAX_HEIGHT)).apply {
    alignmentX = Component.LEFT_ALIGNMENT
  }
  /**
   * Null when no opener is given, as with forSummary, so every later use goes through a safe call.
   * With a diff entry, a click calls show on the entry and passes the opener as its trailing
   * lambda instead of calling the opener directly.
   */
  private val subjectFileLink = subjectFileOpener?.let { opener ->
    FileActionLink(subjectDiffEntry, onClick = { gesture ->
      if (subjectDiffEntry == null) {
        opener(gesture)
      }
      else {
        subjectDiffEntry.show(null) { opener(gesture) }
      }
    }).apply {
      alignmentX = Component.LEFT_ALIGNMENT
    }
  }
  /**
   * The click handler reads this field when clicked, so after a re-render the link opens the
   * latest URL, not the one it was created with.
   */
  private var currentSubjectUrl: String? = initialContent.subjectUrl
  /**
   * The link is not placed in subjectUrlRow here; render appends it the first time a non-blank URL
   * arrives and afterwards only toggles its visibility.
   */
  private val subjectUrlLink = ActionLink("") {
    currentSubjectUrl?.let(BrowserUtil::browse)
  }.apply {
    alignmentX = Component.LEFT_ALIGNMENT
  }
  private val subjectUrlText = JBLabel().apply {
    font = JBFont.label()
    foreground = UIUtil.getLabelForeground()
  }
  // File-based tools show the file link inline instead of inside the rounded subject container
  private val compactFileSubject = when (initialContent.toolType) {
    ThreadGuiToolType.Read, ThreadGuiToolType.Edit, ThreadGuiToolType.Skill -> true
    else -> false
  }
  private val subjectFilePrefix = JBLabel().apply {
    font = JBFont.label()
    foreground = UIUtil.getLabelForeground()
  }
  private val subjectFileSuffix = JBLabel().apply {
    font = JBFont.label()
    foreground = UIUtil.getLabelForeground()
  }
  private val subjectFileSuffixGap = Box.createHorizontalStrut(JBUI.scale(SUBJECT_SUMMARY_GAP))
  /**
   * A Swing component has one parent, so compactFileSubject decides once whether this row lives in
   * inlineFileSlot or in subjectDetails; the prefix label is added only in the compact case.
   */
  private val subjectFileRow = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    if (compactFileSubject) {
      add(subjectFilePrefix)
      add(Box.createHorizontalStrut(JBUI.scale(SUBJECT_SUMMARY_GAP)))
    }
    subjectFileLink?.let { add(it) }
    add(subjectFileSuffixGap)
    add(subjectFileSuffix)
  }
  private val subjectUrlPrefix = JBLabel().apply {
    font = JBFont.label()
    foreground = UIUtil.getLabelForeground()
  }
  private val subjectUrlRow = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    add(subjectUrlPrefix)
    add(Box.createHorizontalStrut(JBUI.scale(SUBJECT_SUMMARY_GAP)))
    add(subjectUrlText)
  }
  private val subjectUrlSummary = ClippedSubjectLine().apply {
    border = JBUI.Borders.emptyLeft(SUBJECT_SUMMARY_GAP)
  }
  /**
   * Holds the file row in non-compact mode and, by default, the description scroll; render may
   * move the scroll out to plainSubjectSlot.
   */
  private val subjectDetails = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    if (!compactFileSubject) {
      add(subjectFileRow)
    }
    add(subjectDescriptionScroll)
  }
  /**
   * The details sit at NORTH, and the code editor's expandable panel is added at CENTER once an
   * editor is created.
   */
  private val subjectBody = OpaquePanel(BorderLayout()).apply {
    add(subjectDetails, BorderLayout.NORTH)
  }
  private val subjectContainer = BackgroundRoundedPanel(JBUI.scale(SUBJECT_CORNER_RADIUS), BorderLayout()).apply {
    alignmentX = Component.LEFT_ALIGNMENT
    background = JBUI.CurrentTheme.ToolWindow.stripeBackground()
    border = JBUI.Borders.empty(SUBJECT_VERTICAL_PADDING, SUBJECT_HORIZONTAL_PADDING)
    add(subjectBody, BorderLayout.CENTER)
  }
  /**
   * Starts hidden, like every other slot; render decides visibility from the content.
   */
  private val subjectSlot = OpaquePanel(BorderLayout()).apply {
    alignmentX = Component.LEFT_ALIGNMENT
    add(subjectContainer, BorderLayout.CENTER)
    isVisible = false
  }
  private val plainSubjectSlot = OpaquePanel(BorderLayout()).apply {
    alignmentX = Component.LEFT_ALIGNMENT
    isVisible = false
  }
  private val inlineFileSlot = OpaquePanel(BorderLayout()).apply {
    alignmentX = Component.LEFT_ALIGNMENT
    if (compactFileSubject) {
      add(subjectFileRow, BorderLayout.WEST)
    }
    isVisible = false
  }
  private val inlineUrlSlot = OpaquePanel(BorderLayout()).apply {
    alignmentX = Component.LEFT_ALIGNMENT
    add(subjectUrlRow, BorderLayout.WEST)
    add(subjectUrlSummary, BorderLayout.CENTER)
    isVisible = false
  }
  /**
   * Editor state persists across renders, and codeEditorFileName is the key: a different file name
   * discards the editor so it is rebuilt with the right file type.
   */
  private var codeEditor: EditorTextField? = null
  private var codeEditorFileName: String? = null
  private var codeExpandableContent: ExpandableContentPanel? = null
  /**
   * Set while a height update is waiting on the EDT, so a burst of soft-wrap events yields one
   * update.
   */
  private var codeHeightUpdateQueued = false
  private val diffSlot = OpaquePanel(BorderLayout()).apply {
    alignmentX = Component.LEFT_ALIGNMENT
    isVisible = false
  }
  /**
   * renderedDiff is the diff currently mounted in diffView; pendingDiff is the one being computed
   * by pendingDiffJob and is cleared when that work is cancelled.
   */
  private var diffView: InlineUnifiedDiffView? = null
  private var renderedDiff: ConfirmationDiff? = null
  private var pendingDiff: ConfirmationDiff? = null
  private var pendingDiffJob: Job? = null
  private var showingJob: Job? = null

  /**
   * Slots are stacked top to bottom in this order; hidden slots take no space in the BoxLayout.
   */
  val component: JComponent = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(header)
    add(plainSubjectSlot)
    add(inlineFileSlot)
    add(inlineUrlSlot)
    add(subjectSlot)
    add(diffSlot)
  }

  /**
   * The first render has no scope, so no editor or diff is mounted yet. With a state provider,
   * each emitted state is re-rendered while showing, and the launchOnShow scope is passed on as
   * the editor scope.
   */
  init {
    render(initialContent, null)

    if (stateProvider != null) {
      showingJob = component.launchOnShow(javaClass.simpleName) {
        stateProvider.state.collect { state ->
          render(confirmationContent(state), this)
        }
      }
    }
    else if (!initialContent.code.isNullOrBlank() || initialContent.diff != null) {
      showingJob = component.launchOnShow(javaClass.simpleName) {
        val showingScope = this
        launch { render(initialContent, showingScope) }
      }
    }
  }

  /**
   * Non-editable, non-focusable, transparent and word-wrapped, so the text area behaves like a
   * wrapping label.
   */
  private fun plainTextArea(textForeground: Color): JTextArea = JTextArea().apply {
    alignmentX = Component.LEFT_ALIGNMENT
    isEditable = false
    isFocusable = false
    isOpaque = false
    lineWrap = true
    wrapStyleWord = true
    font = JBFont.label()
    foreground = textForeground
    border = JBUI.Borders.empty()
  }

  /**
   * Cancels the showing coroutine, which stops state collection, then cancels any diff computation
   * and releases a mounted diff view.
   */
  fun dispose() {
    showingJob?.let { job ->
      job.cancel()
      showingJob = null
    }
    removeDiff()
  }

  /**
   * A null editorScope means no editor or diff may be mounted. A blank request title falls back to
   * typeTitle, so requestTitle "  " with typeTitle "Edit" shows "Edit".
   */
  internal fun render(content: ConfirmationContent, editorScope: CoroutineScope?) {
    val editorMountingEnabled = editorScope != null
    val requestTitle = content.requestTitle
      ?.takeIf { it.isNotBlank() }
      ?: content.typeTitle
    header.render(content.toolType, subagentName, requestTitle, content.requestDescription)

    // The plain description wins when both are set, and it is shown outside the rounded container
    // in plainSubjectSlot.
    val plainSubjectDescription = content.plainSubjectDescription?.takeIf { it.isNotBlank() }
    val containerSubjectDescription = content.subjectDescription?.takeIf { it.isNotBlank() }
    val subjectDescriptionText = plainSubjectDescription ?: containerSubjectDescription
    subjectDescription.text = subjectDescriptionText.orEmpty()
    subjectDescriptionScroll.isVisible = subjectDescriptionText != null
    val descriptionSlot = when {
      plainSubjectDescription != null -> plainSubjectSlot
      else -> subjectDetails
    }
    // Moves the scroll only when its target slot changes. The NORTH constraint matters for
    // plainSubjectSlot's BorderLayout, while subjectDetails' BoxLayout ignores it and appends the
    // scroll after the file row.
    if (subjectDescriptionScroll.parent !== descriptionSlot) {
      subjectDescriptionScroll.parent?.remove(subjectDescriptionScroll)
      descriptionSlot.add(subjectDescriptionScroll, BorderLayout.NORTH)
    }
    plainSubjectSlot.isVisible = plainSubjectDescription != null
    plainSubjectSlot.border = JBUI.Borders.emptyTop(if (plainSubjectSlot.isVisible) SUBJECT_TOP_GAP else 0)
    // The gap separates the file row from the description and applies only when both appear inside
    // the container.
    subjectDescription.border = JBUI.Borders.emptyTop(
      if (containerSubjectDescription != null && !content.subjectFilePath.isNullOrBlank()) SUBJECT_CONTENT_GAP else 0,
    )
    subjectDescriptionScroll.updatePreferredHeight()
    // Pins the minimum height to the preferred height so the vertical BoxLayout cannot squeeze the
    // description; ScrollableStepPanel received the scaled DESCRIPTION_MAX_HEIGHT as its limit.
    subjectDescriptionScroll.minimumSize = Dimension(0, subjectDescriptionScroll.preferredSize.height)

    // The label controls visibility and the path controls enablement, so a label without a path
    // shows a disabled link.
    subjectFileLink?.let { link ->
      link.text = content.subjectFileLabel.orEmpty()
      link.path = content.subjectFilePath
      link.isEnabled = !content.subjectFilePath.isNullOrBlank()
      link.isVisible = !content.subjectFileLabel.isNullOrBlank()
    }
    subjectFilePrefix.text = content.subjectFilePrefix.orEmpty()
    subjectFileSuffix.renderText(content.subjectFileSuffix, 0)
    // The gap follows the suffix so no stray space is left after the link when there is no suffix.
    subjectFileSuffixGap.isVisible = subjectFileSuffix.isVisible
    // The inline file slot is used only in compact mode, where the file row was placed in it at
    // construction.
    inlineFileSlot.isVisible = compactFileSubject && subjectFileLink?.isVisible == true
    inlineFileSlot.border = JBUI.Borders.emptyTop(if (inlineFileSlot.isVisible) SUBJECT_TOP_GAP else 0)

    currentSubjectUrl = content.subjectUrl
    subjectUrlPrefix.text = content.subjectUrlPrefix.orEmpty()
    // Appended once and never removed, so it lands after subjectUrlText in the row.
    if (!content.subjectUrl.isNullOrBlank() && subjectUrlLink.parent == null) {
      subjectUrlRow.add(subjectUrlLink)
    }
    subjectUrlLink.text = content.subjectUrlLabel.orEmpty()
    subjectUrlLink.toolTipText = content.subjectUrl
    subjectUrlLink.isVisible = !content.subjectUrl.isNullOrBlank()
    subjectUrlText.text = content.subjectUrlPlainText.orEmpty()
    // The link and the plain text are exclusive: plain text shows only when there is no URL to
    // link.
    subjectUrlText.isVisible = !subjectUrlLink.isVisible && !content.subjectUrlPlainText.isNullOrBlank()
    subjectUrlSummary.render(content.subjectUrlSummary)
    inlineUrlSlot.isVisible = subjectUrlLink.isVisible || subjectUrlText.isVisible
    inlineUrlSlot.border = JBUI.Borders.emptyTop(if (inlineUrlSlot.isVisible) SUBJECT_TOP_GAP else 0)

    // In compact mode the file row is not in subjectDetails, so only a container description makes
    // it visible.
    subjectDetails.isVisible = (!compactFileSubject && subjectFileLink?.isVisible == true) ||
      containerSubjectDescription != null
    val code = content.code?.takeIf { it.isNotBlank() }
    // Code alone shows the rounded slot only if an editor can be mounted now or exists from an
    // earlier render. For example, the first render, which has no scope, keeps the slot hidden for
    // code-only content.
    subjectSlot.isVisible = subjectDetails.isVisible ||
      (code != null && (editorMountingEnabled || codeEditor != null))
    subjectSlot.border = JBUI.Borders.emptyTop(if (subjectSlot.isVisible) SUBJECT_TOP_GAP else 0)
    if (code != null && editorMountingEnabled) {
      val editorFileName = codeFileName(content)
      // Removes the old expandable panel from subjectBody so the new editor does not stack on top
      // of it.
      if (codeEditorFileName != editorFileName) {
        codeExpandableContent?.let(subjectBody::remove)
        codeEditor = null
        codeExpandableContent = null
        codeEditorFileName = editorFileName
      }

      // A new editor is wrapped in an ExpandableContentPanel whose resize events refit the
      // editor's height to the new width.
      val editor =
        codeEditor ?: createCodeEditor(content).also { codeEditor = it }
          .also { createdEditor ->
            codeExpandableContent = ExpandableContentPanel(createdEditor, 1).apply {
              alignmentX = Component.LEFT_ALIGNMENT
              background = subjectContainer.background
              isOpaque = true
              addComponentListener(object : ComponentAdapter() {
                override fun componentResized(event: ComponentEvent) {
                  updateCodeEditorHeight()
                }
              })
            }.also { expandableContent ->
              subjectBody.add(expandableContent, BorderLayout.CENTER)
            }
          }
      // Skips setText when the code is unchanged, so repeated emissions of the same state do not
      // rewrite the document.
      if (editor.text != code) {
        editor.setText(code)
      }
      updateCodeEditorHeight()
    }
    // Runs even without a scope; in that case renderDiff removes any diff instead of computing
    // one.
    renderDiff(content.diff, editorScope)
    // Joins the non-null parts with ". ", so title "Run" plus code "ls" with everything else null
    // gives "Run. ls".
    component.accessibleContext.accessibleName =
      listOfNotNull(
        requestTitle,
        content.requestDescription,
        content.plainSubjectDescription,
        content.subjectFileLabel,
        content.subjectFileSuffix,
        content.subjectUrlLabel ?: content.subjectUrlPlainText,
        content.subjectUrlSummary,
        content.subjectDescription,
        content.code,
      ).joinToString(". ")
    component.revalidate()
    component.repaint()
  }

  /**
   * Cases are checked in order with ==. A diff equal to the mounted one only cancels stale work,
   * for example after content goes A, B, A before B finishes. A null diff or a missing scope
   * removes everything. The same pending diff is recomputed only if its job is no longer active,
   * and any other diff starts a new computation.
   */
  private fun renderDiff(diff: ConfirmationDiff?, editorScope: CoroutineScope?) {
    when {
      diff == renderedDiff -> cancelPendingDiff()
      diff == null || editorScope == null -> removeDiff()
      diff == pendingDiff -> {
        if (pendingDiffJob?.isActive != true) {
          computeDiff(diff, editorScope)
        }
      }
      else -> computeDiff(diff, editorScope)
    }
    // Runs in every case, because removing a diff or starting a new load changes whether a view is
    // mounted.
    updateDiffSlot()
  }

  /**
   * Cancels the previous job first so only one diff loads at a time. The job runs on the EDT
   * inside editorScope and ends with that scope; loadDiff receives this view.
   */
  private fun computeDiff(diff: ConfirmationDiff, editorScope: CoroutineScope) {
    cancelPendingDiff()
    pendingDiff = diff
    pendingDiffJob = editorScope.launch(Dispatchers.EDT) {
      loadDiff(diff, this@AirConfirmationContentView)
    }
  }

  /**
   * Visibility depends only on a mounted view, so the slot stays hidden while a diff is still
   * loading.
   */
  internal fun updateDiffSlot() {
    diffSlot.isVisible = diffView != null
    diffSlot.border = JBUI.Borders.emptyTop(if (diffSlot.isVisible) SUBJECT_TOP_GAP else 0)
  }

  /**
   * Takes its font size from EmbeddedEditorSurface.findFontSize(diffSlot). Recording renderedDiff
   * here lets the next render with an equal diff skip recomputation.
   */
  internal fun mountDiff(diff: ConfirmationDiff, model: UnifiedDiffModel) {
    diffView = InlineUnifiedDiffView(
      diff.fileName,
      model,
      14,
      EmbeddedEditorSurface.findFontSize(diffSlot),
    ).apply {
      alignmentX = Component.LEFT_ALIGNMENT
      border = RoundBorder()
      accessibleContext.accessibleName = ThreadGuiBundle.message("approval.diff.accessible.name")
    }
    renderedDiff = diff
    diffSlot.add(diffView!!, BorderLayout.CENTER)
  }

  /**
   * Clears pendingDiff along with the job, so renderDiff's "same as pending" case cannot match
   * cancelled work.
   */
  private fun cancelPendingDiff() {
    pendingDiffJob?.cancel()
    pendingDiffJob = null
    pendingDiff = null
  }

  private fun removeDiff() {
    cancelPendingDiff()
    removeRenderedDiff()
  }

  /**
   * Removes the view from diffSlot before calling release on it, and clears renderedDiff so an
   * equal diff is computed again next time.
   */
  internal fun removeRenderedDiff() {
    diffView?.let { view ->
      diffSlot.remove(view as JComponent)
      view.release()
    }
    diffView = null
    renderedDiff = null
  }

  /**
   * Uses file-name mode only when codeFileName gives a name other than "confirmation.txt" and a
   * project exists; otherwise the viewer is plain text named "confirmation.txt".
   */
  private fun createCodeEditor(content: ConfirmationContent): EditorTextField {
    val fileName = codeFileName(content)
    val fileNameMode = fileName != "confirmation.txt"
    return (
      if (fileNameMode && project != null) EmbeddedEditorFactory.createViewerField(
        content.code.orEmpty(),
        fileName,
        isDarkTheme = { true },
        project = project,
      )
      else EmbeddedEditorFactory.createViewerField(
        content.code.orEmpty(),
        "confirmation.txt",
        PlainTextFileType.INSTANCE,
        isDarkTheme = { true },
      )
    ).apply {
      // Sets the editor font to the label font size and turns both scrollbars off so the field's
      // height follows its content. Soft-wrap changes queue a height refit, because wrapping
      // changes the line count.
      addSettingsProvider { editor ->
        editor.colorsScheme.editorFontSize = JBFont.label().size
        editor.scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
        editor.scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        editor.softWrapModel.addSoftWrapChangeListener(object : SoftWrapChangeListener {
          override fun softWrapsChanged() {
            queueCodeEditorHeightUpdate(editor)
          }

          override fun recalculationEnds() {
            queueCodeEditorHeightUpdate(editor)
          }
        })
      }
      accessibleContext.accessibleName = ThreadGuiBundle.message("approval.command.accessible.name")
    }
  }

  // Coalesces soft-wrap notifications into a single height update on the EDT
  private fun queueCodeEditorHeightUpdate(editor: EditorEx) {
    if (codeHeightUpdateQueued) {
      return
    }
    codeHeightUpdateQueued = true
    SwingUtilities.invokeLater {
      codeHeightUpdateQueued = false
      // The editor may have been disposed, or replaced by a file-name change, before this runnable
      // runs, so only the current live editor is measured.
      if (!editor.isDisposed && codeEditor?.editor === editor) {
        updateCodeEditorHeight()
      }
    }
  }

  /**
   * Does nothing until an editor, its expandable panel and a positive width exist. The width comes
   * from the panel, or else from the container minus its insets, since the panel may not be laid
   * out yet.
   */
  private fun updateCodeEditorHeight() {
    val editorField = codeEditor ?: return
    val expandableContent = codeExpandableContent ?: return
    val editor = editorField.editor as? EditorEx ?: return
    val contentWidth = expandableContent.width.takeIf { it > 0 }
      ?: (subjectContainer.width - subjectContainer.insets.left - subjectContainer.insets.right)
        .takeIf { it > 0 }
      ?: return
    // Probes with at least MAX_VISIBLE_CODE_ROWS lines. With a 16px line height and 3 lines, the
    // probe is 16 × 5 = 80px tall.
    val heightProbeHeight = editor.lineHeight * editor.document.lineCount.coerceAtLeast(MAX_VISIBLE_CODE_ROWS)
    editor.scrollPane.size = Dimension(contentWidth, heightProbeHeight)
    editor.component.size = Dimension(contentWidth, heightProbeHeight)
    // Lays out the editor at the probe size so contentSize reflects soft wraps at the real width.
    editor.scrollPane.doLayout()
    editor.component.doLayout()
    val fittedHeight = editor.contentSize.height.coerceAtLeast(editor.lineHeight)
    val maxCollapsedHeight = editor.lineHeight * MAX_VISIBLE_CODE_ROWS
    // Long code is collapsed to a few rows; short code is shown in full
    val collapsedHeight =
      if (editorField.text.codePointCount(0, editorField.text.length) > MAX_UNCOLLAPSED_CODE_CHARACTERS) maxCollapsedHeight
      else fittedHeight
    editorField.preferredSize = Dimension(editorField.preferredSize.width, fittedHeight)
    // The preferred height is the full fitted height, while the minimum is capped at five rows so
    // layouts can shrink the field to its collapsed size.
    editorField.minimumSize = Dimension(0, fittedHeight.coerceAtMost(maxCollapsedHeight))
    expandableContent.updateCollapsedMaxHeight(collapsedHeight)
    expandableContent.refresh()
    // Pins the panel's minimum to its preferred height so the vertical BoxLayout does not shrink
    // it.
    expandableContent.minimumSize = Dimension(0, expandableContent.preferredSize.height)
    subjectSlot.revalidate()
    // The height change must reach the parent layout, so the parent is invalidated, revalidated
    // and repainted as well.
    component.invalidate()
    component.parent?.apply {
      invalidate()
      revalidate()
      repaint()
    }
  }

  /**
   * Sizes are unscaled pixels; they are scaled through JBUI.scale or JBUI.Borders where they are
   * used.
   */
  companion object {
    private const val SUBJECT_TOP_GAP = 8
    private const val SUBJECT_CONTENT_GAP = 4
    private const val SUBJECT_SUMMARY_GAP = 4
    private const val DESCRIPTION_MAX_HEIGHT = 100
    private const val MAX_UNCOLLAPSED_CODE_CHARACTERS = 400
    private const val MAX_VISIBLE_CODE_ROWS = 5
    private const val SUBJECT_VERTICAL_PADDING = 8
    private const val SUBJECT_HORIZONTAL_PADDING = 12
    private const val SUBJECT_CORNER_RADIUS = 10

    /**
     * Throws IllegalStateException unless the view model is a BlockModelStateProvider. Only read,
     * edit and skill models get a file opener, and only edit models get a diff entry.
     */
    fun forTool(viewModel: AgentMessageBlockViewModel<*>, subagentName: String? = null): AirConfirmationContentView {
      val stateProvider = viewModel as? BlockModelStateProvider<*>
        ?: error("A confirmation tool must expose block state")
      val fileOpener = when (viewModel) {
        is ReadFileViewModel -> viewModel::openFile
        is EditFileViewModel -> viewModel::openFile
        is SkillViewModel -> viewModel::openSkillFile
        else -> null
      }
      // The initial content comes from the current state value, so the first render before showing
      // already matches the model.
      val initialContent = confirmationContent(stateProvider.state.value)
      val diffEntry = (viewModel as? EditFileViewModel)?.let(::PendingEditDiffEntry)
      return AirConfirmationContentView(
        initialContent,
        stateProvider,
        fileOpener,
        diffEntry,
        viewModel.chatSessionContext.project,
        subagentName,
      )
    }

    /**
     * Builds static content with blanks turned to null and no project, so any code is shown as
     * plain text and mounts only once shown.
     */
    fun forSummary(toolType: ThreadGuiToolType?, description: String?, code: String?): AirConfirmationContentView =
      AirConfirmationContentView(
        ConfirmationContent(
          toolType = toolType,
          subjectDescription = description?.takeIf { it.isNotBlank() },
          code = code?.takeIf { it.isNotBlank() },
        ),
        stateProvider = null,
        subjectFileOpener = null,
        subjectDiffEntry = null,
        project = null,
      )
  }
}
