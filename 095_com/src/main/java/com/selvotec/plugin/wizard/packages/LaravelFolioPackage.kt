/*
 * Adds laravel/folio and queues folio:install when configured. No dialog is offered, since
 * isConfigurable stays false.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelFolioPackage : InstallablePackage() {
    override val name: String = "Laravel Folio"
    override val description: String = """
        Laravel Folio is a powerful page based router designed to simplify routing in Laravel applications. With Laravel Folio, generating a route becomes as effortless as creating a Blade template
    """.trimIndent()

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("laravel/folio")
        // Follows the same package-then-install order as Dusk and Horizon.
        settings.addArtisanCommand("folio:install")
    }
}
