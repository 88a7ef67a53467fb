/*
 * Builds one submit control from two ActionButtons that wrap the same action: a wide main part
 * that runs the main action and a narrow chevron part that opens an options popup under the whole
 * control. The panel places both parts itself, paints one shared fill behind them and draws a thin
 * separator in the gap between them. Options and the main action come from
 * AirPromptSplitButtonActions, using the main button's data context. One field tracks the popup,
 * so only one can be open at a time. The popup is closed when the control is hidden or removed,
 * when options stop being offered, and when the main action runs.
 */
package com.intellij.air.frontend.prompt.composer.send

import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.UIBundle
import com.intellij.util.ui.JBUI

import java.awt.Dimension
import java.awt.Graphics
import java.awt.Rectangle
import java.awt.event.ActionEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.accessibility.AccessibleContext
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirPromptSplitSubmitButton(
  action: AnAction,
  private val presentation: Presentation,
  place: String,
  private val actions: AirPromptSplitButtonActions,
) : JPanel(null) {
  /**
   * Uses the caller's presentation, so the main action's enabled state also decides how the shared
   * fill is painted.
   */
  private val mainButton = MainButton(action, presentation, place)

  /**
   * The chevron has its own presentation, and only refresh sets whether it is enabled, from
   * offersOptions, apart from the main action's state.
   */
  private val chevronPresentation = Presentation(UIBundle.message("toolbar.split.button.accessible.expand.action")).also {
    it.icon = AirFrontendPromptIcons.ChevronAccent
    it.disabledIcon = AirFrontendPromptIcons.ChevronDisabled
  }

  private val chevronButton = ChevronButton(action, chevronPresentation, place)

  /**
   * Holds the open popup, or null. Both closeOptions and OptionsPopupListener clear it, so that
   * showOptions can open a new popup afterwards.
   */
  private var optionsPopup: JBPopup? = null

  init {
    isOpaque = false
    add(mainButton)
    add(chevronButton)

    // Whether the separator is painted depends on the rollover state of either part, so the panel
    // is redrawn when the pointer enters or leaves one.
    val hoverRepaint = object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) = repaint()
      override fun mouseExited(e: MouseEvent) = repaint()
    }
    mainButton.addMouseListener(hoverRepaint)
    chevronButton.addMouseListener(hoverRepaint)

    refresh()
  }

  /**
   * Call this whenever the available options may have changed. If options are no longer offered,
   * an open popup is closed so that no stale choices stay on screen.
   */
  fun refresh() {
    chevronPresentation.isEnabled = actions.offersOptions(DataManager.getInstance().getDataContext(mainButton))
    if (!chevronPresentation.isEnabled) {
      closeOptions()
    }
    repaint()
  }

  override fun setVisible(visible: Boolean) {
    if (!visible) closeOptions()
    super.setVisible(visible)
  }

  override fun removeNotify() {
    closeOptions()
    super.removeNotify()
  }

  /**
   * Worked example (unscaled): a 30-wide main button plus a 1-pixel separator and an 18-pixel
   * chevron (16-pixel icon + 2) gives 49.
   */
  override fun getPreferredSize(): Dimension = mainButton.preferredSize.apply {
    width += separatorTrackWidth() + chevronWidth()
  }

  /**
   * The minimum size equals the preferred size, so a narrow parent cannot squeeze the chevron or
   * the separator gap.
   */
  override fun getMinimumSize(): Dimension = getPreferredSize()

  override fun doLayout() {
    val chevronWidth = chevronWidth()
    // The chevron sits at the right edge and the main part takes the rest, minus the gap. With
    // width 49: main spans 0 to 30, the gap is at 30 and the chevron spans 31 to 49.
    mainButton.setBounds(0, 0, width - chevronWidth - separatorTrackWidth(), height)
    chevronButton.setBounds(width - chevronWidth, 0, chevronWidth, height)
  }

  override fun paintComponent(g: Graphics) {
    // The fill looks enabled when either part is usable, for example when only the options are
    // available.
    val enabled = presentation.isEnabled || chevronPresentation.isEnabled
    paintSplitButtonFill(g, Rectangle(size), enabled)
    // While an enabled part is hovered, no separator is drawn.
    if (enabled && (mainButton.isRollover || chevronButton.isRollover)) return
    // The separator is as tall as the chevron icon, centred vertically, and drawn in the gap just
    // left of the chevron.
    val separatorHeight = AirFrontendPromptIcons.ChevronAccent.iconHeight
    g.color = splitButtonSeparatorColor(enabled)
    g.fillRect(
      chevronButton.x - separatorWidth(),
      (height - separatorHeight) / 2,
      separatorWidth(),
      separatorHeight,
    )
  }

  private fun showOptions() {
    // Does nothing if options are unavailable or a popup is already open. The factory may also
    // return null, in which case nothing is recorded.
    if (!chevronPresentation.isEnabled || optionsPopup != null) return
    val popup = actions.createOptionsPopup(DataManager.getInstance().getDataContext(mainButton)) ?: return
    optionsPopup = popup
    popup.addListener(OptionsPopupListener(popup))
    popup.showUnderneathOf(this)
  }

  private fun closeOptions() {
    // The field is cleared before cancel, so the listener's identity check no longer matches and
    // leaves it alone.
    val popup = optionsPopup ?: return
    optionsPopup = null
    popup.cancel()
  }

  @TestOnly
  fun getMainButtonForTest(): ActionButton = mainButton

  @TestOnly
  fun getChevronButtonForTest(): ActionButton = chevronButton

  private inner class MainButton(
    action: AnAction,
    presentation: Presentation,
    place: String,
  ) : ActionButton(action, presentation, place, JBUI.emptySize()) {

    init {
      isOpaque = false

      // These keys open the options only while the main button itself has focus.
      for (keyStroke in OPEN_OPTIONS_KEYSTROKES) {
        getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, OPEN_OPTIONS_KEY)
      }
      actionMap.put(OPEN_OPTIONS_KEY, OpenOptionsAction())
    }

    override fun shallPaintDownArrow(): Boolean = false

    override fun getButtonLook(): ActionButtonLook = SplitPartButtonLook

    /**
     * Runs performMainAction instead of the wrapped action, after closing any open options popup.
     */
    override fun actionPerformed(event: AnActionEvent) {
      HelpTooltip.hide(this)
      closeOptions()
      actions.performMainAction(event)
    }

    override fun getAccessibleContext(): AccessibleContext {
      if (accessibleContext == null) accessibleContext = MainButtonAccessibleContext()
      return accessibleContext
    }

    private inner class MainButtonAccessibleContext : AccessibleActionButton() {
      override fun getAccessibleDescription(): String {
        val base = super.getAccessibleDescription()
        val expand = UIBundle.message("toolbar.split.button.accessible.description.expand")
        // With an empty base description only the expand hint is returned; otherwise the bundle
        // formats both together.
        return if (base.isNullOrEmpty()) expand
        else UIBundle.message("toolbar.split.button.accessible.description.with.prefix", base, expand)
      }

      /**
       * Any index other than EXPAND_ACCESSIBLE_ACTION falls through to the inherited button
       * context.
       */
      override fun getAccessibleActionCount(): Int = 2

      override fun getAccessibleActionDescription(index: Int): String? = when (index) {
        EXPAND_ACCESSIBLE_ACTION -> UIBundle.message("toolbar.split.button.accessible.expand.action")
        else -> super.getAccessibleActionDescription(index)
      }

      override fun doAccessibleAction(index: Int): Boolean = when (index) {
        EXPAND_ACCESSIBLE_ACTION -> {
          showOptions()
          true
        }
        else -> super.doAccessibleAction(index)
      }
    }
  }

  private inner class ChevronButton(
    action: AnAction,
    presentation: Presentation,
    place: String,
  ) : ActionButton(action, presentation, place, JBUI.emptySize()) {

    init {
      isOpaque = false
    }

    override fun shallPaintDownArrow(): Boolean = false

    override fun getButtonLook(): ActionButtonLook = SplitPartButtonLook

    /**
     * The width is fixed to chevronWidth, and the height comes from the ActionButton.
     */
    override fun getPreferredSize(): Dimension = Dimension(chevronWidth(), super.getPreferredSize().height)

    /**
     * Clicking the chevron only opens the options; it never runs the wrapped action.
     */
    override fun actionPerformed(event: AnActionEvent) {
      HelpTooltip.hide(this)
      showOptions()
    }
  }

  private inner class OpenOptionsAction : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) = showOptions()
  }

  private inner class OptionsPopupListener(private val popup: JBPopup) : JBPopupListener {
    override fun onClosed(event: LightweightWindowEvent) {
      // Clears the field only if it still holds this popup, so an older popup closing late cannot
      // drop a newer one.
      if (optionsPopup === popup) optionsPopup = null
    }
  }
}
