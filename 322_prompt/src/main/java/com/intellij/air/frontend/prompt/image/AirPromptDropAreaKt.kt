/*
 * Reads the drop-area mode from the registry, builds the localized file-drop hint, and decides
 * whether the data flavors of a drag should show the prompt's drop area.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.shared.core.agentMachineFollowsProject
import com.intellij.ide.dnd.DnDEventImpl
import com.intellij.ide.dnd.FileCopyPasteUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.registry.RegistryManager
import java.awt.datatransfer.DataFlavor
import java.util.MissingResourceException
import org.jetbrains.annotations.Nls

internal const val AIR_PROMPT_DROP_AREA_REGISTRY_KEY: String = "air.prompt.drop.area"

internal fun airPromptDropAreaMode(): AirPromptDropAreaMode {
  // Without an application, as in plain unit code, every drop kind is allowed.
  if (ApplicationManager.getApplication() == null) return AirPromptDropAreaMode.ALL

  val value = try {
    // Uses the selected option for choice-type registry values, or else the raw string.
    RegistryManager.getInstance().get(AIR_PROMPT_DROP_AREA_REGISTRY_KEY).let { it.selectedOption ?: it.asString() }
  }
  catch (_: MissingResourceException) {
    return AirPromptDropAreaMode.ALL
  }

  // Matches ignoring case, so "none" gives NONE, while an unknown value such as "foo" falls back
  // to ALL.
  return AirPromptDropAreaMode.entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: AirPromptDropAreaMode.ALL
}

@Nls
internal fun fileDropHintText(): String =
  AirPromptComposerBundle.message("prompt.drop.tab.hint", AirPromptComposerBundle.message("prompt.drop.tab.file.content.type"))

internal fun showsAgentPromptDropArea(flavors: Array<DataFlavor>): Boolean {
  // EDITORS_TABS_ONLY and NONE both suppress the area for these drags.
  if (airPromptDropAreaMode() != AirPromptDropAreaMode.ALL) return false

  // Accepts images and file lists; the IDE's internal DnD flavor counts only when
  // agentMachineFollowsProject() is true.
  return flavors.any { it == DataFlavor.imageFlavor } ||
         FileCopyPasteUtil.isFileListFlavorAvailable(Array(flavors.size) { flavors[it] }) ||
         (agentMachineFollowsProject() && flavors.contains(DnDEventImpl.ourDataFlavor))
}
