/*
 * Registers the backend implementations of four remote interfaces with the sink supplied by the
 * platform's RPC layer. Each remoteApi call pairs a descriptor obtained through
 * remoteApiDescriptor with a factory lambda. Three lambdas hand back
 * RemoteJupyterFiltersProviderImpl, RemoteTableCommandExecutorImpl and
 * RemoteJupyterTableDataProviderImpl as referenced, without a constructor call.
 */
package com.intellij.jupyter.split.backend.py

import com.intellij.jupyter.split.backend.py.editor.RemoteJupyterFiltersProviderImpl
import com.intellij.jupyter.split.backend.py.plots.RemoteJupyterPlotsImpl
import com.intellij.jupyter.split.backend.py.tables.RemoteJupyterTableDataProviderImpl
import com.intellij.jupyter.split.backend.py.tables.RemoteTableCommandExecutorImpl
import com.intellij.jupyter.split.common.RemoteJupyterPlotsApi
import com.intellij.jupyter.split.common.editor.RemoteJupyterFiltersProviderApi
import com.intellij.jupyter.split.common.tables.RemoteJupyterTableDataProviderApi
import com.intellij.jupyter.split.common.tables.RemoteTableCommandExecutorApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

class JupyterBackendPyRemoteApiProvider : RemoteApiProvider {
    override fun RemoteApiProvider.Sink.remoteApis() {
        remoteApi(remoteApiDescriptor<RemoteJupyterFiltersProviderApi>()) {
            RemoteJupyterFiltersProviderImpl
        }
        // Unlike its siblings, this factory calls a constructor, so each invocation of it yields a
        // new RemoteJupyterPlotsImpl.
        remoteApi(remoteApiDescriptor<RemoteJupyterPlotsApi>()) {
            RemoteJupyterPlotsImpl()
        }
        remoteApi(remoteApiDescriptor<RemoteTableCommandExecutorApi>()) {
            RemoteTableCommandExecutorImpl
        }
        remoteApi(remoteApiDescriptor<RemoteJupyterTableDataProviderApi>()) {
            RemoteJupyterTableDataProviderImpl
        }
    }
}
