package com.intellij.air.shared.core

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * Backend-process path for this [Path]. Falls back to [Path.toString] when the application or the
 * [AirBackendProcessPaths] service is not available.
 */
@ApiStatus.Internal
fun Path.toAirBackendProcessPath(): String =
  ApplicationManager.getApplication()?.getService(AirBackendProcessPaths::class.java)?.toBackendProcess(this)
  ?: toString()

/**
 * Reverse of [toAirBackendProcessPath]: the [Path] for a backend-process path, or [Path.of] of the
 * path unchanged when the application or the service is not available.
 */
@ApiStatus.Internal
fun airPathFromBackendProcess(path: String): Path =
  ApplicationManager.getApplication()?.getService(AirBackendProcessPaths::class.java)?.fromBackendProcess(path)
  ?: Path.of(path)

/**
 * Whether this Eel machine is the machine backend-process paths are tied to.
 *
 * Without the application or the service, only [LocalEelDescriptor] counts as that machine.
 */
@ApiStatus.Internal
fun EelDescriptor.isAirBackendProcessMachine(): Boolean =
  ApplicationManager.getApplication()?.getService(AirBackendProcessPaths::class.java)?.isBackendProcessMachine(this)
  ?: (this == LocalEelDescriptor)
