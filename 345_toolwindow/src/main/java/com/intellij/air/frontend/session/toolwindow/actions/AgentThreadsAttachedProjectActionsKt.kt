/*
 * Supports the "Add Project…" flow for agent threads: it decides whether the action is offered,
 * shows a directory chooser in the attaching project's environment, converts the choice to a
 * backend path, and maps attach outcomes onto telemetry values. isAddProjectOffered checks the
 * registry flag, then the sessions window, then the effective current-project-only scope.
 * chooseAttachedProject reads the project base path and EEL descriptor on the IO dispatcher, and
 * attachedProjectChooserRoute picks the Eel, Local or Unavailable route. It shows the dialog on
 * the EDT and converts the picked path on IO. A cancelled dialog, a missing chooser or an
 * unconvertible path each come back as a Refused choice carrying its own reason, not as an
 * exception.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.core.statistics.AgentFrontendAttachFailureReason
import com.intellij.air.frontend.core.toBackendPathString
import com.intellij.air.frontend.session.toolwindow.service.isEffectiveCurrentProjectOnly
import com.intellij.air.frontend.session.toolwindow.service.openableSourceProjectPath
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.AttachProjectOutcome
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.actions.OpenProjectFileChooserDescriptor
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.universal.UniversalFileChooser
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelPathBoundDescriptor
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.getRemoteProjectBaseNioPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Path
import java.util.NoSuchElementException

/**
 * Keyed to AgentThreadsAttachProjectAction and used for the chooser-unavailable and
 * path-conversion warnings below.
 */
private val LOG = logger<AgentThreadsAttachProjectAction>()

/**
 * Read by isAttachProjectEnabled; when the registry value is false, isAddProjectOffered returns
 * false before any other check.
 */
private const val AGENT_SESSIONS_ATTACH_PROJECT_REGISTRY_KEY = "air.agent.sessions.attach.project"

/** The failure subtype for a rejected or failed attach; only a dismissed dialog is a [CANCELLED][AgentTelemetryResult.CANCELLED]. */
internal fun AgentFrontendAttachFailureReason.toTelemetryResult(): AgentTelemetryResult =
  when (this) {
    // CHOOSER_CANCELLED is the only reason reported as CANCELLED, so CHOOSER_UNAVAILABLE or
    // PATH_UNUSABLE, for example, count as FAILURE.
    AgentFrontendAttachFailureReason.CHOOSER_CANCELLED -> AgentTelemetryResult.CANCELLED
    else -> AgentTelemetryResult.FAILURE
  }

/** The outcome taxonomy for backend attach requests, mapped onto the typed frontend telemetry reason. */
internal fun AttachProjectOutcome.toTelemetryFailureReason(): AgentFrontendAttachFailureReason? =
  when (this) {
    // A null result means success; every other outcome maps to the frontend reason of the same
    // name. The when has no else branch, so a new AttachProjectOutcome constant will not compile
    // until it is mapped here.
    AttachProjectOutcome.ATTACHED -> null
    AttachProjectOutcome.TRUST_REFUSED -> AgentFrontendAttachFailureReason.TRUST_REFUSED
    AttachProjectOutcome.ALREADY_ATTACHED -> AgentFrontendAttachFailureReason.ALREADY_ATTACHED
    AttachProjectOutcome.SAME_AS_CURRENT -> AgentFrontendAttachFailureReason.SAME_AS_CURRENT
    AttachProjectOutcome.SCRATCH_REFUSED -> AgentFrontendAttachFailureReason.SCRATCH_REFUSED
    AttachProjectOutcome.BLANK_PATH -> AgentFrontendAttachFailureReason.BLANK_PATH
    AttachProjectOutcome.BACKEND_UNAVAILABLE -> AgentFrontendAttachFailureReason.BACKEND_UNAVAILABLE
  }

/**
 * Counts only EXTERNAL entries in the attached projects the frontend service holds for this
 * project, reading a single snapshot through value; entries of other kinds are not counted.
 */
internal fun labelledAttachedProjectCount(project: com.intellij.openapi.project.Project): Int =
  service<AgentThreadsToolWindowModelRpcFrontendService>()
    .attachedProjects(project)
    .value
    .count { it.kind == AttachedProjectKind.EXTERNAL }

/**
 * "Add Project…" is offered when the registry gate passes and either
 *  - [project] is the agent sessions window; or
 *  - the effective scope is not "Current project only".
 */
internal fun isAddProjectOffered(project: com.intellij.openapi.project.Project,
                                 isAgentSessionsWindow: (com.intellij.openapi.project.Project) -> Boolean = ::isAgentSessionsWindowSync,
                                 isCurrentProjectOnly: () -> Boolean = { service<AgentSettings>().agentThreadsCurrentProjectOnly },
                                 currentProjectPath: (com.intellij.openapi.project.Project) -> String? = ::openableSourceProjectPath): Boolean {
  // The registry gate comes first, so a disabled flag hides the action even in the agent sessions
  // window.
  if (!isAttachProjectEnabled()) return false
  // The sessions window gets the action whatever the current-project-only setting says.
  if (isAgentSessionsWindow(project)) return true
  // The lambda parameters default to the real settings and path lookups, so callers can evaluate
  // the scope with substitute inputs.
  return !isEffectiveCurrentProjectOnly(project, currentProjectPath, isCurrentProjectOnly)
}

private fun isAttachProjectEnabled(): Boolean =
  RegistryManager.getInstance().`is`(AGENT_SESSIONS_ATTACH_PROJECT_REGISTRY_KEY)

/**
 * How the attached-project chooser is reached for a given environment. [Eel] browses the path-bound
 * descriptor's filesystem from a preselect path, [Local] opens the platform chooser, and
 * [Unavailable] names why no chooser applies.
 */
internal sealed interface AttachedProjectChooserRoute {
  // Eel always carries a non-null preselect path, because attachedProjectChooserRoute turns a
  // missing one into Unavailable; Local accepts null.
  data class Eel(val eelDescriptor: EelPathBoundDescriptor, val preselectPath: Path) : AttachedProjectChooserRoute
  data class Local(val preselectPath: Path?) : AttachedProjectChooserRoute
  data class Unavailable(val reason: String) : AttachedProjectChooserRoute
}

/** Routes on the EEL descriptor; the project path only serves as the preselection. */
internal fun attachedProjectChooserRoute(eelDescriptor: EelDescriptor, projectPath: Path?): AttachedProjectChooserRoute =
  when {
    eelDescriptor is EelPathBoundDescriptor -> {
      val preselect = projectPath
      // A path-bound descriptor with no project directory has nothing to start browsing from, so
      // it yields Unavailable with a reason such as "no project directory in <descriptor>".
      if (preselect == null) {
        AttachedProjectChooserRoute.Unavailable("no project directory in $eelDescriptor")
      }
      else {
        AttachedProjectChooserRoute.Eel(eelDescriptor, preselect)
      }
    }
    // A local environment still opens the chooser when projectPath is null, just without an
    // initial directory.
    eelDescriptor is LocalEelDescriptor -> AttachedProjectChooserRoute.Local(projectPath)
    else -> AttachedProjectChooserRoute.Unavailable("$eelDescriptor is neither path-bound nor local")
  }

/**
 * The result of the file chooser, with the chosen path converted to the backend path form — see
 * [toBackendPathString].
 */
private sealed interface AttachedProjectChoice {
  /**
   * Chosen holds the path already in backend form, so callers never see the raw chooser path.
   */
  data class Chosen(val backendPath: String) : AttachedProjectChoice
  data class Refused(val reason: AgentFrontendAttachFailureReason) : AttachedProjectChoice
}

/**
 * Shows the open-project chooser in the environment of the attaching [com.intellij.openapi.project.Project]
 * and returns the chosen directory as a backend path, or the reason no path was chosen.
 */
private suspend fun chooseAttachedProject(project: com.intellij.openapi.project.Project): AttachedProjectChoice {
  // The base path and descriptor are looked up on IO, off the EDT; each dialog below then switches
  // to the EDT to show itself.
  val (projectPath, eelDescriptor) = withContext(Dispatchers.IO) {
    project.getRemoteProjectBaseNioPath() to project.getEelDescriptor()
  }
  val route = attachedProjectChooserRoute(eelDescriptor, projectPath)
  val chosenPath = when (route) {
    is AttachedProjectChooserRoute.Eel -> withContext(Dispatchers.EDT) {
      // The dialog gets only a contributor for the route's own descriptor, so browsing stays in
      // that environment, starting at the preselect path.
      val dialog = UniversalFileChooser.Dialog(
        /* parent = */ project,
        /* dialogTitle = */ null,
        createAttachedProjectChooserDescriptor(),
        /* fileChooserContributors = */ listOf(AttachedProjectEelFileChooserContributor(route.eelDescriptor)),
        /* noNewFolderButton = */ false,
        /* initialSelection = */ route.preselectPath,
      )
      // A confirmed dialog with zero or several selected files yields null and is treated as a
      // cancellation, just like a dismissed dialog.
      if (dialog.showAndGet()) dialog.selectedFiles.singleOrNull() else null
    }
    is AttachedProjectChooserRoute.Local -> {
      // Resolving the preselect path refreshes the VFS, so it runs on IO; a null path or a file
      // that is not found gives a null initial directory.
      val initialDirectory = withContext(Dispatchers.IO) {
        route.preselectPath
          ?.let { VirtualFileManager.getInstance().refreshAndFindFileByNioPath(it) }
      }
      withContext(Dispatchers.EDT) {
        // A chosen file with no NIO path also becomes null, which the elvis below reports as
        // CHOOSER_CANCELLED.
        FileChooser.chooseFile(createAttachedProjectChooserDescriptor(), project, initialDirectory)?.toNioPathOrNull()
      }
    }
    is AttachedProjectChooserRoute.Unavailable -> {
      // Returns early with CHOOSER_UNAVAILABLE; the logged reason explains why no chooser applies.
      LOG.warn("Add Project opens no chooser for $project: ${route.reason}")
      return AttachedProjectChoice.Refused(AgentFrontendAttachFailureReason.CHOOSER_UNAVAILABLE)
    }
  }
                   ?: return AttachedProjectChoice.Refused(AgentFrontendAttachFailureReason.CHOOSER_CANCELLED)
  // A path that cannot be converted to the backend form refuses the attach.
  val backendPath = withContext(Dispatchers.IO) {
    // Each of the three caught exception types is logged and becomes null, which turns into
    // PATH_UNUSABLE; any other exception propagates to the caller.
    try {
      chosenPath.toBackendPathString()
    }
    catch (e: EelPathException) {
      chosenPath.logAttachedProjectPathConversionFailure(e)
    }
    catch (e: IllegalArgumentException) {
      chosenPath.logAttachedProjectPathConversionFailure(e)
    }
    catch (e: NoSuchElementException) {
      chosenPath.logAttachedProjectPathConversionFailure(e)
    }
  }
           ?: return AttachedProjectChoice.Refused(AgentFrontendAttachFailureReason.PATH_UNUSABLE)
  return AttachedProjectChoice.Chosen(backendPath)
}

/**
 * It returns null so that a catch branch can call it as its value, which feeds the elvis into
 * PATH_UNUSABLE.
 */
private fun Path.logAttachedProjectPathConversionFailure(t: RuntimeException): String? {
  LOG.warn("Failed to convert '$this' to an Air backend path", t)
  return null
}

internal fun createAttachedProjectChooserDescriptor(): OpenProjectFileChooserDescriptor =
  object : OpenProjectFileChooserDescriptor(true, false) {
    init {
      title = AgentThreadsBundle.message("action.AgentThreads.AttachProject.text")
    }

    // Accepts valid directories and files that isProjectFile recognises; null or invalid files
    // cannot be selected.
    override fun isFileSelectable(file: VirtualFile?): Boolean =
      file != null && file.isValid && (file.isDirectory || isProjectFile(file))
  }
