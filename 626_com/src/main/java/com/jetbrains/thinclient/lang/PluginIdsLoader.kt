/*
 * Suspends until the RdLanguageSplitRpc instance yields a list of strings, which load returns
 * unchanged.
 */
package com.jetbrains.thinclient.lang

import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

internal class PluginIdsLoader {
  suspend fun load(): List<String> =
    RdLanguageSplitRpc.getInstance().getPluginIdList()
}
