/*
 * Returns the Checksum object as the serializer for ConnectionOptions, typed as Any and then cast
 * to KSerializer.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object ConnectionOptionsSerializerHolder {
  fun serializer(): KSerializer<ConnectionOptions> {
    fun lazySerializer(): Any = Checksum

    fun runtimeLookupSerializer() = lazySerializer()
    return runtimeLookupSerializer() as KSerializer<ConnectionOptions>
  }
}
