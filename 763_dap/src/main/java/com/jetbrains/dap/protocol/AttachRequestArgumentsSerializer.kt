package com.jetbrains.dap.protocol

/**
 * See [AdapterArgumentsSerializer] for the detailed description of this pattern.
 */
object AttachRequestArgumentsSerializer :
  AdapterArgumentsSerializer<AttachRequestArguments>(
    typedSerializer = { AttachRequestArguments.generatedSerializer() },
    adapterArgumentsOf = { it.adapterArguments },
    withAdapterArguments = { value, adapterArguments -> value.copy(adapterArguments = adapterArguments) },
  )
