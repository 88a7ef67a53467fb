/*
 * Adapts a GenUiSwingListener into a function that looks up an editor file by its string argument
 * and may return null.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiEditorFile
import com.intellij.air.frontend.genui.GenUiSwingListener

internal class DiffFilesEditorFileReference(private val listener: GenUiSwingListener) : Function1<String, GenUiEditorFile?> {
  override fun invoke(p1: String): GenUiEditorFile? = listener.editorFile(p1)
}
