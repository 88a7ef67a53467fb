/*
 * Serializable result holding the IDE and protocol version strings; sessionToken is optional and
 * defaults to null.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaInitializeResult(val ideVersion: String, val protocolVersion: String, val sessionToken: String? = null)
