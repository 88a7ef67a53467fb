/*
 * Turns each solution that the backend publishes over an rd protocol into a locally opened
 * project, and closes that project again when the solution closes or its lifetime ends. The
 * companion's viewSolutions builds a session and suspends on the EDT for good. Each entry that
 * appears in solutionModel.solutions launches handleNewSolution, bound to that entry's lifetime.
 * handleNewSolution creates a project directory, opens the project with an OpenProjectTask whose
 * beforeInit attaches the protocol data and the close hooks, and then waits until it is cancelled.
 * Focus requests from the backend are held in projectWindowToFocus while any id sits in
 * openProjectTaskIds, and are applied once the last open task is gone.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.TransactionGuard
import com.intellij.openapi.application.TransactionGuardImpl
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.CloseProjectWindowHelper
import com.intellij.openapi.wm.impl.WindowManagerImpl
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.platform.frontend.split.connection.FrontendProjectKeys
import com.intellij.platform.frontend.split.connection.ProtocolConnectionData
import com.intellij.platform.ide.diagnostic.startUpPerformanceReporter.FUSProjectHotStartUpMeasurer
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.setNewProjectId
import com.intellij.platform.util.coroutines.childScope
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.util.application
import com.intellij.util.io.DigestUtil
import com.intellij.util.io.createDirectories
import com.jetbrains.codeWithMe.model.codeWithMeConnectionExtModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.RdCodeWithMeProject
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.ide.model.RdSolutionCloseOptions
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.SolutionModel
import com.jetbrains.rd.ide.model.solutionModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.platform.setRdProjectId
import com.jetbrains.rd.platform.toProjectOrNull
import com.jetbrains.rd.platform.util.noReenter
import com.jetbrains.rd.protocol.ProtocolExtListenerManagerBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.threading.coroutines.lifetimedCoroutineScope
import com.jetbrains.rd.util.threading.coroutines.withLifetime
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.frontendAppSession
import com.jetbrains.thinclient.unattendedHost.closeNotification.UnattendedHostClientApplicationListener
import com.jetbrains.thinclient.welcomeScreen.ThinClientWelcomeManager
import io.opentelemetry.api.trace.StatusCode
import java.io.File
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only the companion's viewSolutions creates an instance, and it runs viewSolutions on it straight
 * away.
 */
class ThinClientRdProjectViewSession private constructor(
  private val protocolConnectionData: ProtocolConnectionData,
) {
  /**
   * Latest focus request from the backend, kept until focusProjectWindowIfNeeded runs with no open
   * task pending; it is then cleared whether or not a matching project was found.
   */
  private var projectWindowToFocus: RdProjectId? = null

  private val protocol: IProtocol = protocolConnectionData.protocol
  private val solutionModel: SolutionModel = protocol.solutionModel
  internal val dispatcher: IRdDispatcher = protocol.scheduler.asRdDispatcher
  internal val protocolExtListenerManager: ProtocolExtListenerManagerBase
    get() = protocolConnectionData.protocolExtListenerManager

  /**
   * Ids of project-open tasks still in progress. An id is removed after openProjectAsync returns
   * and again when its job completes; the second removal finds nothing.
   */
  private val openProjectTaskIds = mutableListOf<UUID>()

  /**
   * Never returns normally. It ends only by cancellation, at which point Lifetime.using terminates
   * the lifetime and drops the view and advise subscriptions.
   */
  private suspend fun viewSolutions(): Nothing {
    Lifetime.using { lifetime: Lifetime ->
      withContext(Dispatchers.EDT) {
        // Child of this EDT coroutine, so every solution job is cancelled together with
        // viewSolutions.
        val solutionLoadCs = childScope("viewSolutions")

        // Called for each entry already in the map and for each one added later; solutionLifetime
        // ends when the entry is removed or the outer lifetime ends.
        solutionModel.solutions.view(lifetime) { solutionLifetime: Lifetime, solutionEntry: Map.Entry<Int, Solution> ->
          if (logger.isTraceEnabled) logger.trace("Received solution ${solutionEntry.value.projectId}")

          val taskId = UUID.randomUUID()

          // Registered before the job starts, so a focus request that arrives in between is
          // deferred rather than applied to a half-opened state.
          openProjectTaskIds.add(taskId)

          solutionLoadCs.launch(Dispatchers.EDT) {
            // Ties the handling to solutionLifetime: removing the solution cancels
            // handleNewSolution, which fires its close hooks.
            lifetimedCoroutineScope(solutionLifetime) {
              handleNewSolution(solutionEntry.key, solutionEntry.value, taskId)
            }
          }.invokeOnCompletion { throwable ->
            openProjectTaskIds.remove(taskId)
            // A successful open suspends forever, so completion without cancellation means the
            // open threw or returned null; the deferred focus request is retried then.
            if (throwable !is CancellationException) {
              if (logger.isTraceEnabled) logger.trace("Try to focus project window on open project task failure")
              focusProjectWindowIfNeeded()
            }
          }
        }

        // adviseNotNull skips the null written below, so each request is handled once and the
        // property is ready for the next one.
        solutionModel.focusProjectWindow.adviseNotNull(lifetime) { projectId: RdProjectId ->
          if (logger.isTraceEnabled) logger.trace("Received focus request for project window $projectId")

          // Stored rather than applied at once, so that it survives until every open task has
          // finished.
          projectWindowToFocus = projectId
          // Reset the pending focus request.
          solutionModel.focusProjectWindow.set(null)

          if (logger.isTraceEnabled) logger.trace("Try to focus project window on focus request")

          focusProjectWindowIfNeeded()
        }

        // Keeps the EDT context and the lifetime open; the subscriptions above live until the
        // caller cancels.
        awaitCancellation()
      }
    }
  }

  /**
   * Fires close to the backend, removes the map entry, then closes the local project. Removing the
   * entry ends the solution lifetime, whose onTermination calls back into this method; that nested
   * call arrives while this one is still inside project.noReenter.
   */
  private fun closeSolution(
    solutionId: Int,
    solution: Solution,
    options: RdSolutionCloseOptions,
    project: Project,
  ) {
    project.noReenter {
      solution.close.fire(options)
      solutionModel.solutions.remove(solutionId)

      // The project can already be disposed, for example when the close started from the project
      // being closed locally.
      if (!project.isDisposed) {
        (TransactionGuard.getInstance() as TransactionGuardImpl).performUserActivity {
          closeProject(project, options)
        }
      }
    }
  }

  private fun closeProject(project: Project, options: RdSolutionCloseOptions) {
    // With reuseIdeFrame the close runs while frame reuse is enabled; otherwise it is a plain save
    // and force close.
    if (options.reuseIdeFrame) {
      (WindowManager.getInstance() as WindowManagerImpl).withFrameReuseEnabled().use { _ ->
        ProjectManagerEx.getInstanceEx().saveAndForceCloseProject(project)
      }
    }
    else {
      ProjectManagerEx.getInstanceEx().saveAndForceCloseProject(project)
    }
  }

  /**
   * withLifetime ties a lifetime to this coroutine. The close hooks registered in beforeInit hang
   * off it, so cancelling the coroutine closes the project.
   */
  private suspend fun handleNewSolution(
    solutionId: Int,
    solution: Solution,
    taskId: UUID,
  ) = withLifetime { lifetime: Lifetime ->
    val tracer = TelemetryManager.getTracer(RDCT)
    // Covers the whole connection of one project. It is ended in finally on every path and marked
    // as an error only for failures other than cancellation.
    val span = tracer.spanBuilder("rdct.client.connection.project").startSpan()
    try {
      span.makeCurrent().use { _ ->
        val projectDir = createProjectDir(solution.projectId)

        // Handed to both openProjectOnEdt and beforeOpenProject so they share one definition; this
        // method never terminates it.
        val projectLoadLifetimeDef = LifetimeDefinition()

        // Assumes the open strategy carries an RdCodeWithMeProject; any other type throws
        // ClassCastException, which marks the span as an error.
        val codeWithMeProject = solution.solutionOpenStrategy.description as RdCodeWithMeProject

        val openProjectTask = OpenProjectTask {
          projectName = getProjectName(codeWithMeProject)
          // New unless the persistence flag is on and the directory already holds a valid project.
          // With the flag off the project is always treated as new.
          isNewProject = !Registry.`is`(
            "rdct.persist.project.settings",
            false
          ) || !ProjectUtil.isValidProjectPathAsync(projectDir)
          useDefaultProjectAsTemplate = false
          showWelcomeScreen = ThinClientWelcomeManager.shouldShowWelcomeFrame
          createModule = false
          // Runs before the project is initialised: it copies the ids and protocol objects into
          // user data, then wires the close paths in both directions.
          beforeInit = { project: Project ->
            val initSpan = tracer.spanBuilder("rdct.client.connection.project.init").startSpan()
            try {
              initSpan.makeCurrent().use { _ ->
                logger.info("Before project initialization: $project")

                project.setRdProjectId(solution.projectId)
                project.setNewProjectId(ProjectId.deserializeFromString(codeWithMeProject.kernelProjectId))

                project.putUserData(FrontendProjectKeys.protocolKey, protocol)
                project.putUserData(FrontendProjectKeys.solutionKey, solution)
                project.putUserData(FrontendProjectKeys.projectRdCodeWithMe, codeWithMeProject)
                project.putUserData(FrontendProjectKeys.pingTrackerKey, protocolConnectionData.pingTracker)

                // Advise for the solution close event to close the project
                solution.close.advise(lifetime) { solutionCloseOptions: RdSolutionCloseOptions ->
                  closeSolution(solutionId, solution, solutionCloseOptions, project)
                }
                // When the handling coroutine is cancelled, the project is closed without frame
                // reuse, in a non-cancellable section under a write-intent read action.
                lifetime.onTermination {
                  val options = RdSolutionCloseOptions(reuseIdeFrame = false)
                  Cancellation.executeInNonCancelableSection { WriteIntentReadAction.run { closeSolution(solutionId, solution, options, project) } }
                }

                @Suppress("UsagePortedToKotlin")
                application.messageBus.connect(lifetime.createNestedDisposable()).apply {
                  // Reacts to this project being closed locally; the connection is disposed
                  // together with the lifetime.
                  subscribe(ProjectCloseListener.TOPIC, DisconnectOnProjectClosingListener(lifetime, project))
                }
              }
            }
            catch (ex: CancellationException) {
              // Cancellation is passed on without marking the span as failed.
              throw ex
            }
            catch (ex: Throwable) {
              initSpan.setStatus(StatusCode.ERROR)
              throw ex
            }
            finally {
              initSpan.end()
            }
          }
          beforeOpen = { project: Project ->
            beforeOpenProject(solution, this@ThinClientRdProjectViewSession, projectLoadLifetimeDef, project)
          }
        }

        val state = ModalityState.nonModal()
        // openProjectOnEdt runs on the EDT with a non-modal modality before the project is opened.
        withContext(Dispatchers.EDT + state.asContextElement()) {
          openProjectOnEdt(this@ThinClientRdProjectViewSession, projectLoadLifetimeDef)
        }

        if (logger.isTraceEnabled) logger.trace("[project] start opening project")

        // The open itself runs on the Default dispatcher, carrying the FUS hot start-up context
        // element.
        val openedProject = withContext(Dispatchers.Default + FUSProjectHotStartUpMeasurer.getContextElementForRemDevWorkaround()) {
          ProjectManagerEx.getInstanceEx().openProjectAsync(projectDir, openProjectTask)
        }

        if (logger.isTraceEnabled) logger.trace("[project] finished opening project. openedProject=$openedProject")

        // Removed here because the success path below never completes, so the deferred focus can
        // be applied now.
        openProjectTaskIds.remove(taskId)

        if (logger.isTraceEnabled) logger.trace("Try to focus project window on open project task completion")

        focusProjectWindowIfNeeded()

        if (openedProject != null) {
          // Keeps the session's project out of the recent-projects list.
          RecentProjectsManagerBase.getInstanceEx().setProjectHidden(openedProject, true)

          // Records whether closing this project's window should bring up the welcome frame.
          CloseProjectWindowHelper.SHOW_WELCOME_FRAME_FOR_PROJECT[openedProject] = ThinClientWelcomeManager.shouldShowWelcomeFrame
          val frontendProjectSession = openedProject.frontendProjectSession
          ApplicationManager.getApplication().messageBus
            .syncPublisher(ClientSessionListener.TOPIC)
            .projectSessionInitialized(frontendProjectSession.lifetime, frontendProjectSession)

          tracer.spanBuilder("rdct.client.connection.project.is.loaded").startSpan().end()

          // Holds the coroutine, and with it the lifetime and its close hooks, until the solution
          // goes away.
          awaitCancellation()
        }
        else {
          // The method then returns, the job completes normally, and its completion handler
          // retries the focus.
          logger.error("ProjectManager.openProject returned null project")
        }
      }
    }
    catch (ex: CancellationException) {
      throw ex
    }
    catch (ex: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw ex
    }
    finally {
      span.end()
    }
  }


  /**
   * Remote development uses the sanitised name as it is; other connections wrap it in the
   * "project.title.cwm" bundle message.
   */
  private fun getProjectName(rdCodeWithMeProject: RdCodeWithMeProject) =
    if (protocolConnectionData.connectionData.isRemoteDev) extractProjectName(rdCodeWithMeProject)
    else PlatformFrontendSplitBundle.message("project.title.cwm", extractProjectName(rdCodeWithMeProject))

  /**
   * With persistence on, the same project id always maps to the same directory under the config
   * projects folder. Otherwise each call creates a new temp directory under the config path,
   * prefixed "thinProject", marked for deletion on exit.
   */
  private fun createProjectDir(
    projectId: RdProjectId,
  ): Path {
    return if (Registry.`is`("rdct.persist.project.settings", false)) {
      // The SHA-1 hex digest gives a fixed-length, file-system-safe name whatever characters the
      // id contains.
      val escapedProjectId = DigestUtil.sha1Hex(projectId.value)
      val projectsRoot = PathManager.getOriginalConfigDir().resolve(PROJECTS_DIR_NAME)
      projectsRoot.resolve(escapedProjectId).apply {
        createDirectories()
      }
    }
    else {
      FileUtil.createTempDirectory(
        File(PathManager.getConfigPath()),
        "thinProject",
        null,
        true
      ).toPath()
    }
  }

  /**
   * Does nothing while any open task is pending, leaving the request for a later call. Once none
   * remain, it focuses the requested project if its id still resolves and then forgets the
   * request.
   */
  private fun focusProjectWindowIfNeeded() {
    if (logger.isTraceEnabled) logger.trace("focusProjectWindowIfNeeded: openProjectTaskIds.size=${openProjectTaskIds.size} projectWindowToFocus=$projectWindowToFocus")

    if (openProjectTaskIds.isEmpty()) {
      projectWindowToFocus?.toProjectOrNull()?.let { project ->
        if (logger.isTraceEnabled) logger.trace("Request focus for project $project")

        ProjectUtil.focusProjectWindow(project)

        // Trace only: logs which project is active once the focus request has been processed.
        application.invokeLater {
          if (logger.isTraceEnabled) logger.trace("Active project after requesting focus: ${ProjectUtil.getActiveProject()}")
        }
      }

      projectWindowToFocus = null
    }
  }

  /**
   * Ends the client session when the project bound to lifetime is closed locally.
   */
  class DisconnectOnProjectClosingListener(
    private val lifetime: Lifetime,
    private val currentProject: Project,
  ) : ProjectCloseListener {
    override fun projectClosed(project: Project) {
      // Ignores other projects, and any closes that happen after the lifetime has ended.
      if (!lifetime.isNotAlive && project == currentProject) {
        // A controller tells the host to close the project unless quitting was confirmed, and ends
        // the session only if no other project is open. Any other process always requests
        // termination.
        if (FrontendProcessInfo.isController()) {
          if (!UnattendedHostClientApplicationListener.isQuitConfirmed) {
            frontendAppSession.protocol.codeWithMeConnectionExtModel.closeProject.fire(project.rdProjectId)
          }
          val openProjects = ProjectManager.getInstance().openProjects
          // Another project is still open, so the session is kept.
          if (openProjects.any { it != project }) return
        }
        ThinClientTerminateSessionService.getInstance().requestTerminationSignal.fire(terminateSessionRequest(project))
      }
    }
  }

  companion object {
    private val logger = thisLogger()
    /**
     * Subfolder of the config directory that holds persisted project directories.
     */
    const val PROJECTS_DIR_NAME = "projects"

    suspend fun viewSolutions(
      protocolConnectionData: ProtocolConnectionData,
    ): Nothing = ThinClientRdProjectViewSession(
      protocolConnectionData = protocolConnectionData
    ).viewSolutions()

    /**
     * Every character matching the disallowed-name regex becomes "_".
     */
    private fun extractProjectName(rdCodeWithMeProject: RdCodeWithMeProject) =
      rdCodeWithMeProject.projectName.replace(RdConstants.notAllowedNameCharactersRegex, "_")
  }

}
