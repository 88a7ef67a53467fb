/*
 * Opens a project on the thin client side and ends the connection once the last frontend project
 * is closed. On each project close, a listener checks the open-project list and asks the project's
 * FrontendClientConnectionService to terminate the connection. Opening builds a project session
 * from the fake-protocol app session and registers its components and the session. Then, on the
 * EDT, it starts protocol extension message delivery, flags the solution ready for extension
 * registration and terminates the load lifetime, all traced in one telemetry span.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.frontend.split.base.core.ThinClientId
import com.intellij.platform.frontend.split.connection.termination.ThinClientConnectionTerminationAction
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.createProjectSession
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ThinClientRdProjectViewSession {
  /**
   * Monitors projects closing on frontend and if there are no more opened projects, terminates connection.
   */
  private class DisconnectOnProjectClosingListener : ProjectCloseListener {
    override fun projectClosed(project: Project) {
      // Any project still open keeps the connection alive, so only the last close goes on to
      // terminate it.
      if (ProjectManager.getInstance().openProjects.isNotEmpty()) return

      project.service<FrontendClientConnectionService>().terminateCurrentConnection(
        object : ThinClientConnectionTerminationAction {
          override val message: String
            get() = "User closed the project: ${project.name}"

          override suspend fun runAfterTermination() {
            // do nothing
          }
        }
      )
    }
  }

  // Creates and registers the frontend project session, then marks the solution as ready for exts registration.
  private suspend fun openProjectTask(
    project: Project,
    solution: Solution,
    projectLoadLifetimeDef: LifetimeDefinition,
  ): Boolean {
    // The cast throws if the app session for the fake protocol id is not a ClientAppSessionImpl.
    val appSession = ClientSessionsManager.getAppSession(ThinClientId.fakeProtocolId) as ClientAppSessionImpl
    val projectSession = createProjectSession(appSession, project as ProjectImpl, solution)

    // register project session components
    projectSession.registerComponents()

    val projectSessionManager = project.service<ClientSessionsManager>()
    projectSessionManager.registerSession(project, projectSession)

    val tracer = TelemetryManager.getTracer(RDCT)
    val span = tracer.spanBuilder("rdct.client.connection.project.open").startSpan()
    try {
      span.makeCurrent().use {
        withContext(Dispatchers.EDT) {
          // This fetches the session through getFrontendProjectSession rather than reusing the
          // local one created above.
          val projectSession = project.getFrontendProjectSession()
          protocolExtListenerManager.startDeliveringMessages(projectSession, projectSession.getProtocolModel())

          // The solution is flagged ready only after message delivery has started.
          solution.solutionLifecycle.readyForExtsRegistration.set(true)
          span.addEvent("client.is.ready.for.exts.registration")
          // The load lifetime is terminated only on success, after the ready flag is set.
          projectLoadLifetimeDef.terminate()

          logger.info("projectComponentsInitialized: $project")
        }
      }
      return true
    }
    catch (ce: CancellationException) {
      // Cancellation is rethrown untouched so the span is not marked as an error; finally still
      // ends it.
      throw ce
    }
    catch (e: Throwable) {
      span.also { it.setStatus(StatusCode.ERROR) }
      throw e
    }
    finally {
      // This runs on every exit path, so the span is ended exactly once.
      span.end()
    }
  }
}
