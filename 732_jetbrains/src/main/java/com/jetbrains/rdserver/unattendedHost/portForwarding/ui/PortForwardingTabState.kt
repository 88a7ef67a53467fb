/*
 * Holds the reactive state behind a port forwarding tab: three typed port lists (reverse, direct,
 * exposed), a merged list rebuilt from them, and flags for selection, saving, remote mode, unsaved
 * changes and input errors. Ports are routed to a list by their runtime type, and each change to a
 * typed list rebuilds allForwardedPorts.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean?> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true),
) {
  /**
   * This order fixes both the merged list's order and how removeForwardedPortAt maps an index.
   */
  val allListsForForwardedPorts = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

  /**
   * Walks the lists as one concatenation, e.g. with sizes 2, 3, 1 the index 3 skips reverse
   * (3-2=1) and removes item 1 of direct; returns null once the index passes the total size.
   */
  fun removeForwardedPortAt(index: Int) : ForwardedPortUiData? {
    var remainingDelta = index
    for (list in allListsForForwardedPorts) {
      if (remainingDelta < list.size) {
        return list.removeAt(remainingDelta)
      }
      remainingDelta -= list.size
    }

    return null
  }

  init {
    for (listForwardedPorts in allListsForForwardedPorts) {
      // The subscription lives forever, so every add or remove on any typed list triggers a full
      // rebuild.
      listForwardedPorts.advise(Lifetime.Eternal) {
        updateAllForwardedPortsList()
      }
    }
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    val targetForwardedPortsList = findTargetForwardedPortsList(portData)
    targetForwardedPortsList.add(portData)
  }

  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    for (portData in portsData) {
      addForwardedPort(portData)
    }
  }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    val targetForwardedPortsList = findTargetForwardedPortsList(portData)
    // An absent port leaves the list unchanged, since the removal result is discarded.
    targetForwardedPortsList.remove(portData)
  }

  /**
   * Unknown subtypes throw, so adding or removing them fails rather than being ignored.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
    return when {
      portUiData is ForwardedReversePortUiData -> reverseForwardPorts
      portUiData is ForwardedExposedPortUiData -> exposedPorts
      portUiData is ForwardedDirectPortUiData -> directForwardPorts
      else -> throw IllegalStateException("PortData of an unknown type: " + portUiData::class.java.simpleName)
    }
  }

  /**
   * Adding n ports via addForwardedPorts rebuilds n times, each firing clear and add events.
   */
  private fun updateAllForwardedPortsList() {
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }
}
