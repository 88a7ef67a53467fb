/*
 * Adds laravel/dusk and then queues dusk:install. No configuration dialog is offered, since the
 * base defaults are kept.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelDuskPackage : InstallablePackage() {
    override val name: String = "Laravel Dusk"
    override val description: String = """
        Laravel Dusk provides an expressive, easy-to-use browser automation and testing API. By default, Dusk does not require you to install JDK or Selenium on your local computer. Instead, Dusk uses a standalone ChromeDriver installation.
    """.trimIndent()

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("laravel/dusk")
        // Called after the Composer package is added, keeping the package before its install
        // command.
        settings.addArtisanCommand("dusk:install")
    }
}
