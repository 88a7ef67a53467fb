/*
 * Supplies an extra CSS search scope for a module: the scripting library scope that the project's
 * ScriptingLibraryMappings service maps to the context file.
 */
package com.intellij.css.psi.webide

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.css.impl.util.CssAdditionalScopeProvider
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.webcore.libraries.ScriptingLibraryMappings

internal class ScriptingLibraryScopeProvider : CssAdditionalScopeProvider {
  override fun getAdditionalScope(module: Module, contextFile: VirtualFile?): GlobalSearchScope? {
    // Yields null when contextFile is null or the service lookup returns null.
    return contextFile?.let { module.project.getService(ScriptingLibraryMappings::class.java)?.getLibraryScopeForFile(it) }
  }
}
