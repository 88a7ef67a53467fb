package com.intellij.air.frontend.session.view.gui.media.avfoundation

import java.lang.foreign.MemoryLayout
import java.lang.foreign.PaddingLayout
import java.lang.foreign.StructLayout
import java.lang.foreign.ValueLayout
import java.lang.foreign.MemorySegment

/**
 * Simplified Objective-C type encodings that keep only what calling
 * conventions need: integers as their byte size, `f`, `d`, `p` for addresses,
 * `v`, and structs as the codes of their fields in braces, without names,
 * paddings or offsets.
 */
internal object ObjcMethodTypes {
    /** Type qualifier codes, skipped before a type. */
    private val QUALIFIERS: List<Char> = listOf('r', 'n', 'N', 'o', 'O', 'R', 'V')

    /**
     * The simplified form of a method's type encoding, ignoring offsets.
     *
     * @throws IllegalArgumentException If a type code is unsupported or the
     * encoding is incomplete.
     */
    fun ofEncoding(encoding: String): String = EncodingReader(encoding).method()

    /**
     * The simplified form of a call's types.
     *
     * @param result The return type, or `null` for `void`.
     * @param arguments The types of the function's arguments.
     * @throws IllegalArgumentException If no type encoding has the layout.
     */
    fun ofCall(result: MemoryLayout?, arguments: List<MemoryLayout>): String =
        (result?.let { codeOf(it) } ?: "v") + arguments.joinToString("", transform = ::codeOf)

    /**
     * The simplified code of [layout]: structs list their non-padding members,
     * addresses are `p`, floats `f`, doubles `d`, and other values their byte
     * size.
     *
     * @throws IllegalArgumentException If [layout] has no type encoding.
     */
    private fun codeOf(layout: MemoryLayout): String = when (layout) {
        is StructLayout -> layout.memberLayouts()
            .filter { it !is PaddingLayout }
            .joinToString("", prefix = "{", postfix = "}") { codeOf(it) }

        is ValueLayout -> when (layout.carrier()) {
            // Other carriers become their byte size, matching what type() gives integer codes. So
            // ofCall(JAVA_INT, [ADDRESS, ADDRESS, JAVA_LONG]) gives "4pp8", the same as
            // ofEncoding("i24@0:8q16").
            Float::class.java -> "f"
            Double::class.java -> "d"
            MemorySegment::class.java -> "p"
            else -> layout.byteSize().toString()
        }

        else -> throw IllegalArgumentException("No Objective-C type has the layout $layout")
    }

    /** A streaming reader over an Objective-C type [encoding]. */
    private class EncodingReader(private val encoding: String) {
        /** The current character position. */
        private var position = 0

        /**
         * One method: the return type and the argument types, each followed by
         * an optional offset.
         */
        fun method(): String {
            val builder = StringBuilder()

            // Each type() call consumes at least one character or throws, so this loop always
            // ends.
            while (position < encoding.length) {
                builder.append(type())
                offset()
            }
            return builder.toString()
        }

        /**
         * The code of one type, after skipping its qualifiers. Pointers,
         * objects, classes and selectors become `p`, integers their byte size,
         * `f`, `d` and `v` stay, and structs list the codes of their fields.
         *
         * @throws IllegalArgumentException If the type code is unsupported or
         * the encoding ends early.
         */
        private fun type(): String {
            // Qualifiers such as const do not change the calling convention, so they are dropped.
            while (encoding.getOrNull(position) in QUALIFIERS) position++

            return when (val code = encoding.getOrNull(position++) ?: throw incomplete()) {
                '*', '#', ':' -> "p"
                '@' -> {
                    // "@?" is a block and the '?' is part of the type; otherwise an optional
                    // quoted class name follows.
                    when (encoding.getOrNull(position)) {
                        '?' -> position++
                        else -> quotedName()
                    }

                    "p"
                }

                'c', 'C', 'B' -> "1"

                's', 'S' -> "2"

                'i', 'I', 'l', 'L' -> "4"

                'q', 'Q' -> "8"

                'd' -> "d"

                'f' -> "f"

                'v' -> "v"

                '{' -> struct()

                '^' -> {
                    // The target is consumed so the next type starts at the right place, but every
                    // pointer is just "p".
                    pointee()
                    "p"
                }

                else -> throw IllegalArgumentException("The Objective-C type '$code' has no code here: $encoding")
            }
        }

        /**
         * Skips the optional offset after a type, a number that may be
         * negative.
         */
        fun offset() {
            // The sign is skipped first, since offsets may be negative.
            if (encoding.getOrNull(position) == '-') position++

            while (encoding.getOrNull(position)?.isDigit() == true) position++
        }

        /**
         * Skips an object's optional quoted class name, which may contain
         * characters that otherwise delimit types.
         */
        private fun quotedName() {
            if (encoding.getOrNull(position) != '"') return

            // The name is skipped to the closing quote rather than parsed, because it may hold '{'
            // or '<'. A missing quote throws.
            val end = encoding.indexOf('"', position + 1)
            if (end < 0) throw incomplete()

            position = end + 1
        }

        /**
         * Skips a pointer's target: `?` for an unknown target, a whole struct
         * with its nesting, or any other type.
         */
        private fun pointee() {
            when (encoding.getOrNull(position)) {
                '?' -> position++
                '{' -> {
                    // A pointed-to struct is skipped by counting braces without being parsed, so
                    // its field types never throw. "^{CGColor=}" gives "p".
                    var depth = 0

                    do {
                        // Reaching the end before the braces balance throws.
                        when (encoding.getOrNull(position++) ?: throw incomplete()) {
                            '{' -> depth++
                            '}' -> depth--
                        }
                    } while (depth > 0)
                }

                else -> type()
            }
        }

        /**
         * The code of a struct after its `{`: the codes of its fields in
         * braces, without its name. A struct without `=` has no fields here.
         */
        private fun struct(): String {
            // Skips the struct's name.
            while (true) {
                // The end of the input also stops the name, so the check below reports it as
                // incomplete.
                when (encoding.getOrNull(position)) {
                    in listOf(null, '=', '}') -> break
                    else -> position++
                }
            }

            val elements = StringBuilder()

            // A struct without '=', such as "{Opaque}", gives "{}".
            if (encoding.getOrNull(position) == '=') {
                position++

                while (true) {
                    when (encoding.getOrNull(position)) {
                        // The end of the input stops here, and the brace check below then throws.
                        null, '}' -> break
                        else -> elements.append(type())
                    }
                }
            }

            if (encoding.getOrNull(position++) != '}') throw incomplete()

            // "{CGPoint=dd}" gives "{dd}".
            return "{$elements}"
        }

        private fun incomplete() =
            IllegalArgumentException("Incomplete Objective-C type encoding: $encoding")
    }
}
