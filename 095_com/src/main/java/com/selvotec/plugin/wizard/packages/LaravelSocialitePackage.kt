/*
 * Adds Laravel Socialite to the wizard. configure only queues the laravel/socialite Composer
 * package and adds no artisan step.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelSocialitePackage : InstallablePackage() {
    override val name: String
        get() = "Laravel Socialite"
    override val description: String
        get() = "Provides a simple, convenient way to authenticate with OAuth providers"

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("laravel/socialite")
    }
}
