/*
 * Exposes a single accessor returning the shared Message2 serializer held in
 * MessageSerializerHolder.s.
 */
package com.jetbrains.codeWithMe.clientinfo

import kotlinx.serialization.KSerializer

@Suppress("unused")
object MessageSerializers {
  fun serializer(): KSerializer<Message2> = MessageSerializerHolder.s
}
