package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Arguments for `configurationDone` request.
 */

@Serializable
public class ConfigurationDoneArguments()
