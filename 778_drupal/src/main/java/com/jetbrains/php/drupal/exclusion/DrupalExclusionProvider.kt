/*
 * Registers Drupal with the IDE's framework exclusion mechanism and supplies a fixed list of
 * directory paths to exclude, the same for every project.
 */
package com.jetbrains.php.drupal.exclusion

import com.intellij.openapi.project.Project
import com.intellij.webcore.resourceRoots.FrameworkExclusionProvider

class DrupalExclusionProvider : FrameworkExclusionProvider {
    override fun getFrameworkName(): String = "Drupal"

    override fun getExclusionDirectories(project: Project): List<String> = listOf(
        "sites/default/files",
        "web/sites/default/files",
        "sites/default/tmp",
        "core/modules/migrate_drupal/tests/fixtures",
        ".console"
    )
}
