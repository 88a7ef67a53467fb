/*
 * Builds the Swing card for one code note, which shows either a compact read-only view or an
 * editor with a text area and action buttons. `create` connects a `CodeNoteCardModel` and a
 * `CodeNoteCardInteractionController` to the component tree. One `refresh` closure pushes model
 * state into every component and swaps the compact and editor panels when the mode changes. That
 * closure is registered as a model listener, run once at creation and run again from `addNotify`.
 * Null-layout helper panels size and place the header button, gear button and wrapped text by
 * hand, and rounded panels paint the card and input backgrounds. Flags local to `create` stop the
 * text area from echoing `refresh` writes back into the model and make the initial draft focus
 * request happen only once.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.air.codeNotes.ui.frontend.CodeNoteLocationPresentation
import com.intellij.air.codeNotes.ui.frontend.CodeNotesUiBundle
import com.intellij.air.codeNotes.ui.frontend.EditorViewportPreserver
import com.intellij.air.codeNotes.ui.frontend.caption
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.setToolTipText
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBTextArea
import com.intellij.util.application
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.RenderingHints
import java.awt.event.ActionEvent
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import java.util.LinkedHashSet
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import kotlin.math.max
import kotlin.math.min

internal object CodeNoteCardView {
  /**
   * Names of the two `CardLayout` cards in the editor footer: the draft card holds Cancel and the
   * primary button for a `NEW_DRAFT`, and the edit card holds their twins for every other state.
   */
  private const val DRAFT_ACTIONS_CARD = "draftActions"
  private const val EDIT_ACTIONS_CARD = "editActions"
  private const val GEAR_ACTION_PLACE = "CodeNoteCardGearAction"
  /**
   * Action id looked up in `ActionManager` for the gear popup; if it is not registered or is not
   * an `ActionGroup`, `showGearPopup` shows nothing.
   */
  private const val GEAR_POPUP_GROUP_ID = "Air.CodeNotes.Card.More"
  private const val ACTIVATE_BUTTON_ACTION = "activateCodeNoteButton"
  /**
   * Visible row limit passed to the draft-target popup built in
   * `ContextHeaderButton.performAction`.
   */
  private const val TARGET_POPUP_MAX_ROW_COUNT = 5

  /**
   * Wraps a card so it takes its preferred width, never less than the card minimum, and sits at
   * the left edge with the editor line insets above and below.
   */
  fun wrapLeftAligned(component: JComponent, model: CodeNoteCardModel): JComponent =
    LeftAlignedWrapper(component, model)

  /**
   * Builds the component tree once and returns the outer rounded card. Later model changes only
   * mutate these components through `refresh`, and every refresh runs inside `viewportPreserver`
   * when one is given.
   */
  fun create(model: CodeNoteCardModel, viewportPreserver: EditorViewportPreserver? = null): JComponent {
    val cardName = CodeNotesUiBundle.message("code.notes.card.name")
    val placeholder = CodeNotesUiBundle.message("code.notes.add.placeholder")
    // Starts as a no-op because the interaction controller and other callbacks are created before
    // the real closure exists. They call `refresh()` through the variable, so they reach the
    // closure assigned further down.
    var refresh: () -> Unit = {}
    // `null` means no panel is mounted yet, so the first refresh always mounts one, because `null
    // != showCompact` holds for both values.
    var compactShown: Boolean? = null
    // True only while `refresh` copies `model.text` into the text area, so the document listener
    // does not write the same text back into the model.
    var textAreaSync = false
    // Carried across `addNotify` calls so the initial draft focus request happens once per card,
    // even if the card is removed and re-added.
    var draftFocusRequested = false
    val textArea = createTextArea(model, placeholder) { text ->
      if (!textAreaSync) {
        model.text = text
      }
    }
    // Replaced in the card's `init` block, because the Escape binding must live on the card panel
    // itself. Until then `refresh` calls this no-op.
    var synchronizeCardEscapeDispatcher: () -> Unit = {}
    // The controller receives callbacks to re-run `refresh` and to focus the text area; it decides
    // whether editing is attached, which drives compact versus editor mode.
    val interaction = CodeNoteCardInteractionController(model, { refresh() }, { requestTextAreaFocus(textArea) })

    // Plain Enter submits, while Shift+Enter still inserts a newline (see `configureShortcuts`).
    configureShortcuts(textArea, interaction::submit)
    val textAreaComponent = createTextAreaComponent(textArea, model)
    // One action is shared by `primary` and `primaryForEdit`, so setting its name and enabled flag
    // in `refresh` updates both buttons at once.
    val primaryAction = object : AbstractAction(model.primaryActionText) {
      override fun actionPerformed(e: ActionEvent) {
        interaction.submit()
      }
    }
    val primary = JButton(primaryAction).apply { configureButton(this, primary = true) }
    val cancel = JButton(CodeNotesUiBundle.message("code.notes.action.cancel")).apply {
      configureButton(this)
      addActionListener { interaction.cancelEditing() }
    }
    // A second Cancel button is needed because a Swing component can have only one parent, and
    // each card of `editorActionCards` needs its own button.
    val compactCancel = JButton(CodeNotesUiBundle.message("code.notes.action.cancel")).apply {
      configureButton(this)
      addActionListener { interaction.cancelEditing() }
    }
    val compactGear = createGearButton(model)
    val primaryForEdit = JButton(primaryAction).apply { configureButton(this, primary = true) }
    // Two header buttons, one for the editor panel and one for the compact panel, for the same
    // one-parent reason. Both get the same presentation on each refresh.
    val editorHeader =
      ContextHeaderButton(model)
    val compactHeader =
      ContextHeaderButton(model)
    val editorHeaderRow = HeaderRowPanel(editorHeader)
    val compactTopRow = HeaderRowPanel(compactHeader)
    val compact = createCompactTextArea(cardName, model)
    val editorLineLabel = createLineLabel(model)
    val compactLineLabel = createLineLabel(model)
    // Layout objects are kept in variables so `refresh` can update their gaps when the model's
    // metrics change, without rebuilding panels.
    val draftButtonsLayout = FlowLayout(FlowLayout.RIGHT, JBUI.scale(model.cardUi.cardMetrics.editorActionButtonGap), 0)
    val draftButtons = JPanel(draftButtonsLayout).apply {
      isOpaque = false
      add(cancel)
      add(primary)
    }
    val editButtonsLayout = FlowLayout(FlowLayout.RIGHT, JBUI.scale(model.cardUi.cardMetrics.editorActionButtonGap), 0)
    val editButtons = JPanel(editButtonsLayout).apply {
      isOpaque = false
      add(compactCancel)
      add(primaryForEdit)
    }
    // Only one of the two button rows is visible at a time; `refresh` picks it from `model.state`.
    val editorActionsLayout = CardLayout()
    val editorActionCards = JPanel(editorActionsLayout).apply {
      isOpaque = false
      add(draftButtons, DRAFT_ACTIONS_CARD)
      add(editButtons, EDIT_ACTIONS_CARD)
    }
    val inputLayout = BorderLayout(0, JBUI.scale(model.cardUi.cardMetrics.editorStatusInputGap))
    val input = JPanel(inputLayout).apply {
      isOpaque = false
      accessibleContext.accessibleName = cardName
      add(editorHeaderRow, BorderLayout.NORTH)
      add(textAreaComponent, BorderLayout.CENTER)
    }
    val editorFooterLayout = BorderLayout(JBUI.scale(model.cardUi.cardMetrics.editorActionButtonGap), 0)
    val editorFooter = JPanel(editorFooterLayout).apply {
      isOpaque = false
      add(editorLineLabel, BorderLayout.CENTER)
      add(editorActionCards, BorderLayout.LINE_END)
    }
    val editorPanelLayout = BorderLayout(0, JBUI.scale(model.cardUi.cardMetrics.editorBodyActionsGap))
    val editorPanel = JPanel(editorPanelLayout).apply {
      isOpaque = false
      add(input, BorderLayout.CENTER)
      add(editorFooter, BorderLayout.SOUTH)
    }
    val compactTextAndLineLabelLayout = BorderLayout(0, JBUI.scale(model.cardUi.cardMetrics.compactGap))
    val compactTextAndLineLabel = JPanel(compactTextAndLineLabelLayout).apply {
      isOpaque = false
      add(compact, BorderLayout.NORTH)
      add(compactLineLabel, BorderLayout.SOUTH)
    }
    val compactContentLayout = BorderLayout(0, JBUI.scale(model.cardUi.cardMetrics.compactGap))
    val compactContentPanel = JPanel(compactContentLayout).apply {
      isOpaque = false
      add(compactTopRow, BorderLayout.NORTH)
      add(compactTextAndLineLabel, BorderLayout.CENTER)
    }
    // The compact panel lays the gear button over the top-right of the content, aligned with the
    // compact text rather than with the header row.
    val compactPanel = CompactCardPanel(compactContentPanel, compact, compactGear, model).apply {
      isFocusable = true
      accessibleContext.accessibleName = cardName
    }

    // Enter and F2 start editing, but only while the compact panel has focus, which `refresh`
    // allows only for editable non-draft cards.
    configureEditShortcuts(compactPanel, interaction::startEditing)
    // The same listener goes on the panel and on nested children. Swing delivers a click to the
    // deepest component under the pointer that has mouse listeners, so a listener only on the
    // parent would miss clicks on the text area.
    val editOnClick = object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (SwingUtilities.isLeftMouseButton(e)) {
          interaction.startEditing()
        }
      }
    }
    compactPanel.addMouseListener(editOnClick)
    compactContentPanel.addMouseListener(editOnClick)
    compactTextAndLineLabel.addMouseListener(editOnClick)
    compact.addMouseListener(editOnClick)
    compactLineLabel.addMouseListener(editOnClick)

    val contentPanel = JPanel(BorderLayout()).apply {
      isOpaque = false
    }
    // Keeps the model as the source of truth. Each call copies text, metrics, header and button
    // state into the components, then mounts the compact or editor panel as needed.
    refresh = {
      preserveViewport(viewportPreserver) {
        val metrics = model.cardUi.cardMetrics
        // Compact mode needs both the model's compact flag and no attached editing session.
        // Starting an edit therefore switches to the editor even for a compact card.
        val showCompact = model.isCompact && !interaction.isEditingAttached

        // The comparison skips the assignment when nothing changed, which avoids resetting the
        // caret and firing document events on every refresh.
        if (textArea.text != model.text) {
          textAreaSync = true
          try {
            textArea.text = model.text
          }
          finally {
            textAreaSync = false
          }
        }

        textArea.isEditable = model.isEditable
        inputLayout.vgap = JBUI.scale(metrics.editorStatusInputGap)
        editorPanelLayout.vgap = JBUI.scale(metrics.editorBodyActionsGap)
        editorFooterLayout.hgap = JBUI.scale(metrics.editorActionButtonGap)
        draftButtonsLayout.hgap = JBUI.scale(metrics.editorActionButtonGap)
        editButtonsLayout.hgap = JBUI.scale(metrics.editorActionButtonGap)
        compactTextAndLineLabelLayout.vgap = JBUI.scale(metrics.compactGap)
        compactContentLayout.vgap = JBUI.scale(metrics.compactGap)
        val compactTextValue = model.savedText.ifBlank { model.text }.toString()
        if (compact.text != compactTextValue) {
          compact.text = compactTextValue
        }
        compact.foreground = model.cardUi.foreground
        editorHeader.updatePresentation(model.headerPresentation())
        compactHeader.updatePresentation(model.headerPresentation())
        compactTopRow.isVisible = compactHeader.isVisible
        updateLineLabel(editorLineLabel, model)
        updateLineLabel(compactLineLabel, model)
        textArea.foreground = model.cardUi.foreground
        primaryAction.putValue(Action.NAME, model.primaryActionText)
        primaryAction.isEnabled = model.isPrimaryActionEnabled
        compactGear.isVisible = model.hasGearActions
        // A new draft never takes focus in compact form, so the Enter/F2 edit bindings cannot fire
        // for it.
        compactPanel.isFocusable = model.state != CodeNoteCardState.NEW_DRAFT && model.isEditable
        compactPanel.accessibleContext.accessibleName = accessibleCardName(cardName, model.location)
        // The left inset equals the header's title offset, so the compact text lines up under the
        // title rather than under the icon. The right inset reserves room for the gear only when
        // it is shown.
        compact.border = compactTextBorder(model, compactHeader.titleTextInset(), model.hasGearActions)
        compactLineLabel.border = compactLineLabelBorder(model, compactHeader.titleTextInset(), model.hasGearActions)
        // The draft card (Cancel plus primary) is shown only for `NEW_DRAFT`; every other state
        // uses the edit card.
        editorActionsLayout.show(editorActionCards, if (model.state == CodeNoteCardState.NEW_DRAFT) DRAFT_ACTIONS_CARD else EDIT_ACTIONS_CARD)
        contentPanel.border = if (showCompact) {
          JBUI.Borders.empty(metrics.compactVerticalInset, metrics.compactHorizontalInset)
        }
        else {
          JBUI.Borders.empty(metrics.editorVerticalInset, metrics.editorHorizontalInset)
        }
        // The panels are swapped only when the mode actually changes. Calling `removeAll` on every
        // refresh would detach the focused text area and reset layout needlessly.
        if (compactShown != showCompact) {
          contentPanel.removeAll()
          contentPanel.add(if (showCompact) compactPanel else editorPanel, BorderLayout.CENTER)
          compactShown = showCompact
          contentPanel.revalidate()
          contentPanel.repaint()
          // The parent is revalidated too, because compact and editor panels differ in size and
          // the enclosing layout must re-measure the card.
          contentPanel.parent?.revalidate()
        }
        textAreaComponent.revalidate()
        compactPanel.revalidate()
        contentPanel.parent?.repaint()
        // Re-evaluated at the end of every refresh, because the refresh may have been caused by
        // editing starting or stopping.
        synchronizeCardEscapeDispatcher()
      }
    }

    // An anonymous subclass gets access to `registerKeyboardAction` and the notify hooks of the
    // card panel itself.
    val card = object : RoundedCardPanel(model) {
      init {
        // Escape cancels editing while the card is shown and being edited
        synchronizeCardEscapeDispatcher = {
          val escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
          if (isShowing && interaction.isEditingAttached) {
            // `WHEN_ANCESTOR_OF_FOCUSED_COMPONENT` makes Escape work whenever focus is anywhere
            // inside the card, for example in the text area or on a button.
            registerKeyboardAction({ interaction.cancelEditing() }, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          }
          else {
            unregisterKeyboardAction(escape)
          }
        }
      }

      // On attach, state is refreshed first so `isShowing` can enable the Escape binding. Then a
      // new draft's text area gets focus, once per card.
      override fun addNotify() {
        super.addNotify()
        refresh()
        draftFocusRequested = requestInitialDraftFocus(draftFocusRequested, model, textArea)
      }

      // Runs after `super.removeNotify()`, when the card no longer counts as showing, so the
      // dispatcher removes the Escape binding.
      override fun removeNotify() {
        super.removeNotify()
        synchronizeCardEscapeDispatcher()
      }
    }.apply {
      isOpaque = false
      accessibleContext.accessibleName = cardName
      add(contentPanel, BorderLayout.CENTER)
    }
    // The listener is the fully assigned closure. The call that follows brings the components in
    // line with the model before the card is first shown.
    model.addListener(refresh)
    refresh()
    return card
  }

  /**
   * A badge and muted styling appear only while the parent status is visible. Muting also requires
   * a non-draft card whose parent is not active.
   */
  private fun CodeNoteCardModel.headerPresentation(): ContextHeaderPresentation {
    val presentation = header
    return ContextHeaderPresentation(
      title = presentation.title,
      icon = presentation.icon,
      badgeText = if (isParentStatusVisible) presentation.activeBadgeText() else null,
      isMuted = isParentStatusVisible && state != CodeNoteCardState.NEW_DRAFT && !presentation.isActive,
      canChooseTarget = canChooseDraftTarget,
      open = presentation.open,
    )
  }

  /**
   * Returns `null` when there is no short type name or the parent is inactive; otherwise returns
   * the localized "active" label built from the short name.
   */
  private fun CodeNoteParentHeader.activeBadgeText(): String? =
    parentTypeShortName
      ?.takeIf { isActive }
      ?.let { CodeNotesUiBundle.message("code.notes.parent.status.active.type", it) }

  /**
   * Maps each draft target item to a popup entry in order, keeping separators. Choosing an option
   * calls `selectDraftTarget` on the model.
   */
  private fun CodeNoteCardModel.createDraftTargetActions(): List<AnAction> =
    draftTargetItems.map { item ->
      when (item) {
        is CodeNoteDraftParentItem.Option -> {
          val option = item.option
          object : AnAction(option.title, null, option.icon) {
            override fun actionPerformed(e: AnActionEvent) {
              selectDraftTarget(option)
            }
          }
        }
        CodeNoteDraftParentItem.Separator -> Separator.create()
      }
    }

  /**
   * Builds a standalone toolbar-style button. Its action opens the gear popup under whichever
   * component delivered the input event, and does nothing when there is no input event.
   */
  private fun createGearButton(model: CodeNoteCardModel): ActionButton {
    val name = CodeNotesUiBundle.message("code.notes.action.more.tooltip")
    val action = object : AnAction(CodeNotesUiBundle.message("code.notes.action.more"), name, AllIcons.Actions.More) {
      override fun actionPerformed(e: AnActionEvent) {
        val source = e.inputEvent?.component ?: return
        showGearPopup(source, model)
      }
    }
    val button = ActionButton(action, action.templatePresentation.clone(), GEAR_ACTION_PLACE, ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE)
    button.accessibleContext.accessibleName = name
    return button
  }

  /**
   * Shows the popup at the source component's left edge, just below its bottom.
   */
  internal fun showGearPopup(sourceComponent: Component, model: CodeNoteCardModel) {
    if (!model.hasGearActions) return
    val group = ActionManager.getInstance().getAction(GEAR_POPUP_GROUP_ID) as? ActionGroup ?: return
    val popupMenu = ActionManager.getInstance().createActionPopupMenu(GEAR_ACTION_PLACE, group)
    popupMenu.component.show(sourceComponent, 0, sourceComponent.height)
  }

  /**
   * A read-only, non-focusable, word-wrapping text area used only to display note text inside the
   * compact card.
   */
  private fun createCompactTextArea(cardName: String, model: CodeNoteCardModel): JBTextArea =
    object : JBTextArea() {
      // Lets the wrapped text shrink horizontally with the card
      override fun getMinimumSize(): Dimension = Dimension(0, super.getMinimumSize().height)
    }.apply {
      isEditable = false
      isFocusable = false
      isOpaque = false
      lineWrap = true
      wrapStyleWord = true
      border = JBUI.Borders.empty()
      font = JBFont.label()
      foreground = model.cardUi.foreground
      accessibleContext.accessibleName = cardName
    }

  /**
   * A null-layout panel that places its single child at the top-left at a width chosen by
   * `componentWidth`. The rest of the row stays empty instead of the child being stretched.
   */
  private class LeftAlignedWrapper(
    private val component: JComponent,
    private val cardModel: CodeNoteCardModel,
  ) : JPanel(null) {
    init {
      isOpaque = false
      add(component)
    }

    /**
     * The height is always the child's preferred height; only the width adapts to the space
     * available.
     */
    override fun doLayout() {
      updateBorder()
      val insets = getInsets()
      val availableWidth = width - insets.left - insets.right
      val preferredSize = component.preferredSize
      val width = componentWidth(preferredSize.width, availableWidth)
      component.setBounds(insets.left, insets.top, width, component.preferredSize.height)
    }

    override fun getPreferredSize(): Dimension {
      updateBorder()
      val insets = getInsets()
      // Before the first layout `width` is 0, so `availableWidth` is not positive and the child's
      // own preferred width (at least the card minimum) is reported.
      val availableWidth = width - insets.left - insets.right
      val width = componentWidth(component.preferredSize.width, availableWidth)
      return Dimension(width + insets.left + insets.right, component.preferredSize.height + insets.top + insets.bottom)
    }

    override fun getMinimumSize(): Dimension {
      updateBorder()
      val insets = getInsets()
      return Dimension(cardModel.cardUi.cardMetrics.cardMinimumWidth() + insets.left + insets.right, component.minimumSize.height + insets.top + insets.bottom)
    }

    /**
     * Picks the preferred width, never below the card minimum and shrunk to the available width
     * when that is larger than the minimum. With preferred 300 and minimum 200: available 250
     * gives 250, available 150 gives 200, and available 0 gives 300.
     */
    private fun componentWidth(preferredWidth: Int, availableWidth: Int): Int {
      val cardMinimumWidth = cardModel.cardUi.cardMetrics.cardMinimumWidth()
      val preferredCardWidth = preferredWidth.coerceAtLeast(cardMinimumWidth)
      if (availableWidth <= 0) {
        return preferredCardWidth
      }

      return min(preferredCardWidth, availableWidth.coerceAtLeast(cardMinimumWidth))
    }

    /**
     * The border is rebuilt from current metrics before every measurement, so metric changes take
     * effect without recreating the wrapper.
     */
    private fun updateBorder() {
      val metrics = cardModel.cardUi.cardMetrics
      border = JBUI.Borders.empty(metrics.editorLineTopInset, 0, metrics.editorLineBottomInset, 0)
    }
  }

  /**
   * A null-layout panel that fills its area with the content and lays the optional gear button
   * over the right edge of that content.
   */
  private class CompactCardPanel(
    private val content: JComponent,
    private val metaLabel: JComponent,
    private val gearButton: JComponent,
    private val cardModel: CodeNoteCardModel,
  ) : JPanel(null) {
    init {
      isOpaque = false
      add(content)
      add(gearButton)
      // Z-order 0 puts the gear in front of the overlapping content, so it is painted on top and
      // gets mouse events first.
      setComponentZOrder(gearButton, 0)
    }

    override fun doLayout() {
      val insets = getInsets()
      val contentWidth = width - insets.left - insets.right
      val contentHeight = height - insets.top - insets.bottom
      content.setBounds(insets.left, insets.top, contentWidth, contentHeight)
      // The whole content subtree is laid out immediately, so `metaLabel` already has its final
      // position when `compactGearY` converts its coordinates.
      layoutDescendants(content)
      if (gearButton.isVisible) {
        val gearSize = gearButton.preferredSize
        val gearY = compactGearY(insets.top, contentHeight, gearSize.height)
        gearButton.setBounds(
          insets.left + contentWidth - gearSize.width,
          gearY,
          gearSize.width,
          gearSize.height,
        )
      }
    }

    /**
     * The width is fixed from metrics whatever the content wants; only the height follows the
     * content.
     */
    override fun getPreferredSize(): Dimension {
      val contentSize = content.preferredSize
      val metrics = cardModel.cardUi.cardMetrics
      return Dimension(metrics.compactContentWidth(), contentSize.height)
    }

    override fun getMinimumSize(): Dimension {
      return content.minimumSize
    }

    /**
     * Aligns the gear's top with the top of `metaLabel` (the compact text area), clamped inside
     * the content. With top 8, content height 40 and gear height 20 the range is 8..28, so a
     * `metaY` of 35 becomes 28. `maxOf` keeps the upper bound at or above the lower one, as
     * `coerceIn` requires, when the gear is taller than the content.
     */
    private fun compactGearY(contentTop: Int, contentHeight: Int, gearHeight: Int): Int {
      val metaY = SwingUtilities.convertPoint(metaLabel, 0, 0, this).y
      return metaY.coerceIn(
        contentTop,
        maxOf(contentTop, contentTop + contentHeight - gearHeight),
      )
    }

    /**
     * Lays out each container before recursing into its children, so every level sees bounds its
     * parent has just assigned.
     */
    private fun layoutDescendants(container: Container) {
      container.doLayout()
      container.components.filterIsInstance<Container>().forEach(::layoutDescendants)
    }
  }

  /**
   * Base panel for the card: it fills a rounded background and draws a rounded outline, both using
   * current model colors and metrics.
   */
  private open class RoundedCardPanel(
    private val model: CodeNoteCardModel,
  ) : JPanel(BorderLayout()) {
    init {
      isOpaque = false
      border = JBUI.Borders.empty(model.cardUi.cardMetrics.panelBorderInset)
    }

    override fun paintComponent(g: Graphics) {
      val colors = model.cardUi
      val metrics = colors.cardMetrics
      // The empty border is rebuilt from metrics on every paint, so a metric change is picked up
      // here as well.
      border = JBUI.Borders.empty(metrics.panelBorderInset)
      val g2 = g.create() as Graphics2D
      try {
        configureAntialiasing(g2)
        g2.color = colors.background
        // Drawn at `width - 1` by `height - 1` so the shape stays inside the bounds. The arc
        // passed is the diameter, twice `panelArc`.
        g2.fillRoundRect(
          0,
          0,
          width - 1,
          height - 1,
          JBUI.scale(metrics.panelArc * 2),
          JBUI.scale(metrics.panelArc * 2),
        )
      }
      finally {
        g2.dispose()
      }
      // The panel is not opaque, so the superclass paint does not clear the rounded fill drawn
      // above.
      super.paintComponent(g)
    }

    /**
     * The empty border paints nothing itself; the outline is drawn over it in the border colour
     * with `panelBorderWidth` as the stroke.
     */
    override fun paintBorder(g: Graphics) {
      super.paintBorder(g)
      val colors = model.cardUi
      val metrics = colors.cardMetrics
      val g2 = g.create() as Graphics2D
      try {
        configureAntialiasing(g2)
        g2.color = colors.border
        g2.stroke = BasicStroke(metrics.panelBorderWidth)
        g2.drawRoundRect(
          0,
          0,
          width - 1,
          height - 1,
          JBUI.scale(metrics.panelArc * 2),
          JBUI.scale(metrics.panelArc * 2),
        )
      }
      finally {
        g2.dispose()
      }
    }
  }

  /**
   * Rounded frame around the note text area. Its border turns to the focus colour while the text
   * area is focused, and its preferred height follows the wrapped text.
   */
  private class RoundedInputPanel(
    private val focusOwner: JComponent,
    private val cardModel: CodeNoteCardModel,
  ) : JPanel(BorderLayout()) {
    init {
      isOpaque = false
      border = JBUI.Borders.empty(cardModel.cardUi.cardMetrics.inputBorderInset)
      // Repaints on both focus changes, because `paintBorder` chooses its colour from
      // `focusOwner.hasFocus()`.
      focusOwner.addFocusListener(object : FocusAdapter() {
        override fun focusGained(e: FocusEvent) {
          repaint()
        }

        override fun focusLost(e: FocusEvent) {
          repaint()
        }
      })
    }

    override fun getPreferredSize(): Dimension =
      Dimension(cardModel.cardUi.cardMetrics.editorContentWidth(), preferredInputHeight())

    override fun getMinimumSize(): Dimension =
      Dimension(0, cardModel.cardUi.cardMetrics.editInputMinimumHeight())

    /**
     * Takes the larger of the configured preferred height and the wrapped text height, then clamps
     * it between the minimum and a font-based maximum. For example, with preferred 60, text 140
     * and max 120 the result is 120.
     */
    private fun preferredInputHeight(): Int {
      val metrics = cardModel.cardUi.cardMetrics
      val fontMetrics = focusOwner.getFontMetrics(focusOwner.font)
      val preferredTextHeight = preferredTextHeight(inputWidth())
      return max(metrics.editInputPreferredHeight(), preferredTextHeight)
        .coerceIn(metrics.editInputMinimumHeight(), metrics.editInputMaximumHeight(fontMetrics.height))
    }

    // Measures the wrapped text height by temporarily resizing the text component to the probe width
    private fun preferredTextHeight(inputWidth: Int): Int {
      val oldSize = focusOwner.size
      // The width is forced to at least 1 so the probe never uses a zero or negative width before
      // the panel has been laid out.
      val probeWidth = (inputWidth - insets.left - insets.right).coerceAtLeast(1)
      // An almost unbounded height means only the width constrains the text, so the wrapped
      // preferred height reflects line breaks at the probe width.
      focusOwner.setSize(probeWidth, Int.MAX_VALUE / 4)
      val height = focusOwner.preferredSize.height + insets.top + insets.bottom
      // The old size is restored right away, so the probe never leaves the text area at the
      // measuring size.
      focusOwner.setSize(oldSize)
      return height
    }

    /**
     * Falls back to the metric content width until the panel has a real width.
     */
    private fun inputWidth(): Int =
      width.takeIf { it > 0 } ?: cardModel.cardUi.cardMetrics.editorContentWidth()

    override fun paintComponent(g: Graphics) {
      val metrics = cardModel.cardUi.cardMetrics
      val g2 = g.create() as Graphics2D
      try {
        configureAntialiasing(g2)
        g2.color = cardModel.cardUi.inputBackground
        g2.fillRoundRect(0, 0, width - 1, height - 1, JBUI.scale(metrics.inputArc * 2), JBUI.scale(metrics.inputArc * 2))
      }
      finally {
        g2.dispose()
      }
      super.paintComponent(g)
    }

    override fun paintBorder(g: Graphics) {
      super.paintBorder(g)
      val metrics = cardModel.cardUi.cardMetrics
      val g2 = g.create() as Graphics2D
      try {
        configureAntialiasing(g2)
        g2.color = if (focusOwner.hasFocus()) {
          JBUI.CurrentTheme.Focus.focusColor()
        }
        else {
          cardModel.cardUi.inputBorder
        }
        g2.stroke = BasicStroke(JBUI.scale(1).toFloat())
        g2.drawRoundRect(0, 0, width - 1, height - 1, JBUI.scale(metrics.inputArc * 2), JBUI.scale(metrics.inputArc * 2))
      }
      finally {
        g2.dispose()
      }
    }

    /**
     * Clips children to the rounded inner rectangle, inset by `inputBorderInset`, so the square
     * corners of the scroll pane and text area do not cover the rounded frame.
     */
    override fun paintChildren(g: Graphics) {
      val g2 = g.create() as Graphics2D
      try {
        val inset = JBUI.scale(cardModel.cardUi.cardMetrics.inputBorderInset).toDouble()
        val arc = JBUI.scale(cardModel.cardUi.cardMetrics.inputArc * 2).toDouble()
        g2.clip(
          RoundRectangle2D.Double(
            inset,
            inset,
            width - inset * 2,
            height - inset * 2,
            arc,
            arc,
          )
        )
        super.paintChildren(g2)
      }
      finally {
        g2.dispose()
      }
    }
  }

  /**
   * A button with a null layout that places an icon, a bold title, an optional badge and an
   * optional chevron by hand. It paints its own hover, pressed and focus background.
   */
  private class ContextHeaderButton(
    private val cardModel: CodeNoteCardModel,
  ) : JButton() {
    private var presentation: ContextHeaderPresentation? = null
    private var hovered = false

    private val iconLabel = JLabel().apply {
      isOpaque = false
      horizontalAlignment = SwingConstants.CENTER
      verticalAlignment = SwingConstants.CENTER
      preferredSize = Dimension(JBUI.scale(16), JBUI.scale(16))
      minimumSize = preferredSize
    }
    private val titleLabel = JLabel().apply {
      isOpaque = false
      font = JBFont.label().asBold()
      foreground = cardModel.cardUi.headerForeground
      minimumSize = Dimension(0, 0)
    }
    private val statusBadge = StatusBadgeLabel(cardModel)
    private val chevronLabel = JLabel(AllIcons.General.ArrowDown).apply {
      isOpaque = false
      horizontalAlignment = SwingConstants.CENTER
      verticalAlignment = SwingConstants.CENTER
    }

    init {
      layout = null
      isOpaque = false
      isContentAreaFilled = false
      isBorderPainted = false
      isFocusPainted = false
      // Hidden until `updatePresentation` is first called.
      isVisible = false
      isFocusable = true
      // Mouse clicks do not take focus, but keyboard traversal can still reach the button while it
      // is focusable.
      isRequestFocusEnabled = false
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      border = JBUI.Borders.empty(0, cardModel.cardUi.cardMetrics.compactHeaderHorizontalInset)
      add(iconLabel)
      add(titleLabel)
      add(statusBadge)
      add(chevronLabel)
      addActionListener { performAction() }
      installHeaderMouseHandling()
    }

    /**
     * Horizontal offset from the button's left edge to the title text, used to align compact text
     * with it. With a left inset of 8, an icon of 16 and a gap of 4 it returns 28; it returns 0
     * when the header is hidden.
     */
    fun titleTextInset(): Int {
      if (!isVisible) return 0
      val iconGap = if (iconLabel.isVisible) JBUI.scale(cardModel.cardUi.cardMetrics.compactHeaderIconGap) else 0
      val iconWidth = if (iconLabel.isVisible) JBUI.scale(16) else 0
      return insets.left + iconWidth + iconGap
    }

    /**
     * The title gets whatever width is left after the trailing items, and the badge and chevron
     * follow right after the title rather than at the right edge. Every item is centred
     * vertically.
     */
    override fun doLayout() {
      val insets = getInsets()
      val contentHeight = height - insets.top - insets.bottom
      var x = insets.left

      if (iconLabel.isVisible) {
        val iconSize = JBUI.scale(16)
        iconLabel.setBounds(x, insets.top + (contentHeight - iconSize) / 2, iconSize, iconSize)
        x += iconSize + JBUI.scale(cardModel.cardUi.cardMetrics.compactHeaderIconGap)
      }

      val titleSize = titleLabel.preferredSize
      val statusSize = statusBadge.takeIf { it.isVisible }?.preferredSize
      val chevronSize = chevronLabel.takeIf { it.isVisible }?.preferredSize
      val titleStatusGap = JBUI.scale(cardModel.cardUi.cardMetrics.compactTitleStatusGap)

      // One gap is counted per trailing item. A badge of 40, a chevron of 16 and a gap of 4 give
      // 40 + 16 + 8 = 64.
      val trailingWidth = listOfNotNull(statusSize, chevronSize).sumOf { it.width } +
                          titleStatusGap * listOfNotNull(statusSize, chevronSize).size
      // Clamped at 0, so with too little room the title collapses to zero width instead of getting
      // a negative size.
      val availableTitleWidth = (width - insets.right - x - trailingWidth).coerceAtLeast(0)
      val titleWidth = minOf(titleSize.width, availableTitleWidth)
      titleLabel.setBounds(x, insets.top + (contentHeight - titleSize.height) / 2, titleWidth, titleSize.height)
      x += titleWidth

      if (statusSize != null) {
        x += titleStatusGap
        statusBadge.setBounds(x, insets.top + (contentHeight - statusSize.height) / 2, statusSize.width, statusSize.height)
        x += statusSize.width
      }

      if (chevronSize != null) {
        x += titleStatusGap
        chevronLabel.setBounds(x, insets.top + (contentHeight - chevronSize.height) / 2, chevronSize.width, chevronSize.height)
      }
    }

    /**
     * Sums icon, gap, title and trailing items plus their gaps. The height is at least 24 scaled
     * pixels, or the tallest visible part if that is taller.
     */
    override fun getPreferredSize(): Dimension {
      val insets = getInsets()
      val iconSize = Dimension(JBUI.scale(16), JBUI.scale(16)).takeIf { iconLabel.isVisible }
      val titleSize = titleLabel.preferredSize
      val statusSize = statusBadge.takeIf { it.isVisible }?.preferredSize
      val chevronSize = chevronLabel.takeIf { it.isVisible }?.preferredSize
      val gap = if (iconSize != null) JBUI.scale(cardModel.cardUi.cardMetrics.compactHeaderIconGap) else 0
      val trailing = listOfNotNull(statusSize, chevronSize)
      val titleStatusGap = JBUI.scale(cardModel.cardUi.cardMetrics.compactTitleStatusGap)
      val width = insets.left + insets.right + (iconSize?.width ?: 0) + gap + titleSize.width + trailing.sumOf { it.width } + titleStatusGap * trailing.size
      val height = insets.top + insets.bottom + max(
        JBUI.scale(24),
        max(iconSize?.height ?: 0, max(titleSize.height, max(statusSize?.height ?: 0, chevronSize?.height ?: 0))),
      )
      return Dimension(width, height)
    }

    /**
     * The minimum width keeps only the trailing items plus insets, so only the title may shrink;
     * it never exceeds the preferred width.
     */
    override fun getMinimumSize(): Dimension {
      val preferred = getPreferredSize()
      val trailingWidth = listOfNotNull(statusBadge.takeIf { it.isVisible }?.preferredSize, chevronLabel.takeIf { it.isVisible }?.preferredSize).sumOf { it.width }
      return Dimension(min(preferred.width, trailingWidth + insets.left + insets.right), preferred.height)
    }

    /**
     * Applies a presentation snapshot. The header is enabled and focusable only when it can open
     * something or choose a target, and the cursor follows that.
     */
    fun updatePresentation(presentation: ContextHeaderPresentation) {
      this.presentation = presentation
      border = JBUI.Borders.empty(0, cardModel.cardUi.cardMetrics.compactHeaderHorizontalInset)
      isVisible = true
      isEnabled = presentation.open != null || presentation.canChooseTarget
      isFocusable = isEnabled
      cursor = Cursor.getPredefinedCursor(if (isEnabled) Cursor.HAND_CURSOR else Cursor.DEFAULT_CURSOR)
      iconLabel.icon = presentation.icon
      iconLabel.isVisible = presentation.icon != null
      titleLabel.text = presentation.title
      titleLabel.font = if (presentation.isMuted) JBFont.label() else JBFont.label().asBold()
      titleLabel.foreground = if (presentation.isMuted) cardModel.cardUi.statusForeground else cardModel.cardUi.headerForeground
      titleLabel.setToolTipText(HtmlChunk.text(presentation.title))
      // The badge always uses the active colours here; `null` badge text hides it.
      statusBadge.update(presentation.badgeText, active = true)
      chevronLabel.isVisible = presentation.canChooseTarget
      chevronLabel.foreground = titleLabel.foreground
      this.setToolTipText(HtmlChunk.text(presentation.title))
      setAccessibleName(this, presentation.badgeText?.let { CodeNotesUiBundle.message("code.notes.parent.header.accessible", presentation.title, it) } ?: presentation.title)
      revalidate()
      repaint()
    }

    /**
     * Choosing a target takes precedence over opening: when `canChooseTarget` is set, the button
     * shows the target popup (or nothing if there are no targets) and never calls `open`.
     */
    private fun performAction() {
      val presentation = presentation ?: return
      if (presentation.canChooseTarget) {
        val actions = cardModel.createDraftTargetActions()
        if (actions.isEmpty()) {
          return
        }
        // The popup opens below the button, offset by the input gap plus 4 scaled pixels, so it
        // does not overlap the header.
        val popupY = height + JBUI.scale(cardModel.cardUi.cardMetrics.editorStatusInputGap + 4)
        JBPopupFactory.getInstance()
          .createActionGroupPopup(
            null,
            DefaultActionGroup(actions),
            DataManager.getInstance().getDataContext(this),
            JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
            false,
            null,
            TARGET_POPUP_MAX_ROW_COUNT,
          )
          .show(RelativePoint(this, Point(0, popupY)))
        return
      }

      presentation.open?.invoke()
    }

    override fun paintComponent(g: Graphics) {
      // `model` here is the button's own `ButtonModel` (`isPressed`), not the card model, which
      // this class holds as `cardModel`. A background is drawn only while enabled and hovered,
      // pressed or focused.
      if (isEnabled && (hovered || model.isPressed || hasFocus())) {
        val metrics = cardModel.cardUi.cardMetrics
        val g2 = g.create() as Graphics2D
        try {
          configureAntialiasing(g2)
          g2.color = when {
            model.isPressed -> pressedHeaderBackground()
            else -> hoveredHeaderBackground()
          }
          // The background is at least 24 scaled pixels tall, or the content height plus the
          // configured extra, capped at the button's height and centred vertically.
          val backgroundHeight = min(height, max(JBUI.scale(24), preferredContentHeight() + JBUI.scale(metrics.compactHeaderBackgroundExtraHeight)))
          val backgroundY = (height - backgroundHeight) / 2
          g2.fillRoundRect(0, backgroundY, width, backgroundHeight, JBUI.scale(metrics.compactHeaderArc), JBUI.scale(metrics.compactHeaderArc))
          if (hasFocus()) {
            g2.color = JBUI.CurrentTheme.Focus.focusColor()
            g2.drawRoundRect(0, backgroundY, width - 1, backgroundHeight - 1, JBUI.scale(metrics.compactHeaderArc), JBUI.scale(metrics.compactHeaderArc))
          }
        }
        finally {
          g2.dispose()
        }
      }
      super.paintComponent(g)
    }

    private fun preferredContentHeight(): Int {
      val iconHeight = if (iconLabel.isVisible) JBUI.scale(16) else 0
      return max(
        iconHeight,
        max(
          titleLabel.preferredSize.height,
          max(
            statusBadge.takeIf { it.isVisible }?.preferredSize?.height ?: 0,
            chevronLabel.takeIf { it.isVisible }?.preferredSize?.height ?: 0,
          ),
        ),
      )
    }

    private fun hoveredHeaderBackground(): Color {
      return JBUI.CurrentTheme.ActionButton.hoverBackground()
    }

    private fun pressedHeaderBackground(): Color {
      return JBUI.CurrentTheme.ActionButton.pressedBackground()
    }

    /**
     * The listener goes on the button and every child, so hover and clicks over the labels reach
     * the button. The title label also carries a tooltip, and tooltip registration gives it mouse
     * listeners of its own.
     */
    private fun installHeaderMouseHandling() {
      val listener = object : MouseAdapter() {
        override fun mouseEntered(e: MouseEvent) {
          if (!hovered) {
            hovered = true
            repaint()
          }
        }

        // Moving from the button onto one of its children fires an exit event. Hover is cleared
        // only when the pointer has really left the button's bounds.
        override fun mouseExited(e: MouseEvent) {
          val point = SwingUtilities.convertPoint(e.component, e.point, this@ContextHeaderButton)
          if (contains(point)) {
            return
          }
          hovered = false
          repaint()
        }

        override fun mouseClicked(e: MouseEvent) {
          // Clicks on the button itself are already handled by `JButton`. Only single left clicks
          // on child labels are forwarded, so one click never fires the action twice.
          if (e.component != this@ContextHeaderButton && e.clickCount == 1 && SwingUtilities.isLeftMouseButton(e)) {
            doClick()
          }
        }
      }
      // Runs in `init` after the children are added; the set stops any component from getting the
      // listener twice.
      installMouseListenerRecursively(this, listener, LinkedHashSet())
    }

  }

  /**
   * Holds the header at its preferred width, trimmed to the available width, at the top-left. When
   * the header is hidden, the row collapses to its insets.
   */
  private class HeaderRowPanel(
    private val header: JComponent,
  ) : JPanel(null) {
    init {
      isOpaque = false
      add(header)
    }

    override fun doLayout() {
      val insets = getInsets()
      if (!header.isVisible) {
        header.setBounds(insets.left, insets.top, 0, 0)
        return
      }
      val availableWidth = (width - insets.left - insets.right).coerceAtLeast(0)
      val preferredSize = header.preferredSize
      header.setBounds(insets.left, insets.top, minOf(preferredSize.width, availableWidth), preferredSize.height)
    }

    override fun getPreferredSize(): Dimension {
      val insets = getInsets()
      if (!header.isVisible) {
        return Dimension(insets.left + insets.right, insets.top + insets.bottom)
      }
      val preferredSize = header.preferredSize
      return Dimension(preferredSize.width + insets.left + insets.right, preferredSize.height + insets.top + insets.bottom)
    }

    override fun getMinimumSize(): Dimension {
      val insets = getInsets()
      if (!header.isVisible) {
        return Dimension(insets.left + insets.right, insets.top + insets.bottom)
      }
      val minimumSize = header.minimumSize
      return Dimension(minimumSize.width + insets.left + insets.right, minimumSize.height + insets.top + insets.bottom)
    }
  }

  /**
   * A label painted over a rounded pill whose colours come from the active or inactive badge
   * palette.
   */
  private class StatusBadgeLabel(
    private val cardModel: CodeNoteCardModel,
  ) : JLabel() {
    private var badgeBackground: Color = cardModel.cardUi.inactiveBadge.background

    init {
      isOpaque = false
      font = JBFont.label()
      border = JBUI.Borders.empty(0, cardModel.cardUi.cardMetrics.statusBadgeHorizontalInset)
    }

    /**
     * `null` text hides and clears the badge; otherwise text, colours and padding are applied from
     * the chosen palette.
     */
    fun update(text: String?, active: Boolean) {
      isVisible = text != null
      if (text == null) {
        setText(null)
        return
      }

      val colors = if (active) cardModel.cardUi.activeBadge else cardModel.cardUi.inactiveBadge
      setText(text)
      foreground = colors.foreground
      badgeBackground = colors.background
      border = JBUI.Borders.empty(0, cardModel.cardUi.cardMetrics.statusBadgeHorizontalInset)
      repaint()
    }

    override fun paintComponent(g: Graphics) {
      val g2 = g.create() as Graphics2D
      try {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g2.color = badgeBackground
        val metrics = cardModel.cardUi.cardMetrics
        // The pill is the font height plus the extra height, capped at the label height and
        // centred, so it hugs the text rather than filling a taller row.
        val badgeHeight = min(height, getFontMetrics(getFont()).height + JBUI.scale(metrics.statusBadgeExtraHeight))
        val badgeY = (height - badgeHeight) / 2
        g2.fillRoundRect(0, badgeY, width, badgeHeight, JBUI.scale(metrics.statusBadgeArc), JBUI.scale(metrics.statusBadgeArc))
      }
      finally {
        g2.dispose()
      }
      super.paintComponent(g)
    }
  }

  /**
   * Immutable snapshot of what a header shows, built fresh from the model on every refresh; `open`
   * is `null` when there is nothing to open.
   */
  private data class ContextHeaderPresentation(
    val title: String,
    val icon: Icon?,
    val badgeText: String?,
    val isMuted: Boolean,
    val canChooseTarget: Boolean,
    val open: (() -> Unit)?,
  )

  private fun createLineLabel(model: CodeNoteCardModel): JLabel =
    JLabel().apply {
      isOpaque = false
      isFocusable = false
      font = JBUI.Fonts.smallFont()
      foreground = model.cardUi.statusForeground
      isVisible = false
    }

  /**
   * Hidden whenever the model has no location, so an empty caption takes no space.
   */
  private fun updateLineLabel(label: JLabel, model: CodeNoteCardModel) {
    label.text = model.location?.let(::caption)
    label.foreground = model.cardUi.statusForeground
    label.isVisible = model.location != null
  }

  private fun setAccessibleName(component: JComponent, name: String) {
    component.accessibleContext.accessibleName = name
  }

  /**
   * Adds the location caption to the card name for screen readers when a location exists;
   * otherwise returns the plain card name.
   */
  private fun accessibleCardName(cardName: String, location: CodeNoteLocationPresentation?): String =
    location?.let(::caption)?.let { CodeNotesUiBundle.message("code.notes.card.accessible.with.line", cardName, it) } ?: cardName

  /**
   * The left inset comes from the header's title offset so text lines up with the title. The right
   * inset clears the gear only when gear actions exist.
   */
  private fun compactTextBorder(model: CodeNoteCardModel, leftInset: Int, hasGearActions: Boolean): JBEmptyBorder =
    JBUI.Borders.empty(
      model.cardUi.cardMetrics.compactTextVerticalInset,
      leftInset,
      model.cardUi.cardMetrics.compactTextVerticalInset,
      if (hasGearActions) model.cardUi.cardMetrics.compactGearTextInset else 0,
    )

  private fun compactLineLabelBorder(model: CodeNoteCardModel, leftInset: Int, hasGearActions: Boolean): JBEmptyBorder =
    JBUI.Borders.empty(
      0,
      leftInset,
      0,
      if (hasGearActions) model.cardUi.cardMetrics.compactGearTextInset else 0,
    )

  /**
   * The document listener fires on every change, including ones made by code, which is why
   * `create` guards it with `textAreaSync`.
   */
  private fun createTextArea(model: CodeNoteCardModel, placeholder: String, onTextChanged: (String) -> Unit): JBTextArea {
    val metrics = model.cardUi.cardMetrics
    return JBTextArea(metrics.inputRows, metrics.inputColumns).apply {
      text = model.text
      emptyText.text = placeholder
      lineWrap = true
      wrapStyleWord = true
      isOpaque = false
      border = JBUI.Borders.empty(metrics.inputTextVerticalInset, metrics.inputTextHorizontalInset)
      font = JBFont.label()
      foreground = model.cardUi.foreground
      accessibleContext.accessibleName = placeholder
      document.addDocumentListener(object : DocumentAdapter() {
        override fun textChanged(e: DocumentEvent) {
          onTextChanged(this@apply.text)
        }
      })
    }
  }

  /**
   * Horizontal scrolling is turned off so long lines wrap, and vertical scrolling appears only
   * when the text grows past the input's maximum height.
   */
  private fun createTextAreaComponent(textArea: JBTextArea, model: CodeNoteCardModel): JComponent {
    val scrollPane =
      ScrollPaneFactory.createScrollPane(textArea, true).apply {
        isOpaque = false
        border = JBUI.Borders.empty()
        viewportBorder = JBUI.Borders.empty()
        viewport.isOpaque = false
        horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      }

    return RoundedInputPanel(textArea, model).apply {
      add(scrollPane, BorderLayout.CENTER)
    }
  }

  /**
   * Plain Enter is rebound to submit. Shift+Enter is mapped to `insert-break`, the standard text
   * action name for inserting a line break, so users can still add new lines.
   */
  internal fun configureShortcuts(textArea: JComponent, onSubmit: () -> Unit) {
    textArea.actionMap.put("submitCodeNote", object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        onSubmit()
      }
    })
    textArea.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "submitCodeNote")
    textArea.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "insert-break")
  }

  /**
   * Bound through the component's focused input map, so Enter and F2 start editing only while this
   * component itself has focus.
   */
  private fun configureEditShortcuts(component: JComponent, onEdit: () -> Unit) {
    component.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "editCodeNote")
    component.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "editCodeNote")
    component.actionMap.put("editCodeNote", object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        onEdit()
      }
    })
  }

  /**
   * The set records visited components and stops recursion on any component seen before.
   */
  private fun installMouseListenerRecursively(
    component: JComponent,
    listener: MouseAdapter,
    installed: MutableSet<JComponent>,
  ) {
    if (!installed.add(component)) {
      return
    }
    component.addMouseListener(listener)
    component.components.filterIsInstance<JComponent>().forEach {
      installMouseListenerRecursively(it, listener, installed)
    }
  }

  /**
   * Enter clicks the focused button. The primary button also gets the default-button style flag
   * read by the Darcula button UI.
   */
  private fun configureButton(button: JButton, primary: Boolean = false) {
    button.isOpaque = false
    button.cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)
    if (primary) {
      button.putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
    button.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTIVATE_BUTTON_ACTION)
    button.actionMap.put(ACTIVATE_BUTTON_ACTION, object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        button.doClick()
      }
    })
  }

  private fun configureAntialiasing(g2: Graphics2D) {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
  }

  /**
   * Runs the action directly when there is no preserver, so cards outside an editor still refresh.
   */
  private fun preserveViewport(viewportPreserver: EditorViewportPreserver?, action: () -> Unit) {
    if (viewportPreserver != null) {
      viewportPreserver.preserveViewport(action)
    }
    else {
      action()
    }
  }

  /**
   * Returns the updated flag for the caller to store. Only a `NEW_DRAFT` triggers the request, and
   * only the first time.
   */
  private fun requestInitialDraftFocus(
    draftFocusRequested: Boolean,
    model: CodeNoteCardModel,
    textArea: JBTextArea,
  ): Boolean {
    if (draftFocusRequested || model.state != CodeNoteCardState.NEW_DRAFT) {
      return draftFocusRequested
    }

    requestTextAreaFocus(textArea)
    return true
  }

  /**
   * The focus request is deferred to a later event, under the component's modality state, so it
   * runs after the current layout pass and also inside modal dialogs. A non-editable text area is
   * left alone, and the caret moves to the end of the text before focusing.
   */
  private fun requestTextAreaFocus(textArea: JBTextArea) {
    application.invokeLater({
      if (textArea.isEditable) {
        textArea.caretPosition = textArea.document.length
        textArea.requestFocusInWindow()
      }
    }, ModalityState.stateForComponent(textArea))
  }
}
