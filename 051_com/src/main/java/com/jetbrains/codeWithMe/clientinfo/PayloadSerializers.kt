/*
 * Exposes a single accessor returning the shared Payload serializer held in
 * PayloadSerializerHolder.s.
 */
package com.jetbrains.codeWithMe.clientinfo

import kotlinx.serialization.KSerializer

@Suppress("unused")
object PayloadSerializers {
  fun serializer(): KSerializer<Payload> = PayloadSerializerHolder.s
}
