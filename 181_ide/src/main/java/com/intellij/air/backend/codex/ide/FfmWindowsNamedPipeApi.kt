/*
 * Wraps the Win32 named-pipe and file calls in kernel32 as Java method handles, so pipe servers
 * and clients can be driven from Kotlin without JNI. load() finds each function and builds a
 * downcall handle that also records GetLastError. Every instance method works the same way. It
 * opens a confined arena and passes a captured-state segment ahead of the native arguments. It
 * then stores the captured error in a per-thread slot and converts the native result into a Long
 * handle, a Boolean or a byte count.
 */
package com.intellij.air.backend.codex.ide

import com.intellij.util.system.LowLevelLocalMachineAccess
import java.lang.foreign.Arena
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.Linker
import java.lang.foreign.MemoryLayout
import java.lang.foreign.MemorySegment
import java.lang.foreign.StructLayout
import java.lang.foreign.SymbolLookup
import java.lang.foreign.ValueLayout
import java.lang.invoke.MethodHandle
import java.lang.invoke.VarHandle
import java.nio.file.Path

/** Win32 named-pipe API loaded with the Foreign Function & Memory API. */
internal class FfmWindowsNamedPipeApi private constructor(
  private val createNamedPipeHandle: MethodHandle,
  private val connectNamedPipeHandle: MethodHandle,
  private val createFileHandle: MethodHandle,
  private val closeHandleHandle: MethodHandle,
  private val cancelIoExHandle: MethodHandle,
  private val readFileHandle: MethodHandle,
  private val writeFileHandle: MethodHandle,
) : WindowsNamedPipeApi {

  /**
   * Holds the error per thread because each call records it on the calling thread, so callers must
   * read lastError() on the same thread, before their next call through this class overwrites it.
   */
  private val lastError = ThreadLocal.withInitial { 0 }

  companion object {
    @LowLevelLocalMachineAccess
    fun load(): WindowsNamedPipeApi {
      // Handles travel as Long addresses and are described with ADDRESS layouts, so pointers are
      // required to be 8 bytes wide.
      check(ValueLayout.ADDRESS.byteSize() == 8L) {
        "Codex IDE context IPC requires a 64-bit runtime"
      }
      val systemRoot = checkNotNull(System.getenv("SystemRoot")) {
        "SystemRoot is not set"
      }
      // The global arena keeps kernel32 loaded for the life of the JVM, which the method handles
      // below rely on.
      val lookup = SymbolLookup.libraryLookup(
        Path.of(systemRoot, "System32", "kernel32.dll"),
        Arena.global(),
      )
      val linker = Linker.nativeLinker()
      // This one option is shared by every downcall, so each handle takes an extra leading
      // MemorySegment into which the linker writes GetLastError right after the native call,
      // before the JVM can overwrite it.
      val captureState = Linker.Option.captureCallState(
        "GetLastError",
      )

      // Each descriptor's return and argument layouts must match the casts and argument types in
      // the matching method, because invokeExact rejects any mismatch at call time.
      val createNamedPipe = linker.downcallHandle(
        lookup.findOrThrow("CreateNamedPipeW"),
        FunctionDescriptor.of(
          ValueLayout.ADDRESS,
          ValueLayout.ADDRESS,
          ValueLayout.JAVA_INT,
          ValueLayout.JAVA_INT,
          ValueLayout.JAVA_INT,
          ValueLayout.JAVA_INT,
          ValueLayout.JAVA_INT,
          ValueLayout.JAVA_INT,
          ValueLayout.ADDRESS,
        ),
        captureState,
      )
      val connectNamedPipe = linker.downcallHandle(
        lookup.findOrThrow("ConnectNamedPipe"),
        FunctionDescriptor.of(ValueLayout.JAVA_INT, ValueLayout.ADDRESS, ValueLayout.ADDRESS),
        captureState,
      )
      val createFile = linker.downcallHandle(
        lookup.findOrThrow("CreateFileW"),
        FunctionDescriptor.of(
          ValueLayout.ADDRESS,
          ValueLayout.ADDRESS,
          ValueLayout.JAVA_INT,
          ValueLayout.JAVA_INT,
          ValueLayout.ADDRESS,
          ValueLayout.JAVA_INT,
          ValueLayout.JAVA_INT,
          ValueLayout.ADDRESS,
        ),
        captureState,
      )
      val closeHandle = linker.downcallHandle(
        lookup.findOrThrow("CloseHandle"),
        FunctionDescriptor.of(ValueLayout.JAVA_INT, ValueLayout.ADDRESS),
        captureState,
      )
      val cancelIoEx = linker.downcallHandle(
        lookup.findOrThrow("CancelIoEx"),
        FunctionDescriptor.of(ValueLayout.JAVA_INT, ValueLayout.ADDRESS, ValueLayout.ADDRESS),
        captureState,
      )
      val readFile = linker.downcallHandle(
        lookup.findOrThrow("ReadFile"),
        FunctionDescriptor.of(
          ValueLayout.JAVA_INT,
          ValueLayout.ADDRESS,
          ValueLayout.ADDRESS,
          ValueLayout.JAVA_INT,
          ValueLayout.ADDRESS,
          ValueLayout.ADDRESS,
        ),
        captureState,
      )
      val writeFile = linker.downcallHandle(
        lookup.findOrThrow("WriteFile"),
        FunctionDescriptor.of(
          ValueLayout.JAVA_INT,
          ValueLayout.ADDRESS,
          ValueLayout.ADDRESS,
          ValueLayout.JAVA_INT,
          ValueLayout.ADDRESS,
          ValueLayout.ADDRESS,
        ),
        captureState,
      )
      return FfmWindowsNamedPipeApi(
        createNamedPipe,
        connectNamedPipe,
        createFile,
        closeHandle,
        cancelIoEx,
        readFile,
        writeFile,
      )
    }

    /**
     * Per-call capture segments are allocated with this layout, and the VarHandle below reads its
     * GetLastError field.
     */
    private val CAPTURED_STATE_LAYOUT: StructLayout = Linker.Option.captureStateLayout()
    private val GET_LAST_ERROR_HANDLE: VarHandle = CAPTURED_STATE_LAYOUT.varHandle(
      MemoryLayout.PathElement.groupElement("GetLastError"),
    )
  }

  override fun createNamedPipe(path: String, outBuffer: Int, inBuffer: Int): Long {
    return Arena.ofConfined().use { arena ->
      val captureState = arena.allocate(CAPTURED_STATE_LAYOUT)
      // The raw handle is returned unchecked, so a failed creation comes back as the
      // invalid-handle value and the caller must inspect it together with lastError().
      val handle = createNamedPipeHandle.invokeExact(
        captureState,
        allocateWideString(arena, path),
        3, // PIPE_ACCESS_INBOUND | PIPE_ACCESS_OUTBOUND
        8, // byte-mode, blocking pipe, PIPE_REJECT_REMOTE_CLIENTS
        255, // PIPE_UNLIMITED_INSTANCES
        outBuffer,
        inBuffer,
        0,
        MemorySegment.NULL,
      ) as MemorySegment
      // The error is recorded after successful calls as well, so lastError() always reflects the
      // most recent call on this thread.
      captureLastError(captureState)
      handle.address()
    }
  }

  override fun connectNamedPipe(pipe: Long): Boolean {
    return Arena.ofConfined().use { arena ->
      val captureState = arena.allocate(CAPTURED_STATE_LAYOUT)
      // With a NULL overlapped pointer the call is synchronous. A zero result becomes false, and
      // the caller tells the failure causes apart through lastError().
      val completed = connectNamedPipeHandle.invokeExact(
        captureState,
        MemorySegment.ofAddress(pipe),
        MemorySegment.NULL,
      ) as Int
      captureLastError(captureState)
      completed != 0
    }
  }

  override fun openPipeClient(path: String): Long {
    return Arena.ofConfined().use { arena ->
      val captureState = arena.allocate(CAPTURED_STATE_LAYOUT)
      // The share mode and flags are zero, and the attributes and template are NULL, so the client
      // opens the pipe with default settings.
      val handle = createFileHandle.invokeExact(
        captureState,
        allocateWideString(arena, path),
        -1073741824, // GENERIC_READ | GENERIC_WRITE
        0,
        MemorySegment.NULL,
        3, // OPEN_EXISTING
        0,
        MemorySegment.NULL,
      ) as MemorySegment
      captureLastError(captureState)
      handle.address()
    }
  }

  override fun closeHandle(handle: Long): Boolean {
    return Arena.ofConfined().use { arena ->
      val captureState = arena.allocate(CAPTURED_STATE_LAYOUT)
      val closed = closeHandleHandle.invokeExact(
        captureState,
        MemorySegment.ofAddress(handle),
      ) as Int
      captureLastError(captureState)
      closed != 0
    }
  }

  /**
   * Passing NULL as the overlapped pointer asks to cancel all pending I/O on the handle from any
   * thread, which can unblock a thread stuck in readFile or connectNamedPipe.
   */
  override fun cancelIoEx(handle: Long): Boolean {
    return Arena.ofConfined().use { arena ->
      val captureState = arena.allocate(CAPTURED_STATE_LAYOUT)
      val cancelled = cancelIoExHandle.invokeExact(
        captureState,
        MemorySegment.ofAddress(handle),
        MemorySegment.NULL,
      ) as Int
      captureLastError(captureState)
      cancelled != 0
    }
  }

  override fun readFile(handle: Long, target: ByteArray, offset: Int, length: Int): Int {
    return Arena.ofConfined().use { arena ->
      val captureState = arena.allocate(CAPTURED_STATE_LAYOUT)
      // The native buffer lives only as long as the arena, so bytes are copied out into target
      // before use closes the arena.
      val buffer = arena.allocate(length.toLong())
      val transferred = arena.allocate(ValueLayout.JAVA_INT)
      val succeeded = readFileHandle.invokeExact(
        captureState,
        MemorySegment.ofAddress(handle),
        buffer,
        length,
        transferred,
        MemorySegment.NULL,
      ) as Int
      captureLastError(captureState)
      if (succeeded == 0) {
        // This early return leaves through the inline use block, so the arena is still closed.
        return -1
      }
      val bytesRead = transferred.get(ValueLayout.JAVA_INT, 0L)
      // Only the bytes actually transferred are copied. For example, with length 4096 and a
      // 10-byte message, target[offset] through target[offset + 9] are filled and 10 is returned.
      MemorySegment.copy(
        buffer,
        ValueLayout.JAVA_BYTE,
        0L,
        target,
        offset,
        bytesRead,
      )
      bytesRead
    }
  }

  override fun writeFile(handle: Long, source: ByteArray, offset: Int, length: Int): Int {
    return Arena.ofConfined().use { arena ->
      val captureState = arena.allocate(CAPTURED_STATE_LAYOUT)
      val buffer = arena.allocate(length.toLong())
      // The slice source[offset, offset + length) is staged in native memory because the native
      // call cannot read the Java array directly.
      MemorySegment.copy(source, offset, buffer, ValueLayout.JAVA_BYTE, 0L, length)
      val transferred = arena.allocate(ValueLayout.JAVA_INT)
      val succeeded = writeFileHandle.invokeExact(
        captureState,
        MemorySegment.ofAddress(handle),
        buffer,
        length,
        transferred,
        MemorySegment.NULL,
      ) as Int
      captureLastError(captureState)
      if (succeeded == 0) {
        return -1
      }
      // The count can be smaller than length, so callers needing the whole slice written must loop
      // on the remainder.
      transferred.get(ValueLayout.JAVA_INT, 0L)
    }
  }

  override fun lastError(): Int = lastError.get()

  private fun captureLastError(captureState: MemorySegment) {
    // The trailing 0L is the base offset into the capture segment that the layout-derived
    // VarHandle expects.
    lastError.set(GET_LAST_ERROR_HANDLE.get(captureState, 0L) as Int)
  }
}
