/*
 * Adds Spatie backup to the wizard. It queues spatie/laravel-backup and then an artisan
 * vendor:publish for that package's service provider.
 */
package com.selvotec.plugin.wizard.packages.spatie

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class SpatieBackupPackage : InstallablePackage() {
    override val name: String
        get() = "Spatie backup"
    override val description: String
        get() = "This Laravel package creates a backup of your application."

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("spatie/laravel-backup")
        // The --tag option limits publishing to the backup-config group registered by that
        // provider.
        val command = "vendor:publish --provider=\"Spatie\\Backup\\BackupServiceProvider\" --tag=backup-config"
        settings.addArtisanCommand(command)
    }
}
