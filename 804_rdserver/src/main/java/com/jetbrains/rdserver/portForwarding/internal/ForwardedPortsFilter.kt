/*
 * Selects subsets of a list of ForwardedPort entries by the kind their configuration reports
 * (global, per-client direct or per-client reversed) and by their target or counterpart port
 * number. The public extension functions dispatch on PortDirectionType to private filters. Global
 * entries are grouped with per-client direct ones, so every DIRECT selection includes them, while
 * REVERSED selections never do. The backend and frontend helpers concatenate a direct result and a
 * reversed result, with the direct matches first. Each function returns a new list and leaves the
 * receiver unchanged.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

internal object ForwardedPortsFilter {
  private val logger: Logger =
      Logger.getInstance(ForwardedPortsFilter::class.java)

  fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
    // The when is an exhaustive expression with no else branch, so adding a PortDirectionType
    // value stops compilation until it is handled here and in the other dispatchers.
    return when (direction) {
      PortDirectionType.DIRECT -> filterDirectForwardedPorts()
      PortDirectionType.REVERSED -> filterReverseForwardedPorts()
    }
  }

  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    // An entry passes if either check holds, so a global entry counts as direct; an empty receiver
    // yields an empty list.
    return filter { forwardedPort ->
      isGlobalForwardedPort(forwardedPort.configuration) || isPerClientDirectForwardedPort(forwardedPort.configuration)
    }
  }

  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> = filter {
    // Global entries are excluded here even though they pass the direct filter.
    isPerClientReversedForwardedPort(it.configuration)
  }

  /**
   * For example, DIRECT with 8080 keeps global or per-client direct entries whose targetPortNumber
   * is 8080.
   */
  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType, targetPortNumber: Int): List<ForwardedPort> {
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }

  /**
   * Same dispatch as the target-number variant, but it compares counterpartPortNumber instead.
   */
  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType, counterpartPortNumber: Int): List<ForwardedPort> {
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  // A backend port is the target of a direct port or the counterpart of a reversed one
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> =
    filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)

  // A frontend port is the counterpart of a direct port or the target of a reversed one
  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> =
    filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)


  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    // Both clauses compare the same number, so this equals (global or per-client direct) and
    // targetPortNumber equal to the argument.
    return filter { forwardedPort ->
      isGlobalForwardedPort(forwardedPort.configuration) && forwardedPort.targetPortNumber == targetPortNumber ||
          isPerClientDirectForwardedPort(forwardedPort.configuration) && forwardedPort.targetPortNumber == targetPortNumber
    }
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    // Mirrors the target filter above, but it checks counterpartPortNumber.
    return filter { forwardedPort ->
      isGlobalForwardedPort(forwardedPort.configuration) && forwardedPort.counterpartPortNumber == counterpartPortNumber ||
          isPerClientDirectForwardedPort(forwardedPort.configuration) && forwardedPort.counterpartPortNumber == counterpartPortNumber
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    // Only per-client reversed entries can match, whatever their target number.
    return filter { forwardedPort ->
      isPerClientReversedForwardedPort(forwardedPort.configuration) && forwardedPort.targetPortNumber == targetPortNumber
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    // Used by filterBackendForwardedPorts, where a reversed entry's counterpart number is the
    // backend port.
    return filter { forwardedPort ->
      isPerClientReversedForwardedPort(forwardedPort.configuration) && forwardedPort.counterpartPortNumber == counterpartPortNumber
    }
  }
}
