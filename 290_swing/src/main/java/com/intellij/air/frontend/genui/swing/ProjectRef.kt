package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiSwingListener
import com.intellij.openapi.project.Project

/** The project, as given by the listener. */
private fun GenUiSwingListener.project(): Project? = project()
