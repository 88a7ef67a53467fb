package com.intellij.air.frontend.prompt.api

import com.intellij.air.frontend.core.navigation.AirOpenGesture

import org.jetbrains.annotations.ApiStatus

/**
 * Opens a nested context entry. The [gesture] carries how the user asked to open it.
 * @return whether the entry was opened.
 */
@ApiStatus.Internal
interface AgentPromptContextEntryOpener {
  /**
   * The gesture describes how the user asked to open the entry, so the opener can honour it.
   */
  fun open(entry: ContextEntry, gesture: AirOpenGesture): Boolean
}
