/*
 * Static check, callable from Java, of whether voice input is active in an editor; a null project
 * or editor yields false before the project service is looked up.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmStatic

@ApiStatus.Internal
object AirVoiceInput {
  @JvmStatic
  fun isActive(project: Project?, editor: Editor?): Boolean {
    if (project == null || editor == null) return false
    return AirVoiceInputService.getInstance(project).isActive(editor)
  }
}
