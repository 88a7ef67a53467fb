/*
 * Binds powrprof.dll's power-setting notification functions through the foreign function API and
 * subscribes a PowerSourceCallback to GUID_ACDC_POWER_SOURCE changes. register builds an upcall
 * stub in the caller's arena and passes it in a subscribe-parameters struct. It wraps the returned
 * handle in a WindowsPowerSourceRegistration that unregisters on close.
 */
package com.intellij.air.backend.session.runtime.sleep

import java.io.IOException
import java.lang.foreign.Arena
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.Linker
import java.lang.foreign.MemoryLayout
import java.lang.foreign.MemorySegment
import java.lang.foreign.StructLayout
import java.lang.foreign.SymbolLookup
import java.lang.foreign.ValueLayout
import java.lang.invoke.MethodHandle
import java.nio.file.Path

/** Bindings for the power-setting notification functions of powrprof.dll. */
internal object Powrprof {

  /**
   * Must match onChange: an int return, a pointer context, an int type and a pointer setting.
   */
  private val CALLBACK: FunctionDescriptor = FunctionDescriptor.of(
    /* return DWORD */ ValueLayout.JAVA_INT,
    /* Context */ ValueLayout.ADDRESS,
    /* Type */ ValueLayout.JAVA_INT,
    /* Setting */ ValueLayout.ADDRESS,
  )

  /**
   * Only Callback is set; Context stays as allocated, zeroed by the arena.
   */
  private val SUBSCRIBE_PARAMETERS: StructLayout = MemoryLayout.structLayout(
    /* Callback */ ValueLayout.ADDRESS.withName("Callback"),
    /* Context */ ValueLayout.ADDRESS.withName("Context"),
  )

  private val linker = Linker.nativeLinker()
  /**
   * Object initialization fails if SystemRoot is unset or the DLL cannot be found.
   */
  private val lookup = SymbolLookup.libraryLookup(Path.of(System.getenv("SystemRoot") ?: error("SystemRoot is not set"),
                                                          "System32", "powrprof.dll"),
                                                  Arena.global())

  private val registerCall: MethodHandle = linker.downcallHandle(
    lookup.findOrThrow("PowerSettingRegisterNotification"),
    FunctionDescriptor.of(
      /* return DWORD */ ValueLayout.JAVA_INT,
      /* SettingGuid */ ValueLayout.ADDRESS,
      /* Flags */ ValueLayout.JAVA_INT,
      /* Recipient */ ValueLayout.ADDRESS,
      /* RegistrationHandle */ ValueLayout.ADDRESS,
    ),
  )

  private val unregisterCall: MethodHandle = linker.downcallHandle(
    lookup.findOrThrow("PowerSettingUnregisterNotification"),
    FunctionDescriptor.of(
      /* return DWORD */ ValueLayout.JAVA_INT,
      /* RegistrationHandle */ ValueLayout.ADDRESS,
    ),
  )

  private val GUID_ACDC_POWER_SOURCE: MemorySegment = acDcPowerSourceGuid()

  /**
   * The returned registration unregisters the callback when closed.
   */
  fun register(arena: Arena, callback: PowerSourceCallback): AutoCloseable {
    // The stub lives in the caller's arena, so that arena must stay open while the registration is
    // active.
    val callbackStub = linker.upcallStub(PowerSourceCallback.ON_CHANGE.bindTo(callback), CALLBACK, arena)
    val subscribeParameters = arena.allocate(SUBSCRIBE_PARAMETERS)
    subscribeParameters.set(ValueLayout.ADDRESS, 0L, callbackStub)
    val registrationHandle = arena.allocate(ValueLayout.ADDRESS)
    // invokeExact needs the exact descriptor types: three segments, an Int, and an Int cast of the
    // result.
    val status = registerCall.invokeExact(GUID_ACDC_POWER_SOURCE, DEVICE_NOTIFY_CALLBACK, subscribeParameters,
                                               registrationHandle) as Int
    // On failure the caller closes the arena, which frees the stub.
    if (status != ERROR_SUCCESS) {
      throw IOException("PowerSettingRegisterNotification failed with ${status}")
    }
    // Reads the handle that the native call wrote into the out parameter.
    val registrationHandleAddress = registrationHandle.get(ValueLayout.ADDRESS, 0L)
    return WindowsPowerSourceRegistration(arena, registrationHandleAddress)
  }

  fun unregister(handle: MemorySegment): Int {
    return unregisterCall.invokeExact(handle) as Int
  }

  private fun acDcPowerSourceGuid(): MemorySegment {
    // 16 bytes with 4-byte alignment: an int and two shorts in native byte order, then the last
    // eight bytes as given.
    val guid = Arena.global().allocate(16L, 4L)
    guid.set(ValueLayout.JAVA_INT_UNALIGNED, 0L, 0x5D3E9A59)
    guid.set(ValueLayout.JAVA_SHORT_UNALIGNED, 4L, 0xE9D5.toShort())
    guid.set(ValueLayout.JAVA_SHORT_UNALIGNED, 6L, 0x4B00.toShort())
    MemorySegment.copy(byteArrayOf(0xA6.toByte(), 0xBD.toByte(), 0xFF.toByte(), 0x34, 0xFF.toByte(), 0x51, 0x65, 0x48), 0, guid,
                       ValueLayout.JAVA_BYTE, 8L, 8)
    return guid
  }
}
