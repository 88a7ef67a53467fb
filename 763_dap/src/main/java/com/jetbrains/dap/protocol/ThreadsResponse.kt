package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * The response contains a list of threads.
 */
@Serializable
data class ThreadsResponse(val threads: List<Thread>)
