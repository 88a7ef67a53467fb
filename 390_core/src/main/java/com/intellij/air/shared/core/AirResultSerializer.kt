/*
 * Encodes an AirResult as a structure holding one element, index 0 for a success value or index 1
 * for an error, each written by the serializer given for that side. Deserializing rebuilds a
 * Success or Failure from whichever index arrives.
 */
package com.intellij.air.shared.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirResultSerializer<T, E>(
  private val valueSerializer: KSerializer<T>,
  private val errorSerializer: KSerializer<E>,
) : KSerializer<AirResult<T, E>> {
  /**
   * Both elements are optional because an encoded result carries only one of them. Their order
   * sets indices 0 and 1, which serialize and deserialize depend on.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
    serialName = "com.intellij.air.shared.core.AirResult",
    valueSerializer.descriptor,
    errorSerializer.descriptor,
  ) {
    element("value", valueSerializer.descriptor, isOptional = true)
    element("error", errorSerializer.descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: AirResult<T, E>) {
    encoder.encodeStructure(descriptor) {
      // Success writes only element 0 and Failure only element 1, so this encoder never emits
      // both.
      when (value) {
        is AirResult.Success<T> -> encodeSerializableElement(descriptor, 0, valueSerializer, value.value)
        is AirResult.Failure<E> -> encodeSerializableElement(descriptor, 1, errorSerializer, value.error)
      }
    }
  }

  override fun deserialize(decoder: Decoder): AirResult<T, E> = decoder.decodeStructure(descriptor) {
    // The last element read wins
    var result: AirResult<T, E>? = null
    while (true) {
      // Any index other than 0 or 1 aborts decoding with an exception instead of being skipped.
      result = when (val index = decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> AirResult.Success(decodeSerializableElement(descriptor, 0, valueSerializer))
        1 -> AirResult.Failure(decodeSerializableElement(descriptor, 1, errorSerializer))
        else -> throw SerializationException("Unexpected element index $index in an Air result")
      }
    }
    // Input with neither element, such as an empty object, ends here with an exception rather than
    // a null result.
    result ?: throw SerializationException("An Air result has no value and no error")
  }
}
