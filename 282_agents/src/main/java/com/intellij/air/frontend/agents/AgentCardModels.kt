/*
 * Turns agent state into `AgentCardModel` values for the agents page. It covers CLI-backed agents,
 * managed catalog targets and placeholder entries, and adds featured and pair-row variants of an
 * existing model. Each builder assembles the same parts: meta items, trailing controls, tooltip
 * lines and an accessible description joined from short sentences. Launch settings feed two
 * outputs from the same data: `summaryItems` gives text for tooltips and accessibility, and
 * `menuItems` gives entries for the overflow menu. Controls are wired to caller callbacks through
 * lambdas, so these functions only build models and never run actions.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.agentDownloadConsentDocumentLabel
import com.intellij.air.settings.AgentCheckboxSetting
import com.intellij.air.settings.AgentManagementLaunchOverlay
import com.intellij.air.settings.AgentManagementOffer
import com.intellij.air.settings.AgentManagementOperationKind
import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.icons.AllIcons
import com.intellij.util.execution.ParametersListUtil
import javax.swing.Icon
import kotlin.math.roundToInt

/**
 * The trailing controls come in a fixed order: an optional retry link, the enablement toggle, then
 * an overflow menu. `listOfNotNull` drops the overflow menu when it is null, which happens when
 * there are no feature settings and no launch menu items. The retry link appears only when the
 * card owns the CLI binary, is enabled and the binary was not found, which is the same case in
 * which guidance text is produced.
 */
fun AgentCliCardState.toCardModel(): AgentCardModel {
  val statusText = cliStatusText()
  val guidanceText = cliGuidanceText()
  // A blank description becomes null, so it is left out of both the card body and the accessible
  // description.
  val descriptionText = description?.takeIf(String::isNotBlank)
  val launchSummary = launchSettings.summaryItems()
  return AgentCardModel(
    id = AgentCardId.Cli(agentId),
    displayName = displayName,
    icon = icon,
    description = descriptionText,
    meta = listOfNotNull(statusText?.let(AgentCardMetaItem::Text)),
    trailing = listOfNotNull(
      AgentCardControl.Link(
        text = AirAgentsBundle.message("agents.page.cli.retry"),
        onClick = { onRetryAvailability() },
      ).takeIf { ownsCliBinary && isEnabled && availability == AgentCliAvailabilityPresentationState.UNAVAILABLE },
      AgentCardControl.Toggle(
        isOn = isEnabled,
        accessibleName = AirAgentsBundle.message("agents.page.enablement.accessible.name", displayName),
        onValueChanged = onEnablementChanged,
      ),
      overflowControl(featureMenuItems(featureSettings, areEnabled = isEnabled), launchSettings.menuItems()),
    ),
    tooltipLines = listOfNotNull(displayName, statusText, guidanceText) + launchSummary,
    accessibleDescription = accessibleSentences(
      listOfNotNull(displayName, statusText, guidanceText, descriptionText) + launchSummary,
    ),
  )
}

/**
 * The enabled state is read back from the first `Toggle` among the trailing controls. A featured
 * card whose toggle is off is shown dimmed. The terminal badge is added only when `ownsCliBinary`
 * is set.
 */
fun AgentCardModel.asFeaturedSingleCard(ownsCliBinary: Boolean): AgentCardModel {
  val toggle = trailing.mapNotNull { control -> control as? AgentCardControl.Toggle }.firstOrNull()
  // A card without an enablement toggle counts as enabled.
  val isEnabled = toggle?.isOn ?: true
  return copy(
    style = AgentCardStyle.FILLED,
    isDimmed = !isEnabled,
    secondaryLabel = AirAgentsBundle.message("agents.page.terminal.badge").takeIf { ownsCliBinary },
  )
}

/**
 * The card becomes one row under a surface heading. The enablement toggle is removed from the row,
 * and the agent's name moves from the visible title to the accessible name. For example, a card
 * named "A" with accessible description "A. Available", shown under surface "S", gets accessible
 * name "A" and description "S. A. Available".
 */
fun AgentCardModel.asPairRow(
  surfaceName: String,
  radio: AgentCardRadio,
  isDimmed: Boolean,
): AgentCardModel {
  val primaryParagraph = displayName
  val detailSentences = listOf(surfaceName, accessibleDescription)
  return copy(
    style = AgentCardStyle.ROW,
    displayName = surfaceName,
    secondaryLabel = null,
    radio = radio,
    isDimmed = isDimmed,
    isRecommended = false,
    isSelected = false,
    trailing = trailing.filterNot { control -> control is AgentCardControl.Toggle },
    accessibleName = primaryParagraph,
    accessibleDescription = detailSentences.joinToString(". "),
  )
}

/**
 * Placeholder cards use the generic plugin icon and repeat the status text in the meta line, the
 * tooltip and the accessible description.
 */
fun agentPlaceholderCardModel(
  entryId: AgentSettingsEntryId,
  displayName: String,
  status: String,
): AgentCardModel {
  return AgentCardModel(
    id = AgentCardId.Placeholder(entryId),
    displayName = displayName,
    icon = AllIcons.Nodes.Plugin,
    meta = listOf(AgentCardMetaItem.Text(status)),
    tooltipLines = listOf(displayName, status),
    accessibleDescription = "$displayName. $status",
  )
}

/**
 * The style is `FILLED` for installed targets or compact cards, and `OFFERED` otherwise. In
 * compact mode, the website link moves to `onOpenLink` and the meta line shrinks to the
 * not-installed notice. In the trailing area, a running operation takes precedence over the
 * install button, which takes precedence over the installed-state controls.
 */
fun managedAgentCardModel(
  targetId: String,
  target: AgentManagementTargetPresentation,
  displayName: String,
  icon: Icon,
  actions: AgentCatalogCardActions,
  launchSettings: AgentCardLaunchSettings = AgentCardLaunchSettings.NONE,
  enablement: AgentCardEnablement? = null,
  compact: Boolean = false,
): AgentCardModel {
  val inProgressOperation = target.inProgressOperation
  val isOperationRunning = inProgressOperation != null
  val nonBlankLink = target.link?.takeIf(String::isNotBlank)
  val nonBlankTermsUrl = target.downloadConsent?.termsUrl?.takeIf(String::isNotBlank)
  // Launch settings count only for installed targets. For any other target, the summary lines and
  // the launch menu groups are both empty.
  val effectiveLaunchSettings = launchSettings.takeIf { target.isInstalled } ?: AgentCardLaunchSettings.NONE
  val launchSummary = effectiveLaunchSettings.summaryItems()
  return AgentCardModel(
    id = AgentCardId.Managed(targetId),
    displayName = displayName,
    icon = icon,
    style = if (target.isInstalled || compact) AgentCardStyle.FILLED else AgentCardStyle.OFFERED,
    version = target.installedVersion
      ?.let { version -> AirAgentsBundle.message("agents.page.version", version) }
      ?: target.versionText,
    onOpenLink = nonBlankLink
      ?.takeIf { compact }
      ?.let { link -> { actions.openUrl(link) } },
    isRecommended = target.isRecommended,
    description = target.description?.takeIf(String::isNotBlank),
    meta = buildList {
      // A compact installed card gets no meta items. A compact card that is not installed shows
      // the terms document and a separator when a non-blank terms URL exists, followed by the
      // not-installed notice.
      if (compact) {
        if (!target.isInstalled) {
          nonBlankTermsUrl?.let { termsUrl ->
            add(AgentCardMetaItem.Document(target.documentLabel()) { actions.openUrl(termsUrl) })
            add(AgentCardMetaItem.Separator)
          }
          add(AgentCardMetaItem.Text(AirAgentsBundle.message("agents.page.not.installed")))
        }
        return@buildList
      }
      // For a full card, meta items appear in this order: authors, a shortened website link, then
      // the terms document, which is shown only before installation.
      target.authors.takeIf(List<String>::isNotEmpty)?.let { authors ->
        add(AgentCardMetaItem.Text(authorText(authors)))
      }
      nonBlankLink?.let { link ->
        add(AgentCardMetaItem.Link(text = shortLinkText(link)) { actions.openUrl(link) })
      }
      if (!target.isInstalled) {
        nonBlankTermsUrl?.let { termsUrl ->
          add(AgentCardMetaItem.Document(target.documentLabel()) { actions.openUrl(termsUrl) })
        }
      }
    },
    operation = agentCardOperation(target),
    trailing = buildList {
      when {
        isOperationRunning -> {
          // While an operation runs, only install-type operations can be cancelled. An uninstall
          // or a terms acceptance in progress leaves the trailing area empty.
          if (inProgressOperation.reportsDownloadProgress) {
            add(AgentCardControl.Link(AirAgentsBundle.message("agents.page.cancel")) { actions.cancel(targetId) })
          }
        }
        !target.isInstalled -> {
          add(
            AgentCardControl.Button(
              label = AirAgentsBundle.message("agents.page.install"),
              isPrimary = true,
              onClick = { actions.install(targetId) },
            ),
          )
        }
        else -> {
          // `UPDATE` adds a download link. `ACCEPT_TERMS` adds a link to the document, when its
          // URL is non-blank, plus an accept button. Any other offer adds no control here.
          when (target.offer) {
            AgentManagementOffer.UPDATE -> {
              add(
                AgentCardControl.Link(
                  text = updateOfferText(target),
                  icon = AllIcons.Actions.Download,
                  onClick = { actions.update(targetId) },
                )
              )
            }
            AgentManagementOffer.ACCEPT_TERMS -> {
              nonBlankTermsUrl?.let { termsUrl ->
                add(AgentCardControl.Link(target.documentLabel()) { actions.openUrl(termsUrl) })
              }
              add(
                AgentCardControl.Button(
                  label = AirAgentsBundle.message("agents.page.accept"),
                  onClick = { actions.acceptTerms(targetId) },
                )
              )
            }
            else -> {}
          }
          // The toggle appears only when the caller passes `enablement`. Without it, an installed
          // card has no enablement control.
          enablement?.let { cardEnablement ->
            add(
              AgentCardControl.Toggle(
                isOn = cardEnablement.isEnabled,
                accessibleName = AirAgentsBundle.message("agents.page.enablement.accessible.name", displayName),
                onValueChanged = cardEnablement.onEnablementChanged,
              )
            )
          }
          // Four menu groups are built: uninstall plus the optional website and document entries,
          // then the launch settings, then the overlay toggle. `overflowControl` drops empty
          // groups. Uninstall is always present, so an installed card always gets an overflow
          // menu. The document entry is offered only once the consent has been accepted.
          overflowControl(
            listOf(
              AgentCardMenuItem.Action(AirAgentsBundle.message("agents.page.uninstall")) { actions.uninstall(targetId) },
            ) + listOfNotNull(
              nonBlankLink?.let { link ->
                AgentCardMenuItem.Action(AirAgentsBundle.message("agents.page.open.website")) { actions.openUrl(link) }
              },
              target.downloadConsent
                ?.takeIf { consent -> consent.isAccepted }
                ?.termsUrl
                ?.takeIf(String::isNotBlank)
                ?.let { termsUrl ->
                  AgentCardMenuItem.Action(
                    AirAgentsBundle.message("agents.page.view.document", target.documentLabel()),
                  ) { actions.openUrl(termsUrl) }
                },
            ),
            effectiveLaunchSettings.menuItems(),
            if (target.launchOverlay == AgentManagementLaunchOverlay.NONE) {
              emptyList()
            } else {
              // The overlay toggle exists only when the overlay is not `NONE`. `keepsMenuOpen`
              // lets the menu stay open after the toggle is flipped. Its selected state reads
              // `launchOverlay` from the target passed to this call.
              listOf(
                AgentCardMenuItem.Toggle(
                  text = AirAgentsBundle.message("agents.page.launch.overlay"),
                  tooltip = null,
                  areEnabled = true,
                  isSelected = { target.launchOverlay.isEnabled },
                  setSelected = { isEnabled ->
                    actions.setLaunchOverlayEnabled(targetId, isEnabled)
                  },
                  keepsMenuOpen = true,
                )
              )
            },
          )?.let(::add)
        }
      }
    },
    tooltipLines = agentCardTooltipLines(
      displayName = displayName,
      presentation = target,
      launchSummary = launchSummary,
    ),
    accessibleDescription = accessibleSentences(
      buildList {
        // The status string is concatenated directly to the title, with no separator added, so any
        // spacing comes from the bundle text.
        val status = if (target.isInstalled) {
          AirAgentsBundle.message("agents.page.accessible.installed")
        } else {
          AirAgentsBundle.message("agents.page.accessible.not.installed")
        }
        val title = target.versionText?.let { version -> "$displayName $version" } ?: displayName
        add(title + status)
        target.description?.let(::add)
        addAll(launchSummary)
      },
    ),
  )
}

/**
 * For example, the facts ["A", "Installed"] become "A. Installed".
 */
private fun accessibleSentences(facts: List<String>): String {
  return facts.joinToString(". ")
}

/**
 * These lines describe the current launch choices for tooltips and accessibility. Arguments are
 * joined with `ParametersListUtil`, which quotes arguments so the line can be split again.
 */
private fun AgentCardLaunchSettings.summaryItems(): List<String> {
  return buildList {
    if (surfaceSelectionEnabled && supportedSurfaces.isNotEmpty()) {
      add(
        AirAgentsBundle.message("agents.page.launch.surface", surfaceText(selectedSurfaceId.value))
      )
    }
    if (preferences.terminalAdditionalArguments.isNotEmpty()) {
      add(
        AirAgentsBundle.message(
          "agents.page.launch.terminal.arguments",
          ParametersListUtil.join(preferences.terminalAdditionalArguments),
        )
      )
    }
    // Null and empty mean different things here. Null means no ACP override, so no line is added.
    // An empty list is an override with no arguments, shown with the "none" text.
    preferences.acpArgumentsOverride?.let { arguments ->
      val value = arguments
        .takeIf(List<String>::isNotEmpty)
        ?.let(ParametersListUtil::join)
        ?: AirAgentsBundle.message("agents.page.launch.arguments.none")
      add(AirAgentsBundle.message("agents.page.launch.acp.arguments", value))
    }
  }
}

/**
 * The surface choices appear only when selection is enabled. The argument editors depend only on
 * which surfaces are supported. The terminal editor needs `TERMINAL` and the ACP editor needs
 * `NATIVE`. Each reset entry is added only when there is something to reset: terminal arguments
 * that are non-empty, or an ACP override that is non-null.
 */
private fun AgentCardLaunchSettings.menuItems(): List<AgentCardMenuItem> {
  return buildList {
    if (surfaceSelectionEnabled && supportedSurfaces.isNotEmpty()) {
      if (AgentThreadInteractionSurfaces.NATIVE in supportedSurfaces) {
        add(surfaceAction(AgentThreadInteractionSurfaces.NATIVE, "agents.page.launch.surface.gui"))
      }
      if (AgentThreadInteractionSurfaces.TERMINAL in supportedSurfaces) {
        add(surfaceAction(AgentThreadInteractionSurfaces.TERMINAL, "agents.page.launch.surface.tui"))
      }
    }
    if (AgentThreadInteractionSurfaces.TERMINAL in supportedSurfaces) {
      add(
        AgentCardMenuItem.Action(
          AirAgentsBundle.message("agents.page.launch.terminal.arguments.edit"),
        ) { onEditTerminalArguments() }
      )
      if (preferences.terminalAdditionalArguments.isNotEmpty()) {
        add(
          AgentCardMenuItem.Action(
            AirAgentsBundle.message("agents.page.launch.terminal.arguments.default"),
          ) { onUseDefaultTerminalArguments() }
        )
      }
    }
    if (AgentThreadInteractionSurfaces.NATIVE in supportedSurfaces) {
      add(
        AgentCardMenuItem.Action(
          AirAgentsBundle.message("agents.page.launch.acp.arguments.edit"),
        ) { onEditAcpArguments() }
      )
      if (preferences.acpArgumentsOverride != null) {
        add(
          AgentCardMenuItem.Action(
            AirAgentsBundle.message("agents.page.launch.acp.arguments.default"),
          ) { onUseDefaultAcpArguments() }
        )
      }
    }
  }
}

/**
 * The checked icon marks the currently selected surface. Clicking the entry reports that surface
 * back through `onSurfaceSelected`.
 */
private fun AgentCardLaunchSettings.surfaceAction(
  surfaceId: AgentThreadInteractionSurfaceId,
  key: String,
): AgentCardMenuItem.Action {
  return AgentCardMenuItem.Action(
    text = AirAgentsBundle.message(key),
    icon = AllIcons.Actions.Checked.takeIf { selectedSurfaceId == surfaceId },
    onClick = { onSurfaceSelected(surfaceId) },
  )
}

/**
 * Surface ids are matched against the two known surfaces. Any other id is shown through the custom
 * template with its raw value.
 */
private fun surfaceText(surfaceId: String): String {
  return when (surfaceId) {
    AgentThreadInteractionSurfaces.NATIVE.value -> AirAgentsBundle.message("agents.page.launch.surface.gui.value")
    AgentThreadInteractionSurfaces.TERMINAL.value -> AirAgentsBundle.message("agents.page.launch.surface.tui.value")
    else -> AirAgentsBundle.message("agents.page.launch.surface.custom", surfaceId)
  }
}

/**
 * Feature toggles are greyed out while the agent is disabled. Their read and write callbacks are
 * passed through unchanged from the settings.
 */
private fun featureMenuItems(
  features: List<AgentCheckboxSetting>,
  areEnabled: Boolean,
): List<AgentCardMenuItem> {
  return features.map { setting ->
    AgentCardMenuItem.Toggle(
      text = setting.text,
      tooltip = setting.description,
      areEnabled = areEnabled,
      isSelected = setting.isSelected,
      setSelected = setting.setSelected,
    )
  }
}

// Empty groups are dropped; separators go between the remaining ones.
private fun overflowControl(
  vararg itemGroups: List<AgentCardMenuItem>,
): AgentCardControl.Overflow? {
  // For example, the groups [a], [] and [b, c] give the items a, separator, b, c. When every group
  // is empty, the result is null and no overflow control is shown.
  val populatedGroups = itemGroups.filter { group -> group.isNotEmpty() }
  if (populatedGroups.isEmpty()) {
    return null
  }
  return AgentCardControl.Overflow(
    isEnabled = true,
    items = buildList {
      populatedGroups.forEachIndexed { index, group ->
        if (index > 0) {
          add(AgentCardMenuItem.Separator)
        }
        addAll(group)
      }
    },
  )
}

/**
 * There is no operation to show only when the target has neither an error nor an operation in
 * progress. `fraction` is passed on unclamped. Only the percentage in the message is clamped.
 */
fun agentCardOperation(target: AgentManagementTargetPresentation): AgentCardOperation? {
  val message = operationMessage(target) ?: return null
  return AgentCardOperation(
    message = message,
    isError = target.operationError != null,
    fraction = target.progress?.fraction,
  )
}

/**
 * Tooltip lines come in this order: a title with the version when known, a non-blank description,
 * the authors joined by commas, then the launch summary lines.
 */
fun agentCardTooltipLines(
  displayName: String,
  presentation: AgentManagementTargetPresentation,
  launchSummary: List<String>,
): List<String> {
  return buildList {
    val title = presentation.versionText?.let { version -> "$displayName $version" } ?: displayName
    add(title)
    presentation.description?.takeIf(String::isNotBlank)?.let(::add)
    presentation.authors.takeIf(List<String>::isNotEmpty)?.let { authors ->
      add(authors.joinToString(", "))
    }
    addAll(launchSummary)
  }
}

/**
 * A card that does not own its CLI binary has no status line. A disabled card reports inactive
 * before availability is checked. When the CLI is available, the executable path is preferred over
 * the generic text.
 */
private fun AgentCliCardState.cliStatusText(): String? {
  if (!ownsCliBinary) {
    return null
  }
  if (!isEnabled) {
    return AirAgentsBundle.message("agents.page.cli.inactive")
  }
  return when (availability) {
    AgentCliAvailabilityPresentationState.CHECKING -> AirAgentsBundle.message("agents.page.cli.checking")
    AgentCliAvailabilityPresentationState.AVAILABLE ->
      executablePath ?: AirAgentsBundle.message("agents.page.cli.available")
    AgentCliAvailabilityPresentationState.UNAVAILABLE -> AirAgentsBundle.message("agents.page.cli.not.found")
  }
}

/**
 * Guidance is produced only for an owned, enabled CLI that was not found. The agent's own
 * `unavailableComment` is preferred over the generic message.
 */
private fun AgentCliCardState.cliGuidanceText(): String? {
  if (!ownsCliBinary || !isEnabled || availability != AgentCliAvailabilityPresentationState.UNAVAILABLE) {
    return null
  }
  return unavailableComment ?: AirAgentsBundle.message("agent.cli.unavailable", displayName)
}

/**
 * The "from/to" wording is used only when both the installed and the available version are known.
 * Otherwise a plain update label is used.
 */
private fun updateOfferText(target: AgentManagementTargetPresentation): String {
  val installedVersion = target.installedVersion
  val availableVersion = target.availableVersion
  return if (installedVersion != null && availableVersion != null) {
    AirAgentsBundle.message("agents.page.update.from.to", installedVersion, availableVersion)
  } else {
    AirAgentsBundle.message("agents.page.update")
  }
}

/**
 * An error message wins over any progress text. For example, a fraction of 0.456 gives 46 percent,
 * and 1.3 is clamped to 100. The message reads "updating" only when the target is installed and
 * has an update; in every other case it reads "installing". The stage label and the percentage are
 * appended only when they exist.
 */
private fun operationMessage(target: AgentManagementTargetPresentation): String? {
  target.operationError?.let { errorText -> return errorText }
  val operation = target.inProgressOperation ?: return null
  val progressPercent = target.progress?.fraction
    ?.let { progressFraction -> (progressFraction.coerceIn(0.0, 1.0) * 100).roundToInt() }
  val stageText = target.progress?.label
  return when (operation) {
    AgentManagementOperationKind.UNINSTALL -> AirAgentsBundle.message("agents.page.uninstalling")
    AgentManagementOperationKind.ACCEPT_TERMS -> AirAgentsBundle.message("agents.page.accepting")
    AgentManagementOperationKind.INSTALL_OR_UPDATE,
    AgentManagementOperationKind.ACCEPT_AND_INSTALL,
    -> {
      val operationNoun = if (target.isInstalled && target.hasUpdate) {
        AirAgentsBundle.message("agents.page.updating")
      } else {
        AirAgentsBundle.message("agents.page.installing")
      }
      when {
        stageText != null && progressPercent != null ->
          AirAgentsBundle.message("agents.page.operation.step.percent", operationNoun, stageText, progressPercent)
        stageText != null ->
          AirAgentsBundle.message("agents.page.operation.step", operationNoun, stageText)
        else -> operationNoun
      }
    }
  }
}

/**
 * When there is no download consent or no document kind, the generic document label is used.
 */
private fun AgentManagementTargetPresentation.documentLabel(): String {
  return agentDownloadConsentDocumentLabel(
    downloadConsent?.documentKind ?: AgentDownloadConsentDocumentKind.GENERIC,
  )
}

/**
 * Only install-type operations report download progress. This decides whether a cancel link is
 * offered while the operation runs.
 */
private val AgentManagementOperationKind.reportsDownloadProgress: Boolean
  get() = this == AgentManagementOperationKind.INSTALL_OR_UPDATE
    || this == AgentManagementOperationKind.ACCEPT_AND_INSTALL

/**
 * The caller must pass a non-empty list, since `first()` is called. For example, ["A", "B", "C"]
 * gives "A +2", and ["A"] gives "A".
 */
private fun authorText(authors: List<String>): String {
  return if (authors.size > 1) "${authors.first()} +${authors.size - 1}" else authors.first()
}

private fun shortLinkText(link: String): String {
  return link
    .substringAfter("://")
    .removePrefix("www.")
    .trimEnd('/')
}
