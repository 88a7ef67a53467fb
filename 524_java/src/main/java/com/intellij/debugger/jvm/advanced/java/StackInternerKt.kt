@file:JvmName("StackInternerKt")

package com.intellij.debugger.jvm.advanced.java

import org.jetbrains.annotations.TestOnly

/**
 * Number of unique stacks fetched in entire debug session.
 * Can be used for tests.
 */
@TestOnly
fun currentVmUniqueStackCount(): Int = StackInterner.forCurrentVm().uniqueStackCount

/**
 * Number of unique stack frames fetched in entire debug session.
 * Can be used for tests.
 */
@TestOnly
fun currentVmUniqueOfflineFrameCount(): Int = StackInterner.forCurrentVm().uniqueOfflineFrameCount
