/*
 * Selects forwarded ports from a list by direction and by port number, using extension functions
 * on List<ForwardedPort> gathered in a singleton object. The public entry points dispatch on
 * PortDirectionType through exhaustive when expressions to private filters. Each filter copies the
 * matching elements into a new list, keeping the receiver's order. Direct matching accepts
 * configurations that pass either isGlobalForwardedPort or isPerClientDirectForwardedPort, while
 * reversed matching accepts only isPerClientReversedForwardedPort. The backend and frontend
 * filters combine a direct and a reversed filter, swapping the roles of the target and counterpart
 * numbers between the two directions.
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
   * The when is exhaustive over PortDirectionType, so adding a new enum value stops compilation
   * until a branch for it is added here and in the two port-number dispatchers below.
   */
  fun List<ForwardedPort>.filterPortsByDirection(
    direction: PortDirectionType
  ): List<ForwardedPort> {
    return when (direction) {
      PortDirectionType.DIRECT -> filterDirectForwardedPorts()
      PortDirectionType.REVERSED -> filterReverseForwardedPorts()
    }
  }

  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()
    for (element in this) {
      // Global ports are grouped with the direct ones here, whereas the reversed filter below does
      // not test isGlobalForwardedPort at all.
      val check = isGlobalForwardedPort(element.configuration) || isPerClientDirectForwardedPort(element.configuration)
      if (!check) continue

      result.add(element)
    }
    return result
  }

  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()
    for (element in this) {
      val check = isPerClientReversedForwardedPort(element.configuration)
      if (!check) continue

      result.add(element)
    }
    return result
  }

  /**
   * Compares targetPortNumber only among ports of the given direction. An empty receiver, or one
   * with no match, yields an empty list.
   */
  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(
    portDirectionType: PortDirectionType,
    targetPortNumber: Int
  ): List<ForwardedPort> {
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }

  /**
   * Works like the target filter above but compares counterpartPortNumber, so for the same port
   * number the two can return different elements.
   */
  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(
    portDirectionType: PortDirectionType,
    counterpartPortNumber: Int
  ): List<ForwardedPort> {
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  /**
   * Filters the receiver to only forwarded ports that contain [portNumber] as port on the backend side.
   */
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    // Example: with portNumber 8080, a direct port whose targetPortNumber is 8080 and a reversed
    // port whose counterpartPortNumber is 8080 both pass. Direct matches come first, and the plus
    // does not remove an element that both halves return.
    return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)
  }

  /**
   * Filters the receiver to only forwarded ports that contain [portNumber] as port on the frontend side.
   */
  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    // This mirrors the backend filter: direct ports match on the counterpart number and reversed
    // ports on the target number, again with the direct matches first and no duplicate removal.
    return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)
  }

  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()
    for (element in this) {
      // The two branches share the same port comparison and differ only in which configuration
      // predicate must hold.
      val check = (isGlobalForwardedPort(element.configuration) && element.targetPortNumber == targetPortNumber) ||
        (isPerClientDirectForwardedPort(element.configuration) && element.targetPortNumber == targetPortNumber)
      if (!check) continue

      result.add(element)
    }
    return result
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()
    for (element in this) {
      val check = (isGlobalForwardedPort(element.configuration) && element.counterpartPortNumber == counterpartPortNumber) ||
        (isPerClientDirectForwardedPort(element.configuration) && element.counterpartPortNumber == counterpartPortNumber)
      if (!check) continue

      result.add(element)
    }
    return result
  }

  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()
    for (element in this) {
      // Because of the short-circuiting &&, the port number is compared only when the
      // configuration passes the reversed predicate.
      var check = isPerClientReversedForwardedPort(element.configuration)
      check = check && element.targetPortNumber == targetPortNumber
      if (!check) continue

      result.add(element)
    }
    return result
  }

  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()
    for (element in this) {
      var check = isPerClientReversedForwardedPort(element.configuration)
      check = check && element.counterpartPortNumber == counterpartPortNumber
      if (!check) continue

      result.add(element)
    }
    return result
  }
}
