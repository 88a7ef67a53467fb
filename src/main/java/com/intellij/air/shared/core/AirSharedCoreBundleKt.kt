/*
 * Names the resource bundle that AirSharedCoreBundle loads its messages from.
 */
package com.intellij.air.shared.core

private const val AIR_SHARED_CORE_BUNDLE: String = "messages.AirSharedCoreBundle"
