/*
 * Builds a Swing row from an AgentCardModel. The constructor assembles the leading radio or icon,
 * a title row, one component per body line and the trailing controls, then hands them to
 * AgentCardLayout. While building, it stores references to the parts it may touch later: the
 * progress bar, the operation label, the switch and the radio. After construction, renderProgress
 * pushes a new operation into the existing card without rebuilding it, but only while the set of
 * body lines stays the same. The tooltip and the accessible description read the live operation
 * field, so they follow those updates; the TestOnly accessors expose the built state.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.air.frontend.prompt.airSurfaceBehind
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.NlsActions
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.JBColor
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.OnOffButton
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.Color
import java.awt.ContainerOrderFocusTraversalPolicy
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics

import javax.accessibility.AccessibleContext
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.SwingConstants

import kotlin.math.roundToInt

import org.jetbrains.annotations.TestOnly

/**
 * Presents an [AgentCardModel] as a row: a leading radio or icon, the title and body lines, and trailing
 * controls, laid out by [AgentCardLayout]. [AgentCardStyle] decides whether the card paints its own fill.
 */
class AgentCard(private val model: AgentCardModel) : JPanel(), AirSurfaceBackground {
  /**
   * Updates the card in place for a new operation. It first checks whether a model copy holding
   * the new operation would yield different body lines, for example because a progress line
   * appears or disappears. If so, it returns false and changes nothing, so the caller has to build
   * a new card. Otherwise it refreshes the tooltip, the operation title and the progress bar, then
   * lays out and repaints.
   */
  fun renderProgress(operation: AgentCardOperation?): Boolean {
    if (model.copy(operation = operation).bodyLines != model.bodyLines) {
      return false
    }
    this.operation = operation
    renderTooltip()
    // The operation label exists only if the model's first operation had a title message. A later
    // title therefore shows only on such a card, and a null title empties the label's text.
    operationLabel?.text = operation?.titleMessage?.let { operationTitleText(it) }
    progressBar?.let { progressBar ->
      val fraction = operation?.fraction
      // A null fraction switches the bar to indeterminate and keeps its last value. A fraction is
      // clamped to 0..1 and scaled to the maximum that buildProgressBar set: 0.4 becomes 400 of
      // 1000, and 1.7 becomes 1000.
      progressBar.isIndeterminate = fraction == null
      if (fraction != null) {
        progressBar.value = (fraction.coerceIn(0.0, 1.0) * progressBar.maximum).roundToInt()
      }
    }
    revalidate()
    repaint()
    return true
  }

  /**
   * Used as the leading component only when the model has no radio and reports an icon. Dimmed
   * models show the disabled variant of the sized icon.
   */
  private val iconLabel: JLabel = JLabel(sizedCardIcon(model.icon, model.style).let { icon ->
    if (model.isDimmed) IconLoader.getDisabledIcon(icon) else icon
  }).apply {
    verticalAlignment = SwingConstants.TOP
  }
  private var trailingBlock: JComponent? = null
  private var progressBar: JProgressBar? = null
  private var operationLabel: JBLabel? = null
  /**
   * The live operation, starting from the model and replaced by renderProgress. The tooltip and
   * the accessible description read this field, not model.operation.
   */
  private var operation: AgentCardOperation? = model.operation
  private var enablementToggle: OnOffButton? = null
  private var enablementRadio: JBRadioButton? = null
  private var lineComponents: List<JComponent> = emptyList()
  /**
   * Collects the items of every overflow control built; in this class only the test accessors read
   * it.
   */
  private val overflowItems = mutableListOf<AgentCardMenuItem>()

  init {
    isOpaque = false
    border = JBUI.Borders.empty(0, model.style.horizontalInset)
    name = when (model.id) {
      is AgentCardId.Managed -> MANAGED_CARD_NAME
      is AgentCardId.Cli -> CLI_CARD_NAME
      is AgentCardId.Placeholder -> PLACEHOLDER_CARD_NAME
    }

    // Keep focus traversal among the card's own children, in container order.
    isFocusTraversalPolicyProvider = true
    focusTraversalPolicy = ContainerOrderFocusTraversalPolicy()

    // A radio takes the leading slot before an icon. With neither, the card has no leading
    // component and headerBody stays null.
    val headerBody = model.radio?.let { buildEnablementRadio(it) }
                     ?: model.takeIf { it.hasIcon }?.let { iconLabel }

    val trailing = buildTrailing()
    val lines = buildLines()
    lineComponents = lines
    // The layout receives the components directly. The add calls below still set container order,
    // which the focus policy follows: trailing controls come first in the traversal, then the
    // radio or icon, then the lines.
    layout = AgentCardLayout(model.style, headerBody, lines, trailing)

    if (trailing != null) add(trailing)
    if (headerBody != null) add(headerBody)
    for (line in lines) add(line)

    // Sets the screen-reader name of the whole card from the model.
    putClientProperty(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, model.accessibleName)
    renderTooltip()
  }

  /**
   * A filled style reports its own fill as the surface. Other styles pass on whatever surface lies
   * behind the card, so children that ask for the surface behind them get the colour actually
   * painted there.
   */
  override val airSurfaceBackground: Color
    get() = if (model.style.paintsFill) fill() else airSurfaceBehind(this)

  private fun fill(): Color = agentCardFill()

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // Styles without a fill paint nothing of their own.
    if (!model.style.paintsFill) return
    paintAgentCardSurface(g, this, null)
  }

  /**
   * The title row always comes first, then one component per model body line, in model order. The
   * same list is kept in lineComponents.
   */
  private fun buildLines(): List<JComponent> {
    val result = mutableListOf<JComponent>()
    result += buildTitleRow()
    for (line in model.bodyLines) {
      result += buildLine(line)
    }
    return result
  }

  private fun buildLine(line: AgentCardLine): JComponent = when (line) {
    is AgentCardLine.Description -> createSecondaryLabel(line.text)
    is AgentCardLine.Meta -> buildMetaRow(line.items)
    is AgentCardLine.Error -> buildErrorLabel(line)
    AgentCardLine.Progress -> buildProgressBar()
  }

  /**
   * Error lines are one point smaller than the default label font and use the theme's error
   * foreground.
   */
  private fun buildErrorLabel(line: AgentCardLine.Error): JComponent {
    val label = CardTextLabel(line.text)
    label.font = label.font.deriveFont(label.font.size2D - 1f)
    label.foreground = UIUtil.getErrorForeground()
    return label
  }

  /**
   * The operation message comes first, then the model's tooltip lines, joined with line breaks
   * inside an HTML body. A message "Updating" with lines ["a", "b"] gives "Updating", "a" and "b"
   * on three lines. With no text at all, the tooltip is cleared.
   */
  private fun renderTooltip() {
    val tooltip = listOfNotNull(operation?.message) + model.tooltipLines
    val first = tooltip.firstOrNull()
    if (first == null) {
      toolTipText = null
      return
    }
    val builder = HtmlBuilder().append(first)
    tooltip.drop(1).forEach { line -> builder.br().append(line) }
    setToolTipText(builder.wrapWithHtmlBody())
  }

  /**
   * The maximum is set before the value, because a value set under the default maximum of 100
   * would be clamped there. A fraction of 0.25 becomes 250 of PROGRESS_RESOLUTION, and a null
   * fraction leaves the bar indeterminate.
   */
  private fun buildProgressBar(): JComponent {
    val fraction = model.operation?.fraction
    return JProgressBar().apply {
      isIndeterminate = fraction == null
      maximum = PROGRESS_RESOLUTION
      if (fraction != null) {
        value = (fraction.coerceIn(0.0, 1.0) * maximum).roundToInt()
      }
      // Stores the bar so that renderProgress can update it later; the field stays null when the
      // model has no progress line.
      progressBar = this
    }
  }

  /**
   * The order is bold display name, optional badge, version, recommended badge and operation
   * title. Blank badge and version strings are skipped, and a version becomes a link only when the
   * model has a click handler for it.
   */
  private fun buildTitleRow(): JComponent {
    val operationTitle = model.operation?.titleMessage?.let {
      createSecondaryLabel(operationTitleText(it)).apply {
        // Stores the label for renderProgress; the field is set only when the model's first
        // operation has a title message.
        operationLabel = this
      }
    }
    val title = JPanel(CardLineLayout(operationTitle)).apply {
      isOpaque = false
      val titleLabel = CardTextLabel(model.displayName).apply {
        font = font.deriveFont(Font.BOLD)
        // Dimmed cards draw the title in the secondary colour as well as using the disabled icon.
        if (model.isDimmed) foreground = secondaryForeground()
      }
      add(titleLabel)

      model.titleBadge?.takeIf { it.isNotBlank() }?.let { titleBadge ->
        add(Box.createHorizontalStrut(JBUI.scale(4)))
        add(createSecondaryLabel(titleBadge))
      }

      model.version?.takeIf { it.isNotBlank() }?.let { version ->
        add(Box.createHorizontalStrut(JBUI.scale(4)))
        val onVersionClick = model.onVersionClick
        if (onVersionClick == null) {
          add(createSecondaryLabel(version))
        }
        else {
          add(createSecondaryLink(version, onVersionClick))
        }
      }

      if (model.isRecommended) {
        add(Box.createHorizontalStrut(JBUI.scale(6)))
        add(createRecommendedBadge())
      }
      if (operationTitle != null) {
        add(Box.createHorizontalStrut(JBUI.scale(4)))
        add(operationTitle)
      }
    }
    return title
  }

  private fun operationTitleText(message: String): String =
    AirAgentsBundle.message("agents.page.operation.title", message)

  /**
   * Lays out [AgentCardMetaItem] segments as inline components, so links stay focusable components.
   * Document links render without the external-link icon.
   */
  private fun buildMetaRow(line: List<AgentCardMetaItem>): JComponent =
    JPanel(CardLineLayout()).apply {
      isOpaque = false
      line.forEachIndexed { index, item ->
        if (index > 0) add(Box.createHorizontalStrut(getFontMetrics(font).charWidth(' ')))
        add(when (item) {
              is AgentCardMetaItem.Text -> createSecondaryLabel(item.text)
              is AgentCardMetaItem.Link -> ActionLink(item.text) { item.onClick() }.also { it.setExternalLinkIcon() }
              is AgentCardMetaItem.Document -> ActionLink(item.text) { item.onClick() }
              AgentCardMetaItem.Separator -> createSecondaryLabel(META_SEPARATOR)
            })
      }
    }

  private fun buildTrailing(): JComponent? {
    // A card without trailing controls gets no trailing block, and the layout receives null.
    if (model.trailing.isEmpty()) return null
    val controls = NonOpaquePanel().apply {
      layout = BoxLayout(this, BoxLayout.X_AXIS)
    }
    model.trailing.forEachIndexed { index, control ->
      if (index > 0) controls.add(Box.createHorizontalStrut(JBUI.scale(8)))
      controls.add(when (control) {
                     is AgentCardControl.Toggle -> buildEnablementToggle(control)
                     is AgentCardControl.Link -> ActionLink(control.text) { control.onClick() }.also {
                       it.icon = control.icon
                     }
                     is AgentCardControl.Button -> createPrimaryButton(control)
                     is AgentCardControl.Overflow -> createOverflowButton(control)
                   }.also { it.alignmentY = CENTER_ALIGNMENT })
    }
    trailingBlock = controls
    return controls
  }

  private fun buildEnablementToggle(control: AgentCardControl.Toggle): OnOffButton =
    createAgentEnablementSwitch(control).also { enablementToggle = it }

  private fun buildEnablementRadio(radio: AgentCardRadio): JBRadioButton =
    JBRadioButton().apply {
      isOpaque = false
      border = JBUI.Borders.empty()
      isSelected = radio.isSelected
      isEnabled = radio.isEnabled
      accessibleContext.accessibleName = radio.accessibleName
      setToolTipText(HtmlChunk.text(radio.accessibleName))
      // Clicking a radio without a group would toggle it off, so the listener forces it back to
      // selected. The change is then reported only through onSelect.
      addActionListener {
        isSelected = true
        radio.onSelect()
      }
      enablementRadio = this
    }

  /** Collapses secondary actions into one button that opens them in a popup. */
  private fun createOverflowButton(control: AgentCardControl.Overflow): ActionButton {
    // The menu group is built once, when the card is built. Toggle entries still ask
    // item.isSelected each time the popup queries them.
    overflowItems += control.items
    val buttonPresentation = Presentation().also { presentation ->
      presentation.icon = AllIcons.Actions.More
      presentation.text = AirAgentsBundle.message("agents.page.more.actions")
    }
    val group = DefaultActionGroup().apply {
      for (item in control.items) {
        when (item) {
          is AgentCardMenuItem.Action -> add(createCardAction(item.text, item.icon, item.description) { item.onSelect() })
          is AgentCardMenuItem.Toggle -> add(createCardToggleAction(item))
          AgentCardMenuItem.Separator -> addSeparator()
        }
      }
    }

    val buttonAction = createCardAction(buttonPresentation.text) { button ->
      val popup = JBPopupFactory.getInstance().createActionGroupPopup(
        null,
        group,
        button.dataContext,
        JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
        true
      )
      // The popup opens under the component that raised the event, or under the card when the
      // event has no input event.
      popup.showUnderneathOf(button.inputEvent?.component ?: this)
    }

    return object : ActionButton(
      buttonAction,
      buttonPresentation,
      ActionPlaces.POPUP,
      Dimension(JBUI.scale(22), JBUI.scale(22))
    ) {}.apply {
      // Disabling the button blocks the popup, so none of the overflow items can be reached.
      isEnabled = control.isEnabled
    }
  }

  private fun createCardAction(text: @NlsActions.ActionText String,
                               icon: Icon? = null,
                               description: @NlsActions.ActionDescription String? = null,
                               perform: (AnActionEvent) -> Unit) =
    object : DumbAwareAction(text, description, icon) {
      // Actions are updated on the EDT, where these Swing components and the model callbacks are
      // used.
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
      override fun actionPerformed(event: AnActionEvent) = perform(event)
    }

  private fun createCardToggleAction(item: AgentCardMenuItem.Toggle) =
    object : DumbAwareToggleAction(item.text, item.description, null) {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
      override fun isSelected(event: AnActionEvent): Boolean = item.isSelected()
      override fun setSelected(event: AnActionEvent, state: Boolean) = item.onToggle(state)
    }

  private fun createPrimaryButton(control: AgentCardControl.Button): JButton =
    JButton(control.text).apply {
      isOpaque = false
      addActionListener { control.onClick() }
      if (control.isSuccess) {
        // Success actions take the Button.install* colors and fill from the surface behind the button.
        putClientProperty("JButton.textColor", SUCCESS_BUTTON_FOREGROUND)
        putClientProperty("JButton.focusedTextColor", SUCCESS_BUTTON_FOREGROUND)
        putClientProperty("JButton.borderColor", SUCCESS_BUTTON_BORDER)
        putClientProperty("JButton.focusedBorderColor", SUCCESS_BUTTON_BORDER)
        // The lambda makes the fill a JBColor that asks airSurfaceBehind when it is read, so the
        // button background follows the surface it sits on.
        putClientProperty("JButton.backgroundColor", JBColor { airSurfaceBehind(this) })
      }
    }

  /** A label for secondary text: the info foreground and a slightly smaller font. */
  private fun createSecondaryLabel(text: String): JBLabel {
    val label = CardTextLabel(text)
    label.foreground = secondaryForeground()
    label.font = label.font.deriveFont(label.font.size2D - 1f)
    return label
  }

  /** Secondary-text `ActionLink` with the external-link affordance and recessive color. */
  private fun createSecondaryLink(text: String, onClick: () -> Unit): ActionLink =
    ActionLink(text) { onClick() }.apply {
      setExternalLinkIcon()
      icon = IconLoader.getDisabledIcon(AllIcons.Ide.External_link_arrow)
      font = font.deriveFont(font.size2D - 1f)
      foreground = secondaryForeground()
    }

  private fun createRecommendedBadge(): JLabel {
    val label = CardTextLabel(AirAgentsBundle.message("agents.page.recommended"))
    label.foreground = UIUtil.getContextHelpForeground()
    // The badge is two points smaller than the default font, outlined with a 1-pixel hover-border
    // line and padded 1 pixel vertically and 6 horizontally.
    label.font = label.font.deriveFont(label.font.size2D - 2f)
    label.border = JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.ActionButton.hoverBorder(), 1),
                                         JBUI.Borders.empty(1, 6))
    return label
  }

  override fun getAccessibleContext(): AccessibleContext {
    // The context is created lazily and once. Its description is recomputed on each query, so it
    // reflects operations pushed later by renderProgress.
    if (accessibleContext == null) {
      accessibleContext = object : AccessibleJPanel() {
        override fun getAccessibleDescription(): String = accessibleDescription()
      }
    }
    return accessibleContext
  }

  /** The model's description, followed by the live operation message when there is one. */
  private fun accessibleDescription(): String {
    // With description "Agent ready" and message "Updating", the result is "Agent ready.
    // Updating". Without a message, the model's description is returned as it is.
    val operation = this.operation?.message ?: return model.accessibleDescription
    return "${model.accessibleDescription}. $operation"
  }

  @TestOnly
  internal fun iconForTest(): Icon = model.icon

  @TestOnly
  // Mirrors the fill gate in paintComponent.
  internal fun fillForTest(): Color? = if (model.style.paintsFill) fill() else null

  @TestOnly
  internal fun styleForTest(): AgentCardStyle = model.style

  @TestOnly
  internal fun bodyLinesForTest(): List<AgentCardLine> = model.bodyLines

  @TestOnly
  internal fun lineComponentsForTest(): List<JComponent> = lineComponents

  @TestOnly
  internal fun isDimmedForTest(): Boolean = model.isDimmed

  @TestOnly
  internal fun titleBadgeForTest(): String? = model.titleBadge

  @TestOnly
  internal fun accessibleDescriptionForTest(): String = accessibleDescription()

  @TestOnly
  internal fun metaItemsForTest(): List<AgentCardMetaItem> = model.meta

  @TestOnly
  internal fun progressBarForTest(): JProgressBar? = progressBar

  @TestOnly
  internal fun trailingForTest(): JComponent? = trailingBlock

  @TestOnly
  internal fun enablementToggleForTest(): OnOffButton? = enablementToggle

  @TestOnly
  internal fun enablementRadioForTest(): JBRadioButton? = enablementRadio

  @TestOnly
  internal fun overflowItemsForTest(): List<AgentCardMenuItem> = overflowItems

  /**
   * Gives the action and toggle texts in menu order, with separators dropped.
   */
  @TestOnly
  internal fun overflowItemTextsForTest(): List<String> =
    overflowItems.mapNotNull { item ->
      when (item) {
        is AgentCardMenuItem.Action -> item.text
        is AgentCardMenuItem.Toggle -> item.text
        AgentCardMenuItem.Separator -> null
      }
    }

  companion object {
    /** Maximum value of the progress bar; operation fractions are scaled to it. */
    internal const val PROGRESS_RESOLUTION: Int = 1000

    const val ARC: Int = 10

    const val CARD_COLUMN_GAP: Int = 10

    const val CARD_INSET_HORIZONTAL: Int = 12

    internal const val FILLED_CARD_GAP: Int = 12

    const val CARD_LINE_GAP: Int = 2

    /**
     * The text shown for each Separator meta item.
     */
    private const val META_SEPARATOR: String = "\u00b7"

    /** Component names per card kind. */
    internal const val MANAGED_CARD_NAME: String = "air-agent-card.managed"
    /**
     * Each card kind gets a fixed component name, so tests and lookups can find cards by kind.
     */
    internal const val CLI_CARD_NAME: String = "air-agent-card.cli"
    internal const val PLACEHOLDER_CARD_NAME: String = "air-agent-card.placeholder"

    // Success-button colors from the Button.install* theme keys.
    val SUCCESS_BUTTON_FOREGROUND: Color = JBColor.namedColor("Button.installForeground", JBColor(0x208A3C, 0x5FAD65))
    val SUCCESS_BUTTON_BORDER: Color = JBColor.namedColor("Button.installBorderColor", JBColor(0x55A76A, 0x4E8052))

    /**
     * The theme's info foreground, falling back to a light and dark grey pair when the key is
     * missing.
     */
    fun secondaryForeground(): JBColor = JBColor.namedColor("Label.infoForeground", JBColor(0x787878, 0x999999))

    // Scales the icon to the style's icon slot; icons without a width are left as they are.
    private fun sizedCardIcon(icon: Icon, style: AgentCardStyle): Icon {
      val targetSize = JBUI.scale(style.iconSize)
      if (icon.iconWidth <= 0 || icon.iconWidth == targetSize) return icon
      // The factor is the target width over the current width: a 16-pixel icon in a 20-pixel slot
      // scales by 1.25, and the height follows the same factor.
      return IconUtil.scale(icon, null, targetSize.toFloat() / icon.iconWidth)
    }
  }
}
