/*
 * Builds the local-path-to-remote-URL mappings that the JavaScript debugger uses for Java EE run
 * configurations. createMappings asks getWebRootMappings for the root URL of each web facet
 * packaged in each deployed artifact. It pairs that URL with every resolvable web root directory
 * of the facet, then wraps each pair as a RemoteUrlMappingBean keyed by the directory path.
 * isApplicable limits this starter to CommonModel configurations.
 */
package com.intellij.javascript.debugger.javaee;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javascript.debugger.execution.BaseJavaScriptDebuggerStarter;
import com.intellij.javascript.debugger.execution.RemoteUrlMappingBean;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaEEJavaScriptDebugStarter extends BaseJavaScriptDebuggerStarter<CommonModel, J2EEServerInstance> {
  @Override
  public boolean isApplicable(@NotNull RunConfiguration runConfiguration) {
    return runConfiguration instanceof CommonModel;
  }

  @Nullable
  @Override
  protected List<RemoteUrlMappingBean> createMappings(@NotNull String url,
                                                      @NotNull CommonModel runConfiguration,
                                                      @NotNull J2EEServerInstance serverInstance,
                                                      @NotNull Project project) {
    List<RemoteUrlMappingBean> mappings = new SmartList<RemoteUrlMappingBean>();
    // The map is keyed by directory, so each web root yields exactly one bean, in HashMap
    // iteration order.
    Map<VirtualFile, String> webRootUrls = getWebRootMappings(runConfiguration, serverInstance, project);
    for (Map.Entry<VirtualFile, String> entry : webRootUrls.entrySet()) {
      mappings.add(new RemoteUrlMappingBean(entry.getKey().getPath(), entry.getValue()));
    }
    return mappings;
  }

  private static Map<VirtualFile, String> getWebRootMappings(CommonModel runConfiguration, final J2EEServerInstance serverInstance, Project project) {
    final AppServerDeployedFileUrlProvider urlProvider = serverInstance.getIntegration().getDeployedFileUrlProvider();
    final Map<VirtualFile, String> webRootUrls = new HashMap<VirtualFile, String>();
    for (DeploymentModel deploymentModel : runConfiguration.getDeploymentModels()) {
      final Artifact artifact = deploymentModel.getArtifact();
      // Deployments without an artifact contribute no mappings.
      if (artifact == null) {
        continue;
      }

      final Collection<WebFacet> webFacets = JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(project, artifact, WebFacet.ID);
      for (WebFacet webFacet : webFacets) {
        final String webRootUrl;

        // A provider that implements ApplicationServerUrlMapping resolves "/" per facet, so two
        // web facets in one artifact can get different root URLs; otherwise every facet in the
        // deployment gets the same deployment-wide root URL.
        if (urlProvider instanceof ApplicationServerUrlMapping) {
          webRootUrl = ((ApplicationServerUrlMapping)urlProvider).getUrlForDeployedFile(serverInstance, deploymentModel, webFacet, "/");
        }
        else {
          webRootUrl = urlProvider.getUrlForDeployedFile(serverInstance, deploymentModel, "/");
        }

        // Facets whose root URL cannot be resolved are left out entirely rather than mapped to
        // null.
        if (webRootUrl != null) {
          for (WebRoot webRoot : webFacet.getWebRoots()) {
            VirtualFile rootFile = webRoot.getFile();
            if (rootFile != null) {
              // If a directory belongs to facets in several deployments, the last one processed
              // wins because put overwrites.
              webRootUrls.put(rootFile, webRootUrl);
            }
          }
        }
      }
    }

    return webRootUrls;
  }
}
