/*
 * Adds the base Pest package, which the Pest plugin packages take as dependsOn. configure adds
 * pestphp/pest as a dev dependency and then queues its init command through
 * addComposerExecCommand.
 */
package com.selvotec.plugin.wizard.packages.pest

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class PestPackage : InstallablePackage() {
    override val name: String = "Pest"
    override val description: String =
        "Pest is a testing framework with a focus on simplicity, meticulously designed to bring back the joy of testing in PHP. Installed as a dev dependency; existing PHPUnit tests keep working."

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("pestphp/pest", dev = true)

        val command = PEST_INIT_COMMAND
        settings.addComposerExecCommand(command)
    }

    companion object {
        /**
         * PHP runs inline code that sets PEST_NO_SUPPORT and loads vendor/bin/pest. Arguments
         * after the -- separator go to that script rather than to php, so Pest receives --init.
         */
        const val PEST_INIT_COMMAND = "php -r \"putenv('PEST_NO_SUPPORT=true'); require 'vendor/bin/pest';\" -- --init"
    }
}
