package com.intellij.air.shared.core

import com.intellij.platform.ide.productMode.IdeProductMode

import org.jetbrains.annotations.ApiStatus

/**
 * Whether the user works at this machine, that is, this process is not running as a backend.
 */
@ApiStatus.Internal
fun airUserIsAtThisMachine(): Boolean = !IdeProductMode.isBackend()
