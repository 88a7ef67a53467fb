package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiEditorFile
import com.intellij.air.frontend.genui.GenUiSwingListener

/** The editor file for [path], as given by the listener. */
private fun GenUiSwingListener.editorFile(path: String): GenUiEditorFile? = editorFile(path)
