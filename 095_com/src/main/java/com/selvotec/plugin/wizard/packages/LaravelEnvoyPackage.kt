/*
 * Adds laravel/envoy through configure. Unlike Dusk or Folio, no Artisan command follows, and the
 * package keeps the base class defaults for dialogs.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelEnvoyPackage : InstallablePackage() {
    override val name: String = "Laravel Envoy"
    override val description: String = """
        Laravel Envoy is a tool for executing common tasks you run on your remote servers. Using Blade style syntax, you can easily setup tasks for deployment, Artisan commands, and more. Currently, Envoy only supports the Mac and Linux operating systems. However, Windows support is achievable using WSL2.
    """.trimIndent()

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        // Passes true as the second argument, like Boost and Sail.
        settings.addComposerPackage("laravel/envoy", true)
    }
}
