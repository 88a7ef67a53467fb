package com.intellij.air.frontend.session.view.gui.media.avfoundation

import java.lang.foreign.Arena
import java.lang.foreign.MemoryLayout
import java.lang.foreign.MemorySegment
import java.lang.foreign.StructLayout
import java.lang.foreign.ValueLayout

/**
 * An Objective-C block kind: its descriptor and the creation of its block
 * literals on the stack.
 *
 * @param signature The type encoding of the `invoke` function.
 * @param invoke The function pointer whose first parameter is the block itself.
 */
internal class ObjcBlockKind(signature: String, private val invoke: MemorySegment) {
    /** The block descriptor, holding the literal size and the signature. */
    private val descriptor: MemorySegment

    /** The external symbol for block literals stored on the stack. */
    private val stackBlockClass: MemorySegment

    init {
        // A global arena allocation is never freed and lives as long as the block's type.
        descriptor = Arena.global().allocate(DESCRIPTOR).also {
            // The descriptor's reserved field is always zero.
            it.set(ValueLayout.JAVA_LONG, 0L, 0L)
            // The literal size is 48 bytes: isa 8, flags 4, reserved 4, invoke 8, descriptor 8,
            // then the two 8-byte arguments.
            it.set(ValueLayout.JAVA_LONG, 8L, LITERAL.byteSize())
            // The signature string is never freed, so the descriptor's pointer stays valid for
            // every block of this kind.
            it.set(ValueLayout.ADDRESS, 16L, Arena.global().allocateFrom(signature))
        }
        // A stack block lives only as long as its arena, so a callee that keeps it past the call
        // has to copy it.
        stackBlockClass = ObjcRuntime.globalSymbol("_NSConcreteStackBlock")
    }

    /**
     * Creates a block literal with the stack block class in [arena], valid only
     * while [arena] is alive.
     *
     * @param first A block-specific argument.
     * @param second A block-specific argument.
     */
    fun stackBlock(arena: Arena, first: Long, second: Long): MemorySegment =
        arena.allocate(LITERAL).also {
            it.set(ValueLayout.ADDRESS, 0L, stackBlockClass)
            // Without this flag the runtime does not read the signature at descriptor offset 16.
            it.set(ValueLayout.JAVA_INT, 8L, BLOCK_HAS_SIGNATURE)
            it.set(ValueLayout.JAVA_INT, 12L, 0)
            it.set(ValueLayout.ADDRESS, 16L, invoke)
            it.set(ValueLayout.ADDRESS, 24L, descriptor)

            // These offsets must match LITERAL: 32 is the sum of the five header fields (8 + 4 + 4
            // + 8 + 8), and the second argument follows 8 bytes later.
            it.set(ValueLayout.JAVA_LONG, FIRST_OFFSET, first)
            it.set(ValueLayout.JAVA_LONG, SECOND_OFFSET, second)
        }

    /**
     * first and second widen the block pointer with reinterpret, since a pointer received from
     * native code carries no size.
     */
    companion object {
        /** The descriptor layout shared by all blocks of this kind. */
        private val DESCRIPTOR: StructLayout = MemoryLayout.structLayout(
            ValueLayout.JAVA_LONG.withName("reserved"),
            ValueLayout.JAVA_LONG.withName("size"),
            ValueLayout.ADDRESS.withName("signature")
        )

        /** The typed representation of `struct Block_literal_1`. */
        private val LITERAL: StructLayout = MemoryLayout.structLayout(
            ValueLayout.ADDRESS.withName("isa"),
            ValueLayout.JAVA_INT.withName("flags"),
            ValueLayout.JAVA_INT.withName("reserved"),
            ValueLayout.ADDRESS.withName("invoke"),
            ValueLayout.ADDRESS.withName("descriptor"),
            ValueLayout.JAVA_LONG.withName("first"),
            ValueLayout.JAVA_LONG.withName("second")
        )

        /** Signals the presence of a signature in the descriptor. */
        private const val BLOCK_HAS_SIGNATURE = 1 shl 30

        /** The byte offset of the first block-specific argument. */
        private const val FIRST_OFFSET = 32L

        /** The byte offset of the second block-specific argument. */
        private const val SECOND_OFFSET = 40L

        /**
         * Returns the first block-specific argument stored in [block].
         */
        fun first(block: MemorySegment): Long =
            block.reinterpret(LITERAL.byteSize()).get(ValueLayout.JAVA_LONG, FIRST_OFFSET)

        /**
         * Returns the second block-specific argument stored in [block].
         */
        fun second(block: MemorySegment): Long =
            block.reinterpret(LITERAL.byteSize()).get(ValueLayout.JAVA_LONG, SECOND_OFFSET)
    }
}
