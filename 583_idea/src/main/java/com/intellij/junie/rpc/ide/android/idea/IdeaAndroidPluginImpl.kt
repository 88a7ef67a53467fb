/*
 * Implements AndroidPluginApi by delegating each call to Android plugin or platform services.
 * Plugin types such as the preview editor, session info and process events are wrapped or mapped
 * into the API types. Methods that take an AndroidDeviceWrapper cast it to
 * AndroidDeviceWrapperImpl, so they only accept wrappers built by that class. Run-configuration,
 * line-marker and class lookups work on PSI and RunManager state for the given project.
 */
package com.intellij.junie.rpc.ide.android.idea

import com.android.processmonitor.monitor.ProcessNameMonitor
import com.android.tools.idea.execution.common.AndroidSessionInfo
import com.android.tools.idea.rendering.BuildTargetReference
import com.android.tools.idea.run.AndroidActivityRunLineMarkerContributor
import com.android.tools.idea.run.AndroidRunConfiguration
import com.android.tools.idea.run.AndroidRunConfigurationType
import com.android.tools.idea.run.DeploymentApplicationService
import com.android.tools.idea.run.activity.launch.SpecificActivityLaunch
import com.android.tools.idea.uibuilder.editor.multirepresentation.TextEditorWithMultiRepresentationPreview
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.execution.process.ProcessHandler
import com.intellij.junie.rpc.ide.android.api.AndroidDeviceWrapper
import com.intellij.junie.rpc.ide.android.api.AndroidLogcatMessage
import com.intellij.junie.rpc.ide.android.api.AndroidPluginApi
import com.intellij.junie.rpc.ide.android.api.AndroidProcessEvent
import com.intellij.junie.rpc.ide.android.api.AndroidSession
import com.intellij.junie.rpc.ide.android.api.AndroidSplitEditor
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class IdeaAndroidPluginImpl : AndroidPluginApi {
  /**
   * Any editor other than the multi-representation preview editor yields null.
   */
  override fun getSplitEditor(editor: FileEditor): AndroidSplitEditor? =
    (editor as? TextEditorWithMultiRepresentationPreview)?.let(::AndroidSplitEditorImpl)

  override suspend fun hasClassFile(psiFile: PsiFile, fqcn: String): Boolean? {
    // A file with no build target reports false rather than null, and hasClassFiles is never
    // consulted.
    val ref = BuildTargetReference.from(psiFile) ?: return false
    return hasClassFiles(ref, fqcn)
  }

  override fun requestBuildArtifactsForRendering(project: Project, files: List<VirtualFile>): Unit =
    com.android.tools.idea.rendering.tokens.requestBuildArtifactsForRendering(project, files)

  override fun isAndroidRunConfiguration(runProfile: RunProfile): Boolean = runProfile is AndroidRunConfiguration

  override fun getSession(processHandler: ProcessHandler): AndroidSession? =
    AndroidSessionInfo.from(processHandler)?.let(::AndroidSessionImpl)

  override suspend fun readLogcat(project: Project, device: AndroidDeviceWrapper): Flow<List<AndroidLogcatMessage>>? =
    readLogcatImpl(project, device)

  override suspend fun trackDeviceProcesses(
    project: Project,
    device: AndroidDeviceWrapper,
  ): Flow<AndroidProcessEvent>? = project.service<ProcessNameMonitor>()
    .trackDeviceProcesses((device as AndroidDeviceWrapperImpl).device.serialNumber)
    .map { it.toAndroidProcessEvent() }

  override fun findPids(device: AndroidDeviceWrapper, applicationId: String): List<Int> = DeploymentApplicationService
    .getInstance()
    .findClient((device as AndroidDeviceWrapperImpl).device, applicationId)
    .mapNotNull { it.clientData?.pid }
    .filter { it > 0 }

  override fun findExistingActivityRunConfiguration(project: Project, fqcn: Set<String>): RunConfiguration? {
    val androidRunConfigurationType =
      ConfigurationType.CONFIGURATION_TYPE_EP.findExtension(AndroidRunConfigurationType::class.java)

    val configurations =
      androidRunConfigurationType
        ?.let { RunManager.getInstance(project).getConfigurationsList(it) }
        ?.filterIsInstance<AndroidRunConfiguration>() ?: emptyList()

    // The first match in RunManager list order wins. Only "specific_activity" configurations can
    // match.
    return configurations
      .firstOrNull { configuration ->
        when (configuration.MODE) {
          "specific_activity" -> {
            val state = configuration.getLaunchOptionState(configuration.MODE) as? SpecificActivityLaunch.State
            // A state that is missing or of another type gives a null class name, which a set of
            // names does not contain, so that configuration is skipped.
            fqcn.contains(state?.ACTIVITY_CLASS)
          }
          else -> false
        }
      }
  }

  override fun findRunLineMarkerInfo(psiElement: PsiElement): RunLineMarkerContributor.Info? =
    AndroidActivityRunLineMarkerContributor().getInfo(psiElement)

  override fun getClasses(psiFile: PsiFile): Collection<String> {
    // Class owners report their top-level classes, while other files are searched for PsiClass
    // descendants at any depth.
    val classes: List<PsiClass> = when (psiFile) {
      is PsiClassOwner -> psiFile.classes.asList()
      else -> PsiTreeUtil.findChildrenOfType(psiFile, PsiClass::class.java).toList()
    }
    // Classes without a qualified name, such as anonymous or local ones, are omitted.
    return classes.mapNotNull { it.qualifiedName }
  }
}
