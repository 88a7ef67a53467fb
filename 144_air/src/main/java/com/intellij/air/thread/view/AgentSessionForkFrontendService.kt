/*
 * Declares the frontend operations to fork a session reference within a project, optionally at a
 * turn and popup point, and to open one.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionForkFrontendService {
  fun fork(
    ref: AgentSessionForkRef,
    project: Project,
    turnId: String? = null,
    popupPoint: RelativePoint? = null,
  )

  fun open(
    ref: AgentSessionForkRef,
    project: Project,
  )
}
