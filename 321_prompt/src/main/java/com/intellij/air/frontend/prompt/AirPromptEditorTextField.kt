/*
 * Builds a plain-text prompt field whose AirPromptEditorConfiguration drives two layers. Component
 * settings (background, placeholder, accessible name, font inheritance) are applied at
 * construction, on each update and on theme changes. Editor settings (border, transparency,
 * colors, font, soft-wrap painting) are applied when the native editor is created and again
 * whenever it is reconfigured. Registered setup hooks run against the current editor and against
 * every editor added later. Size overrides turn row counts into pixel heights, using hard lines
 * plus visible soft wraps times the editor line height.
 */
package com.intellij.air.frontend.prompt

import com.intellij.codeInsight.inline.completion.InlineCompletion
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actions.IncrementalFindAction
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.impl.SoftWrapModelImpl
import com.intellij.openapi.editor.impl.softwrap.EmptySoftWrapPainter
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Font
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * A prompt [EditorTextField] that stays in plain text mode and configures soft wraps so the editor does not paint them.
 *
 * Beyond editor configuration, the field keeps the prompt-specific contract for host projects:
 * - add editor hooks after the native editor exists
 * - prefer content-driven sizing for prompt panels and composers
 * - reapply the prompt configuration on UI theme changes
 */
@ApiStatus.Internal
internal class AirPromptEditorTextField(
  private val promptProject: Project,
  document: Document,
  configuration: AirPromptEditorConfiguration,
) : EditorTextField(document, promptProject, FileTypes.PLAIN_TEXT, false, false) {
  /**
   * Nullable so that every reader can fall back to base-class behavior when it is null;
   * createEditor, setupBorder, updateUI and the sizing helpers all check it.
   */
  private var promptConfiguration: AirPromptEditorConfiguration? = configuration
  /**
   * Only ever appended to, so each editor added later receives every hook registered so far.
   */
  private val editorSetupHooks = mutableListOf<(EditorEx) -> Unit>()
  /**
   * Kept apart from the shown placeholder so that suppression can hide it without losing the
   * requested text.
   */
  private var requestedPlaceholder: CharSequence? = null
  private var placeholderSuppressed = false

  init {
    // Font inheritance is set here once; later updates reapply it only when inheritFontFromLaf
    // changes.
    applyComponentConfiguration(configuration, applyFontConfiguration = true)
    addSettingsProvider(::applyEditorSettings)
  }

  /**
   * The hook runs now if an editor exists and again from onEditorAdded for later editors, so it
   * may run more than once and should tolerate that.
   */
  fun addEditorSetupHook(hook: (EditorEx) -> Unit) {
    editorSetupHooks += hook
    (editor as? EditorEx)?.let(hook)
  }

  /**
   * For example, setPlaceholder("Ask") while suppressed shows nothing, and
   * setPlaceholderSuppressed(false) later brings "Ask" back.
   */
  override fun setPlaceholder(text: CharSequence?) {
    requestedPlaceholder = text
    super.setPlaceholder(effectivePlaceholder())
  }

  fun setPlaceholderSuppressed(suppressed: Boolean) {
    // Returning early skips a redundant base-class placeholder update when the flag is unchanged.
    if (placeholderSuppressed == suppressed) {
      return
    }
    placeholderSuppressed = suppressed
    super.setPlaceholder(effectivePlaceholder())
  }

  private fun effectivePlaceholder(): CharSequence? {
    return if (placeholderSuppressed) null else requestedPlaceholder
  }

  @TestOnly
  fun getRequestedPlaceholderForTest(): CharSequence? = requestedPlaceholder

  fun updateConfiguration(configuration: AirPromptEditorConfiguration) {
    // Fonts are reapplied when the previous configuration was null (null != false is true) or when
    // inheritFontFromLaf flipped between the two configurations.
    val previousConfiguration = promptConfiguration
    promptConfiguration = configuration
    applyComponentConfiguration(
      configuration = configuration,
      applyFontConfiguration = previousConfiguration?.inheritFontFromLaf != configuration.inheritFontFromLaf,
    )
    (editor as? EditorEx)?.let { editorEx ->
      applyEditorConfiguration(editorEx, configuration, editorCreation = false)
    }
    // The new configuration can change row settings, so layout is redone and the component
    // repainted.
    revalidate()
    repaint()
  }

  override fun createEditor(): EditorEx {
    val inputEditor = super.createEditor()
    inputEditor.setContextMenuGroupId("AirPrompt.EditorPopupMenu")
    // Without a configuration, only the context menu group is customized.
    val configuration = promptConfiguration ?: return inputEditor
    applyEditorConfiguration(inputEditor, configuration, editorCreation = true)
    // Inline completion is installed only here at creation; updateConfiguration does not add or
    // remove it.
    configuration.inlineCompletionScope?.let { inlineCompletionScope ->
      InlineCompletion.install(inputEditor, inlineCompletionScope)
    }
    return inputEditor
  }

  override fun onEditorAdded(editor: Editor) {
    // The cast assumes every editor added to this field is an EditorEx.
    val editorEx = editor as EditorEx
    editorSetupHooks.forEach { hook -> hook(editorEx) }
    promptConfiguration?.onEditorCreated?.invoke(editor)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // The virtual file keys are published as null, while PSI_FILE resolves lazily from the prompt
    // document through PsiDocumentManager.
    sink.lazyNull(CommonDataKeys.PSI_FILE)
    sink.lazy(CommonDataKeys.PSI_FILE) {
      PsiDocumentManager.getInstance(promptProject).getPsiFile(document)
    }
    sink.lazyNull(CommonDataKeys.VIRTUAL_FILE)
    sink.lazyNull(CommonDataKeys.VIRTUAL_FILE_ARRAY)
    // The editor keys are published only once a native editor exists.
    val editor = editor ?: return
    sink.set(CommonDataKeys.HOST_EDITOR, editor)
    sink.set(PlatformCoreDataKeys.FILE_EDITOR, TextEditorProvider.getInstance().getTextEditor(editor))
  }

  /**
   * Grows the height to minimumHeightInRows rows; with zero rows the base size is kept.
   */
  override fun getMinimumSize(): Dimension = super.getMinimumSize().withRows(minimumRows())

  override fun getPreferredSize(): Dimension {
    val preferredSize = super.getPreferredSize()
    // The height is chosen in this order: an opening block when openingHeightInRows > 0, then the
    // content height if enabled and an editor exists, then the base height. The result is finally
    // raised to the minimum row count.
    val preferredHeight = (if (promptConfiguration?.contentDrivenPreferredHeight == true) {
      contentHeight()
    }
    else {
      null
    }) ?: preferredSize.height
    return Dimension(preferredSize.width, openingBlockHeight() ?: preferredHeight).withRows(
      rows = minimumRows(),
    )
  }

  /**
   * Swing calls this on theme changes, possibly before the configuration is set, hence the null
   * check; fonts are left alone so the inheritance mode stays as configured.
   */
  override fun updateUI() {
    super.updateUI()
    promptConfiguration?.let { configuration ->
      applyComponentConfiguration(configuration, applyFontConfiguration = false)
      (editor as? EditorEx)?.let { editorEx ->
        applyEditorConfiguration(editorEx, configuration, editorCreation = false)
      }
    }
  }

  /**
   * With a configuration present, the configured empty insets replace the base border.
   */
  override fun setupBorder(editor: EditorEx) {
    val configuration = promptConfiguration
    if (configuration == null) {
      super.setupBorder(editor)
      return
    }
    applyEditorBorder(editor, configuration)
  }

  private fun applyComponentConfiguration(
    configuration: AirPromptEditorConfiguration,
    applyFontConfiguration: Boolean,
  ) {
    // The background changes only when a provider exists and returns a non-null color.
    configuration.backgroundProvider?.invoke()?.let { background ->
      super.setBackground(background)
    }
    // This goes through the overridden setPlaceholder so suppression still applies; a null
    // placeholder leaves the current one in place.
    configuration.placeholder?.let(::setPlaceholder)
    configuration.accessibleName?.let { accessibleName ->
      accessibleContext?.accessibleName = accessibleName
    }
    setShowPlaceholderWhenFocused(true)
    if (applyFontConfiguration) {
      setFontInheritedFromLAF(configuration.inheritFontFromLaf)
    }
  }

  /**
   * Registered as a settings provider, so the base class applies this to each editor it creates.
   */
  private fun applyEditorSettings(editor: EditorEx) {
    editor.settings.apply {
      // Keep wraps for layout, but do not paint them like persistent UI in the prompt composer.
      isUseSoftWraps = true
      isPaintSoftWraps = false
      isUseCustomSoftWrapIndent = true
      customSoftWrapIndent = 0
      isLineNumbersShown = false
      isGutterIconsShown = false
      isShowIntentionBulb = false
      isFoldingOutlineShown = false
      isAdditionalPageAtBottom = false
      isRightMarginShown = false
      isShowIntentionBulb = false
    }
    editor.isHorizontalScrollbarVisible = false
    // The wrap position strategy is replaced only when the model is the SoftWrapModelImpl
    // implementation.
    val softWrapModelImpl = editor.softWrapModel as? SoftWrapModelImpl
    softWrapModelImpl?.applianceManager?.setLineWrapPositionStrategy(AirPromptLineWrapPositionStrategy())
  }

  private fun applyEditorConfiguration(
    editor: EditorEx,
    configuration: AirPromptEditorConfiguration,
    editorCreation: Boolean,
  ) {
    editor.putUserData(IncrementalFindAction.SEARCH_DISABLED, true)
    editor.setEmbeddedIntoDialogWrapper(configuration.embeddedIntoDialogWrapper)
    editor.scrollPane.verticalScrollBarPolicy = configuration.verticalScrollBarPolicy
    applyEditorBorder(editor, configuration)
    applyEditorTransparency(editor, configuration.transparentEditor)
    configuration.accessibleName?.let { accessibleName ->
      editor.contentComponent.accessibleContext?.accessibleName = accessibleName
    }
    configuration.backgroundProvider?.invoke()?.let { background ->
      editor.gutterComponentEx.setBackground(background)
    }
    // The scheme is bound to the current UI theme, and line spacing 1 adds no extra space per row,
    // which the row-based sizing depends on.
    if (configuration.useUiThemeColorScheme) {
      editor.colorsScheme =
        editor.createBoundColorSchemeDelegate(EditorColorsManager.getInstance().getSchemeForCurrentUITheme())
      editor.colorsScheme.lineSpacing = 1f
    }
    // This must follow the scheme swap above, otherwise the font would be written to the replaced
    // scheme and lost.
    applyEditorFont(editor, configuration)
    // For EditorImpl only, default wrap calculation is turned off and an empty painter draws
    // wraps, matching isPaintSoftWraps = false.
    if (editor is EditorImpl) {
      editor.state.isDisableDefaultSoftWrapsCalculation = true
      editor.softWrapModel.setSoftWrapPainter(EmptySoftWrapPainter.INSTANCE)
    }
    // The caret moves to offset 0, under a read action, only when the editor is first created.
    if (editorCreation && configuration.moveCaretToStartOnEditorCreation) {
      runReadActionBlocking {
        editor.caretModel.moveToOffset(0)
      }
    }
  }

  private fun applyEditorFont(editor: EditorEx, configuration: AirPromptEditorConfiguration) {
    val promptFont = resolvePromptFont(configuration)
    editor.colorsScheme.apply {
      editorFontName = promptFont.fontName
      editorFontSize = promptFont.size
    }
  }

  /**
   * The component's own font is used when inheriting from the look and feel; otherwise the theme
   * scheme's plain editor font is used.
   */
  private fun resolvePromptFont(configuration: AirPromptEditorConfiguration): Font {
    return if (configuration.inheritFontFromLaf) {
      font
    }
    else {
      EditorColorsManager.getInstance().getSchemeForCurrentUITheme().getFont(EditorFontType.PLAIN)
    }
  }

  @TestOnly
  fun getPromptFontForTest(): Font {
    return resolvePromptFont(checkNotNull(promptConfiguration) { "prompt configuration is released" })
  }

  /**
   * The configured border values feed both this border and the scaled fallback in withRows, so the
   * two stay consistent.
   */
  private fun applyEditorBorder(editor: EditorEx, configuration: AirPromptEditorConfiguration) {
    val border = JBUI.Borders.empty(
      configuration.editorBorderTop,
      configuration.editorBorderLeft,
      configuration.editorBorderBottom,
      configuration.editorBorderRight,
    )
    editor.border = border
    if (configuration.synchronizeScrollPaneBorder) {
      editor.scrollPane.border = border
    }
  }

  /**
   * Every layer is toggled together, so no opaque layer covers the background when transparency is
   * on.
   */
  private fun applyEditorTransparency(editor: EditorEx, transparent: Boolean) {
    editor.contentComponent.isOpaque = !transparent
    editor.scrollPane.viewport.isOpaque = !transparent
    editor.scrollPane.isOpaque = !transparent
    editor.gutterComponentEx.isOpaque = !transparent
    editor.component.isOpaque = !transparent
  }

  private fun minimumRows(): Int = promptConfiguration?.minimumHeightInRows ?: 0

  /**
   * With openingHeightInRows 0 the result is null. With 3 rows and a minimum of 5, the block is
   * sized for 5 rows, built up from a zero Dimension.
   */
  private fun openingBlockHeight(): Int? = promptConfiguration?.let { configuration ->
    configuration.openingHeightInRows
      .takeIf { rows -> rows > 0 }
      ?.let { rows ->
        Dimension(0, 0).withRows(rows = maxOf(rows, minimumRows())).height
      }
  }

  /**
   * The size is returned unchanged when there is no configuration or rows <= 0. Example: 3 rows at
   * 20 px, editor insets 4+4 and field insets 2+2 give 60+8+4=72, so the height becomes
   * max(height, 72).
   */
  private fun Dimension.withRows(rows: Int): Dimension {
    val configuration = promptConfiguration ?: return this
    if (rows <= 0) {
      return this
    }
    // Before an editor exists, the scaled top and bottom border config stands in for the editor
    // insets.
    val minimumWrapperHeight = editor?.insets?.let { insets -> insets.top + insets.bottom }
      ?: JBUI.scale(configuration.editorBorderTop + configuration.editorBorderBottom)
    val targetHeight = rows * rowHeight() + minimumWrapperHeight + insets.top + insets.bottom
    return Dimension(width, maxOf(height, targetHeight))
  }

  /**
   * Returns null without an editor, so getPreferredSize falls back to the base height.
   */
  private fun contentHeight(): Int? {
    val rows = contentRowCount() ?: return null
    return rows * rowHeight() + insets.top + insets.bottom
  }

  fun contentRowCount(): Int? {
    val editor = editor ?: return null
    // Coercing to at least 1 gives an empty document one row. Example: 2 lines, the first with 2
    // visible wraps, gives 2+2=4 rows.
    val hardLineCount = document.lineCount.coerceAtLeast(1)
    val softWrapModel = editor.softWrapModel
    val softWrapCount = buildList {
      repeat(document.lineCount) { line ->
        add(softWrapModel.getSoftWrapsForLine(line).count { softWrap ->
          softWrapModel.isVisible(softWrap)
        })
      }
    }.sum()
    return hardLineCount + softWrapCount
  }

  /**
   * Without an editor, the height is estimated from font metrics times the global line spacing,
   * rounded up: 17 px × 1.2 = 20.4 gives 21.
   */
  fun rowHeight(): Int {
    val editor = editor
    return if (editor != null) {
      editor.lineHeight
    }
    else {
      val scheme = EditorColorsManager.getInstance().globalScheme
      kotlin.math.ceil(getFontMetrics(font).height * scheme.lineSpacing).toInt()
    }
  }
}
