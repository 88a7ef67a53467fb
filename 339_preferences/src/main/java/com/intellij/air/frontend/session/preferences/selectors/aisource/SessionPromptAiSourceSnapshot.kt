/*
 * Builds, once at construction, the immutable view model of the AI source selector chip and its
 * popup from an AirAiSourceState. The current source drives the chip. Usable Ready options become
 * popup items, each bound to a freshly created command id, and choices lets a caller map an
 * invoked command back to its option. A Loading state gives one disabled placeholder item instead.
 * A settings section follows whenever any source item exists.
 */
package com.intellij.air.frontend.session.preferences.selectors.aisource

import com.intellij.air.frontend.llm.api.AIR_AI_SOURCE_CHIP_ICON
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.llm.api.AirAiSourcePresentation
import com.intellij.air.frontend.llm.api.stableId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.session.preferences.AirAiSourceState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.icons.AllIcons

/**
 * accountDetailsCommand is reused as passed in, while every other command id is created anew for
 * each snapshot.
 */
internal class SessionPromptAiSourceSnapshot(
  val input: AirAiSourceState,
  showAccountDetails: Boolean,
  accountDetailsCommand: AirPromptCommandId,
  canRepeatAgentLogin: Boolean = false,
) {
  private val source: AirAiSourcePresentation? = input.presentationOrNull
  /**
   * The chip text is blank when account details are hidden. With no presentation the chip is
   * hidden and disabled, and its accessible name gets an empty value.
   */
  private val presentation = AirPromptSelectorPresentation(
    text = if (showAccountDetails) source?.chipText.orEmpty() else "",
    description = AirSessionPreferencesBundle.message("popup.ai.source.tooltip"),
    icon = source?.let { AIR_AI_SOURCE_CHIP_ICON },
    visible = source != null,
    enabled = source != null,
    accessibleName = AirSessionPreferencesBundle.message("popup.ai.source.accessible.name.with.value", source?.titleWithAccount().orEmpty()),
  )
  /**
   * Options come only from a Ready state whose presentation has a non-empty title and an agentId.
   * Any other state gives an empty list.
   */
  private val options = (input as? AirAiSourceState.Ready)?.presentation?.takeIf { it.title.isNotEmpty() && it.agentId != null }?.options.orEmpty()

  /**
   * A disabled option still gets a command if it has a settings configurable id. Options sharing a
   * source collapse to one key, and the last option's command is kept.
   */
  private val sourceCommands = options.filter { it.enabled || it.settingsConfigurableId != null }.associate { it.source to AirPromptCommandId() }

  /**
   * This is non-null while loading or when options exist. For example, Ready with an empty title
   * gives null, which leaves the accounts item without a command.
   */
  val accountsCommand: AirPromptCommandId? = AirPromptCommandId().takeIf { input is AirAiSourceState.Loading || options.isNotEmpty() }

  val repeatLoginCommand: AirPromptCommandId? = AirPromptCommandId().takeIf { canRepeatAgentLogin }

  val choices: Map<AirPromptCommandId, AirAiSourceOption> = buildMap {
    for (option in options) {
      // Options without a command are skipped. Duplicate sources share one command, so the later
      // option replaces the earlier one.
      val command = sourceCommands[option.source] ?: continue
      put(command, option)
    }
  }

  private val sourceItems: List<AirPromptActionViewModel> =
    if (input is AirAiSourceState.Loading) {
      listOf(
        AirPromptActionViewModel.Item(
          id = "$ROOT_ID/ai-source-loading",
          appearance = AirPromptActionAppearance(
            title = AirSessionPreferencesBundle.message("popup.ai.source.picker.loading"),
            enabled = false,
          ),
          command = null,
          selected = false,
        )
      )
    }
    else {
      // An item is selected when its source equals the current presentation's source.
      options.map { option ->
        AirPromptActionViewModel.Item(
          id = "$ROOT_ID/ai-source:${option.source.stableId()}",
          appearance = AirPromptActionAppearance(
            title = option.title,
            icon = option.icon,
            description = option.description,
            enabled = option.enabled || option.settingsConfigurableId != null,
          ),
          command = sourceCommands[option.source],
          selected = option.source == source?.source,
        )
      }
    }

  /**
   * The group copies the chip presentation, so its title is blank too when account details are
   * hidden.
   */
  val content = AirPromptSelectorContent(
    presentation = presentation,
    group = AirPromptActionViewModel.Group(
      id = ROOT_ID,
      appearance = presentation.let { selectorPresentation ->
        AirPromptActionAppearance(
          title = selectorPresentation.text,
          icon = selectorPresentation.icon,
          tooltip = AirPromptTooltipViewModel(
            title = selectorPresentation.text,
            description = selectorPresentation.description,
          ),
          visible = selectorPresentation.visible,
          enabled = selectorPresentation.enabled,
          accessibleName = selectorPresentation.accessibleName,
        )
      },
      children = buildList {
        addAll(sourceItems)
        // The repeat-login entry appears only when the caller allows it, placed after the source
        // items and before the settings section.
        repeatLoginCommand?.let { repeatLogin ->
          add(
            AirPromptActionViewModel.Item(
              id = "$ROOT_ID/repeat-agent-login",
              appearance = AirPromptActionAppearance(
                title = AirSessionPreferencesBundle.message("popup.ai.source.repeat.agent.login"),
                icon = AllIcons.General.User,
              ),
              command = repeatLogin,
              selected = false,
            )
          )
        }
        // The settings section is added only when there is at least one source item, and its id
        // embeds the item count, for example section:3 for three items. The toggle reflects
        // showAccountDetails and keeps the popup open.
        if (sourceItems.isNotEmpty()) {
          add(
            AirPromptActionViewModel.Group(
              id = "$ROOT_ID/section:${sourceItems.size}",
              appearance = AirPromptActionAppearance(title = ""),
              separator = AirSessionPreferencesBundle.message("popup.ai.source.picker.settings.separator"),
              children = listOf(
                AirPromptActionViewModel.Item(
                  id = "$ROOT_ID/ai-source-account-details",
                  appearance = AirPromptActionAppearance(
                    title = AirSessionPreferencesBundle.message("popup.ai.source.picker.show.account.details"),
                    tooltip = AirPromptTooltipViewModel(
                      description = AirSessionPreferencesBundle.message("popup.ai.source.picker.show.account.details.description"),
                    ),
                  ),
                  command = accountDetailsCommand,
                  selected = showAccountDetails,
                  keepPopupOpen = true,
                ),
                AirPromptActionViewModel.Item(
                  id = "$ROOT_ID/ai-source-accounts",
                  appearance = AirPromptActionAppearance(
                    title = AirSessionPreferencesBundle.message("popup.ai.source.picker.accounts"),
                    icon = AllIcons.General.Settings,
                  ),
                  command = accountsCommand,
                  selected = false,
                ),
              ),
            )
          )
        }
      },
      popup = true,
    ),
  )

  /**
   * Every item id in this popup is prefixed with the AiSource selector's action id.
   */
  private companion object {
    val ROOT_ID = AirPromptSelectorId.AiSource.actionId
  }
}
