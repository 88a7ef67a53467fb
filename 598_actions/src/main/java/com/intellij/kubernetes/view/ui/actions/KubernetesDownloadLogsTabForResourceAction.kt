/*
 * Offers a frontend action that downloads pod logs for the selected resource, shown only when
 * canGetServiceContainer accepts the event.
 */
package com.intellij.kubernetes.view.ui.actions

import com.intellij.kubernetes.KubernetesUsageTriggerCollector
import com.intellij.kubernetes.api.KubernetesApiModelInterface
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import kotlinx.coroutines.launch

class KubernetesDownloadLogsTabForResourceAction : KubernetesModelBasedDumbAwareAction(),
                                                   ActionRemoteBehaviorSpecification.Frontend {
  override fun update(apiModel: KubernetesApiModelInterface, event: AnActionEvent) {
    // If the check fails, the action is hidden, not just disabled.
    event.presentation.isEnabledAndVisible = canGetServiceContainer(event)
  }

  override fun actionPerformed(apiModel: KubernetesApiModelInterface, event: AnActionEvent) {
    KubernetesUsageTriggerCollector.ACTION_TRIGGERED_EVENT.log(apiModel.project, "pod-download")
    // The download is launched in a coroutine, so actionPerformed returns before it finishes,
    // after the usage event is already logged.
    event.coroutineScope.launch {
      downloadPodLogs(apiModel, event)
    }
  }
}
