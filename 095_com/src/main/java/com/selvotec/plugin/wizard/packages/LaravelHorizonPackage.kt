/*
 * Adds laravel/horizon and queues horizon:install through configure, with no options and no
 * configuration dialog of its own.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelHorizonPackage : InstallablePackage() {
    override val name: String = "Laravel Horizon"
    override val description: String = """
        Laravel Horizon provides a beautiful dashboard and code-driven configuration for your Laravel powered Redis queues. Horizon allows you to easily monitor key metrics of your queue system such as job throughput, runtime, and job failures.
    """.trimIndent()

    /**
     * Both calls always run, because nothing in the settings is checked first, unlike in the
     * Fortify package.
     */
    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("laravel/horizon")
        settings.addArtisanCommand("horizon:install")
    }
}
