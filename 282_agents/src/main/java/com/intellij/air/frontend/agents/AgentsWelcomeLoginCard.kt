/*
 * Builds a clickable card that shows a grid of agent marks on the left, a title, badge and short
 * description in the middle, and a login action on the right. One mouse adapter is attached to the
 * card and every component inside it. A container listener also gives that adapter to components
 * added later, so clicks and hover are seen wherever the pointer is. The hover flag selects the
 * surface lift used both to paint the card and to compute the background colour that the mark
 * icons read when they paint. render switches the right column between the enabled button, the
 * disabled in-progress button and the logged-in label.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.prompt.airSurfaceBehind
import com.intellij.ui.components.Badge
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.TestOnly
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Graphics
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.GridLayout
import java.awt.event.ContainerAdapter
import java.awt.event.ContainerEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.SwingUtilities

/**
 * The card for the agents available through JetBrains AI, plus the page's login entry. The action follows the
 * state the card is rendered with: [AgentsWelcomeLogin.OFFERED] shows Log In, [AgentsWelcomeLogin.RUNNING]
 * disables it, [AgentsWelcomeLogin.COMPLETE] swaps in the logged-in label.
 */
internal class AgentsWelcomeLoginCard(
  private val onLogIn: () -> Unit,
  /**
   * Invoked on a left click anywhere on the card except the Log In button.
   */
  private val onClick: () -> Unit,
) : JPanel(BorderLayout(JBUI.scale(CARD_COLUMN_GAP), 0)), AirSurfaceBackground {

  /**
   * GridLayout with zero rows and MARK_COLUMNS columns adds rows as marks arrive, so four agent
   * ids give a 2×2 square. The same scaled gap is used both across and down, which markGapForTest
   * checks.
   */
  private val marks = JPanel(GridLayout(0, MARK_COLUMNS, JBUI.scale(MARK_GAP), JBUI.scale(MARK_GAP))).apply { isOpaque = false }

  private val title = JBLabel(AirAgentsBundle.message("welcome.page.jetbrains.ai")).apply {
    font = JBFont.label().asBold()
  }
  private val badge = JBLabel(Badge(AirAgentsBundle.message("welcome.page.jetbrains.ai.badge"),
                                    Badge.ColorType.GREEN_SECONDARY))

  private val description = AgentsWelcomeParagraph(AirAgentsBundle.message("welcome.page.jetbrains.ai.description"),
                                                   DESCRIPTION_LINES)

  private val logIn = JButton(AirAgentsBundle.message("welcome.page.login")).apply {
    isOpaque = false
    addActionListener { onLogIn() }
  }
  private val loggedIn = JBLabel(AirAgentsBundle.message("welcome.page.logged.in")).apply {
    foreground = UIUtil.getContextHelpForeground()
    // Starts hidden. Only one of the two trailing components is visible at a time, and
    // GridBagLayout gives an invisible component no room, so the column takes the size of
    // whichever one is shown.
    isVisible = false
  }

  /**
   * The action column, holding either the Log In button or the logged-in label.
   */
  private val trailing = NonOpaquePanel(GridBagLayout()).apply {
    add(logIn, GridBagConstraints())
    add(loggedIn, GridBagConstraints())
  }

  /**
   * Click and hover tracking, installed on the card and everything inside it.
   */
  private val pointer = object : MouseAdapter() {
    override fun mouseClicked(event: MouseEvent) {
      // The pointer is also installed on the Log In button so hover works over it. Clicks on the
      // button reach this method too, and are filtered out here so they do not also fire onClick.
      if (event.component != logIn && SwingUtilities.isLeftMouseButton(event)) onClick()
    }

    // Moving between children fires an exit on one and an enter on the next, so updateHover checks
    // the point against the card's bounds instead of trusting the event type.
    override fun mouseEntered(event: MouseEvent) = updateHover(event)

    override fun mouseExited(event: MouseEvent) = updateHover(event)
  }

  /** Installs the pointer on components added to the card's containers later on. */
  private val pointerInstaller = object : ContainerAdapter() {
    // A newly added child gets the pointer, and if it is a container, so does its whole subtree.
    override fun componentAdded(event: ContainerEvent) = installPointer(event.child)
  }

  private var hovered = false

  private fun cardLift() = if (hovered) AirSurfaceLift.CARD_HOVERED else AirSurfaceLift.CARD

  /**
   * Mark icons read this value lazily when they paint, so their plates follow the hover state
   * without being rebuilt.
   */
  override val airSurfaceBackground: Color get() = cardLift().over(airSurfaceBehind(this))

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // The card is non-opaque, so the panel paints no fill of its own. The rounded surface drawn
    // here with ARC is its only background.
    paintAgentCardSurface(g, this, null, cardLift().tintOver(airSurfaceBehind(this)), ARC)
  }

  init {
    isOpaque = false
    border = JBUI.Borders.empty(CARD_INSET_VERTICAL, CARD_INSET_HORIZONTAL)
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)

    renderMarks()

    alignmentX = LEFT_ALIGNMENT
    // Wrapping the marks in a GridBag panel centres them vertically at their preferred size,
    // instead of stretching them to the full height of the WEST region.
    add(NonOpaquePanel(GridBagLayout()).apply { add(marks, GridBagConstraints()) }, BorderLayout.WEST)
    add(trailing, BorderLayout.EAST)

    // Placing the text stack in NORTH keeps it at the top at its preferred height when the card is
    // taller than the text.
    add(NonOpaquePanel(BorderLayout()).apply {
      add(NonOpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)

        add(NonOpaquePanel(HorizontalLayout(JBUI.scale(TITLE_BADGE_GAP), SwingConstants.CENTER)).apply {
          alignmentX = LEFT_ALIGNMENT
          add(title)
          add(badge)
        })

        add(Box.createVerticalStrut(JBUI.scale(LINE_GAP)))

        description.alignmentX = LEFT_ALIGNMENT

        add(description)
      }, BorderLayout.NORTH)
    }, BorderLayout.CENTER)

    // Runs last so the recursion reaches every component built above.
    installPointer(this)
  }

  /**
   * The listener belongs on the card and on everything inside it. Recursion stops at the button, which owns
   * its press.
   */
  private fun installPointer(component: Component) {
    component.addMouseListener(pointer)
    // The identity check gives the button the pointer but registers no container listener on it
    // and does not visit its children.
    if (component !== logIn && component is Container) {
      component.addContainerListener(pointerInstaller)
      for (child in component.components) {
        installPointer(child)
      }
    }
  }

  private fun updateHover(event: MouseEvent) {
    // Converts the point from the source child's coordinates into the card's. Leaving the title
    // for the badge yields a point still inside the card, so hovered stays true and no repaint
    // happens.
    val over = contains(SwingUtilities.convertPoint(event.component, event.point, this))
    if (over == hovered) return
    hovered = over
    repaint()
  }

  /**
   * Shows the login action matching [AgentsWelcomeState]'s login state.
   */
  fun render(state: AgentsWelcomeState) {
    // OFFERED gives an enabled Log In button. RUNNING keeps the button visible but disabled, with
    // the logging-in text. COMPLETE hides the button and shows the label instead.
    logIn.isVisible = state.login != AgentsWelcomeLogin.COMPLETE
    logIn.isEnabled = state.login == AgentsWelcomeLogin.OFFERED
    logIn.text = if (state.login == AgentsWelcomeLogin.RUNNING) AirAgentsBundle.message("welcome.page.logging.in")
    else AirAgentsBundle.message("welcome.page.login")
    loggedIn.isVisible = state.login == AgentsWelcomeLogin.COMPLETE
  }

  /**
   * Requests focus on the Log In button; false when the button is hidden or the request is refused.
   */
  fun requestFocusOnLogin(): Boolean = logIn.isVisible && logIn.requestFocusInWindow()

  private fun renderMarks() {
    // Clearing first means a repeated call rebuilds the grid instead of appending a second set of
    // marks.
    marks.removeAll()
    for (agentId in WELCOME_CARD_AGENT_IDS) {
      // The colour lambda runs each time the icon paints. It lifts the card's current background
      // by another CARD step, so the plates stay one step above the surface whether or not the
      // card is hovered.
      marks.add(JBLabel(AgentMarkIcon(promoAgentMark(agentId),
                                      MARK_PLATE_DIAMETER,
                                      MARK_PLATE_INSET,
                                      { AirSurfaceLift.CARD.over(airSurfaceBackground) })))
    }
  }

  @TestOnly
  internal fun markCountForTest(): Int = marks.componentCount

  @TestOnly
  internal fun markIconsForTest(): List<Icon> = marks.components.filterIsInstance<JBLabel>().mapNotNull { it.icon }

  @TestOnly
  internal fun markSquareHeightForTest(): Int = marks.height

  @TestOnly
  internal fun markGapForTest(): Int {
    val grid = marks.layout as GridLayout
    // Throws IllegalStateException if the horizontal and vertical gaps ever differ.
    check(grid.hgap == grid.vgap) { "The mark square states one gap for both directions" }
    return grid.hgap
  }

  @TestOnly
  internal fun badgeIconForTest(): Icon? = badge.icon

  @TestOnly
  internal fun logInButtonForTest(): JButton = logIn

  @TestOnly
  internal fun loggedInLabelForTest(): JBLabel = loggedIn

  @TestOnly
  internal fun titleLabelForTest(): JBLabel = title

  @TestOnly
  internal fun isHoveredForTest(): Boolean = hovered

  private companion object {
    internal const val ARC: Int = 32

    internal const val MARK_COLUMNS = 2
    internal const val MARK_PLATE_DIAMETER = 24
    internal const val MARK_PLATE_INSET = 4
    internal const val MARK_GAP = 1

    internal const val TITLE_BADGE_GAP = 6
    internal const val LINE_GAP = 2
    internal const val DESCRIPTION_LINES = 2

    /**
     * These getters are evaluated on every access rather than stored once. The vertical inset
     * follows the FILLED card style.
     */
    val CARD_INSET_VERTICAL get() = AgentCardStyle.FILLED.verticalInset
    val CARD_INSET_HORIZONTAL get() = 12
    val CARD_COLUMN_GAP get() = 10
  }
}
