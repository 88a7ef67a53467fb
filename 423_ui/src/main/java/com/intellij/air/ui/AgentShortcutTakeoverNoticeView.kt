/*
 * Builds a rounded Swing notice that shows a shortcut in an outlined keycap box, followed by a
 * message, with "got it" and "revert" links and a close button. Every control only forwards to the
 * view model. The view model's layout decides whether the links sit to the right of the text
 * (ONE_ROW) or below it (STACKED). Properties are initialized in declaration order, so the
 * sentence and both containers exist before `component` adds them, and the `init` block runs last
 * so it can bind `component` to the view model's visibility flow.
 */
package com.intellij.air.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.UI
import com.intellij.openapi.ui.popup.IconButton
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.ui.InplaceButton
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.GridBag
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnShow
import com.intellij.util.ui.accessibility.ScreenReader

import java.awt.BorderLayout
import java.awt.Color
import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.Box
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel
import javax.swing.SwingConstants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AgentShortcutTakeoverNoticeView(
  private val viewModel: AgentShortcutTakeoverNoticeViewModel,
) {
  private val gotItLink = ActionLink(AgentThreadsBundle.message("shortcut.takeover.notice.got.it")).apply {
    addActionListener { viewModel.gotIt() }
  }
  private val revertLink = ActionLink(AgentThreadsBundle.message("shortcut.takeover.notice.revert")).apply {
    addActionListener { viewModel.revert() }
  }
  /**
   * The close button calls `gotIt()`, the same call as the "got it" link, so closing the notice
   * counts as acknowledging it.
   */
  private val closeButton = InplaceButton(
    IconButton(
      AgentThreadsBundle.message("shortcut.takeover.notice.close"),
      AllIcons.Actions.Close,
      AllIcons.Actions.CloseHovered,
    ),
  ) {
    viewModel.gotIt()
  }
  private val sentence: JEditorPane = JEditorPane().apply {
    editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
    isEditable = false
    isOpaque = false
    // The read-only text only takes focus when a screen reader is running, so plain keyboard
    // navigation skips it.
    isFocusable = ScreenReader.isActive()
    border = JBUI.Borders.empty()
    margin = JBUI.emptyInsets()
    font = JBFont.label()
    foreground = UIUtil.getLabelForeground()
    // Makes the HTML text use the font and foreground set above instead of the HTML kit's own
    // defaults.
    putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)
    val presentation = viewModel.presentation
    // Each pixel value goes through `JBUI.scale`, so the keycap outline keeps its proportions on
    // HiDPI screens. `nowrap` keeps a multi-key shortcut on one line while the message after it
    // still wraps.
    val keycapStyle = """
      border-width: ${JBUI.scale(1)}px;
      border-style: solid;
      border-color: ${ColorUtil.toHtmlColor(KEYCAP_BORDER)};
      border-radius: ${JBUI.scale(4)}px;
      padding: ${JBUI.scale(1)}px ${JBUI.scale(4)}px;
      white-space: nowrap;
    """.trimIndent()
    text = HtmlChunk.html().child(
      HtmlChunk.body().children(
        HtmlChunk.span(keycapStyle).addText(presentation.shortcutText),
        HtmlChunk.text(" ${presentation.message}"),
      ),
    ).toString()
    // Screen readers get the same words as a plain string, without the HTML markup.
    accessibleContext.accessibleName = "${presentation.shortcutText} ${presentation.message}"
    // Allow the text pane to collapse while wrapping, instead of reporting its full-text size.
    minimumSize = minimumSize.apply { width = JBUI.scale(MIN_TEXT_WIDTH) }
  }
  private val sentenceContainer = Box.createHorizontalBox().apply {
    // The right padding is 0 because `closeButtonContainer` supplies the space between the text
    // and the close button.
    border = JBUI.Borders.empty(VERTICAL_PADDING, HORIZONTAL_PADDING, VERTICAL_PADDING, 0)
    add(JPanel(BorderLayout(JBUI.scale(CONTENT_GAP), JBUI.scale(CONTENT_GAP))).apply {
      isOpaque = false
      add(sentence, BorderLayout.CENTER)
      val answers = JPanel(HorizontalLayout(ANSWER_GAP, SwingConstants.CENTER)).apply {
        isOpaque = false
        add(gotItLink)
        add(revertLink)
      }
      // ONE_ROW places the answer links right of the text. STACKED places them below it.
      when (viewModel.layout) {
        AgentShortcutTakeoverNoticeLayout.ONE_ROW -> add(answers, BorderLayout.EAST)
        AgentShortcutTakeoverNoticeLayout.STACKED -> {
          // Let the answers row shrink with the notice instead of forcing its full width.
          answers.minimumSize = answers.minimumSize.apply { width = 0 }
          add(answers, BorderLayout.SOUTH)
        }
      }
    })
    // A zero minimum width lets the outer BorderLayout squeeze this centre part, so the close
    // button on the east stays visible in narrow panels.
    minimumSize = minimumSize.apply { width = 0 }
  }
  private val closeButtonContainer = JPanel(GridBagLayout()).apply {
    isOpaque = false
    // `weighty(1.0)` stretches the single cell to the full height. In ONE_ROW the default anchor
    // centres the button vertically, while STACKED pins it to the top, level with the first text
    // row.
    val constraints = GridBag().weighty(1.0)
    // The space left of the close button is 16 in one row and 8 when stacked.
    val gap = when (viewModel.layout) {
      AgentShortcutTakeoverNoticeLayout.ONE_ROW -> CLOSE_GAP
      AgentShortcutTakeoverNoticeLayout.STACKED -> {
        constraints.anchor(GridBagConstraints.NORTH)
        CONTENT_GAP
      }
    }
    border = JBUI.Borders.empty(
      VERTICAL_PADDING,
      gap,
      VERTICAL_PADDING,
      HORIZONTAL_PADDING,
    )
    add(closeButton, constraints)
  }
  val component: JComponent = BackgroundRoundedPanel(JBUI.scale(CORNER_RADIUS * 2), BorderLayout()).apply {
    background = NOTICE_BACKGROUND
    isFillBorder = false
    border = JBUI.Borders.empty(viewModel.margin)
    add(sentenceContainer, BorderLayout.CENTER)
    add(closeButtonContainer, BorderLayout.EAST)
    // Starts from the current flow value, so the notice is correct before the collector below
    // delivers anything.
    isVisible = viewModel.visible.value
    // The block runs when the component becomes showing and reports that to the view model through
    // `shown()`.
    launchOnShow("shortcut takeover notice shown") {
      viewModel.shown()
    }
  }

  init {
    // Collects on the UI dispatcher inside the view model's scope, so the collection lasts as long
    // as that scope. After hiding, `repaint()` asks for the notice area to be redrawn.
    viewModel.scope.launch(Dispatchers.UI) {
      viewModel.visible.collect {
        component.isVisible = it
        if (!it) {
          component.repaint()
        }
      }
    }
  }

  @get:TestOnly
  val sentenceForTest: JEditorPane
    get() = sentence

  @get:TestOnly
  val gotItLinkForTest: ActionLink
    get() = gotItLink

  @get:TestOnly
  val revertLinkForTest: ActionLink
    get() = revertLink

  @get:TestOnly
  val closeButtonForTest: InplaceButton
    get() = closeButton
}

/**
 * Sizes are unscaled pixels. They are scaled through `JBUI.scale` or `JBUI.Borders` wherever they
 * are used.
 */
private const val CORNER_RADIUS = 8
private const val VERTICAL_PADDING = 8
private const val HORIZONTAL_PADDING = 12
private const val CONTENT_GAP = 8
private const val ANSWER_GAP = 12
private const val CLOSE_GAP = 16
private const val MIN_TEXT_WIDTH = 100

/**
 * Colours come from the current theme: the notice uses the action-button hover background, and the
 * keycap border uses the button outline colour.
 */
private val NOTICE_BACKGROUND: Color = JBUI.CurrentTheme.ActionButton.hoverBackground()
private val KEYCAP_BORDER: Color = JBUI.CurrentTheme.Button.buttonOutlineColorStart(false)
