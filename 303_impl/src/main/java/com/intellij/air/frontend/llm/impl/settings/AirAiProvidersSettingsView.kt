/*
 * Shows the AI providers settings panel: a titled group with a vertical stack of provider cards
 * and a "more providers" button below it. The public render methods store the governance message,
 * the JCP state and the BYOK rows, then call the private render, which builds the card list in the
 * order governance, JCP, BYOK. Card views are cached, with one for governance, one for JCP and one
 * per BYOK id, and each call gives them a new presentation. The panel's children are replaced only
 * when the ordered list of card keys changes.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokId
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil
import java.awt.Dimension
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

internal class AirAiProvidersSettingsView(
  private val actions: AirAiProvidersSettingsActions,
) {
  val component: JComponent

  private val providersPanel: JPanel = JPanel().apply {
    name = "air-ai-providers"
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
    // A zero minimum size keeps the stacked cards from forcing a minimum width on the enclosing
    // layout.
    minimumSize = Dimension(0, 0)
    border = JBUI.Borders.emptyRight(12)
  }
  private val providersTitleLabel = JBLabel(AirLlmBundle.message("settings.ai.providers.group")).apply {
    name = "air-ai-providers-title"
  }
  private val moreProvidersButton: JButton = JButton(AirLlmBundle.message("settings.ai.providers.more"), AllIcons.General.Add).apply {
    name = "air-ai-providers-more"
    addActionListener {
      // Popup actions receive announce so that their results can be spoken to screen readers.
      showProviderActionPopup(moreProvidersActions(actions, ::announce), this)
    }
  }
  private var jcpState = AirJcpProviderSettingsState(AirJcpConnectionState.NotLoggedIn)
  private var byokState: List<AirByokProviderRow> = emptyList()
  private var governanceState: String? = null
  private val jcpCardViewModel: AirJcpAccountCardViewModel = AirJcpAccountCardViewModel(actions)
  private val byokCardViewModel: AirByokProviderCardViewModel = AirByokProviderCardViewModel(actions)
  private var jcpProviderCard: AirAiProviderCardView? = null
  private var governanceProviderCard: AirAiProviderCardView? = null
  private val byokProviderCards = mutableMapOf<AirByokId, AirAiProviderCardView>()
  /**
   * Keys of the cards now in providersPanel, in display order; updateProviderCards compares new
   * keys against this list to decide whether to rebuild.
   */
  private var providerCardKeys = emptyList<String>()

  init {
    component = panel {
      group(providersTitleLabel, false) {
        row {
          cell(providersPanel)
            .align(Align.FILL)
            .resizableColumn()
        }
        row {
          cell(moreProvidersButton)
            .align(AlignX.LEFT)
        }.topGap(TopGap.SMALL)
      }
    }.apply {
      // Keeps the computed minimum height but drops the minimum width to zero, so the settings
      // page can be narrowed below the width of its cards.
      val size = minimumSize
      minimumSize = Dimension(0, size.height)
    }
  }

  fun renderJcp(state: AirJcpProviderSettingsState) {
    jcpState = state
    render()
  }

  fun renderByok(state: List<AirByokProviderRow>) {
    byokState = state
    render()
  }

  fun renderGovernance(state: String?) {
    governanceState = state
    render()
  }

  fun render(
    jcpState: AirJcpProviderSettingsState,
    byokState: List<AirByokProviderRow>,
    governanceState: String?,
  ) {
    this.jcpState = jcpState
    this.byokState = byokState
    this.governanceState = governanceState
    render()
  }

  private fun render() {
    val cards = mutableListOf<Pair<String, JComponent>>()
    governanceState?.let { message ->
      val card = governanceProviderCard ?: AirAiProviderCardView(onAction = {}, onToggle = {}).also {
        governanceProviderCard = it
      }
      card.render(
        AirAiProviderCardPresentation(
          AllIcons.General.Error,
          AirLlmBundle.message("settings.ai.providers.governance.failure.title"),
          AirAiProviderCardText(message, AirAiProviderCardTone.ERROR),
        )
      )
      // Each card's key also becomes its component name in updateProviderCards.
      cards.add("air-ai-provider-card:governance" to card.component)
    }
    if (jcpState.isVisible) {
      cards.add("air-ai-provider-card:jcp" to jcpCard(jcpState))
    }
    byokState.forEach { row ->
      cards.add(AirAiProvidersComponentNames.byokCard(row.configuration.id) to byokCard(row))
    }
    // Drops cached cards for ids no longer listed: with cached A and B and new rows [B], A's card
    // is removed, so a later A row gets a fresh card.
    val activeByokIds = byokState.mapTo(linkedSetOf()) { it.configuration.id }
    byokProviderCards.keys.retainAll(activeByokIds)
    updateProviderCards(cards)
    providersPanel.revalidate()
    providersPanel.repaint()
  }

  fun announce(message: String) {
    if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
      AccessibleAnnouncerUtil.announce(providersPanel, message, false)
    }
  }

  private fun updateProviderCards(cards: List<Pair<String, JComponent>>) {
    val keys = cards.map { it.first }
    // When the keys match in the same order, for example [jcp, byok A] twice, the cached
    // components already in the panel were updated in place above, so no removal is needed.
    if (keys == providerCardKeys) return
    providersPanel.removeAll()
    cards.forEachIndexed { index, (key, card) ->
      if (index > 0) providersPanel.add(Box.createVerticalStrut(JBUI.scale(8)))
      card.name = key
      card.alignmentX = JComponent.LEFT_ALIGNMENT
      providersPanel.add(card)
    }
    providerCardKeys = keys
  }

  private fun byokCard(row: AirByokProviderRow): JComponent {
    val configuration = row.configuration
    // getOrPut reuses the card for this id across renders; the callbacks below are bound only
    // once, when the card is created.
    val card = byokProviderCards.getOrPut(configuration.id) {
      AirAiProviderCardView(
        onAction = { action ->
          if (action.kind == AirAiProviderCardActionKind.EDIT_BYOK) {
            // Looks up the current row by id when clicked, because byokState is replaced on each
            // render; if the row is gone, nothing happens.
            byokState.firstOrNull { it.configuration.id == configuration.id }
              ?.let { byokCardViewModel.edit(it.configuration, ::announce) }
          }
        },
        onToggle = {},
        onContextMenu = { anchor ->
          byokState.firstOrNull { it.configuration.id == configuration.id }
            ?.let { showByokMenu(it.configuration, anchor) }
        },
      )
    }
    card.render(byokCardViewModel.presentation(row))
    return card.component
  }

  private fun showByokMenu(configuration: AirByokConfiguration, anchor: JComponent) {
    showProviderActionPopup(byokProviderActions(actions, configuration, ::announce), anchor)
  }

  private fun jcpCard(jcpState: AirJcpProviderSettingsState): JComponent {
    val card = jcpProviderCard ?: AirAiProviderCardView(
      onAction = { action -> jcpCardViewModel.perform(action, component) },
      onToggle = { itemId -> jcpCardViewModel.select(itemId, this.jcpState) },
    ).also { jcpProviderCard = it }
    card.render(jcpCardViewModel.presentation(jcpState))
    return card.component
  }
}
