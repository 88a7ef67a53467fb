/*
 * Describes one breakpoint instrumentation call as a row of strings. asStringList writes six fixed
 * fields followed by the parameter names, and fromStringList reads the same layout back, returning
 * null on malformed input.
 */
package com.intellij.debugger.jvm.advanced.java.instrumentation

data class AgentBreakpointInstrumentationCall(
    val targetClassInternalName: String,
    val targetMethodName: String,
    val targetLine: Int,

    val fragmentClassName: String,
    val fragmentEntryMethodName: String,
    val fragmentMethodDescriptor: String,

    val parameterNames: List<String>,
) {
    /**
     * For example, a class name ending in 42 gives 42, and a name with no trailing digits gives
     * null.
     */
    val instrumentationId: Int?
        /**
         * Id of instrumentation is the trailing digits of the class name
         */
        get() =
            fragmentClassName
                .takeLastWhile { it.isDigit() }
                .toIntOrNull()

    fun asStringList(): List<String> =
        listOf(
            targetClassInternalName,
            targetMethodName,
            targetLine.toString(),

            fragmentClassName,
            fragmentEntryMethodName,
            fragmentMethodDescriptor,
        ) + parameterNames

    companion object {
        private const val FIXED_FIELD_COUNT = 6

        fun fromStringList(values: List<String>): AgentBreakpointInstrumentationCall? {
            // Rows shorter than six entries, or with a non-numeric line, give null; entries past
            // the sixth become parameterNames, which may be empty.
            if (values.size < FIXED_FIELD_COUNT) return null

            return AgentBreakpointInstrumentationCall(
                targetClassInternalName = values[0],
                targetMethodName = values[1],
                targetLine = values[2].toIntOrNull() ?: return null,

                fragmentClassName = values[3],
                fragmentEntryMethodName = values[4],
                fragmentMethodDescriptor = values[5],
                parameterNames = values.drop(FIXED_FIELD_COUNT),
            )
        }
    }
}
