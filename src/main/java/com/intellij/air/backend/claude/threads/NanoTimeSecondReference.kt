/*
 * Function object that returns the current System.nanoTime value, which is meaningful only for
 * intervals.
 */
package com.intellij.air.backend.claude.threads

object NanoTimeSecondReference : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
