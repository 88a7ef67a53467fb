package com.intellij.air.backend.session.runtime.sleep

import java.lang.foreign.MemorySegment
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

import kotlinx.coroutines.channels.SendChannel

/** Upcall target for power-setting notifications; [onChange] forwards each one to [changes]. */
internal class PowerSourceCallback(private val changes: SendChannel<Unit>) {

  @Suppress("UNUSED_PARAMETER") // Arguments are data we don't need.
  fun onChange(context: MemorySegment, type: Int, setting: MemorySegment): Int {
    try {
      changes.trySend(Unit)
    }
    catch (t: Throwable) {
      // Any failure is ignored.
    }
    return ERROR_SUCCESS
  }

  companion object {
    val ON_CHANGE: MethodHandle = MethodHandles.lookup().findVirtual(
      PowerSourceCallback::class.java,
      "onChange",
      MethodType.methodType(Int::class.javaPrimitiveType!!, MemorySegment::class.java,
                            *arrayOf(Int::class.javaPrimitiveType!!, MemorySegment::class.java)),
    )
  }
}
