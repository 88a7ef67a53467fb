/*
 * Installs an agent skill into a target root directory. It either downloads the skill from a
 * parsed GitHub source or copies the local directory of a skill that is already installed
 * elsewhere. `perform` picks the path from `isInstalled`. Both paths check the target root and
 * treat an existing directory of the same name as already installed. Otherwise the file work runs
 * on a pooled thread and the result is reported on the UI thread through `invokeLater`. Apart from
 * cancellation, each path logs a usage outcome and ends with `onCompleted(skill path, success)`.
 * When the target is a managed skills root, the managed skill views are resynced after writing.
 */
package com.intellij.aiagentextensions.skills.actions

import com.intellij.aiagentextensions.skills.AgentSkillsBundle
import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.loader.bundled.BundledSkillsManager
import com.intellij.aiagentextensions.skills.loader.bundled.ManagedSkillViewsSync
import com.intellij.aiagentextensions.skills.loader.bundled.ManagedSkillsChangeListener
import com.intellij.aiagentextensions.skills.loader.github.GitHubSkillInstaller
import com.intellij.aiagentextensions.skills.loader.github.GitHubSkillSourceTracker
import com.intellij.aiagentextensions.skills.loader.github.GitHubUrlParser
import com.intellij.aiagentextensions.skills.loader.model.GitHubRegistry
import com.intellij.aiagentextensions.skills.settings.SkillDirectoryTargetKind
import com.intellij.aiagentextensions.skills.statistics.AgentSkillsUsageCollector
import com.intellij.aiagentextensions.skills.statistics.model.SkillInstallFailureReason
import com.intellij.aiagentextensions.skills.statistics.model.SkillInstallOutcome
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.io.NioFiles
import java.nio.file.Files
import java.nio.file.Path

/**
 * `resolveInstallRoot` supplies the default root when no override is passed. `onInstalled` runs
 * only after a successful or already-present install. `onCompleted` always receives the skill's
 * `path` as its key.
 */
internal class InstallSkillAction(
  private val project: Project,
  private val resolveInstallRoot: () -> String,
  private val onInstalled: () -> Unit,
  private val onCompleted: (String, Boolean) -> Unit = { _, _ -> },
) {
  // Skills that are already installed are copied from their local directory. All others must have
  // a URL that parses as a GitHub source.
  fun perform(
    agentSkill: AgentSkill,
    targetRootPathOverride: String?,
    targetKind: SkillDirectoryTargetKind,
  ) {
    if (agentSkill.isInstalled) {
      installInstalledSkill(agentSkill, targetRootPathOverride, targetKind)
      return
    }

    // A null result means the URL is not a supported source, so the install fails at once without
    // starting any background work.
    val source = GitHubUrlParser.parseSkillSource(agentSkill.url)
    if (source == null) {
      AgentSkillsUsageCollector.logInstallFinished(
        agentSkill = agentSkill,
        targetKind = targetKind,
        outcome = SkillInstallOutcome.FAILURE,
        failureReason = SkillInstallFailureReason.UNSUPPORTED_SOURCE,
      )
      Messages.showErrorDialog(
        project,
        AgentSkillsBundle.message("skills.settings.install.unsupported", agentSkill.properties.name),
        AgentSkillsBundle.message("skills.settings.install"),
      )
      onCompleted(agentSkill.path, false)
      return
    }

    // `completionKey` is the skill's `path`, the same key the copy path uses, so the caller can
    // match completions whichever path ran.
    installRemoteSkill(
      agentSkill = agentSkill,
      source = source,
      skillName = agentSkill.properties.name,
      completionKey = agentSkill.path,
      targetRootPathOverride = targetRootPathOverride,
      targetKind = targetKind,
    )
  }

  private fun installRemoteSkill(
    agentSkill: AgentSkill,
    source: GitHubRegistry,
    skillName: String,
    completionKey: String,
    targetRootPathOverride: String?,
    targetKind: SkillDirectoryTargetKind,
  ) {
    // On null, `resolveTargetRoot` has already logged the failure, shown a dialog and called
    // `onCompleted`, so nothing more is reported here.
    val targetRoot = resolveTargetRoot(agentSkill, completionKey, targetRootPathOverride, targetKind) ?: return
    // The folder is named after the last segment of `rootPath`; for example, `"skills/pdf"`
    // becomes `targetRoot/pdf`. A `rootPath` with no slash is used whole.
    val destinationDir = targetRoot.resolve(source.rootPath.substringAfterLast('/'))
    // An existing directory is never overwritten. It counts as success, and `onInstalled` still
    // fires so the caller can refresh.
    if (Files.isDirectory(destinationDir)) {
      AgentSkillsUsageCollector.logInstallFinished(
        agentSkill = agentSkill,
        targetKind = targetKind,
        outcome = SkillInstallOutcome.ALREADY_INSTALLED,
      )
      onInstalled()
      onCompleted(completionKey, true)
      return
    }

    ApplicationManager.getApplication().executeOnPooledThread {
      runCatching {
        GitHubSkillInstaller.installSkillDirectory(source, destinationDir)
        // The owner and repository are recorded only after the download has finished.
        GitHubSkillSourceTracker.trackSource(destinationDir, source.owner, source.repository)
        syncManagedRoots(targetRoot)
      }.onSuccess {
        // `ModalityState.any()` lets the callback run even while a modal dialog is showing. The
        // `project.disposed` condition drops it once the project is gone.
        ApplicationManager.getApplication().invokeLater({
          AgentSkillsUsageCollector.logInstallFinished(
            agentSkill = agentSkill,
            targetKind = targetKind,
            outcome = SkillInstallOutcome.SUCCESS,
          )
          // Listeners are notified only after the managed views have been synced on the pooled
          // thread.
          ApplicationManager.getApplication().messageBus.syncPublisher(ManagedSkillsChangeListener.TOPIC).managedSkillsChanged()
          onInstalled()
          onCompleted(completionKey, true)
        }, ModalityState.any(), project.disposed)
      }.onFailure { error ->
        // Cancellation propagates instead of being reported as an install failure
        if (error is ProcessCanceledException) throw error
        // The exception message may be null, in which case the dialog shows an empty detail.
        ApplicationManager.getApplication().invokeLater({
          AgentSkillsUsageCollector.logInstallFinished(
            agentSkill = agentSkill,
            targetKind = targetKind,
            outcome = SkillInstallOutcome.FAILURE,
            failureReason = SkillInstallFailureReason.INSTALL_FAILED,
          )
          Messages.showErrorDialog(
            project,
            AgentSkillsBundle.message("skills.settings.install.failed", skillName, error.message.orEmpty()),
            AgentSkillsBundle.message("skills.settings.install"),
          )
          onCompleted(completionKey, false)
        }, ModalityState.any(), project.disposed)
      }
    }
  }

  // Copies a locally present skill directory into the target root under the same folder name.
  private fun installInstalledSkill(
    agentSkill: AgentSkill,
    targetRootPathOverride: String?,
    targetKind: SkillDirectoryTargetKind,
  ) {
    val sourceDir = agentSkill.localDirectoryPath
    if (sourceDir == null || !Files.isDirectory(sourceDir)) {
      AgentSkillsUsageCollector.logInstallFinished(
        agentSkill = agentSkill,
        targetKind = targetKind,
        outcome = SkillInstallOutcome.FAILURE,
        failureReason = SkillInstallFailureReason.SOURCE_DIRECTORY_MISSING,
      )
      onCompleted(agentSkill.path, false)
      return
    }

    // `fileName` is null for a filesystem root such as `/`, which has no name to copy under.
    val sourceName = sourceDir.fileName ?: run {
      AgentSkillsUsageCollector.logInstallFinished(
        agentSkill = agentSkill,
        targetKind = targetKind,
        outcome = SkillInstallOutcome.FAILURE,
        failureReason = SkillInstallFailureReason.SOURCE_DIRECTORY_NAME_MISSING,
      )
      onCompleted(agentSkill.path, false)
      return
    }
    // The target root is resolved only after the source checks pass, so a missing source never
    // triggers a path dialog.
    val targetRoot = resolveTargetRoot(agentSkill, agentSkill.path, targetRootPathOverride, targetKind) ?: return
    val destinationDir = targetRoot.resolve(sourceName)
    // When the skill already lives in the target root, source and destination are equal. It is
    // reported as already installed rather than copied onto itself.
    if (sourceDir == destinationDir || Files.isDirectory(destinationDir)) {
      AgentSkillsUsageCollector.logInstallFinished(
        agentSkill = agentSkill,
        targetKind = targetKind,
        outcome = SkillInstallOutcome.ALREADY_INSTALLED,
      )
      onInstalled()
      onCompleted(agentSkill.path, true)
      return
    }

    ApplicationManager.getApplication().executeOnPooledThread {
      runCatching {
        NioFiles.copyRecursively(sourceDir, destinationDir)
        // The sync runs only after the copy succeeded, so the views see the new folder.
        syncManagedRoots(targetRoot)
      }.onSuccess {
        ApplicationManager.getApplication().invokeLater({
          AgentSkillsUsageCollector.logInstallFinished(
            agentSkill = agentSkill,
            targetKind = targetKind,
            outcome = SkillInstallOutcome.SUCCESS,
          )
          ApplicationManager.getApplication().messageBus.syncPublisher(ManagedSkillsChangeListener.TOPIC).managedSkillsChanged()
          onInstalled()
          onCompleted(agentSkill.path, true)
        }, ModalityState.any(), project.disposed)
      }.onFailure { error ->
        // Cancellation propagates instead of being reported as an install failure
        if (error is ProcessCanceledException) throw error
        ApplicationManager.getApplication().invokeLater({
          AgentSkillsUsageCollector.logInstallFinished(
            agentSkill = agentSkill,
            targetKind = targetKind,
            outcome = SkillInstallOutcome.FAILURE,
            failureReason = SkillInstallFailureReason.INSTALL_FAILED,
          )
          Messages.showErrorDialog(
            project,
            AgentSkillsBundle.message(
              "skills.settings.install.failed",
              agentSkill.properties.name,
              error.message.orEmpty(),
            ),
            AgentSkillsBundle.message("skills.settings.install"),
          )
          onCompleted(agentSkill.path, false)
        }, ModalityState.any(), project.disposed)
      }
    }
  }

  // An override wins over `resolveInstallRoot()`, and the result is trimmed. A blank path fails
  // with `TARGET_ROOT_EMPTY`; a path that is not an existing directory fails with
  // `TARGET_ROOT_INVALID`. Both failures log, show a dialog and call `onCompleted` before
  // returning null.
  private fun resolveTargetRoot(
    agentSkill: AgentSkill,
    completionKey: String,
    targetRootPathOverride: String?,
    targetKind: SkillDirectoryTargetKind,
  ): Path? {
    val targetRootPath = (targetRootPathOverride ?: resolveInstallRoot()).trim()
    if (targetRootPath.isBlank()) {
      AgentSkillsUsageCollector.logInstallFinished(
        agentSkill = agentSkill,
        targetKind = targetKind,
        outcome = SkillInstallOutcome.FAILURE,
        failureReason = SkillInstallFailureReason.TARGET_ROOT_EMPTY,
      )
      Messages.showErrorDialog(
        project,
        AgentSkillsBundle.message("skills.settings.install.no.path"),
        AgentSkillsBundle.message("skills.settings.install"),
      )
      onCompleted(completionKey, false)
      return null
    }

    val targetRoot = Path.of(targetRootPath)
    if (!Files.isDirectory(targetRoot)) {
      AgentSkillsUsageCollector.logInstallFinished(
        agentSkill = agentSkill,
        targetKind = targetKind,
        outcome = SkillInstallOutcome.FAILURE,
        failureReason = SkillInstallFailureReason.TARGET_ROOT_INVALID,
      )
      Messages.showErrorDialog(
        project,
        AgentSkillsBundle.message("skills.settings.install.invalid.path", targetRootPath),
        AgentSkillsBundle.message("skills.settings.install"),
      )
      onCompleted(completionKey, false)
      return null
    }
    return targetRoot
  }

  // Runs on the pooled thread. Roots that are not managed skill roots need no view sync.
  private fun syncManagedRoots(targetRoot: Path) {
    if (!BundledSkillsManager.isManagedSkillsRoot(targetRoot)) {
      return
    }
    ManagedSkillViewsSync.sync(project)
  }
}
