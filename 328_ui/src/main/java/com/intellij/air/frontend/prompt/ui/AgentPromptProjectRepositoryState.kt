/*
 * Keeps the latest repository refs for this project as a read-only state flow, starting from an
 * empty map. Each refresh call asks the API for the refs of the given paths and swaps in the whole
 * result.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AirCloudProjectRepositoryApi
import com.intellij.air.shared.session.AirCloudRepositoryRef
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Wrapper around [AirCloudProjectRepositoryApi.repositoryRefs] that
 * publishes the result as observable state for the prompt UI.
 */
class AgentPromptProjectRepositoryState(
  private val project: Project,
  private val apiProvider: suspend () -> AirCloudProjectRepositoryApi = { AirCloudProjectRepositoryApi.getInstance() },
) {
  private val refs = MutableStateFlow<Map<String, AirCloudRepositoryRef>>(emptyMap())

  val refsState: StateFlow<Map<String, AirCloudRepositoryRef>> = refs.asStateFlow()

  suspend fun refresh(projectPaths: List<String>) {
    // runCatching also traps cancellation, so it is rethrown; any other failure is logged at debug
    // level and returns early, leaving the old map in place.
    val resolved = runCatching {
      apiProvider().repositoryRefs(project.projectId(), projectPaths)
    }.getOrElse { error ->
      if (error is CancellationException) throw error
      LOG.debug("Cloud project-repository resolution failed for ${projectPaths.size} paths", error)
      return
    }
    refs.value = resolved
  }
}
