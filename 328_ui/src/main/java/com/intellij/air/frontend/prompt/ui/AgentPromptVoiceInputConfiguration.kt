/*
 * Groups a project, a coroutine scope, a nullable editor supplier and an owner-active callback
 * into one immutable value.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.JvmField

internal data class AgentPromptVoiceInputConfiguration(
  @JvmField val project: Project,
  @JvmField val scope: CoroutineScope,
  @JvmField val editorProvider: () -> Editor?,
  @JvmField val onOwnerActiveChanged: (Boolean) -> Unit,
)
