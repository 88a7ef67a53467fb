/*
 * Stacks a header, a rule, the ACP row, a rule and the CLI row in a non-opaque panel sized by
 * AgentBoxLayout, and paints a card surface whose fill it also reports as its surface background;
 * test helpers pick out children and header parts by type.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.ui.components.OnOffButton
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.TestOnly
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

internal class AgentBox(
  private val header: JComponent,
  acpRow: JComponent,
  cliRow: JComponent,
) : JPanel(AgentBoxLayout()), AirSurfaceBackground {

  /**
   * Order matters: AgentBoxLayout requires exactly five children and assigns their heights by
   * index.
   */
  init {
    isOpaque = false
    alignmentX = Component.LEFT_ALIGNMENT
    border = JBUI.Borders.empty(12, 0)
    add(header)
    add(AgentBoxRule())
    add(acpRow)
    add(AgentBoxRule())
    add(cliRow)
  }

  override val airSurfaceBackground: Color
    get() = agentCardFill(this)

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    paintAgentCardSurface(g, this, AGENTS_PAGE_SEPARATOR_COLOR)
  }

  @TestOnly
  internal fun rulesForTest(): List<JComponent> = components.filterIsInstance<AgentBoxRule>()

  @TestOnly
  internal fun rowsForTest(): List<AgentCard> = components.filterIsInstance<AgentCard>()

  /**
   * Searches the header and all its descendants, and returns null when no switch is present.
   */
  @TestOnly
  internal fun headerToggleForTest(): OnOffButton? = header.headerDescendantsForTest().filterIsInstance<OnOffButton>().firstOrNull()

  @TestOnly
  internal fun headerLabelForTest(): JLabel? = header.headerDescendantsForTest().filterIsInstance<JLabel>().firstOrNull()

  @TestOnly
  internal fun fillForTest(): Color = agentCardFill(this)
}
