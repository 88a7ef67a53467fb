package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

/**
 * Provides the serializer for [Payload].
 */
object PayloadSerializerProvider {
    /**
     * Returns PayloadSerializer typed only as KSerializer<Payload>, so callers never depend on its
     * concrete type.
     */
    fun getSerializer(): KSerializer<Payload> = PayloadSerializer
}
