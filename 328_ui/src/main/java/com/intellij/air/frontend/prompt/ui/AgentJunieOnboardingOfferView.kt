/*
 * Builds the clickable Junie onboarding offer card, with a header and description on the left and
 * a close button pinned to the top right. A left click on the card or on its text parts calls
 * onSelectRequested, while the close button calls onCloseRequested. The card is assembled once in
 * init and exposed through component.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JComponent
import javax.swing.JPanel

internal class AgentJunieOnboardingOfferView(
  private val onSelectRequested: () -> Unit,
  onCloseRequested: () -> Unit,
) {
  val component: JComponent

  private val header =
    onboardingHeaderLabel(AgentPromptBundle.message("onboarding.junie.offer.header"))
  private val description = JBLabel(AgentPromptBundle.message("onboarding.junie.offer.text"))
  private val close =
    OnboardingCloseButton(
      description = AgentPromptBundle.message("onboarding.junie.offer.close"),
      icon = onboardingTextColorIcon(onboardingCloseMark()),
    ) { onCloseRequested() }

  init {
    // The icons are replaced after construction to add a hovered variant; pressed is passed as
    // null.
    close.setIcons(
      normal = onboardingTextColorIcon(onboardingCloseMark()),
      pressed = null,
      hovered = onboardingTextColorIcon(AllIcons.Actions.CloseHovered),
    )
    component = JunieDottedCardPanel(JBUI.scale(12), GridBagLayout()).apply {
      background = OFFER_CARD_BACKGROUND
      border = JBUI.Borders.empty(OFFER_CARD_INSETS)
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      val text =
        JPanel(BorderLayout(0, JBUI.scale(4))).apply {
          isOpaque = false
          add(header, BorderLayout.NORTH)
          add(description, BorderLayout.CENTER)
        }
      // The text column takes all extra width and fills horizontally, so the close button keeps
      // its preferred size in the right column.
      add(
        text,
        GridBagConstraints().apply {
          gridx = 0
          weightx = 1.0
          fill = GridBagConstraints.HORIZONTAL
          anchor = GridBagConstraints.NORTHWEST
        },
      )
      add(
        close,
        GridBagConstraints().apply {
          gridx = 1
          anchor = GridBagConstraints.NORTHEAST
        },
      )
      addMouseListener(
        object : MouseAdapter() {
          override fun mouseClicked(event: MouseEvent) {
            if (event.button == MouseEvent.BUTTON1) onSelectRequested()
          }
        },
      )
      forwardClicksToCard(header)
      forwardClicksToCard(description)
      forwardClicksToCard(text)
    }
  }

  /**
   * Gives a child the hand cursor and its own left-click listener that calls onSelectRequested, so
   * clicks that land on that child also select the offer.
   */
  private fun forwardClicksToCard(child: JComponent) {
    child.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    child.addMouseListener(
      object : MouseAdapter() {
        override fun mouseClicked(event: MouseEvent) {
          if (event.button == MouseEvent.BUTTON1) onSelectRequested()
        }
      },
    )
  }
}
