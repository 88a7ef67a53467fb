package com.intellij.figma.frontend.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Discriminated JSON-RPC message envelope. */
sealed interface JsonRpcMessage {
    /**
     * Each serial name identifies its variant when serialized polymorphically, so renaming one
     * changes the wire format peers must match.
     */
    @Serializable @SerialName("request")       data class Request(val value: JsonRpcRequest) : JsonRpcMessage
    @Serializable @SerialName("response")      data class Response(val value: JsonRpcResponse) : JsonRpcMessage
    @Serializable @SerialName("notification")  data class Notification(val value: JsonRpcNotification) : JsonRpcMessage

    /** Holds a frame that was not recognised, with the reason. Not serializable. */
    data class Unrecognised(val reason: String, val frame: String) : JsonRpcMessage
}
