package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.platform.eel.EelDescriptor

/**
 * Where a Next-Edit proxy should be provisioned and whether it may be provisioned at all.
 * A non-null [blockReason] means provisioning is blocked.
 */
private data class NextEditProvisioningTarget(val descriptor: EelDescriptor, val blockReason: String?)
