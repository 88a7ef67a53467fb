@file:JvmName("AgentBreakpointInstrumentationCallKt")

package com.intellij.debugger.jvm.advanced.java.instrumentation

/**
 * Converts the parameters to a call description, with the target class name in internal (slash-separated) form
 */
internal fun BreakpointInstrumentationParameters.asAgentBreakpointInstrumentationCall(): AgentBreakpointInstrumentationCall {
    val fragmentInfo = this.info
    // "a.b.Outer$Inner" becomes "a/b/Outer$Inner". Only dots are replaced, so '$' stays as it is.
    return AgentBreakpointInstrumentationCall(
        targetClassInternalName = classFqn.replace('.', '/'),
        targetMethodName = methodName,
        targetLine = line,

        fragmentClassName = fragmentInfo.className,
        fragmentEntryMethodName = fragmentInfo.entryMethodName,
        fragmentMethodDescriptor = fragmentInfo.methodDescriptor,
        parameterNames = fragmentInfo.parameterNames,
    )
}

/**
 * Produces one call per result, in the same order as the input list.
 */
internal fun List<PrepareInstrumentationResult>.asAgentBreakpointInstrumentationCalls(): List<AgentBreakpointInstrumentationCall> =
    map { it.instrumentationParameters.asAgentBreakpointInstrumentationCall() }

/**
 * Converts the calls to a table of plain strings, one row per call.
 */
internal fun List<AgentBreakpointInstrumentationCall>.asStringTable(): List<List<String>> =
    map { it.asStringList() }
