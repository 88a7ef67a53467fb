/*
 * Wraps captured frames as a map key whose equality and hash depend only on each frame's location,
 * in order; resolved offline frames are attached later through setOfflineFrames.
 */
package com.intellij.debugger.jvm.advanced.java

import com.intellij.debugger.jvm.advanced.java.log.capture.OfflineStackFrame
import com.intellij.debugger.memory.utils.StackFrameItem

internal class OfflineStack(originalFrames: List<StackFrameItem?>) {
    private val originalFrames: List<StackFrameItem?> = originalFrames
    /**
     * Reading frames or isEmpty before setOfflineFrames throws, because this lateinit property is
     * still unset.
     */
    private lateinit var _frames: List<OfflineStackFrame>

    val frames: List<OfflineStackFrame>
        get() = _frames

    val isEmpty: Boolean
        get() = frames.isEmpty()

    fun setOfflineFrames(frames: List<OfflineStackFrame>) {
        _frames = frames
    }

    /**
     * Computed once in the List.hashCode style, where a null frame or location adds 0; for
     * example, [null] gives 31*1+0 = 31.
     */
    private val cachedHashCode: Int =
        originalFrames.fold(1) { acc, frame ->
            31 * acc + (frame?.location()?.hashCode() ?: 0)
        }

    override fun hashCode(): Int = cachedHashCode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineStack) return false
        if (this.hashCode() != other.hashCode()) return false
        if (originalFrames.size != other.originalFrames.size) return false

        return originalFrames.indices.all { i ->
            originalFrames[i]?.location() == other.originalFrames[i]?.location()
        }
    }
}
