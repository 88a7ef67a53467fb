/*
 * Adds Spatie permission to the wizard. It queues spatie/laravel-permission and then an artisan
 * vendor:publish for that package's service provider.
 */
package com.selvotec.plugin.wizard.packages.spatie

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class SpatiePermissionPackage : InstallablePackage() {
    override val name: String
        get() = "Spatie permission"
    override val description: String
        get() = "This package allows you to manage user permissions and roles in a database."

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("spatie/laravel-permission")
        // No --tag is given, so every group the provider registers for publishing is copied.
        val command = "vendor:publish --provider=\"Spatie\\Permission\\PermissionServiceProvider\""
        settings.addArtisanCommand(command)
    }
}
