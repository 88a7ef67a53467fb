/*
 * Holds one shared extension point for looking up ThinClientExtension implementations.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.extensions.ExtensionPointName

object ExtensionPointHolder {
  val extensionPoint: ExtensionPointName<ThinClientExtension> = ExtensionPointName(
    ""
  )
}
