package com.intellij.air.backend.session.view.gui.references

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.annotations.ApiStatus

/**
 * Result of resolving a session file reference: the resolved [files] and the open project
 * presenting the conversation's workspace, if any.
 */
@ApiStatus.Internal
class SessionFileReferenceResolution(
  val files: List<VirtualFile>,
  val sourceProject: Project?,
)
