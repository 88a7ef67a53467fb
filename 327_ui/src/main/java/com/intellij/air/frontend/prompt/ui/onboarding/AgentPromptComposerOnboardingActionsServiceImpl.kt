/*
 * Carries out the onboarding actions for one project. Each learn-more link maps to one fixed page,
 * which opens in the browser. Disabling the plugin is split into two calls: confirmDisablePlugin
 * shows a yes/no dialog, and disablePlugin marks the plugin disabled and restarts the IDE. Both
 * calls expect the event dispatch thread.
 */
package com.intellij.air.frontend.prompt.ui.onboarding

import com.intellij.CommonBundle
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.ide.BrowserUtil
import com.intellij.ide.plugins.newui.UiPluginManager
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

internal class AgentPromptComposerOnboardingActionsServiceImpl(private val project: Project) : AgentPromptComposerOnboardingActionsService {
  override fun openLearnMore(link: AgentPromptOnboardingLearnMoreLink) {
    // The when is used as an expression over the enum, so any new link value must be given a page
    // here or the code will not compile.
    BrowserUtil.browse(when (link) {
      AgentPromptOnboardingLearnMoreLink.INTRO -> AIR_PRODUCT_PAGE_URL
      AgentPromptOnboardingLearnMoreLink.FOOTER -> AIR_USER_MACHINES_HELP_URL
    })
  }

  @RequiresEdt
  override fun confirmDisablePlugin(): Boolean {
    // This only reports a call made off the EDT; it does not stop execution.
    ThreadingAssertions.softAssertEventDispatchThread()
    // Returns true only when the user presses the disable-and-restart button; pressing cancel or
    // closing the dialog gives false.
    return MessageDialogBuilder.yesNo(
      AgentPromptBundle.message("composer.onboarding.disable.plugin.confirmation.title"),
      AgentPromptBundle.message("composer.onboarding.disable.plugin.confirmation.message", CommonBundle.settingsActionPath()),
    )
      .yesText(AgentPromptBundle.message("composer.onboarding.disable.plugin.confirmation.disable.and.restart"))
      .noText(CommonBundle.getCancelButtonText())
      .icon(Messages.getQuestionIcon())
      .ask(project)
  }

  @RequiresEdt
  override fun disablePlugin() {
    ThreadingAssertions.softAssertEventDispatchThread()
    LOG.info("Air plugin disabled from the New Session screen in project=${project.name}, the IDE restarts")
    // The plugin is marked disabled before the restart so that the change is already recorded when
    // the IDE starts again.
    UiPluginManager.getInstance().markPluginsAsDisabled(listOf(AIR_PLUGIN_ID))
    ApplicationManagerEx.getApplicationEx().restart(true)
  }
}
