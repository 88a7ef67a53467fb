/*
 * Shared logger and Win32 status and flag constants for the Windows bindings.
 */
package com.intellij.air.backend.session.runtime.sleep

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<WindowsPowerSourceNotifications>()

internal const val ERROR_SUCCESS: Int = 0
internal const val DEVICE_NOTIFY_CALLBACK: Int = 2
