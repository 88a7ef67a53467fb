/*
 * Answers the RPC request for host IDE details with the product code of the running application's
 * build.
 */
package com.jetbrains.rdserver.ide

import com.intellij.openapi.application.ApplicationInfo
import com.jetbrains.rd.platform.codeWithMe.rpc.HostIdeInfoApi

class BackendHostIdeInfoApi : HostIdeInfoApi {
  override suspend fun getHostProductCode(): String {
    return ApplicationInfo.getInstance().build.productCode
  }
}
