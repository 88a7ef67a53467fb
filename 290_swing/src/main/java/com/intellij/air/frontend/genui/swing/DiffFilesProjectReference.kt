/*
 * Adapts a GenUiSwingListener into a no-argument function that asks the listener for its project
 * on each call.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiSwingListener
import com.intellij.openapi.project.Project

internal class DiffFilesProjectReference(private val listener: GenUiSwingListener) : Function0<Project> {
  override fun invoke(): Project = listener.project()
}
