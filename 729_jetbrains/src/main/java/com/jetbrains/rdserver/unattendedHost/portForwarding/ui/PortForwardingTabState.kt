/*
 * Holds the state of a port forwarding tab: flags for saving, selection, remote mode, unsaved
 * changes and input errors, plus three lists of ports, one for each kind. Callers add and remove
 * ports through the methods here, which pick the list from the port's runtime subtype. Any change
 * to one of the three lists rebuilds allForwardedPorts as their concatenation, in the order
 * reverse, direct, exposed.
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
    var hasNoInputErrors: Property<Boolean> = Property(true)
) {
    /**
     * This order must match the order used in updateAllForwardedPortsList, so that an index into
     * allForwardedPorts maps to the right list in removeForwardedPortAt.
     */
    val allListsForForwardedPorts: List<ViewableList<ForwardedPortUiData>> = listOf(
        reverseForwardPorts,
        directForwardPorts,
        exposedPorts
    )

    init {
        // Keep the combined list in sync with every per-type list
        allListsForForwardedPorts.forEach {
            // Subscribed for the eternal lifetime, so the subscription is never removed, and every
            // add or remove in any list rebuilds the whole combined list.
            it.advise(Lifetime.Eternal) { updateAllForwardedPortsList() }
        }
    }

    /**
     * Treats index as a position in the combined list. Example: with 2 reverse and 3 direct ports,
     * index 3 skips the reverse list (3 - 2 = 1) and removes direct port 1. Returns null if the
     * index is past all three lists.
     */
    fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
        var remainingIndex = index

        for (list in allListsForForwardedPorts) {
            val listSize = list.size
            if (remainingIndex < listSize) {
                return list.removeAt(remainingIndex)
            }

            remainingIndex -= listSize
        }
        return null
    }

    fun addForwardedPort(portData: ForwardedPortUiData) {
        // Throws for a subtype that is not reverse, exposed or direct.
        val list = findTargetForwardedPortsList(portData)
        list.add(portData)
    }

    /**
     * Each port is added on its own, so each one triggers a full rebuild of allForwardedPorts.
     */
    fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
        portsData.forEach { portData ->
            addForwardedPort(portData)
        }
    }

    fun removeForwardedPort(portData: ForwardedPortUiData) {
        val list = findTargetForwardedPortsList(portData)
        list.remove(portData)
    }

    private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> =
        when (portUiData) {
            is ForwardedReversePortUiData -> reverseForwardPorts
            is ForwardedExposedPortUiData -> exposedPorts
            is ForwardedDirectPortUiData -> directForwardPorts
            else -> error(UNMATCHED_PORT_DATA_MESSAGE + portUiData::class.java.simpleName)
        }

    private fun updateAllForwardedPortsList() {
        // Clearing and then re-adding means subscribers to allForwardedPorts see every item
        // removed and added again.
        allForwardedPorts.clear()
        allForwardedPorts.addAll(reverseForwardPorts)
        allForwardedPorts.addAll(directForwardPorts)
        allForwardedPorts.addAll(exposedPorts)
    }

}
