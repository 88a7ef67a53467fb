/*
 * Pairs a project with a virtual file; GenUiSwingListener.editorFile returns one per path, or
 * null.
 */
package com.intellij.air.frontend.genui

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public class GenUiEditorFile(
  public val project: Project,
  public val file: VirtualFile,
)
