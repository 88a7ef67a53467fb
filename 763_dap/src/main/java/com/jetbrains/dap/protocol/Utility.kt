package com.jetbrains.dap.protocol

import kotlinx.serialization.builtins.serializer

/**
 * The `cancel` request is used by the client to indicate that the user
 * wants to cancel an ongoing operation.
 */
val CancelRequest = RequestType("cancel", CancelArguments.serializer(), Unit.serializer())
