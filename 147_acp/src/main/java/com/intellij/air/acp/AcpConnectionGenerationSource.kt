/*
 * Hands out connection generations; the perState source counts per instance, so each call gets a
 * new, larger generation.
 */
package com.intellij.air.acp

fun interface AcpConnectionGenerationSource {
    fun nextConnectionGeneration(): ConnectionGeneration

    companion object {
        fun perState(): AcpConnectionGenerationSource =
            object : AcpConnectionGenerationSource {
                private var last = 0L

                override fun nextConnectionGeneration(): ConnectionGeneration {
                    // Incremented before use, so the first generation is 1.
                    last += 1
                    return ConnectionGeneration(last)
                }
            }
    }
}
