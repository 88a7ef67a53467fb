/*
 * Holds the extension point through which registered ThinClientExtension implementations of any
 * type argument are looked up.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Extension point name for ThinClientExtension.
 */
object ThinClientExtensions {
  val extensionPoint: ExtensionPointName<ThinClientExtension<*>> = ExtensionPointName(
    ""
  )
}
