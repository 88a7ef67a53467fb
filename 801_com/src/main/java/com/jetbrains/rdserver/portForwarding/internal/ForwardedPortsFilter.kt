/*
 * Selects subsets of a list of forwarded ports by direction and by port number. Direct selection
 * keeps global and per-client direct configurations, while reversed selection keeps only
 * per-client reversed ones. The public extension functions branch on PortDirectionType and hand
 * off to private filters, each pairing a configuration check with equality on either
 * targetPortNumber or counterpartPortNumber. The backend and frontend variants join the results of
 * two such filters, pairing one direction's target number with the other direction's counterpart
 * number.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortsFilter {
    private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

    /**
     * Returns a new list in the input's order and leaves the receiver untouched, because each
     * branch ends in Kotlin's filter.
     */
    fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> =
        when(direction) {
            PortDirectionType.DIRECT -> filterDirectForwardedPorts()
            PortDirectionType.REVERSED -> filterReverseForwardedPorts()
        }

    // Keeps global ports and per-client direct ports
    fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> = filter {
        // A port matching both predicates is still kept once, since filter tests each element a
        // single time.
        it.configuration.isGlobalForwardedPort() || it.configuration.isPerClientDirectForwardedPort()
    }

    // Keeps per-client reversed ports
    fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> = filter {
        it.configuration.isPerClientReversedForwardedPort()
    }

    /**
     * Filters the ports of the given direction by their "target" port number.
     */
    fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(
        portDirectionType: PortDirectionType,
        targetPortNumber: Int,
    ): List<ForwardedPort> = when (portDirectionType) {
        PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
        PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }

    /**
     * Filters the ports of the given direction by their "counterpart" port number.
     */
    fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(
        portDirectionType: PortDirectionType,
        counterpartPortNumber: Int,
    ): List<ForwardedPort> = when (portDirectionType) {
        PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
        PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }

    /**
     * Combines filtering of direct ports by target port number and reverse ports by counterpart port number.
     */
    fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> =
        filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)

    /**
     * Combines filtering of direct ports by counterpart port number and reverse ports by target port number.
     */
    fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> =
        filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)

    /**
     * Global and per-client direct ports are matched the same way; the two branches differ only in
     * the configuration predicate. For example, a global port with targetPortNumber 8080 is kept
     * for 8080 and dropped for 3000.
     */
    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> = filter {
        (it.configuration.isGlobalForwardedPort() && it.targetPortNumber == targetPortNumber) ||
                (it.configuration.isPerClientDirectForwardedPort() && it.targetPortNumber == targetPortNumber)
    }

    /**
     * Matches on the counterpart side of direct ports. filterFrontendForwardedPorts places these
     * ahead of reversed ports matched by target.
     */
    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> = filter {
        (it.configuration.isGlobalForwardedPort() && it.counterpartPortNumber == counterpartPortNumber) ||
                (it.configuration.isPerClientDirectForwardedPort() && it.counterpartPortNumber == counterpartPortNumber)
    }

    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> = filter {
        // Global ports never pass here, because only the per-client reversed predicate is checked.
        it.configuration.isPerClientReversedForwardedPort() && it.targetPortNumber == targetPortNumber
    }

    /**
     * Feeds filterBackendForwardedPorts. There, a reversed port whose counterpart equals the
     * number is listed after the direct ports whose target equals it.
     */
    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> = filter {
        it.configuration.isPerClientReversedForwardedPort() && it.counterpartPortNumber == counterpartPortNumber
    }
}
