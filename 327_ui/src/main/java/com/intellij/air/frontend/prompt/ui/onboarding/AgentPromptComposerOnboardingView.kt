/*
 * Builds three separate Swing panels for the composer's onboarding area: an intro block, a
 * choose-agent pill and a footer row of links. All three start hidden. A coroutine in the view
 * model's scope collects viewState on the UI dispatcher, and render shows or hides each panel to
 * match that state. The intro also depends on introFit: when its fits flag is set false, the intro
 * stays hidden even though the state asks for it. When the pill panel is showing, onboardingShown
 * is reported to the view model.
 */
package com.intellij.air.frontend.prompt.ui.onboarding

import com.intellij.air.frontend.agents.createMoreAgentsPill
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.icons.AirFrontendPromptUIIcons
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnShow
import java.awt.Component
import java.awt.FlowLayout
import java.awt.font.TextAttribute
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptComposerOnboardingView(val viewModel: AgentPromptComposerOnboardingViewModel) {
  val introComponent: JComponent
  val chooseAgentComponent: JComponent
  val linksComponent: JComponent
  /**
   * Holds the last introVisible value from the state. It is kept apart from isVisible because the
   * real visibility also depends on introFit.fits.
   */
  private var introShown: Boolean = false
  /**
   * Lets code outside this view measure the intro and hide it through the fits flag.
   */
  internal val introFit: AgentPromptOnboardingIntroFit

  init {
    introComponent = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      isOpaque = false
      isVisible = false
      border = JBUI.Borders.emptyBottom(INTRO_BOTTOM_GAP)
      add(centered(JBLabel(
        AgentPromptBundle.message("composer.onboarding.intro.title"),
        AirFrontendPromptUIIcons.AirWordmark,
        SwingConstants.CENTER,
      ).apply {
        // The demibold weight is applied first, then the size is scaled for the UI scale, so the
        // title is 20 at 100% and 40 at 200%.
        font = JBFont.label().deriveFont(mapOf(TextAttribute.WEIGHT to TextAttribute.WEIGHT_DEMIBOLD)).deriveFont(JBUIScale.scale(INTRO_TITLE_FONT_SIZE))
        iconTextGap = JBUI.scale(INTRO_WORDMARK_GAP)
        accessibleContext.accessibleName = AgentPromptBundle.message("composer.onboarding.intro.title.accessible.name")
      }))
      add(Box.createVerticalStrut(JBUI.scale(INTRO_GAP)))
      add(centered(introDescription(AgentPromptBundle.message("composer.onboarding.intro.description.sessions"))))
      add(centered(introDescription(AgentPromptBundle.message("composer.onboarding.intro.description.machine"))))
      add(Box.createVerticalStrut(JBUI.scale(INTRO_GAP)))
      add(centered(learnMoreLink(AgentPromptOnboardingLearnMoreLink.INTRO)))
    }

    // Zero gaps keep the pill tight and centered, and the top border alone separates it from the
    // content above.
    chooseAgentComponent = JPanel(FlowLayout(FlowLayout.CENTER, 0, 0)).apply {
      isOpaque = false
      isVisible = false
      border = JBUI.Borders.emptyTop(CHOOSE_AGENT_TOP_GAP)
      add(createMoreAgentsPill(
        text = AgentPromptBundle.message("composer.onboarding.choose.agent"),
        marks = CHOOSE_AGENT_MARKS,
        onClick = viewModel::chooseAnotherAgent,
      ))
    }

    // Links are separated by a scaled gap of 16, and FlowLayout wraps them onto a new row when
    // there is not enough width.
    linksComponent = JPanel(FlowLayout(FlowLayout.CENTER, JBUI.scale(LINKS_GAP), 0)).apply {
      isOpaque = false
      isVisible = false
      add(footerLink(ActionLink(AgentPromptBundle.message("composer.onboarding.disable.plugin")) { viewModel.disablePlugin() }))
      add(footerLink(learnMoreLink(AgentPromptOnboardingLearnMoreLink.FOOTER)))
    }

    // The intro is hidden while it does not fit, even if the view state asks for it
    introFit = object : AgentPromptOnboardingIntroFit {
      // The height is 0 while the state hides the intro. When the state shows it but fits is
      // false, the preferred height is still reported, so callers can see how much room the intro
      // would need.
      override val height: Int get() = if (introShown) introComponent.preferredSize.height else 0
      override var fits: Boolean = true
        set(value) {
          // A repeated value is ignored, so setting the same flag again does not touch visibility.
          if (field == value) return
          field = value
          // For example, if the state shows the intro but fits is false, the intro is hidden;
          // setting fits back to true shows it again without waiting for a new state.
          introComponent.isVisible = introShown && value
        }
    }

    // UNDISPATCHED runs collect on the constructing thread until it first suspends, so the current
    // state value is rendered before init returns. The any() modality lets updates apply even
    // while a modal dialog is open.
    viewModel.scope.launch(
      Dispatchers.UI + ModalityState.any().asContextElement(),
      start = CoroutineStart.UNDISPATCHED,
    ) {
      viewModel.viewState.collect(::render)
    }
    // This only fires once the pill panel is showing, which needs render to have made it visible
    // first.
    chooseAgentComponent.launchOnShow("Air onboarding show") {
      viewModel.onboardingShown()
    }
  }

  /**
   * Tells callers whether the Swing visibility has caught up with the latest state. The intro is
   * checked against the state and the fit together, the same way render computes it.
   */
  internal fun showsViewState(): Boolean {
    val state = viewModel.viewState.value
    return introComponent.isVisible == (state.introVisible && introFit.fits) &&
           chooseAgentComponent.isVisible == state.chooseAgentVisible &&
           linksComponent.isVisible == state.linksVisible
  }

  private fun render(state: AgentPromptComposerOnboardingViewState) {
    // Stored before the visibility change so that introFit.height and later changes to fits use
    // the new state.
    introShown = state.introVisible
    introComponent.isVisible = state.introVisible && introFit.fits
    chooseAgentComponent.isVisible = state.chooseAgentVisible
    linksComponent.isVisible = state.linksVisible
    // Each panel is revalidated because changing its visibility changes the layout of its parent;
    // the repaint clears any stale pixels.
    for (component in listOf(introComponent, chooseAgentComponent, linksComponent)) {
      component.revalidate()
      component.repaint()
    }
  }

  private fun learnMoreLink(link: AgentPromptOnboardingLearnMoreLink): ActionLink {
    return ActionLink(AgentPromptBundle.message("composer.onboarding.learn.more")) { viewModel.openLearnMore(link) }.apply {
      setExternalLinkIcon()
    }
  }

  private fun introDescription(text: String): JBLabel {
    return JBLabel(text).apply {
      foreground = UIUtil.getContextHelpForeground()
    }
  }

  private fun footerLink(link: ActionLink): ActionLink {
    return link.apply {
      foreground = UIUtil.getContextHelpForeground()
    }
  }

  private fun <T : JComponent> centered(component: T): T {
    // This centers the component inside the vertical BoxLayout. Labels also need
    // horizontalAlignment so their text is centered when they are wider than the text.
    component.alignmentX = Component.CENTER_ALIGNMENT
    if (component is JBLabel) {
      component.horizontalAlignment = SwingConstants.CENTER
    }
    return component
  }

  private companion object {
    /**
     * These icons are handed to the pill as the marks shown beside its text.
     */
    val CHOOSE_AGENT_MARKS: List<Icon> = listOf(
      AirFrontendPromptUIIcons.Cursor,
      AirFrontendPromptUIIcons.Mistral,
      AirFrontendPromptUIIcons.Gemini,
    )
    const val INTRO_TITLE_FONT_SIZE = 20f
    const val INTRO_GAP = 8
    const val INTRO_WORDMARK_GAP = 8
    const val INTRO_BOTTOM_GAP = 40
    const val CHOOSE_AGENT_TOP_GAP = 16
    const val LINKS_GAP = 16
  }
}
