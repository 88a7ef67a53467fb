/*
 * Keeps the board page for one project as a read-only StateFlow and reloads it on demand.
 * refresh() bumps a counter, and a collector launched in the given scope reacts by fetching the
 * page from the application-level page service. Because collectLatest cancels an unfinished fetch
 * when a newer request arrives, only the latest refresh publishes its result.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
class AirControlBoardState internal constructor(
  private val project: Project,
  scope: CoroutineScope,
  private val pages: () -> AirControlBoardPageService,
) {

  /**
   * The page service is looked up on each call, and a RuntimeException is thrown if it is missing.
   */
  constructor(project: Project, cs: CoroutineScope) : this(
    project = project,
    scope = cs,
    pages = {
      ApplicationManager.getApplication().getService(AirControlBoardPageService::class.java)
      ?: throw RuntimeException("Cannot find service ${AirControlBoardPageService::class.java.name} (classloader=" + AirControlBoardPageService::class.java.classLoader + ", client=" + ClientId.currentOrNull + ")")
    }
  )

  /**
   * Each refresh increments the value, so every call yields a new StateFlow value. Refreshes that
   * come in quickly may still be merged into one.
   */
  private val requests = MutableStateFlow(0)

  private val mutablePage = MutableStateFlow<AirControlBoardPage>(AirControlBoardPage.Loading)

  val page: StateFlow<AirControlBoardPage> = mutablePage.asStateFlow()

  init {
    scope.launch {
      // Nothing is loaded until the first refresh()
      requests.filter { it > 0 }.collectLatest {
        // A Ready page stays visible while it reloads. Loading is shown only before the first
        // successful load or after a non-Ready result.
        if (mutablePage.value !is AirControlBoardPage.Ready) {
          mutablePage.value = AirControlBoardPage.Loading
        }
        mutablePage.value = pages().findPage(project)
      }
    }
  }

  fun refresh() {
    requests.update { it + 1 }
  }
}
