/*
 * Decides which descriptor survives a project close.
 */
@file:JvmName("AirLlmProxyBackendDescriptorStateKt")

package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor

/**
 * Another open project's descriptor wins; otherwise only a local current one is kept, so closing
 * the last remote project yields null.
 */
internal fun descriptorAfterClose(current: EelDescriptor?, remaining: EelDescriptor?): EelDescriptor? =
  remaining ?: current?.takeIf { it is LocalEelDescriptor }
