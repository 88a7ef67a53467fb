/*
 * Adds laravel/boost to the project through configure, with no Artisan command and no
 * configuration dialog.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelBoostPackage : InstallablePackage() {
    override val name: String = "Laravel Boost (AI)"
    override val description: String = """
        Laravel Boost accelerates AI-assisted development by providing the essential context and structure
        that AI needs to generate high-quality, Laravel-specific code using any agent.
    """.trimIndent()

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        // Passes true as the second argument, as Envoy and Sail do.
        settings.addComposerPackage("laravel/boost", true)
    }
}
