/*
 * For a given processor, exposes localSubagentId as a (String) -> String function value.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpSessionRuntimeFactProcessor

private val AcpSessionRuntimeFactProcessor.localSubagentIdReference: (String) -> String
    get() = ::localSubagentId
