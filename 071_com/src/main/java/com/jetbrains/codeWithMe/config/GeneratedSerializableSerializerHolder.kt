/*
 * Returns GeneratedSerializableSerializer as a KSerializer<GeneratedSerializable>, passed through
 * two local functions.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object GeneratedSerializableSerializerHolder {
  fun serializer(): KSerializer<GeneratedSerializable> {
    fun lazySerializer(): Any {
      return GeneratedSerializableSerializer
    }
    fun lookupSerializer(): Any {
      return lazySerializer()
    }

    // Because of type erasure, this cast checks only that the object implements KSerializer.
    return lookupSerializer() as KSerializer<GeneratedSerializable>
  }
}
