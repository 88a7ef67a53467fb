/*
 * Shows an agent update state as an inline banner inside a panel that starts hidden. render either
 * updates the current banner in place or tears the panel down and builds a fresh banner with one
 * focusable link per action. It updates in place only when the previous visible state has the same
 * status and action labels. The stored banner, links and state back the test accessors.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningInlineBanner
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.components.labels.LinkLabel
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.JProgressBar
import org.jetbrains.annotations.TestOnly

internal class AgentPromptAgentUpdateView {
  val component: JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
    isVisible = false
  }

  private var banner: AgentLaunchTargetProvisioningInlineBanner? = null
  private var actionLinks: List<LinkLabel<Runnable>> = emptyList()
  private var currentState: AgentPromptAgentUpdateState? = null

  fun render(state: AgentPromptAgentUpdateState) {
    val existingBanner = banner
    val previousState = currentState
    // Hidden states are stored as null, so the render after a hidden one always takes the rebuild
    // path.
    currentState = state.takeIf { it.isVisible }
    // Reuse needs a visible new state, an existing banner and a stored state that canMutateInto
    // it. For example, going from 40% to 60% progress with the same status and action texts only
    // swaps message, icon and progress. The links then keep the handlers from the first build.
    if (state.isVisible && existingBanner != null && previousState != null && previousState.canMutateInto(state)) {
      existingBanner.message = state.message
      existingBanner.icon = state.bannerIcon
      existingBanner.setProgress(state.progress)
      component.revalidate()
      component.repaint()
      return
    }

    // Rebuild path: the old banner and links are dropped first, so a hidden state leaves an empty,
    // invisible panel.
    component.removeAll()
    component.isVisible = state.isVisible
    banner = null
    actionLinks = emptyList()
    if (state.isVisible) {
      val links = mutableListOf<LinkLabel<Runnable>>()
      val newBanner = AgentLaunchTargetProvisioningInlineBanner(state.message, state.status).apply {
        showCloseButton(false)
        icon = state.bannerIcon
        setProgress(state.progress)
        state.actions.forEach { actionState ->
          val actionLink = addAction(actionState.text, null) { actionState.onSelected.invoke() }
          actionLink.isFocusable = true
          // The description serves as both the tooltip, as escaped HTML text, and the accessible
          // description, so a null description passes null to both.
          actionLink.setToolTipText(actionState.description?.let(HtmlChunk::text))
          actionLink.accessibleContext.accessibleDescription = actionState.description
          links += actionLink
        }
      }
      banner = newBanner
      actionLinks = links
      component.add(newBanner, BorderLayout.CENTER)
    }
    component.revalidate()
    component.repaint()
  }

  @TestOnly
  fun statusTextForTest(): String? = currentState?.message

  @TestOnly
  fun bannerForTest(): InlineBanner? = banner

  @TestOnly
  fun progressBarForTest(): JProgressBar? = banner?.progressBarForTest()

  @TestOnly
  fun bannerStatusForTest(): EditorNotificationPanel.Status? = banner?.status

  @TestOnly
  fun isInlineBannerForTest(): Boolean = component.components.singleOrNull() is InlineBanner

  @TestOnly
  fun actionTextsForTest(): List<String> = actionLinks.map { it.text }

  @TestOnly
  fun clickActionForTest(index: Int) {
    // Out-of-range indexes are ignored.
    actionLinks.getOrNull(index)?.doClick()
  }

  @TestOnly
  fun updateButtonTextForTest(): String = actionLinks.firstOrNull()?.text.orEmpty()

  @TestOnly
  fun updateButtonTooltipForTest(): String? = actionLinks.firstOrNull()?.toolTipText

  @TestOnly
  fun updateButtonAccessibleDescriptionForTest(): String? =
    actionLinks.firstOrNull()?.accessibleContext?.accessibleDescription

  @TestOnly
  fun isUpdateButtonVisibleForTest(): Boolean = actionLinks.firstOrNull()?.isVisible == true

  @TestOnly
  fun isUpdateButtonEnabledForTest(): Boolean = actionLinks.firstOrNull()?.isEnabled == true

  @TestOnly
  fun isUpdateButtonFocusableForTest(): Boolean = actionLinks.firstOrNull()?.isFocusable == true

  @TestOnly
  fun secondaryButtonTextForTest(): String = actionLinks.getOrNull(1)?.text.orEmpty()

  @TestOnly
  fun clickSecondaryForTest() {
    clickActionForTest(1)
  }

  @TestOnly
  fun clickUpdateForTest() {
    clickActionForTest(0)
  }
}
