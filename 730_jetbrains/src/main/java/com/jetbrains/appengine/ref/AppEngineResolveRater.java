/*
 * Rates a Python resolve result 100 when its file lies under the SDK folder set in the module's
 * App Engine facet, and 0 in every other case, including elements with no module or no facet.
 */
package com.jetbrains.appengine.ref;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.jetbrains.appengine.facet.AppEngineFacet;
import com.jetbrains.appengine.facet.AppEngineFacetConfiguration;
import com.jetbrains.appengine.util.AppEngineUtil;
import com.jetbrains.python.psi.impl.PyResolveResultRater;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the weight of symbols coming from appengine SDK
 */
public class AppEngineResolveRater implements PyResolveResultRater {
  @Override
  public int getRate(@NotNull final PsiElement element) {
    int weight = 0;
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    AppEngineFacet facet = module == null ? null : AppEngineFacet.getInstance(module);
    if (facet != null) {
      // The configured folder must pass the App Engine SDK folder check before it is looked up in
      // the virtual file system.
      String sourceLocation = ((AppEngineFacetConfiguration)facet.getConfiguration()).getSdkFolder();
      if (AppEngineUtil.isAppEngineSdkFolder(sourceLocation)) {
        VirtualFile sdkRoot = VfsUtil.findFileByIoFile(new File(sourceLocation), true);
        // With strict set to false, a file equal to the SDK root also counts as inside it.
        if (sdkRoot != null && VfsUtilCore.isAncestor(sdkRoot, element.getContainingFile().getVirtualFile(), false)) {
          weight += 100;
        }
      }
    }
    return weight;
  }
}
