/*
 * Welcome-screen feature keyed "phpstorm.new.php.file"; the base class runs the action with id
 * PhpStorm.WelcomeScreen.NewPhpFile when it is clicked.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

internal class PhpStormNewPhpFileWelcomeScreenFeature : PhpStormActionWelcomeScreenFeatureBackend() {

  override val featureKey: String
    get() = "phpstorm.new.php.file"

  override val actionId: String
    get() = "PhpStorm.WelcomeScreen.NewPhpFile"

}
