/*
 * Private extension that returns the listener's editor file for a path, or null.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiEditorFile
import com.intellij.air.frontend.genui.GenUiSwingListener

private fun GenUiSwingListener.editorFile(path: String): GenUiEditorFile? = editorFile(path)
