/*
 * Holds the UI state of a port-forwarding tab: reactive flags, the selected port, three per-kind
 * port lists and one combined list. Ports are sorted into the reverse, direct or exposed list by
 * their runtime type. Any change to those three lists rebuilds allForwardedPorts in that same
 * order. Removal by index walks the lists in that order too, so an index into the combined list
 * picks the same port.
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
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true),
) {

  /**
   * This order sets both the layout of allForwardedPorts and how removeForwardedPortAt maps an
   * index.
   */
  val allListsForForwardedPorts = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

  init {
    // Keep the combined list in sync with every per-kind list
    allListsForForwardedPorts.forEach {
      // Lifetime.Eternal never ends, so these subscriptions stay for the whole life of this
      // object.
      it.advise(Lifetime.Eternal) {
        updateAllForwardedPortsList()
      }
    }
  }

  /**
   * Any other subtype of ForwardedPortUiData makes add and remove throw.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData) = when (portUiData) {
    is ForwardedReversePortUiData -> reverseForwardPorts
    is ForwardedExposedPortUiData -> exposedPorts
    is ForwardedDirectPortUiData -> directForwardPorts
    else -> throw IllegalStateException("Unexpected port UI data type: ${portUiData::class.java.simpleName}")
  }

  private fun updateAllForwardedPortsList() {
    // The combined list is rebuilt in full on every change rather than patched, so its observers
    // see a clear followed by the adds.
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }

  // The index addresses the per-kind lists as if they were concatenated in order
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    // With 2 reverse and 3 direct ports, index 3 skips the reverse list (3 - 2 = 1) and removes
    // direct[1]. An index past the total returns null.
    var indexTemp = index
    allListsForForwardedPorts.forEach {
      if (indexTemp < it.size) {
        return it.removeAt(indexTemp)
      }
      indexTemp -= it.size
    }
    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData).add(portData)
  }

  /**
   * Each port is added on its own, so the combined list is rebuilt once per port.
   */
  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    portsData.forEach { data ->
      addForwardedPort(data)
    }
  }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData).remove(portData)
  }
}
