/*
 * Adds Laravel Telescope to the wizard. It queues the laravel/telescope Composer package and then
 * the telescope:install artisan command.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelTelescopePackage : InstallablePackage() {
    override val name: String = "Laravel Telescope"
    override val description: String =
        "Laravel Telescope makes a wonderful companion to your local Laravel development environment. Telescope provides insight into the requests coming into your application, exceptions, log entries, database queries, queued jobs, mail, notifications, cache operations, scheduled tasks, variable dumps, and more."

    /**
     * There is no dialog, so configure takes no user choices and always queues the same two steps.
     */
    override fun isConfigurable() = false

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("laravel/telescope")
        // telescope:install comes from the Telescope package itself, which is why the package is
        // added first.
        val command = "telescope:install"
        settings.addArtisanCommand(command)
    }
}
