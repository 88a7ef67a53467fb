/*
 * Connects IDE drag-and-drop to prompt image drops: hovering toggles the optional drop area,
 * leaving clears it, and a drop is captured as a request for the drop handler.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.ide.dnd.DnDDropHandler
import com.intellij.ide.dnd.DnDEvent
import javax.swing.JComponent

internal class AgentPromptImageDndHandler(
  private val dropHandler: AgentPromptImageDropHandler,
  private val dropArea: AirPromptDropArea?,
) : DnDDropHandler.WithResult {

  // Returns false when the drop can be handled here.
  fun update(event: DnDEvent, component: JComponent): Boolean {
    val canHandle = canHandleAgentPromptImageDrop(event)
    // The area shows only for handleable drops whose flavors qualify; any other hover clears it.
    if (canHandle && resolveDropTransferable(event).transferDataFlavors.showsAgentPromptDropArea()) {
      dropArea?.showFileDrag(component)
      return !canHandle
    }
    else {
      dropArea?.clear(component)
      return !canHandle
    }
  }

  fun left(component: JComponent) {
    dropArea?.clear(component)
  }

  override fun tryDrop(event: DnDEvent): Boolean {
    dropArea?.dropped()
    // Without a captured request, the handler is skipped and false is returned.
    val request = captureAgentPromptImageDropRequest(event) ?: return false
    return dropHandler.onImageDropRequested(request)
  }
}
