/*
 * Holds the choices and collected work for one Laravel project generation: the starter kit, git
 * flag, composer execution, extra packages, exec commands and closing notes. configurePackages
 * lets every enabled package add its entries, and the installation steps then read them back
 * through the list methods.
 */
package com.selvotec.plugin.wizard

import com.jetbrains.php.composer.execution.ComposerExecution

class LaravelProjectGeneratorSettings(private val packages: LaravelProjectPackages) {
    var composerExecution: ComposerExecution? = null

    var initGit: Boolean = true

    /**
     * An empty string means no starter kit was chosen.
     */
    var usedStarterKit = ""

    /**
     * Additional packages to install
     */
    private val composerPackages = mutableListOf<String>()

    /**
     * Additional development packages to install
     */
    private val devComposerPackages = mutableListOf<String>()

    /**
     * `composer exec` commands run during installation
     */
    private val composerExecCommands = mutableListOf<String>()

    /**
     * Notes displayed after the full installation task
     */
    private val postInstallNotes = mutableListOf<String>()

    /**
     * For example "react" gives "laravel/react-starter-kit", "volt" gives the livewire
     * dev-components branch, and "" gives "laravel/laravel".
     */
    fun getCorePackageName(): String = if (usedStarterKit != "") {
        if (usedStarterKit == "volt") {
            "laravel/livewire-starter-kit:dev-components"
        } else {
            "laravel/${usedStarterKit}-starter-kit"
        }
    } else {
        "laravel/laravel"
    }

    fun getCorePackageArguments(): String {
        // Starter kits are installed with dev stability, plain Laravel with stable.
        val stabilityInstallOption = if (usedStarterKit != "") {
            "--stability=dev"
        } else {
            "--stability=stable"
        }

        return "--remove-vcs --prefer-dist --ansi --no-interaction --ignore-platform-reqs " + stabilityInstallOption
    }

    fun addArtisanCommand(command: String) {
        // For example "migrate" becomes "php artisan --no-interaction migrate".
        addComposerExecCommand("php artisan --no-interaction $command")
    }

    fun addComposerExecCommand(command: String) {
        composerExecCommands.add(command)
    }

    fun addComposerPackage(packageName: String, dev: Boolean = false) {
        if (dev) {
            devComposerPackages.add(packageName)
        } else {
            composerPackages.add(packageName)
        }
    }

    fun addPostInstallNote(note: String) {
        postInstallNotes.add(note)
    }

    /**
     * Duplicates are removed only when read, keeping the first occurrence order.
     */
    fun listComposerPackages() = composerPackages.distinct()

    fun listDevComposerPackages() = devComposerPackages.distinct()

    /**
     * Not deduplicated, and the live mutable list is returned.
     */
    fun listComposerExecCommands() = composerExecCommands

    fun listPostInstallNotes() = postInstallNotes.distinct()

    /**
     * Appends on every call, so calling it twice repeats exec commands and notes in storage;
     * generateProject calls it once before the steps read the lists.
     */
    fun configurePackages() {
        packages.enabledPackages.forEach { it.configure(this) }
    }
}
