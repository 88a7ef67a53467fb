/*
 * Function object that returns System.nanoTime, a monotonic reading for measuring elapsed time.
 */
package com.intellij.air.backend.claude.threads

object NanoTimeReference : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
