/*
 * Stores the chat tool window's tabs as an XML element in the workspace file. capture builds a new
 * element holding the selected tab key and one child for each file. getState and loadState pass
 * clones, so the platform never holds the live snapshot.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import org.jdom.Element

@Service(Service.Level.PROJECT)
@State(name = "AirChatToolWindow", storages = [(Storage(StoragePathMacros.WORKSPACE_FILE))])
internal class AgentChatToolWindowStore : PersistentStateComponent<Element> {
  // Volatile, so a snapshot swapped in by capture is seen by getState on another thread.
  @Volatile
  private var snapshot: Element = Element("state")

  override fun getState(): Element {
    return snapshot.clone()
  }

  override fun loadState(state: Element) {
    snapshot = state.clone()
  }

  fun capture(files: List<AgentThreadViewVirtualFile>, selectedTabKey: String?) {
    val state = Element("state")
    if (selectedTabKey != null) {
      state.setAttribute("selected", selectedTabKey)
    }
    // Files whose writer returns null are skipped and add no child.
    files.forEach { file ->
      state.addContent(writeAgentThreadViewTabElement(file) ?: return@forEach)
    }
    snapshot = state
  }
}
