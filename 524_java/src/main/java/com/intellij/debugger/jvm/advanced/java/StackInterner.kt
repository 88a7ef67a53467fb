/*
 * Deduplicates captured stacks per debugged VM, keeping one interner in the VM proxy's user data.
 * resolveOfflineStack returns an earlier stack with the same frame locations, or builds one from
 * frames cached by location. Its unsynchronized maps grow for the whole session, so calls must
 * come from the debugger manager thread.
 */
package com.intellij.debugger.jvm.advanced.java

import com.intellij.debugger.engine.DebuggerManagerThreadImpl
import com.intellij.debugger.jdi.VirtualMachineProxyImpl
import com.intellij.debugger.jvm.advanced.java.log.capture.OfflineStackFrame
import com.intellij.debugger.memory.utils.StackFrameItem
import com.intellij.openapi.util.Key
import com.sun.jdi.Location
import org.jetbrains.annotations.TestOnly

internal class StackInterner private constructor() {
    companion object {
        private val KEY = Key.create<StackInterner>("com.intellij.debugger.jvm.advanced.java.StackInterner")

        fun forCurrentVm(): StackInterner {
            val vm = VirtualMachineProxyImpl.getCurrent()

            // putUserDataIfAbsent returns whichever instance is stored, so racing first calls
            // share one interner.
            return vm.getUserData(KEY)
                ?: vm.putUserDataIfAbsent(KEY, StackInterner())
        }
    }

    private val canonicalByStack = HashMap<OfflineStack, OfflineStack>()
    private val offlineFrameByLocation = HashMap<Location, OfflineStackFrame?>()

    @TestOnly
    internal val uniqueStackCount: Int
        get() = canonicalByStack.size

    @TestOnly
    internal val uniqueOfflineFrameCount: Int
        get() = offlineFrameByLocation.values.count { it != null }

    internal fun resolveOfflineStack(rawFrames: List<StackFrameItem?>): OfflineStack {
        DebuggerManagerThreadImpl.assertIsManagerThread()

        val stack = OfflineStack(rawFrames)
        // Equality ignores the offline frames, so a hit returns the first equal instance built,
        // whose frames are already set.
        canonicalByStack[stack]?.let { return it }

        val vm = VirtualMachineProxyImpl.getCurrent()

        val offlineFrames = rawFrames.mapNotNull { item ->
            if (item == null) return@mapNotNull null
            val location = item.location()
            // Items without a source position yield null and are dropped by mapNotNull, so the
            // result can be shorter than rawFrames.
            offlineFrameByLocation.getOrPut(location) {
                vm.debugProcess.positionManager
                    .getSourcePosition(location)
                    ?.let { position -> OfflineStackFrame(frame = item, sourcePosition = position) }
            }
        }

        stack.setOfflineFrames(offlineFrames)
        canonicalByStack[stack] = stack

        return stack
    }
}
