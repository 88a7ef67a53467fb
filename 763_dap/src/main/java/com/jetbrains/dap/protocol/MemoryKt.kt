/*
 * Defines memory, disassembly and location request descriptors, each pairing a protocol command
 * name with the serializers for its arguments and its response. Every response serializer is made
 * nullable, so a null response body is accepted.
 */
@file:JvmName("MemoryKt")

package com.jetbrains.dap.protocol

import kotlinx.serialization.builtins.nullable

public val ReadMemoryRequest: RequestType<ReadMemoryArguments, ReadMemoryResponse?> =
    RequestType("readMemory", ReadMemoryArguments.serializer(), ReadMemoryResponse.serializer().nullable)

public val WriteMemoryRequest: RequestType<WriteMemoryArguments, WriteMemoryResponse?> =
    RequestType("writeMemory", WriteMemoryArguments.serializer(), WriteMemoryResponse.serializer().nullable)

public val DisassembleRequest: RequestType<DisassembleArguments, DisassembleResponse?> =
    RequestType(
        "disassemble",
        DisassembleArguments.serializer(),
        DisassembleResponse.serializer().nullable,
    )

/**
 * Every LocationsResponse field defaults to null, so an empty response object also decodes.
 */
public val LocationsRequest: RequestType<LocationsArguments, LocationsResponse?> =
    RequestType(
        "locations",
        LocationsArguments.serializer(),
        LocationsResponse.serializer().nullable,
    )
