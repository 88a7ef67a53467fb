/*
 * Private singleton function object, reachable only through instance; each invocation builds a new
 * AnySerializer typed as KSerializer<Any>.
 */
package com.jetbrains.codeWithMe.clientinfo

import kotlinx.serialization.KSerializer

private class ObjectSerializerFactory private constructor() : () -> KSerializer<Any> {
  override operator fun invoke(): KSerializer<Any> = AnySerializer()
  companion object {
    val instance = ObjectSerializerFactory()
  }
}
