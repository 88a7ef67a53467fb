/*
 * Opens the project's board in an editor tab. One virtual file, built from the project's board
 * state and scope, is shared by every open() call.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

internal class AirControlBoardTabServiceImpl internal constructor(
  private val project: Project,
  private val scope: CoroutineScope,
  private val tabs: AirControlBoardEditorTabs,
  private val state: () -> AirControlBoardState,
) : AirControlBoardTabService {

  constructor(project: Project, cs: CoroutineScope) : this(
    project = project,
    scope = cs,
    tabs = AirControlBoardEditorTabsImpl,
    state = { project.service<AirControlBoardState>() },
  )

  /**
   * The file is built on the first open(), which also resolves the state service.
   */
  private val file by lazy {
    AirControlBoardVirtualFile(
      scope = scope,
      state = state(),
    )
  }

  override fun open() {
    tabs.open(project = project, file = file)
  }
}
