/*
 * Decides whether the "jpa" Kotlin compiler plugin post-configuration should run for a module.
 */
package com.intellij.jpa.kotlin.configuration

import com.intellij.jpa.util.JpaUtil
import com.intellij.openapi.module.Module
import org.jetbrains.kotlin.fir.extensions.FirExtensionRegistrarAdapter
import org.jetbrains.kotlin.idea.configuration.AbstractKotlinCompilerProjectPostConfigurator
import org.jetbrains.kotlin.noarg.fir.FirNoArgExtensionRegistrar

internal class KotlinJpaCompilerPluginProjectConfigurator : AbstractKotlinCompilerProjectPostConfigurator("jpa") {
    /**
     * Applies only when JPA is available, some compiler-plugin configurator exists, and no FIR
     * no-arg extension is already registered on the module.
     */
    override fun isApplicable(module: Module): Boolean =
        JpaUtil.isJpaAvailable(module)
                && compilerPluginProjectConfigurators().isNotEmpty()

                // Support only FIR plugin
                && !module.hasCompilerPluginExtension { it is FirNoArgExtensionRegistrar }
}
