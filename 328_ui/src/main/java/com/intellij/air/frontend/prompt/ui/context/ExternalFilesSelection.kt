package com.intellij.air.frontend.prompt.ui.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import java.nio.file.Path
import kotlin.jvm.JvmField

/**
 * Carries an external file selection as two lists: path context items and image file paths.
 */
internal data class ExternalFilesSelection(
  @JvmField val pathItems: List<AgentPromptContextItem>,
  @JvmField val imagePaths: List<Path>,
)
