/*
 * Builds the custom serializer for LaunchRequestArguments from its generated serializer, plus
 * functions that read adapterArguments and rebuild the value with them.
 */
package com.jetbrains.dap.protocol

/**
 * The copy lambda returns a new instance with only adapterArguments replaced.
 */
object LaunchRequestArgumentsSerializer : AdapterArgumentsSerializer<LaunchRequestArguments>(
    innerSerializer = { LaunchRequestArguments.generatedSerializer() },
    getAdapterArguments = { it.adapterArguments },
    copyWithAdapterArguments = { value, adapterArguments ->
        value.copy(adapterArguments = adapterArguments)
    }
)
