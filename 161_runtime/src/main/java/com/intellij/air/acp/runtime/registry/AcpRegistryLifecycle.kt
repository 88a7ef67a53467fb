/*
 * Sends registry refresh, agent install and agent uninstall events to each
 * AcpRegistryLifecycleListener, by default the extension point's current extensions. The two start
 * functions collect a measurement from each listener and return one combined measurement whose
 * finish passes the result on to every collected measurement in list order. An Exception from a
 * listener, at start or at finish, is logged as a warning and skipped, so one failing listener
 * neither aborts the caller nor stops the others.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val logger: Logger = logger<AcpRegistryLifecycleListener>()

/**
 * Starts a measurement for a registry refresh.
 *
 * Listener failures are logged and do not stop the other listeners.
 */
internal fun startRegistryRefreshMeasurement(
  trigger: AcpRegistryRefreshTrigger,
  listeners: List<AcpRegistryLifecycleListener> = AcpRegistryLifecycleListener.EP_NAME.extensionList,
): AcpRegistryRefreshMeasurement {
  // A listener whose start throws yields null and is dropped, so its finish is never called; with
  // three listeners and the second failing, two measurements remain.
  val measurements = listeners.mapNotNull { listener ->
    isolateListenerFailure("ACP registry lifecycle listener failed to start a refresh measurement") {
      listener.registryRefreshStarted(trigger)
    }
  }
  return AcpRegistryRefreshMeasurement { result ->
    measurements.forEach { measurement ->
      isolateListenerFailure("ACP registry lifecycle listener failed to finish a refresh measurement") {
        measurement.finish(result)
      }
    }
  }
}

/**
 * Same pattern as the refresh measurement, but each listener starts with the agent id and install
 * kind.
 */
internal fun startAgentInstallMeasurement(
  agentId: AcpAgentId,
  installKind: AcpAgentInstallKind,
  listeners: List<AcpRegistryLifecycleListener> = AcpRegistryLifecycleListener.EP_NAME.extensionList,
): AcpAgentInstallMeasurement {
  val measurements = listeners.mapNotNull { listener ->
    isolateListenerFailure("ACP registry lifecycle listener failed to start an install measurement") {
      listener.agentInstallStarted(agentId, installKind)
    }
  }
  return AcpAgentInstallMeasurement { result ->
    measurements.forEach { measurement ->
      isolateListenerFailure("ACP registry lifecycle listener failed to finish an install measurement") {
        measurement.finish(result)
      }
    }
  }
}

internal fun reportAgentUninstallFinished(
  agentId: AcpAgentId,
  result: AcpInstallationStateMutationResult,
  listeners: List<AcpRegistryLifecycleListener> = AcpRegistryLifecycleListener.EP_NAME.extensionList,
) {
  // There is no measurement here, only one call per listener after the uninstall result is known.
  for (listener in listeners) {
    isolateListenerFailure("ACP registry lifecycle listener failed to report an uninstall") {
      listener.agentUninstallFinished(agentId, result)
    }
  }
}

/**
 * Returns the action's value, or null after logging when it throws an Exception, which is why the
 * start functions use mapNotNull; Errors are not caught.
 */
private inline fun <T> isolateListenerFailure(message: String, action: () -> T): T? {
  return try {
    action()
  }
  catch (e: Exception) {
    logger.warn(message, e)
    null
  }
}
