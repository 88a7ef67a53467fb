/*
 * Declares the RPC contract that sends raw image bytes for a project to a plot tool window.
 */
package com.intellij.jupyter.split.common

import com.intellij.platform.project.ProjectId
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc

@Rpc
interface RemoteJupyterPlotsApi : RemoteApi<Unit> {
    suspend fun openImageInPyPlotToolwindow(
        projectId: ProjectId,
        image: ByteArray
    )
}
