package com.intellij.air.frontend.agents

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.prompt.AirWrapLayout
import com.intellij.air.frontend.prompt.airEditorSurface
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.JBUI.scale
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JViewport
import org.jetbrains.annotations.TestOnly

/**
 * The centered welcome page of the Agents view.
 *
 * Three blocks sit in a vertical column centered on the page:
 *
 *  - the login card at the top,
 *  - a "Choose your agent" heading,
 *  - a wrapping row of agent pills plus a trailing pill whose icon is a stacked,
 *    overlapping row of further agent marks.
 *
 * Picking an agent pill hands back to [AgentsWelcomeActions.startSession]; the trailing
 * pill opens the catalog via [AgentsWelcomeActions.openCatalog].
 */
internal class AgentsWelcomePanel(private val actions: AgentsWelcomeActions) : JPanel(BorderLayout()), AirSurfaceBackground {
  private val header = JBLabel(AirAgentsBundle.message("welcome.page.header")).apply {
    // The size is scaled here because deriveFont takes a raw point size and would otherwise stay
    // at 20 on HiDPI screens.
    font = JBFont.label().asBold().deriveFont(JBUIScale.scale(HEADER_FONT_SIZE))
    // BoxLayout lines children up by alignmentX, so every column child uses LEFT_ALIGNMENT to keep
    // them flush with each other.
    alignmentX = LEFT_ALIGNMENT
  }
  private val loginCard = AgentsWelcomeLoginCard(actions::logIn, actions::startCardSession)
  private val chooseAgentLabel = JBLabel(AirAgentsBundle.message("welcome.page.choose.agent")).apply {
    foreground = UIUtil.getContextHelpForeground()
    alignmentX = LEFT_ALIGNMENT
  }

  private val agentButtons = JPanel(AirWrapLayout(scale(PILL_GAP))).apply {
    isOpaque = false
    alignmentX = LEFT_ALIGNMENT
  }

  private val column = object : JPanel() {
    init {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      isOpaque = false
    }

    // Width is the smaller of the scaled CONTENT_WIDTH and the host's inner width. For example, a
    // 400 px host with 20 px insets each side gives 360. The column then narrows and the pills
    // wrap, since the horizontal scroll bar is turned off.
    override fun getPreferredSize(): Dimension {
      val preferred = super.getPreferredSize()
      return Dimension(scale(CONTENT_WIDTH).coerceAtMost(availableWidth().coerceAtLeast(0)), preferred.height)
    }

    // Capping the maximum at the preferred size stops the layout from stretching the column past
    // its computed width.
    override fun getMaximumSize(): Dimension = preferredSize

    private fun availableWidth(): Int {
      // Before the column is attached or laid out, the host width is unknown or zero, so the full
      // content width is used.
      val host = parent ?: return scale(CONTENT_WIDTH)
      val hostWidth = ((host.parent as? JViewport)?.width ?: host.width) - host.insets.left - host.insets.right
      return hostWidth.takeIf { it > 0 } ?: scale(CONTENT_WIDTH)
    }
  }

  init {
    border = JBUI.Borders.empty()
    column.add(header)
    column.add(verticalGap(HEADER_GAP))
    column.add(loginCard)
    column.add(verticalGap(LOGIN_CARD_GAP))
    column.add(chooseAgentLabel)
    column.add(verticalGap(CHOOSE_AGENT_GAP))
    column.add(agentButtons)

    // The single centered column sits inside a scroll pane so the page degrades to
    // scrolling instead of clipping when the tool window is too short for the whole
    // block. `Center` keeps the column natural-size and centered whenever the viewport
    // is larger.
    val centeringPanel = JPanel(GridBagLayout()).apply {
      isOpaque = false
      border = JBUI.Borders.empty(PAGE_INSET)
    }
    // Default GridBagConstraints have zero weights, so the column keeps its preferred size and
    // stays centered in any spare space.
    centeringPanel.add(column, GridBagConstraints().apply { anchor = GridBagConstraints.CENTER })
    val scrollPane = JBScrollPane(centeringPanel).apply {
      border = JBUI.Borders.empty()
      isOpaque = false
      viewport.isOpaque = false
      horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
      accessibleContext.accessibleName = AirAgentsBundle.message("welcome.page.accessible.name")
    }
    add(scrollPane, BorderLayout.CENTER)
  }

  override val airSurfaceBackground: Color
    get() = airEditorSurface()

  /**
   * Returns the surface colour whatever background was set, so the page always matches
   * airSurfaceBackground.
   */
  override fun getBackground(): Color = airEditorSurface()

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    paintAirPageBackdrop(g, width, height)
  }

  /**
   * Focus goes to the login card rather than to the panel itself.
   */
  override fun requestFocusInWindow(): Boolean = loginCard.requestFocusOnLogin()

  fun render(state: AgentsWelcomeState) {
    loginCard.render(state)
    // Each render rebuilds all pills from scratch, so calling it again replaces the old offers
    // instead of adding to them.
    agentButtons.removeAll()
    for (offer in state.offers) {
      agentButtons.add(
        AgentsWelcomePill(
          primary = offer.displayName,
          icon = offer.icon,
          accessibleName = AirAgentsBundle.message("welcome.page.agent.session.accessible.name", offer.displayName),
        ) { actions.startSession(offer.agentId) },
      )
    }
    // Trailing pill: opens the catalog; its icon is a stacked, overlapping row of up to
    // three further agent marks, or none when there are no such marks.
    agentButtons.add(AgentsWelcomePill(
      primary = AirAgentsBundle.message("welcome.page.more.agents"),
      icon = null,
      accessibleName = AirAgentsBundle.message("welcome.page.more.agents"),
    ) { actions.openCatalog() }.apply {
      // Inside apply, pillFill() is this pill's own fill, so the mark plates are lifted over the
      // pill they sit on.
      icon = stackedAgentMarks(state.moreAgentIcons) { AirSurfaceLift.CARD.over(pillFill()) }
    })
    // The wrap row and the whole page are both revalidated because the new pills can change the
    // row's height and the column's size.
    agentButtons.revalidate()
    agentButtons.repaint()
    revalidate()
    repaint()
  }

  private fun verticalGap(height: Int): JComponent = NonOpaquePanel().apply {
    val h = scale(height)
    alignmentX = LEFT_ALIGNMENT
    // Only the height is fixed. An unbounded maximum width means the gap never limits the column's
    // width.
    preferredSize = Dimension(0, h)
    minimumSize = preferredSize
    maximumSize = Dimension(Int.MAX_VALUE, h)
  }

  @TestOnly
  internal fun headerFontForTest(): Font = header.font

  @TestOnly
  internal fun pillsForTest(): List<AgentsWelcomePill> =
    agentButtons.components.filterIsInstance<AgentsWelcomePill>()

  @TestOnly
  internal fun loginCardForTest(): AgentsWelcomeLoginCard = loginCard

  companion object {
    /** Maximum content column width, in unscaled pixels. */
    const val CONTENT_WIDTH: Int = 560

    /** Page inset around the content column. */
    const val PAGE_INSET: Int = 20

    const val HEADER_FONT_SIZE: Float = 20f
    const val HEADER_GAP: Int = 16
    const val LOGIN_CARD_GAP: Int = 20
    const val CHOOSE_AGENT_GAP: Int = 12
    const val PILL_GAP: Int = 4
  }
}
