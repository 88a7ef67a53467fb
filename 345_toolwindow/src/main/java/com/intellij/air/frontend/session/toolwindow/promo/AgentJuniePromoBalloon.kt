/*
 * Builds and shows the Junie promo balloon beside a button, with a "try" button and a "skip" link.
 * showAgentJuniePromoBalloon gets its panel from promoBalloonContent and promoActions and turns
 * off the usual ways a balloon hides. That leaves the two answers, Escape, the position tracker
 * and disposal of the project as the ways to close it. Both answers go through answer, which
 * raises a persisted answer counter, logs the close and telemetry, hides the balloon and then runs
 * the caller's callback. Every Got It statistics call uses JUNIE_PROMO_TOOLTIP_ID, and the open
 * event reports the stored answer count plus one.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.core.statistics.AgentFrontendOnboardingControl
import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.paintJuniePromoDots
import com.intellij.ide.HelpTooltip
import com.intellij.ide.IdeEventQueue
import com.intellij.ide.util.PropertiesComponent
import com.intellij.internal.statistic.collectors.fus.ui.GotItUsageCollector
import com.intellij.internal.statistic.collectors.fus.ui.GotItUsageCollectorGroup
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.JBColor
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.PositionTracker
import com.intellij.util.ui.UIUtil

import java.awt.AWTEvent
import java.awt.Color
import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Graphics
import java.awt.Insets
import java.awt.Point
import java.awt.event.KeyEvent

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.border.EmptyBorder

/**
 * Shows the Junie promo balloon pointing at [button]. While the balloon is alive, the button's help tooltip
 * is tied to it through [HelpTooltip.setMasterPopupOpenCondition].
 *
 * Returns the created [Balloon] so the caller can track and dispose it.
 */
internal fun showAgentJuniePromoBalloon(
  project: Project,
  button: JComponent,
  position: Balloon.Position,
  pointProvider: (Component, Balloon) -> Point,
  onTryIt: () -> Unit,
  onSkip: () -> Unit,
): Balloon {
  // Declared lateinit because the answer callbacks below capture balloon before it is assigned;
  // they read it only on a click, which comes after the assignment.
  lateinit var balloon: Balloon

  // Hiding on action, outside click, outside key and frame resize is all disabled, and focus is
  // not requested, so typing elsewhere leaves the promo in place.
  balloon = JBPopupFactory.getInstance()
    .createBalloonBuilder(promoBalloonContent(
      onTryIt = { answer(balloon, AgentFrontendOnboardingControl.TRY_IT, GotItUsageCollectorGroup.CloseType.ButtonClick, onTryIt) },
      onSkip = { answer(balloon, AgentFrontendOnboardingControl.SKIP, GotItUsageCollectorGroup.CloseType.LinkClick, onSkip) },
    ))
    .setDisposable(project)
    .setHideOnAction(false)
    .setHideOnClickOutside(false)
    .setHideOnKeyOutside(false)
    .setHideOnFrameResize(false)
    .setBlockClicksThroughBalloon(true)
    .setRequestFocus(false)
    .setFillColor(PROMO_BACKGROUND)
    .setBorderColor(PROMO_BORDER)
    .setBorderInsets(PROMO_BORDER_INSETS)
    .setCornerRadius(JBUI.scale(CORNER_RADIUS))
    .setPointerSize(JBUI.size(POINTER_WIDTH, POINTER_HEIGHT))
    .setCornerToPointerDistance(JBUI.scale(CORNER_TO_POINTER_DISTANCE))
    .createBalloon()

  balloon.setAnimationEnabled(false)
  balloon.addListener(object : JBPopupListener {
    override fun beforeShown(event: LightweightWindowEvent) {
      // For example, after one stored answer the next show is logged as 2; with no stored value it
      // is logged as 1.
      GotItUsageCollector.instance.logOpen(JUNIE_PROMO_TOOLTIP_ID, promoAnswerCount() + 1)
    }

    override fun onClosed(event: LightweightWindowEvent) {
      // Clears the condition set below once the balloon closes, by whatever route, so the button's
      // help tooltip no longer depends on this balloon.
      HelpTooltip.setMasterPopupOpenCondition(button, null)
    }
  })
  // The condition reports whether the balloon is disposed; it stays installed until onClosed
  // removes it.
  HelpTooltip.setMasterPopupOpenCondition(button) {
    balloon.isDisposed
  }
  // Registered before show so the shortcut works as soon as the balloon appears.
  closeOnEscape(balloon)

  balloon.show(promoPositionTracker(button, pointProvider), position)

  return balloon
}

private fun promoBalloonContent(onTryIt: () -> Unit, onSkip: () -> Unit): JComponent {
  val layout = GridBagLayout()
  // The dots are painted after the normal paint, and the panel is not opaque, so the balloon's
  // fill colour shows around the content.
  val panel = object : JPanel(layout) {
    override fun paintComponent(g: Graphics) {
      super.paintComponent(g)
      paintJuniePromoDots(g, this, JBUI.scale(CORNER_RADIUS))
    }
  }
  panel.isOpaque = false
  panel.border = EmptyBorder(PROMO_INSETS)

  // Column 0 holds only the icon, in row 0; the three text rows go in column 1 through textColumn.
  val constraints = GridBagConstraints().apply {
    gridx = 0
    gridy = 0
    anchor = GridBagConstraints.BASELINE
  }
  panel.add(JLabel(AirSharedCoreIcons.Junie), constraints)

  panel.add(JBLabel(AgentThreadsBundle.message("promo.junie.free.header")).apply { font = JBFont.label().asBold() },
            textColumn(index = 0, top = 0, bottom = 0))

  panel.add(JBLabel(AgentThreadsBundle.message("promo.junie.free.text")),
            textColumn(index = 1, top = HEADER_GAP, bottom = 0))

  panel.add(promoActions(onTryIt, onSkip),
            textColumn(index = 2, top = BUTTONS_TOP_GAP, bottom = BUTTONS_BOTTOM_GAP))

  RemoteTransferUIManager.forceDirectTransfer(panel)
  return panel
}

private fun promoActions(onTryIt: () -> Unit, onSkip: () -> Unit): JComponent {
  val tryIt = JButton(AgentThreadsBundle.message("promo.junie.free.try")).apply {
    isOpaque = false
    // The button and the link are not focusable, in line with setRequestFocus(false), so clicking
    // them does not move keyboard focus into the balloon.
    isFocusable = false
    addActionListener { onTryIt() }
  }
  val skip = ActionLink(AgentThreadsBundle.message("promo.junie.free.skip")) { onSkip() }.apply {
    isFocusable = false
    // A lazy colour is resolved at paint time, so the link follows the label foreground of the
    // current theme.
    setForeground(JBColor.lazy { UIUtil.getLabelForeground() })
  }
  return JPanel().apply {
    isOpaque = false
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    add(tryIt)
    add(Box.createHorizontalStrut(JBUI.scale(SECONDARY_ACTION_GAP)))
    add(skip)
  }
}

/**
 * weightx 1.0 with fill NONE gives column 1 all spare width but keeps each component at its
 * preferred size, pinned to the line start; ICON_GAP on the left separates the text from the icon.
 */
private fun textColumn(index: Int, top: Int, bottom: Int = 0): GridBagConstraints = GridBagConstraints().apply {
  gridx = 1
  gridy = index
  weightx = 1.0
  fill = GridBagConstraints.NONE
  anchor = GridBagConstraints.LINE_START
  insets = JBUI.insets(top, ICON_GAP, bottom, 0)
}

/**
 * Pins the balloon to the Junie button and hides it once the button is no longer showing or the pointer
 * point falls outside the button's visible area.
 */
private fun promoPositionTracker(
  button: JComponent,
  pointProvider: (Component, Balloon) -> Point,
): PositionTracker<Balloon> = object : PositionTracker<Balloon>(button) {
  // Returning null gives the balloon no location for this pass; hidden also schedules the balloon
  // to close.
  override fun recalculateLocation(balloon: Balloon): RelativePoint? {
    if (!button.isShowing) {
      return hidden(balloon)
    }
    val point = pointProvider(button, balloon)
    // One pixel of slack so a point on the very edge of the button still counts as visible.
    val visible = button.visibleRect.also { JBInsets.addTo(it, Insets(1, 1, 1, 1)) }
    return if (visible.contains(point)) RelativePoint(button, point) else hidden(balloon)
  }

  /**
   * Hides the balloon on the next event and logs the close; returns `null` as the location.
   */
  private fun hidden(balloon: Balloon): RelativePoint? {
    // The hide runs on a later event rather than inside the location recalculation, and the close
    // is logged as AncestorRemoved.
    SwingUtilities.invokeLater {
      balloon.hide(true)
      GotItUsageCollector.instance.logClose(JUNIE_PROMO_TOOLTIP_ID, GotItUsageCollectorGroup.CloseType.AncestorRemoved)
    }
    return null
  }
}

private fun closeOnEscape(balloon: Balloon) {
  // The balloon is the dispatcher's parent disposable, so the dispatcher goes away with it;
  // returning true consumes only key events bound to the close action.
  IdeEventQueue.getInstance().addDispatcher({ event: AWTEvent ->
    if (event is KeyEvent && KeymapUtil.isEventForAction(event, CLOSE_TOOLTIP_ACTION_ID)) {
      GotItUsageCollector.instance.logClose(JUNIE_PROMO_TOOLTIP_ID, GotItUsageCollectorGroup.CloseType.EscapeShortcutPressed)
      balloon.hide(true)
      true
    }
    else false
  }, balloon)
}

// How many times the promo has been answered (either answer).
private fun promoAnswerCount(): Int = PropertiesComponent.getInstance().getInt(JUNIE_PROMO_ANSWER_COUNT_PROPERTY, 0)

private fun countPromoAnswer() {
  // Stored as a string under the same key that resetJuniePromo unsets; a missing value reads as 0,
  // so the first answer stores "1".
  PropertiesComponent.getInstance().setValue(JUNIE_PROMO_ANSWER_COUNT_PROPERTY, (promoAnswerCount() + 1).toString())
}

/**
 * The counter is raised before the close is logged, and the balloon is hidden before action runs,
 * so the callback sees the promo already closed.
 */
private fun answer(balloon: Balloon, control: AgentFrontendOnboardingControl, closeType: GotItUsageCollectorGroup.CloseType, action: () -> Unit) {
  countPromoAnswer()
  GotItUsageCollector.instance.logClose(JUNIE_PROMO_TOOLTIP_ID, closeType)
  AgentFrontendTelemetry.logOnboardingControlClicked(control)
  balloon.hide(true)
  action()
}

private val PROMO_BACKGROUND: Color = JBUI.CurrentTheme.Popup.BACKGROUND
private val PROMO_BORDER: Color = JBUI.CurrentTheme.Popup.borderColor(true)

/**
 * Sizes are in unscaled pixels; each one is scaled through JBUI where it is used.
 */
private const val ICON_GAP = 6
private const val HEADER_GAP = 4
private const val BUTTONS_TOP_GAP = 12
private const val BUTTONS_BOTTOM_GAP = 6
private const val SECONDARY_ACTION_GAP = 16

private const val CORNER_RADIUS = 8
private const val POINTER_WIDTH = 16
private const val POINTER_HEIGHT = 8
private const val CORNER_TO_POINTER_DISTANCE = 23

private val PROMO_INSETS: JBInsets = JBUI.insets(12, 16)
private val PROMO_BORDER_INSETS: Insets = JBUI.emptyInsets()

/**
 * The shortcut is looked up in the keymap, so whatever key is bound to this action closes the
 * promo, not only Escape.
 */
private const val CLOSE_TOOLTIP_ACTION_ID = "CloseGotItTooltip"
