/*
 * Adds laravel/fortify and queues fortify:install, but only when no starter kit has been chosen in
 * the settings.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelFortifyPackage : InstallablePackage() {
    override val name: String = "Laravel Fortify"
    override val description: String = """
        Laravel Fortify is a frontend agnostic authentication backend implementation for Laravel. Fortify registers the routes and controllers needed to implement all of Laravel's authentication features, including login, registration, password reset, email verification, and more.
    """.trimIndent()

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        // If usedStarterKit is non-empty, configure returns here and neither the package nor the
        // command is added.
        if (settings.usedStarterKit.isNotEmpty()) return

        settings.addComposerPackage("laravel/fortify")
        settings.addArtisanCommand("fortify:install")
    }
}
