package com.intellij.ml.llm.nextEdits.agents.byok.common

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.Panel
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

/**
 * Extends Next Edit's BYOK settings page with a third-party section. The first section
 * registered under [EP_NAME] is served.
 */
@ApiStatus.Internal
interface NextEditByokSettingsSection {
  /** Id of the section. */
  val id: String

  /** Human-readable name of the section. */
  val displayName: String

  /** Builds the section rows into [panel]. */
  fun createRows(panel: Panel, project: Project, scope: CoroutineScope)

  /**
   * The extension list is read on every call, so the served section follows current registrations;
   * unlike NextEditByokHost, extra sections are ignored without logging.
   */
  companion object {
    @VisibleForTesting
    val EP_NAME: ExtensionPointName<NextEditByokSettingsSection> =
      ExtensionPointName("com.intellij.ml.llm.nextEdits.byokSettingsSection")

    /** The served section (first by ordering), or null when none is registered. */
    fun serving(): NextEditByokSettingsSection? =
      EP_NAME.extensionList.firstOrNull()
  }
}
