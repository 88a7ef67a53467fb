/*
 * Rewrites JSON-RPC responses whose error has the INVALID_PARAMS code so the error message carries
 * text built from the error's data; all other messages pass through untouched.
 */
@file:JvmName("AcpInvalidParamsDataTransportKt")

package com.intellij.air.acp

import com.agentclientprotocol.rpc.JsonRpcErrorCode
import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.rpc.JsonRpcResponse

internal fun JsonRpcMessage.withInvalidParamsDataInMessage(): JsonRpcMessage =
  when (this) {
    is JsonRpcResponse -> {
      val error = error
      if (error == null || error.code != JsonRpcErrorCode.INVALID_PARAMS.code) {
        this
      } else {
        val data = error.data
        // A blank original message is passed as null.
        val extendedMessage = data?.let { value ->
          value.toUserVisibleDataText(error.message.takeIf { it.isNotBlank() })
        }
        // No copy is made when data is absent or yields the same text.
        if (extendedMessage == null || extendedMessage == error.message) {
          this
        } else {
          copy(error = error.copy(message = extendedMessage))
        }
      }
    }

    else -> this
  }
