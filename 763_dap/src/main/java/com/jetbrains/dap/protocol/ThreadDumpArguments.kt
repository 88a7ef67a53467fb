/*
 * Serializable argument class with no properties, so the thread dump request carries no
 * parameters.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
class ThreadDumpArguments
