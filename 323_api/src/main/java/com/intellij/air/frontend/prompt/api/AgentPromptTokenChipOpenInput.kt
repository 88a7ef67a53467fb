package com.intellij.air.frontend.prompt.api

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * What the prompt hands an open-capable target: the project, the prompt document that [range]
 * refers to, the prompt's [lifetime], and the user's [gesture], if any.
 */
@ApiStatus.Internal
class AgentPromptTokenChipOpenInput(
  @JvmField val project: Project,
  @JvmField val document: Document,
  @JvmField val range: IntRange,
  @JvmField val lifetime: Disposable,
  @JvmField val gesture: AirOpenGesture? = null,
)
