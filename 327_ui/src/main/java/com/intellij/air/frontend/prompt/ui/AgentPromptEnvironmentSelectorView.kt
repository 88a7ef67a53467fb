/*
 * Turns environment selector state into the chip's presentation and the popup's rows, and turns
 * raw configuration choices into sorted entries. Both views first read the picked configuration
 * id, where the "<default>" sentinel counts as no pick. With no pick, the view falls back to the
 * selected local project. Rows report clicks through the caller's callback as a configuration pick
 * or a working-project pick.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle.message
import com.intellij.air.shared.session.AgentPromptEnvironmentConfigChoice
import com.intellij.air.shared.session.AirCloudRepositoryRef
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.StringUtil

import javax.swing.Icon

private val ENVIRONMENT_CONFIG_ICON: Icon = AllIcons.Webreferences.Server
/**
 * Longer chip text is cut to this length with an ellipsis at the end, keeping no suffix.
 */
private const val MAX_ENVIRONMENT_CHIP_TEXT_LENGTH = 32

/**
 * Null here means default or nothing chosen, so the chip and the rows fall back to the project
 * selected by path.
 */
private val AgentPromptEnvironmentSelectorState.pickedConfigurationId: String?
  get() = selectedId?.takeUnless { it == "<default>" }

fun AgentPromptEnvironmentSelectorState.toChipPresentation(): AirPromptSelectorPresentation {
  val pickedId = pickedConfigurationId
  val pickedEntry = entries.find { it.choice.id == pickedId }
  val pickedProject = projects.find { it.path == selectedProjectPath }
  // The checks run in priority order. For example, an id with no entry shows the loading text
  // while loading and the unavailable title only after loading ends.
  val text = when {
    currentRemoved -> message("popup.environment.config.current.removed.title")
    loading -> message("popup.environment.config.loading")
    pickedEntry != null -> pickedEntry.choice.displayName
    pickedId != null -> unavailableTitle ?: message("popup.environment.config.unavailable")
    pickedProject != null -> pickedProject.displayName
    else -> message("popup.environment.config.default")
  }
  // Set only for a non-default id with no matching entry once loading is done. It drives both the
  // invalidation marker and the unavailable tooltip.
  val unavailable = pickedId != null && pickedEntry == null && !loading
  // The accessible name uses the full text, not the shortened one. Enabled holds whenever the chip
  // is visible and the refresh state does not accept choices. Otherwise the chip is disabled while
  // removed or loading.
  return AirPromptSelectorPresentation(
    text = StringUtil.shortenTextWithEllipsis(text, MAX_ENVIRONMENT_CHIP_TEXT_LENGTH, 0, true),
    tooltip = when {
      currentRemoved -> message("popup.environment.config.current.removed.description")
      unavailable -> message("popup.environment.config.unavailable.tooltip")
      pickedEntry?.repositoryLabel != null -> message("popup.environment.config.tooltip.with.repository", pickedEntry.repositoryLabel)
      // The project tooltip applies only when no configuration entry matched.
      pickedEntry == null && pickedProject != null -> message("popup.environment.config.tooltip.with.project", pickedProject.displayName)
      else -> message("popup.environment.config.tooltip")
    },
    icon = if (loading || pickedId != null || pickedProject == null) ENVIRONMENT_CONFIG_ICON else pickedProject.icon,
    showInvalidationMarker = unavailable,
    visible = visible,
    enabled = visible && (!refreshState.acceptsChoices || !currentRemoved && !loading),
    accessibleName = message("popup.environment.config.accessible.name.with.value", text),
  )
}

/**
 * Configurations and local projects are listed in two groups, each with a header on its first row.
 * The current pick is marked via [togglable]; shared configurations carry a suffix.
 * Nothing is listed while loading or when the current configuration was removed.
 */
fun AgentPromptEnvironmentSelectorState.toPopupRows(
  onPicked: (AgentPromptEnvironmentPick) -> Unit,
): List<AgentPopupRow> {
  if (currentRemoved || loading) return emptyList()
  val rows = mutableListOf<AgentPopupRow>()
  // Only the first row of each group carries the section header. The key embeds the id so rows
  // stay distinct.
  entries.forEachIndexed { index, entry ->
    rows += AgentPopupRow(
      text = entry.choice.displayName,
      secondaryText = if (entry.choice.shared == true) message("popup.environment.config.shared.suffix") else null,
      group = if (index == 0) message("popup.environment.config.section") else null,
      leadingIcon = ENVIRONMENT_CONFIG_ICON,
      togglable = entry.choice.id == pickedConfigurationId,
      tooltip = entry.repositoryLabel?.let { message("popup.environment.config.row.tooltip.with.repository", it) },
      keyText = "environment-config:${entry.choice.id}",
      onClick = { onPicked(AgentPromptEnvironmentPick.Configuration(entry)) },
    )
  }
  // A project row is marked only when no configuration is picked, so a project row and a
  // configuration row are never marked together.
  projects.forEachIndexed { index, project ->
    rows += AgentPopupRow(
      text = project.displayName,
      group = if (index == 0) message("popup.environment.config.projects.section") else null,
      leadingIcon = project.icon,
      togglable = pickedConfigurationId == null && project.path == selectedProjectPath,
      tooltip = message("popup.environment.config.project.row.tooltip"),
      keyText = "environment-config:project:${project.path}",
      onClick = { onPicked(AgentPromptEnvironmentPick.WorkingProject(project)) },
    )
  }
  return rows
}

/**
 * Row that opens environment management externally. Hidden while loading, when the current
 * configuration was removed, or when there is no management url.
 */
private fun AgentPromptEnvironmentSelectorState.manageEnvironmentsRow(onChosen: () -> Unit): AgentPopupRow? {
  if (currentRemoved || loading || managementUrl == null) return null
  return AgentPopupRow(
    text = message("popup.environment.config.manage.action"),
    keyText = "environment-config:manage-in-air-web",
    leadingIcon = AllIcons.General.Settings,
    trailingIcon = AllIcons.Ide.External_link_arrow,
    onClick = onChosen,
  )
}

/**
 * Drops the default choice. Only configurations of another repository carry a repository label.
 * Ordering: unlabeled entries first, then by repository label, then most recently used first
 * (never used last), ties broken by name.
 */
internal fun List<AgentPromptEnvironmentConfigChoice>.toEnvironmentEntries(
  ownRepository: AirCloudRepositoryRef?,
  projectPathByRepository: Map<String, String>,
): List<AgentPromptEnvironmentEntry> =
  asSequence()
    .filterNot { it.id == "<default>" }
    .map { choice ->
      val repository = choice.repository
      // Two null match keys count as equal, so a choice with no repository counts as the current
      // repository and gets no label.
      val matchesCurrentRepository = repository?.matchKey == ownRepository?.matchKey
      // The project path is null when the repository's match key has no mapping.
      AgentPromptEnvironmentEntry(
        choice = choice,
        matchedProjectPath = repository?.matchKey?.let { projectPathByRepository[it] },
        repositoryLabel = repository?.displayPath?.takeUnless { matchesCurrentRepository },
      )
    }
    .sortedWith(
      compareBy<AgentPromptEnvironmentEntry> { if (it.repositoryLabel == null) 0 else 1 }
        .thenBy { it.repositoryLabel.orEmpty() }
        .thenByDescending { it.choice.lastUsedAt.orEmpty() }
        .thenBy { it.choice.displayName },
    )
    .toList()
