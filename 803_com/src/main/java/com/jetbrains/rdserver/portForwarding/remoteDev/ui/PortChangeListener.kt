/*
 * Mirrors one client's forwarded-port events into the rows of the gateway tab's port table. Every
 * callback first drops ports that `tab.isNonUserTcpPort` flags, then finds the row whose
 * `isTheSamePort` matches. Adding either refreshes a matching row or builds a new one and links it
 * into the shared tab state. Removing clears that port from both state mappings and the table.
 * Field callbacks do nothing when the port has no row.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ClientPortState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.ui.bedsl.dsl.TreeGridActionData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.toProtocolModel
import javax.swing.Icon
import portForwarding.remoteDev.ui.ForwardedPortUiData

internal class PortChangeListener(
    private val tab: PortForwardingGatewayTab,
    private val lifetime: Lifetime,
    private val state: PortForwardingGatewayTab.PortForwardingTabState,
    private val tableData: TreeGridActionData<ForwardedPortUiData>
) : PerClientPortListener {
    override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
        // Ports skipped here never get a row, so the later callbacks for them find nothing to
        // update.
        if (tab.isNonUserTcpPort(port)) return
        val found = findForwardedPortInTable(port)
        // A repeated add for a port already shown refreshes that row instead of adding a second
        // one.
        if (found != null) {
            updateUi(port, found)
            return
        }

        // Each new row is bound to the listener's lifetime and is linked into state before it
        // appears in the collection.
        val modelItem = ForwardedPortUiData.from(port, lifetime)
        tab.linkUiAndBackendPort(port, modelItem, state)
        tableData.collection.add(modelItem)
    }

    // Refreshes an existing row and links it to the backend port again
    private fun updateUi(port: ForwardedPort, item: ForwardedPortUiData) {
        val status = ForwardedPortUiData.calculateIcon(port)
        val tooltip = ForwardedPortUiData.calculateTooltip(port)

        item.status.set(status)
        item.tooltip.set(tooltip)

        tab.linkUiAndBackendPort(port, item, state)
    }

    override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
        if (tab.isNonUserTcpPort(port)) return
        // Backend pairs hold the port second and presentation pairs hold it first, so both are
        // cleared before the row goes.
        state.uiToBackendPortMapping.removeIf { it.second == port }
        state.uiToPresentationPortMapping.removeIf { it.first == port }
        tableData.collection.removeIf { it.isTheSamePort(port) }
    }

    override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
        if (tab.isNonUserTcpPort(port)) return
        val item = findForwardedPortInTable(port) ?: return
        // A null name shows as an empty string, whereas tooltipChanged passes null through.
        item.name.set(newName.orEmpty())
    }

    override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {
        if (tab.isNonUserTcpPort(port)) return
        val item = findForwardedPortInTable(port) ?: return
        item.description.set(newDescription.orEmpty())
    }

    override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
        if (tab.isNonUserTcpPort(port)) return
        val item = findForwardedPortInTable(port) ?: return
        // A null icon clears the status.
        item.status.set(newIcon?.toProtocolModel())
    }

    override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
        if (tab.isNonUserTcpPort(port)) return
        val item = findForwardedPortInTable(port) ?: return
        item.tooltip.set(newTooltip)
    }

    override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
        if (tab.isNonUserTcpPort(port)) return
        val item = findForwardedPortInTable(port) ?: return
        // The reason is not stored, and the flag is only ever set to true here.
        item.isReadOnly.set(true)
    }

    override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
        if (tab.isNonUserTcpPort(port)) return
        val item = findForwardedPortInTable(port) ?: return
        item.forwardingUrl.set(newUrl)
    }

    override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ClientPortState) {
        if (tab.isNonUserTcpPort(port)) return
        // No early return here, so the icon and tooltip are still computed when no row exists.
        val item = findForwardedPortInTable(port)

        val status = ForwardedPortUiData.calculateIcon(port)
        val tooltip = ForwardedPortUiData.calculateTooltip(port)

        item?.status?.set(status)
        item?.tooltip?.set(tooltip)

        // The URL text changes only for Assigned, so any other state keeps the previous URL.
        if (newState is ClientPortState.Assigned) {
            val stateText = ForwardedPortUiData.convertStateToText(newState)
            item?.forwardingUrl?.set(stateText)
        }
    }

    /**
     * Only the first matching row is returned, while portRemoved removes every match.
     */
    private fun findForwardedPortInTable(port: ForwardedPort) =
        tableData.collection.firstOrNull { it.isTheSamePort(port) }
}
