/*
 * Holds a directory and a recursive flag as fields exposed directly to Java.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.openapi.vfs.VirtualFile

import kotlin.jvm.JvmField

internal class CodeFlightScan(
  @JvmField val directory: VirtualFile,
  @JvmField val recursive: Boolean,
)
