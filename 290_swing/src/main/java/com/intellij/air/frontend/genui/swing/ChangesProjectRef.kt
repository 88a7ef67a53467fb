/*
 * Private extension that returns the listener's project, which may be null.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiSwingListener
import com.intellij.openapi.project.Project

private fun GenUiSwingListener.project(): Project? = project()
