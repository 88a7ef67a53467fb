/*
 * Supplies the tab icon for files implementing AirEditorPageFile and returns null for any other
 * file.
 */
package com.intellij.air.frontend.agents

import com.intellij.ide.FileIconProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

import javax.swing.Icon

internal class AirEditorPageFileIconProvider : FileIconProvider {
  override fun getIcon(file: VirtualFile, flags: Int, project: Project?): Icon? {
    return (file as? AirEditorPageFile)?.tabIcon
  }
}
