package com.intellij.air.backend.mobile.ahp

/**
 * An extension's answer to AHP resource requests.
 */
interface AirAhpResourceReader {
  /** The content, the reason there is none, or `null` when this reader does not handle [uri]. */
  fun read(uri: String, access: AirAhpResourceAccess): AirAhpResourceRead?

  /**
   * Whether this reader grants reading [uri] with the given [access]. The default grants nothing.
   */
  fun grantsRead(uri: String, access: AirAhpResourceAccess): Boolean = false
}
