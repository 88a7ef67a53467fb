/*
 * Adds laravel/prompts through configure and nothing else: no Artisan command, no dialog, and no
 * second argument to addComposerPackage.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

class LaravelPromptsPackage : InstallablePackage() {
    override val name: String = "Laravel Prompts"
    override val description: String = """
        Laravel Prompts is a PHP package for adding beautiful and user-friendly forms to your command-line applications, with browser-like features including placeholder text and validation.
    """.trimIndent()

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("laravel/prompts")
    }
}
