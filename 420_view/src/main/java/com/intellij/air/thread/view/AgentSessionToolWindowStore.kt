/*
 * Keeps tool windows as one JDOM tree in memory, which the platform saves to the workspace file.
 * getState and loadState both clone, so no tree is shared with the platform; callers read windows
 * through entries and replace the whole set through capture.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import org.jdom.Element

private const val ELEMENT_WINDOW = "window"
private const val ATTR_ID = "id"
private const val ATTR_TITLE = "title"

/**
 * Persists per-project Agent Session tool windows and all child session tabs.
 *
 * Content is stored in the workspace file.
 */
@Service(Service.Level.PROJECT)
@State(
  name = "AirSessionToolWindows",
  storages = [Storage(StoragePathMacros.WORKSPACE_FILE)],
)
class AgentSessionToolWindowStore : PersistentStateComponent<Element> {
  /**
   * Updates swap in a new tree instead of editing the old one, so readers see either the old set
   * or the new one.
   */
  @Volatile
  private var snapshot: Element = Element("state")

  override fun getState(): Element = snapshot.clone()

  override fun loadState(state: Element) {
    snapshot = state.clone()
  }

  fun entries(): List<AgentSessionToolWindowStoreEntry> {
    return snapshot.getChildren(ELEMENT_WINDOW).mapNotNull { element ->
      val id = element.getAttributeValue(ATTR_ID) ?: return@mapNotNull null
      AgentSessionToolWindowStoreEntry(
        id = id,
        title = element.getAttributeValue(ATTR_TITLE) ?: id,
        tab = element.getChild("tab")?.clone(),
      )
    }
  }

  fun capture(entries: List<AgentSessionToolWindowStoreEntry>) {
    snapshot = Element("state").also { state ->
      entries.forEach { entry ->
        val element = Element(ELEMENT_WINDOW)
          .setAttribute(ATTR_ID, entry.id)
          .setAttribute(ATTR_TITLE, entry.title)
        // The tab is cloned because a JDOM element can have only one parent, and the entry's tab
        // stays with the caller.
        entry.tab?.let { element.addContent(it.clone()) }
        state.addContent(element)
      }
    }
  }
}
