package com.intellij.air.frontend.airControl.board

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.shared.airControl.AirControlDiscovery
import com.intellij.air.shared.airControl.airControlBoardAddress
import com.intellij.air.shared.airControl.discoverAirControlServer
import com.intellij.air.shared.airControl.readAirControlProjectId
import com.intellij.openapi.project.Project
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the page that the AirControl tab of a project shows: the board of a discovered server,
 * or the reason why no server was found.
 */
class AirControlBoardPageServiceImpl : AirControlBoardPageService {
  /**
   * A missing project id does not stop the board from showing: a found server always gives a Ready
   * page.
   */
  override suspend fun findPage(project: Project): AirControlBoardPage {
    val discovery = discoverAirControlServer()
    return when (discovery) {
      is AirControlDiscovery.Found -> {
        val server = discovery.server
        val projectId = projectIdOf(project)
        val boardUrl = airControlBoardAddress(server, projectId)
        AirControlBoardPage.Ready(boardUrl)
      }
      is AirControlDiscovery.NotFound -> {
        pageServiceLog.info("The AirControl tab of the project ${project.name} shows no board: ${discovery.text}")
        AirControlBoardPage.NoServer(discovery.reason)
      }
    }
  }

  /** Null when the project has no usable base path or its AirControl project id cannot be read. */
  private suspend fun projectIdOf(project: Project): String? {
    // A missing or invalid base path returns null without the warning that a failed read logs.
    val basePath = backendProjectBasePathOrNull(project) ?: return null
    val basePathInFileSystem = pathOrNull(basePath) ?: return null
    return try {
      // The id is read from disk, so the blocking read runs on the IO dispatcher. Only IOException
      // is caught; other failures reach the caller.
      withContext(Dispatchers.IO) { readAirControlProjectId(basePathInFileSystem) }
    } catch (exception: IOException) {
      // An unreadable project id leaves the board showing all projects.
      pageServiceLog.warn("The AirControl tab of the project ${project.name} shows all projects", exception)
      null
    }
  }
}
