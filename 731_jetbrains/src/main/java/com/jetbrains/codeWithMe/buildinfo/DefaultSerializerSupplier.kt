package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.KSerializer

// Supplies a fresh DefaultSerializer each time it is invoked
internal object DefaultSerializerSupplier : () -> KSerializer<Any> {
  override fun invoke(): KSerializer<Any> {
    // The cast is unchecked; with generics erased, nothing verifies the type argument at runtime.
    return DefaultSerializer() as KSerializer<Any>
  }
}
