package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.project.Project

/** Resolves the Air Control Board page for a project. */
internal interface AirControlBoardPageService {
  /**
   * Suspends while the server is resolved; the result may be null as well as a page state.
   */
  suspend fun findPage(project: Project): AirControlBoardPage?
}
