/*
 * Wraps a console-kind string as a serializable inline value, with four predefined constants.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class ConsoleKind(val value: String) {
    companion object {
        val InternalConsole = ConsoleKind("internalConsole")
        val IntegratedTerminal = ConsoleKind("integratedTerminal")
        val ExternalTerminal = ConsoleKind("externalTerminal")
        val None = ConsoleKind("none")
    }
}
