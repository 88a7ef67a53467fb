/*
 * Keeps an editable working copy of the skill-directory and external-registry settings, backed by
 * a global settings object and a per-project one. Each public property starts from a matching
 * stored getter that reads the backing settings. reset() reloads the working copy, isModified
 * compares it with the stored values, and commit() cleans it, writes it back and then calls
 * onCommitted. chooseSkillDirectory and setExternalRegistryEntries edit the working copy, log
 * usage only when something changed, and commit at once. The path queries build roots from the
 * working flags, not from the saved settings.
 */
package com.intellij.aiagentextensions.skills.settings

import com.intellij.aiagentextensions.skills.AgentSkillsBundle
import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.statistics.AgentSkillsUsageCollector
import com.intellij.aiagentextensions.skills.ui.dialog.ManageSkillDirectoriesDialogResult
import com.intellij.aiagentextensions.skills.ui.dialog.showManageSkillDirectoriesDialog
import com.intellij.aiagentextensions.skills.utils.parsing.AgentSkillLocationParser
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path

class AgentSkillsSettingsState(
  val project: Project,
  private val settings: GlobalSkillsSettings,
  private val projectSettings: ProjectSkillsSettings = ProjectSkillsSettings(),
  private val onCommitted: () -> Unit,
) {
  /**
   * The stored getters below have no backing field and read the settings objects on every call, so
   * these initializers can use them even though they are declared further down.
   */
  var ideSkillDirectoryEnabled: Boolean = storedIdeEnabled
    private set

  var projectSkillDirectoryEnabled: Boolean = storedProjectEnabled
    private set

  var codexGlobalSkillDirectoryEnabled: Boolean = storedCodexGlobalEnabled
    private set

  var claudeGlobalSkillDirectoryEnabled: Boolean = storedClaudeGlobalEnabled
    private set

  var globalAdditionalSkillDirectories: List<AgentSkill> = storedGlobalAdditionalDirectories
    private set

  var projectAdditionalSkillDirectories: List<AgentSkill> = storedProjectAdditionalDirectories
    private set

  var exposeSkillRootsToWorkspace: Boolean = storedExposeRootsToWorkspace
    private set

  var externalRegistryEntries: List<AgentSkill> = storedExternalRegistries
    private set

  /**
   * Set from the dialog result by showManageDirectoriesDialog and read once by the
   * additionalSkillDirectories setter, which then clears it.
   */
  private var stagedProjectAdditionalDirectories: List<AgentSkill>? = null

  /**
   * Stored lists are cleaned the same way as the working lists, so surrounding whitespace, blank
   * rows or duplicate paths in saved data do not show up as modifications.
   */
  private val storedGlobalAdditionalDirectories: List<AgentSkill>
    get() = cleanDirectoryEntries(settings.additionalSkillDirectories)

  private val storedProjectAdditionalDirectories: List<AgentSkill>
    get() = cleanDirectoryEntries(projectSettings.additionalSkillDirectories)

  private val storedIdeEnabled: Boolean
    get() = settings.ideSkillDirectoryEnabled

  private val storedProjectEnabled: Boolean
    get() = settings.projectSkillDirectoryEnabled

  private val storedCodexGlobalEnabled: Boolean
    get() = settings.codexGlobalSkillDirectoryEnabled

  private val storedClaudeGlobalEnabled: Boolean
    get() = settings.claudeGlobalSkillDirectoryEnabled

  private val storedExternalRegistries: List<AgentSkill>
    get() = canonicalExternalRegistryEntries(settings.externalRegistryEntries)

  private val storedExposeRootsToWorkspace: Boolean
    get() = settings.enableAdditionalSkillRoots

  // Combined view of global and project directories; assigning splits it back,
  // keeping entries already known as project directories out of the global list.
  private var additionalSkillDirectories: List<AgentSkill>
    get() = cleanDirectoryEntries(globalAdditionalSkillDirectories + projectAdditionalSkillDirectories)
    set(value) {
      // Uses the project list staged by the dialog if there is one, and otherwise the current
      // project list. For example, with staged project [/a] and an assigned value of [/a, /b], the
      // global list becomes [/b] and the project list becomes [/a].
      val cleanedProjectAdditionalDirectories = stagedProjectAdditionalDirectories?.let { cleanDirectoryEntries(it) }
                                                ?: cleanDirectoryEntries(projectAdditionalSkillDirectories)
      // A set of project paths, so that each global entry needs only one membership check.
      val projectPaths = cleanedProjectAdditionalDirectories.mapTo(linkedSetOf()) { it.path }
      val cleanedAdditionalDirectories = cleanDirectoryEntries(value)
      globalAdditionalSkillDirectories = cleanedAdditionalDirectories.filterNot { it.path in projectPaths }
      projectAdditionalSkillDirectories = cleanedProjectAdditionalDirectories
      // Cleared so that a later assignment with no dialog in between falls back to the current
      // project list instead of an old dialog result.
      stagedProjectAdditionalDirectories = null
    }

  /**
   * Paths of the enabled registry entries only, in their stored order.
   */
  val externalRegistryUrls: List<String>
    get() = externalRegistryEntries
      .filter { it.isEnabled }
      .map { it.path }

  /**
   * Working lists are cleaned or canonicalized before the comparison, so an edit that only adds
   * whitespace or a duplicate path does not count as a change.
   */
  val isModified: Boolean
    get() =
      storedIdeEnabled != ideSkillDirectoryEnabled ||
      storedProjectEnabled != projectSkillDirectoryEnabled ||
      storedCodexGlobalEnabled != codexGlobalSkillDirectoryEnabled ||
      storedClaudeGlobalEnabled != claudeGlobalSkillDirectoryEnabled ||
      storedGlobalAdditionalDirectories != cleanDirectoryEntries(globalAdditionalSkillDirectories) ||
      storedProjectAdditionalDirectories != cleanDirectoryEntries(projectAdditionalSkillDirectories) ||
      storedExternalRegistries != canonicalExternalRegistryEntries(externalRegistryEntries) ||
      storedExposeRootsToWorkspace != exposeSkillRootsToWorkspace

  val isGlobalSkillsBannerDismissed: Boolean
    get() = projectSettings.globalSkillsBannerDismissed

  /**
   * Writes straight to the project settings and does not go through commit() or onCommitted.
   */
  fun dismissGlobalSkillsBannerPermanently() {
    projectSettings.globalSkillsBannerDismissed = true
  }

  /**
   * Discards unsaved edits by re-reading every stored value. The staged project list is not
   * touched.
   */
  fun reset() {
    ideSkillDirectoryEnabled = storedIdeEnabled
    projectSkillDirectoryEnabled = storedProjectEnabled
    codexGlobalSkillDirectoryEnabled = storedCodexGlobalEnabled
    claudeGlobalSkillDirectoryEnabled = storedClaudeGlobalEnabled
    globalAdditionalSkillDirectories = storedGlobalAdditionalDirectories
    projectAdditionalSkillDirectories = storedProjectAdditionalDirectories
    externalRegistryEntries = storedExternalRegistries
    exposeSkillRootsToWorkspace = storedExposeRootsToWorkspace
  }

  /**
   * Cleans the lists first, so the lists written to the settings are the same ones kept in memory.
   * onCommitted runs only after every field has been written.
   */
  fun commit() {
    globalAdditionalSkillDirectories = cleanDirectoryEntries(globalAdditionalSkillDirectories)
    projectAdditionalSkillDirectories = cleanDirectoryEntries(projectAdditionalSkillDirectories)
    externalRegistryEntries = canonicalExternalRegistryEntries(externalRegistryEntries)

    settings.ideSkillDirectoryEnabled = ideSkillDirectoryEnabled
    settings.projectSkillDirectoryEnabled = projectSkillDirectoryEnabled
    settings.codexGlobalSkillDirectoryEnabled = codexGlobalSkillDirectoryEnabled
    settings.claudeGlobalSkillDirectoryEnabled = claudeGlobalSkillDirectoryEnabled
    settings.additionalSkillDirectories = globalAdditionalSkillDirectories
    projectSettings.additionalSkillDirectories = projectAdditionalSkillDirectories
    settings.externalRegistryEntries = externalRegistryEntries
    settings.enableAdditionalSkillRoots = exposeSkillRootsToWorkspace
    onCommitted()
  }

  fun chooseSkillDirectory() {
    // A null dialog result leaves the state unchanged and skips the commit.
    val result = showManageDirectoriesDialog() ?: return
    val cleanedAdditionalDirectories = cleanDirectoryEntries(result.additionalDirectories)
    // The change check compares the combined global and project list from before the edit with the
    // new list, so it must run before the assignments below. The Codex and Claude flags are not
    // part of the check, so toggling only those commits the change but does not log it.
    val directoriesChanged = shouldLogDirectoriesUpdated(
      previousIdeEnabled = ideSkillDirectoryEnabled,
      newIdeEnabled = result.ideEnabled,
      previousProjectEnabled = projectSkillDirectoryEnabled,
      newProjectEnabled = result.projectEnabled,
      previousAdditionalDirectories = additionalSkillDirectories,
      newAdditionalDirectories = cleanedAdditionalDirectories,
    )
    ideSkillDirectoryEnabled = result.ideEnabled
    projectSkillDirectoryEnabled = result.projectEnabled
    codexGlobalSkillDirectoryEnabled = result.codexEnabled
    claudeGlobalSkillDirectoryEnabled = result.claudeEnabled
    // Goes through the setter, which splits the list into global and project parts using the list
    // staged by the dialog.
    additionalSkillDirectories = cleanedAdditionalDirectories
    if (directoriesChanged) {
      AgentSkillsUsageCollector.logDirectoriesUpdated(
        ideEnabled = ideSkillDirectoryEnabled,
        projectEnabled = projectSkillDirectoryEnabled,
        extraDirectoryCount = cleanedAdditionalDirectories.size,
        extraEnabledCount = cleanedAdditionalDirectories.count { it.isEnabled },
      )
    }
    // Commits even when nothing changed.
    commit()
  }

  /**
   * Defaults are the current values, so callers pass only the fields they change. Only the flags
   * and lists are updated in memory; there is no logging or commit.
   */
  internal fun updateManagedDirectories(
    ideEnabled: Boolean = ideSkillDirectoryEnabled,
    projectEnabled: Boolean = projectSkillDirectoryEnabled,
    codexGlobalEnabled: Boolean = codexGlobalSkillDirectoryEnabled,
    claudeGlobalEnabled: Boolean = claudeGlobalSkillDirectoryEnabled,
    globalAdditionalDirectories: List<AgentSkill> = globalAdditionalSkillDirectories,
    projectAdditionalDirectories: List<AgentSkill> = projectAdditionalSkillDirectories,
  ) {
    ideSkillDirectoryEnabled = ideEnabled
    projectSkillDirectoryEnabled = projectEnabled
    codexGlobalSkillDirectoryEnabled = codexGlobalEnabled
    claudeGlobalSkillDirectoryEnabled = claudeGlobalEnabled
    this.globalAdditionalSkillDirectories = cleanDirectoryEntries(globalAdditionalDirectories)
    this.projectAdditionalSkillDirectories = cleanDirectoryEntries(projectAdditionalDirectories)
  }

  /**
   * Picks a single root by precedence. With expose on and IDE enabled, the result is the IDE root.
   * With expose off and project enabled, it is the project root. Otherwise the IDE root wins over
   * the project root. Example: expose=false with both flags on gives the project root. Returns ""
   * when neither directory is enabled.
   */
  fun effectiveSkillRoot(ensureManagedDirectoryExists: Boolean = false): String {
    return when {
      exposeSkillRootsToWorkspace && ideSkillDirectoryEnabled -> ideSkillRoot(ensureManagedDirectoryExists)
      !exposeSkillRootsToWorkspace && projectSkillDirectoryEnabled -> projectSkillRoot()
      ideSkillDirectoryEnabled -> ideSkillRoot(ensureManagedDirectoryExists)
      projectSkillDirectoryEnabled -> projectSkillRoot()
      else -> ""
    }
  }

  /**
   * The change check runs against the canonical form, so an input that canonicalizes to the
   * current entries is not logged. It always commits.
   */
  fun setExternalRegistryEntries(entries: List<AgentSkill>) {
    val canonicalEntries = canonicalExternalRegistryEntries(entries)
    val registriesChanged = shouldLogExternalRegistriesUpdated(externalRegistryEntries, canonicalEntries)
    externalRegistryEntries = canonicalEntries
    if (registriesChanged) {
      AgentSkillsUsageCollector.logExternalRegistriesUpdated(
        count = canonicalEntries.size,
        enabledCount = canonicalEntries.count { it.isEnabled },
      )
    }
    commit()
  }

  fun projectSkillRoot(): String = projectDefaultSkillRoot()

  /**
   * When asked, creates the managed directory and any missing parents before returning its path.
   */
  fun ideSkillRoot(ensureManagedDirectoryExists: Boolean = false): String {
    val managedDirectory = IdeManagedSkillsLayout.system().managedSkillsRoot.toString()
    if (ensureManagedDirectoryExists) {
      try {
        Files.createDirectories(Path.of(managedDirectory))
      }
      catch (e: ProcessCanceledException) {
        throw e
      }
    }
    return managedDirectory
  }

  /**
   * Enabling the project directory also adds the Codex and Claude project roots. Those roots are
   * "" when the project has no base path, which is why blank entries are removed at the end.
   * Duplicates are kept here.
   */
  fun additionalSkillRootPaths(): List<String> =
    buildList {
      if (projectSkillDirectoryEnabled) {
        add(codexProjectDefaultSkillRoot())
        add(claudeProjectDefaultSkillRoot())
      }
      if (codexGlobalSkillDirectoryEnabled) {
        add(codexDefaultSkillRoot())
      }
      if (claudeGlobalSkillDirectoryEnabled) {
        add(claudeGlobalDefaultSkillRoot())
      }
      addAll(cleanDirectoryEntries(additionalSkillDirectories)
        .filter { it.isEnabled }
        .map { it.path })
    }
      .filter { it.isNotBlank() }

  /**
   * Order is IDE root, project root, then the additional roots. distinct() keeps the first
   * occurrence of each path.
   */
  fun localSkillRootPaths(): List<String> =
    buildList {
      if (ideSkillDirectoryEnabled) {
        add(ideSkillRoot())
      }
      if (projectSkillDirectoryEnabled) {
        add(projectSkillRoot())
      }
      addAll(additionalSkillRootPaths())
    }
      .filter { it.isNotBlank() }
      .distinct()

  /**
   * Each built-in directory is added only when its flag is on. Enabled custom directories follow,
   * but only those the parser resolves to a local path.
   */
  fun enabledInstallTargets(): List<SkillDirectoryTarget> =
    buildList {
      if (ideSkillDirectoryEnabled) {
        add(
          SkillDirectoryTarget(
            displayName = GlobalSkillsSettings.ideSkillsDirectoryDisplayName(),
            path = Path.of(ideSkillRoot()),
            kind = SkillDirectoryTargetKind.IDE,
          )
        )
      }
      if (projectSkillDirectoryEnabled) {
        add(
          SkillDirectoryTarget(
            displayName = ProjectSkillsSettings.projectSkillsDirectoryDisplayName(project),
            path = Path.of(projectSkillRoot()),
            kind = SkillDirectoryTargetKind.PROJECT,
          )
        )
        add(
          SkillDirectoryTarget(
            displayName = AgentSkillsBundle.message("skills.settings.directories.codex.project"),
            path = Path.of(codexProjectDefaultSkillRoot()),
            kind = SkillDirectoryTargetKind.CUSTOM,
          )
        )
        add(
          SkillDirectoryTarget(
            displayName = AgentSkillsBundle.message("skills.settings.directories.claude"),
            path = Path.of(claudeProjectDefaultSkillRoot()),
            kind = SkillDirectoryTargetKind.CUSTOM,
          )
        )
      }
      if (codexGlobalSkillDirectoryEnabled) {
        add(
          SkillDirectoryTarget(
            displayName = AgentSkillsBundle.message("skills.settings.directories.codex"),
            path = Path.of(codexDefaultSkillRoot()),
            kind = SkillDirectoryTargetKind.CUSTOM,
          )
        )
      }
      if (claudeGlobalSkillDirectoryEnabled) {
        add(
          SkillDirectoryTarget(
            displayName = AgentSkillsBundle.message("skills.settings.directories.claude.global"),
            path = Path.of(claudeGlobalDefaultSkillRoot()),
            kind = SkillDirectoryTargetKind.CUSTOM,
          )
        )
      }
      addAll(
        additionalSkillDirectories
          .filter { it.directoryEnabled }
          .mapNotNull { directory ->
            AgentSkillLocationParser.localPathOrNull(directory.directoryPath)
              ?.let { path ->
                SkillDirectoryTarget(
                  displayName = directory.directoryName.trim().ifBlank { path.toString() },
                  path = path,
                  kind = SkillDirectoryTargetKind.CUSTOM,
                )
              }
          }
      )
    }
      .distinctBy { it.path }

  /**
   * Rebuilds each entry from its trimmed name and path, drops entries whose name or path is blank,
   * and keeps the first entry for each resulting path. Example: (" A ", " /x ") followed by ("B",
   * "/x") yields a single entry ("A", "/x").
   */
  private fun cleanDirectoryEntries(entries: List<AgentSkill>): List<AgentSkill> =
    entries.asSequence()
      .map {
        AgentSkill.fromPath(
          name = it.directoryName.trim(),
          path = it.directoryPath.trim(),
          isEnabled = it.directoryEnabled,
        )
      }
      .filter { it.directoryName.isNotBlank() && it.directoryPath.isNotBlank() }
      .distinctBy { it.path }
      .toList()

  private fun canonicalExternalRegistryEntries(entries: List<AgentSkill>): List<AgentSkill> =
    GlobalSkillsSettings.canonicalExternalRegistryEntries(entries)

  /**
   * Returns "" when the project has no usable base path; otherwise base/.agents/skills, for
   * example /work/proj/.agents/skills.
   */
  private fun projectDefaultSkillRoot(): String {
    val basePath = project.basePath?.takeIf { it.isNotBlank() } ?: return ""
    return Path.of(basePath)
      .resolve(".agents")
      .resolve("skills")
      .toString()
  }

  private fun codexDefaultSkillRoot(): String = GlobalSkillsSettings.globalCodexSkillsDirectory()

  /**
   * Same rule as the project root, but under .codex/skills.
   */
  private fun codexProjectDefaultSkillRoot(): String {
    val basePath = project.basePath?.takeIf { it.isNotBlank() } ?: return ""
    return Path.of(basePath)
      .resolve(".codex")
      .resolve("skills")
      .toString()
  }

  private fun claudeGlobalDefaultSkillRoot(): String = GlobalSkillsSettings.globalClaudeSkillsDirectory()

  /**
   * Same rule as the project root, but under .claude/skills.
   */
  private fun claudeProjectDefaultSkillRoot(): String {
    val basePath = project.basePath?.takeIf { it.isNotBlank() } ?: return ""
    return Path.of(basePath)
      .resolve(".claude")
      .resolve("skills")
      .toString()
  }

  /**
   * Passes the current working values as the dialog's starting state. A non-null result also
   * stages its project list for the additionalSkillDirectories setter.
   */
  private fun showManageDirectoriesDialog(): ManageSkillDirectoriesDialogResult? {
    return showManageSkillDirectoriesDialog(
      project = project,
      ideSkillsRoot = IdeManagedSkillsLayout.system().managedSkillsRoot.toString(),
      projectSkillsRoot = projectDefaultSkillRoot(),
      codexGlobalSkillsRoot = codexDefaultSkillRoot(),
      codexProjectSkillsRoot = codexProjectDefaultSkillRoot(),
      claudeGlobalSkillsRoot = claudeGlobalDefaultSkillRoot(),
      claudeProjectSkillsRoot = claudeProjectDefaultSkillRoot(),
      initialIdeEnabled = ideSkillDirectoryEnabled,
      initialProjectEnabled = projectSkillDirectoryEnabled,
      initialCodexGlobalEnabled = codexGlobalSkillDirectoryEnabled,
      initialClaudeGlobalEnabled = claudeGlobalSkillDirectoryEnabled,
      initialGlobalAdditionalDirectories = globalAdditionalSkillDirectories,
      initialProjectAdditionalDirectories = projectAdditionalSkillDirectories,
    )?.also { result ->
      stagedProjectAdditionalDirectories = result.projectAdditionalDirectories
    }
  }

  companion object {
    /**
     * List comparison depends on order, so a reordering of the additional directories also counts
     * as a change.
     */
    internal fun shouldLogDirectoriesUpdated(
      previousIdeEnabled: Boolean,
      newIdeEnabled: Boolean,
      previousProjectEnabled: Boolean,
      newProjectEnabled: Boolean,
      previousAdditionalDirectories: List<AgentSkill>,
      newAdditionalDirectories: List<AgentSkill>,
    ): Boolean =
      previousIdeEnabled != newIdeEnabled ||
        previousProjectEnabled != newProjectEnabled ||
        previousAdditionalDirectories != newAdditionalDirectories

    internal fun shouldLogExternalRegistriesUpdated(
      previousEntries: List<AgentSkill>,
      newEntries: List<AgentSkill>,
    ): Boolean = previousEntries != newEntries

    /**
     * Builds a fresh state straight from the saved settings, so the working values equal the
     * stored ones and the result reflects only saved settings. Nothing here commits, so
     * onCommitted is a no-op.
     */
    internal fun savedLocalSkillRootPaths(project: Project): List<String> =
      AgentSkillsSettingsState(
        project = project,
        settings = GlobalSkillsSettings.getInstance(),
        projectSettings = ProjectSkillsSettings.getInstance(project),
        onCommitted = {},
      ).localSkillRootPaths()
  }
}
