/*
 * Adds Spatie query builder to the wizard. It queues only the spatie/laravel-query-builder
 * Composer package.
 */
package com.selvotec.plugin.wizard.packages.spatie

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class SpatieQueryBuilderPackage : InstallablePackage() {
    override val name: String
        get() = "Spatie query builder"
    override val description: String
        get() = "This package allows you to filter, sort and include eloquent relations based on a request."

    /**
     * No artisan command follows, so nothing from this package is published.
     */
    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("spatie/laravel-query-builder")
    }
}
