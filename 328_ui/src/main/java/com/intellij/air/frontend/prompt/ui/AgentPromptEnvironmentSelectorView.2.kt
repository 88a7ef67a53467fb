/*
 * Turns an environment selector state into what the prompt UI shows: the chip's text, tooltip,
 * icon and enabled flag, the popup rows for environment configurations and working projects, and
 * an optional settings row that opens the management URL in a browser. It also builds the sorted
 * entries that the state holds from raw configuration choices. Every view function checks the same
 * flags: while the current configuration is removed or data is loading, no popup rows or settings
 * row are produced. The "<default>" id never counts as a picked configuration.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.shared.session.AgentPromptEnvironmentConfigChoice
import com.intellij.air.shared.session.AirCloudRepositoryRef
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import javax.swing.Icon

private val ENVIRONMENT_CONFIG_ICON: Icon = AllIcons.Webreferences.Server

internal fun AgentPromptEnvironmentSelectorState.toChipPresentation(): AirPromptSelectorPresentation {
  // The default id maps to a null picked id, so a default selection never matches an entry.
  val selected = entries.firstOrNull { it.choice.id == pickedConfigurationId }
  val selectedProject = projects.firstOrNull { it.path == selectedProjectPath }
  // Order sets priority: a removed configuration beats loading, loading beats a picked
  // configuration, and a picked configuration beats the selected project before falling back to
  // the default label.
  val text = when {
    currentRemoved -> AgentPromptBundle.message("popup.environment.config.current.removed.title")
    loading -> AgentPromptBundle.message("popup.environment.config.loading")
    selected != null -> selected.choice.displayName
    selectedProject != null -> selectedProject.displayName
    else -> AgentPromptBundle.message("popup.environment.config.default")
  }
  // The chip text is cut to at most 32 characters with an ellipsis at the end. The accessible name
  // below still gets the full text.
  val truncatedText = StringUtil.shortenTextWithEllipsis(text, MAX_ENVIRONMENT_CHIP_TEXT_LENGTH, 0, true)
  return AirPromptSelectorPresentation(
    text = truncatedText,
    description = when {
      currentRemoved -> AgentPromptBundle.message("popup.environment.config.current.removed.description")
      // Only a picked entry whose repository maps to a project path gets the repository tooltip.
      selected?.repositoryLabel != null -> AgentPromptBundle.message(
        "popup.environment.config.tooltip.with.repository",
        selected.repositoryLabel,
      )
      selected == null && selectedProject != null -> AgentPromptBundle.message(
        "popup.environment.config.tooltip.with.project",
        selectedProject.displayName,
      )
      else -> AgentPromptBundle.message("popup.environment.config.tooltip")
    },
    icon = if (!loading && selected == null && selectedProject != null) selectedProject.icon else ENVIRONMENT_CONFIG_ICON,
    visible = visible,
    enabled = visible && !currentRemoved && !loading,
    accessibleName = AgentPromptBundle.message("popup.environment.config.accessible.name.with.value", text),
  )
}

internal fun AgentPromptEnvironmentSelectorState.toPopupRows(
  onPicked: (AgentPromptEnvironmentPick) -> Unit,
): List<AgentPopupRow> {
  // Returning an empty list leaves the popup without choices while the selection can't be changed.
  if (currentRemoved || loading) return emptyList()

  return buildList {
    // The group title goes on the first row only, so each section gets one header: configurations
    // first, then projects.
    entries.forEachIndexed { index, entry ->
      add(
        AgentPopupRow(
          label = entry.choice.displayName,
          rowId = "environment-config:" + entry.choice.id,
          trailingText = AgentPromptBundle.message("popup.environment.config.shared.suffix").takeIf { entry.choice.shared == true },
          groupTitle = AgentPromptBundle.message("popup.environment.config.section").takeIf { index == 0 },
          icon = ENVIRONMENT_CONFIG_ICON,
          selected = entry.choice.id == pickedConfigurationId,
          tooltip = entry.repositoryLabel?.let {
            AgentPromptBundle.message("popup.environment.config.row.tooltip.with.repository", it)
          },
          onSelect = { onPicked(AgentPromptEnvironmentPick.Configuration(entry)) },
        ),
      )
    }
    projects.forEachIndexed { index, project ->
      add(
        AgentPopupRow(
          label = project.displayName,
          rowId = "environment-config:project:" + project.path,
          groupTitle = AgentPromptBundle.message("popup.environment.config.projects.section").takeIf { index == 0 },
          icon = project.icon,
          selected = pickedConfigurationId == null && project.path == selectedProjectPath,
          tooltip = AgentPromptBundle.message("popup.environment.config.project.row.tooltip"),
          onSelect = { onPicked(AgentPromptEnvironmentPick.WorkingProject(project)) },
        ),
      )
    }
  }
}

internal fun AgentPromptEnvironmentSelectorState.settingsRow(): AgentPopupRow? {
  if (currentRemoved || loading) return null
  // Without a management URL there is nothing to open, so no row is shown.
  val url = managementUrl ?: return null
  return AgentPopupRow(
    label = AgentPromptBundle.message("popup.environment.config.create.action"),
    rowId = "environment-config:create-in-air-web",
    icon = AllIcons.General.Settings,
    trailingIcon = AllIcons.Ide.External_link_arrow,
    onSelect = { BrowserUtil.browse(url) },
  )
}

internal fun List<AgentPromptEnvironmentConfigChoice>.toEnvironmentEntries(
  ownRepository: AirCloudRepositoryRef?,
  projectPathByRepository: Map<String, String>,
): List<AgentPromptEnvironmentEntry> {
  // When there is no own repository, ownKey is null and every choice with a repository counts as
  // foreign.
  val ownKey = ownRepository?.matchKey
  return asSequence()
    .filter { it.id != "<default>" }
    .map { choice ->
      val repository = choice.repository
      val foreign = repository != null && repository.matchKey != ownKey
      AgentPromptEnvironmentEntry(
        choice = choice,
        repositoryLabel = repository?.matchKey?.let(projectPathByRepository::get),
        confirmRepositoryForeignPath = repository?.displayPath?.takeIf { foreign },
      )
    }
    .sortedWith(
      compareBy<AgentPromptEnvironmentEntry> { it.repositoryLabel != null }
        .thenBy { it.repositoryLabel.orEmpty() }
        .thenByDescending { it.choice.lastUsedAt.orEmpty() }
        .thenBy { it.choice.displayName },
    )
    .toList()
}

// The "<default>" id stands for no explicitly picked configuration.
@get:NlsSafe
private val AgentPromptEnvironmentSelectorState.pickedConfigurationId: String?
  get() = selectedId.takeIf { it != "<default>" }

private const val MAX_ENVIRONMENT_CHIP_TEXT_LENGTH: Int = 32
