/*
 * Declares the onboarding actions the prompt composer can trigger, which are opening a learn-more
 * page, asking whether to disable the plugin, and disabling it, together with the two pages those
 * links open.
 */
package com.intellij.air.frontend.prompt.ui.onboarding

import org.jetbrains.annotations.ApiStatus

const val AIR_PRODUCT_PAGE_URL = "https://www.vendor.example/air/"
const val AIR_USER_MACHINES_HELP_URL = "https://www.vendor.example/help/air/air-in-ides-manage-user-machines.html"

@ApiStatus.Internal
interface AgentPromptComposerOnboardingActionsService {
  fun openLearnMore(link: AgentPromptOnboardingLearnMoreLink)

  fun confirmDisablePlugin(): Boolean

  fun disablePlugin()
}
