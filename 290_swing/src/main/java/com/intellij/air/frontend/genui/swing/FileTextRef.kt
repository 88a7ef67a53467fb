package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiFileText
import com.intellij.air.frontend.genui.GenUiSwingListener

/** Text of the file at [path], as given by the listener. */
private suspend fun GenUiSwingListener.fileText(path: String): GenUiFileText = fileText(path)
