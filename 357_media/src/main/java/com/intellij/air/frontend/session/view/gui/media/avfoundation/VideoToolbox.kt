package com.intellij.air.frontend.session.view.gui.media.avfoundation

import java.lang.foreign.Arena
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.Linker
import java.lang.foreign.SymbolLookup
import java.lang.foreign.ValueLayout
import java.lang.invoke.MethodHandle

/**
 * A wrapper around the VideoToolbox framework methods.
 */
object VideoToolbox {
    /**
     * The framework is loaded and linked only on the first check.
     */
    private val isHardwareDecodeSupported: MethodHandle by lazy {
        val library = SymbolLookup.libraryLookup(
            "/System/Library/Frameworks/VideoToolbox.framework/VideoToolbox",
            Arena.global()
        )

        val symbol = library.find("VTIsHardwareDecodeSupported")
            .orElseThrow { UnsatisfiedLinkError("Cannot find VTIsHardwareDecodeSupported") }

        // The function takes a 32-bit codec type and returns a one-byte Boolean.
        Linker.nativeLinker().downcallHandle(
            symbol,
            FunctionDescriptor.of(ValueLayout.JAVA_BYTE, ValueLayout.JAVA_INT)
        )
    }

    /**
     * Verifies whether the host decodes [code]'s codec in hardware.
     *
     * @param code A four-character codec code.
     * @throws IllegalArgumentException If [code] does not have 4 characters.
     */
    fun decodesInHardware(code: String): Boolean {
        require(code.length == 4) { "A codec code has four characters: $code" }
        // The characters are packed big-endian, one byte each: "avc1" gives 0x61766331. Characters
        // above 0xFF keep only their low byte.
        val type = code.fold(0) { acc, c -> (acc shl 8) or (c.code and 0xFF) }

        // Any non-zero byte means the codec is supported.
        return isHardwareDecodeSupported.invokeWithArguments(type) as Byte != 0.toByte()
    }
}
