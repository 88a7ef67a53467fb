/*
 * Adds Spatie media library to the wizard. It queues spatie/laravel-medialibrary and then
 * publishes files from that package's service provider.
 */
package com.selvotec.plugin.wizard.packages.spatie

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class SpatieMediaLibraryPackage : InstallablePackage() {
    override val name: String
        get() = "Spatie media library"
    override val description: String
        get() = "This package can associate all sorts of files with Eloquent models."

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("spatie/laravel-medialibrary")
        // Only files under the medialibrary-migrations tag are published. Other publishable groups
        // from that provider are left out by this command.
        val command =
            "vendor:publish --provider=\"Spatie\\MediaLibrary\\MediaLibraryServiceProvider\" --tag=medialibrary-migrations"
        settings.addArtisanCommand(command)
    }
}
