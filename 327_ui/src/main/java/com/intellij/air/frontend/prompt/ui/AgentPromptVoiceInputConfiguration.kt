/*
 * Holds what prompt voice input needs: the project, a coroutine scope, an editor supplier that may
 * yield null, an optional simulation, and an owner-activity callback that defaults to doing
 * nothing.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputSimulation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField
import kotlinx.coroutines.CoroutineScope

internal data class AgentPromptVoiceInputConfiguration(
  @JvmField val project: Project,
  @JvmField val scope: CoroutineScope,
  @JvmField val editorProvider: () -> Editor?,
  @JvmField val simulation: AirVoiceInputSimulation? = null,
  @JvmField val onOwnerActiveChanged: (Boolean) -> Unit = {},
)
