/*
 * Supplies a ty-backed external type resolver for a project, or null unless all four gates pass:
 * the registry flag, the tool being enabled, the typeProvider setting, and an existing ty language
 * server.
 */
package com.intellij.python.ty.typeProvider

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.python.ty.TyConfiguration
import com.intellij.python.ty.TyLspSupportProvider
import com.jetbrains.python.psi.types.external.ExternalPyTypeResolver
import com.jetbrains.python.psi.types.external.ExternalPyTypeResolverProvider

internal class TyExternalPyTypeResolverProvider : ExternalPyTypeResolverProvider {

  override fun createResolver(project: Project): ExternalPyTypeResolver? {
    if (!Registry.`is`("ty.type.provider")) return null

    if (!project.service<TyConfiguration>().enabled) return null
    if (!project.service<TyConfiguration>().typeProvider) return null

    // This is checked on every createResolver call, so if no ty server exists yet, that call
    // returns no resolver.
    val lspServerExists = LspServerManager.getInstance(project).getServersForProvider(TyLspSupportProvider::class.java).isNotEmpty()
    if (!lspServerExists) return null

    // The resolver keeps no state, because each lookup builds its own context.
    return TyTypeResolver()
  }
}
