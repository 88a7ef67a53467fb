/*
 * Puts a run gutter icon on the class keyword of PHP classes that are seeders, migrations or
 * artisan commands, and each kind has its own settings toggle. getInfo first runs cheap filters:
 * plugin disabled, all three toggles off, wrong token, or a stub class. It then takes the first
 * kind that matches and wraps it in one or more actions. The seed and migration actions save all
 * documents, ask for an artisan runner through ChooseArtisanRunnerDialog and pass it the argument
 * list. The command action hands off to ConsoleCommand.run.
 */
package com.selvotec.plugin.extension.lineMarkers

import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.util.elementType
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.common.helpers.isExtends
import com.selvotec.plugin.common.helpers.isRealAndNotStub
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.eloquent.EloquentSpecificClasses
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.integrations.terminal.ui.ChooseArtisanRunnerDialog
import com.selvotec.plugin.misc.console.ConsoleCommands
import com.selvotec.plugin.misc.console.models.ConsoleCommand
import icons.LaravelIcons

class LaravelRunLineMarkerContributor : RunLineMarkerContributor() {

    override fun getInfo(element: PsiElement): Info? {
        val settings = LaravelIdeaSettings.getInstance(element.project)
        if (settings.disabled()) {
            return null
        }

        val lineMarkersSettings = LaravelLineMarkersSettings.getInstance()
        // Returns before any PSI inspection when none of the three markers this contributor can
        // produce is enabled.
        if (!lineMarkersSettings.seeds && !lineMarkersSettings.artisanCommands && !lineMarkersSettings.migrations) {
            return null
        }

        // Only the class keyword leaf qualifies, which gives at most one marker per class instead
        // of one for each token in it.
        if (element.elementType != PhpTokenTypes.kwCLASS) {
            return null
        }

        // The keyword's direct parent must be a PhpClass, or there is nothing to attach the marker
        // to.
        val phpClass = (element as? LeafPsiElement)?.parent as? PhpClass ?: return null
        if (!phpClass.isRealAndNotStub()) {
            return null
        }

        // Checked before migrations and commands, so a class that extends Seeder gets only the
        // seed marker even when another toggle would also match it.
        if (lineMarkersSettings.seeds && phpClass.isExtends("\\Illuminate\\Database\\Seeder")) {
            return Info(AllIcons.RunConfigurations.TestState.Run, arrayOf(RunSeedAction(phpClass))) { _ -> "Run seed" }
        }

        if (lineMarkersSettings.migrations && phpClass.isExtends(EloquentSpecificClasses.migrationFqn)) {
            val containingFile = phpClass.containingFile
            // The file name must be lowercase. 2014_10_12_000000_create_users_table.php passes,
            // while CreateUsersTable.php fails on its capital letters and gets no marker.
            if (!"[a-z0-9_\\-.]+\\.php".toRegex().matches(containingFile.name)) {
                return null
            }
            // A file the settings cannot place inside the project gets no marker. A returned path
            // such as database/migrations/x.php becomes the argument
            // --path=/database/migrations/x.php below.
            val path = settings.getInProjectPath(containingFile) ?: return null
            // hasDown is computed once, here, from the class's own methods and without regard to
            // case. A down() inherited from a parent class is not counted.
            val actions = listOf(
                RunMigrationAction(settings, "Migrate All", listOf("migrate")),
                RunMigrationAction(settings, "Migrate This Migration", listOf("migrate", "--path=/$path")),
                RollbackMigrationAction(
                    settings,
                    "Rollback This Migration",
                    listOf("migrate:rollback", "--path=/$path"),
                    hasDown = phpClass.ownMethods.any { it.name.equals("down", ignoreCase = true) },
                ),
            )
            return Info(AllIcons.RunConfigurations.TestState.Run, actions.toTypedArray()) { _ -> "Run migration" }
        }

        // Reached by any class not already returned for above, including a migration when the
        // migrations toggle is off. A null from createCommandFromClass leaves the class without a
        // marker.
        if (lineMarkersSettings.artisanCommands) {
            val command = ConsoleCommands.createCommandFromClass(phpClass) ?: return null
            return Info(AllIcons.RunConfigurations.TestState.Run, arrayOf(RunCommandAction(command))) { _ -> "Run command" }
        }

        return null
    }

    /**
     * Runs artisan db:seed with the class's presentable FQN as --class, and uses the short class
     * name in the run title.
     */
    class RunSeedAction(private val phpClass: PhpClass) : AnAction() {

        override fun actionPerformed(e: AnActionEvent) {
            // Saving first lets the artisan process read unsaved editor changes from disk. If the
            // dialog yields no runner, nothing runs.
            FileDocumentManager.getInstance().saveAllDocuments()
            val runner = ChooseArtisanRunnerDialog(phpClass.project, "Run Seed").showAndGetRunner() ?: return
            runner.run(phpClass.project, listOf("db:seed", "--class=" + phpClass.presentableFQN), "Run " + phpClass.name)
        }

        override fun update(event: AnActionEvent) {
            event.presentation.icon = AllIcons.RunConfigurations.TestState.Run
            event.presentation.isEnabledAndVisible = true
            event.presentation.text = LaravelBundle.get("ui.runPhpClass.title", phpClass.name)
        }

        /**
         * BGT lets the platform call update off the UI thread. update here only reads the captured
         * class.
         */
        override fun getActionUpdateThread(): ActionUpdateThread {
            return ActionUpdateThread.BGT
        }
    }

    /**
     * Hands the whole run to the command model. Unlike the other actions, it neither saves
     * documents nor asks for a runner itself.
     */
    private class RunCommandAction(private val command: ConsoleCommand) : AnAction() {
        override fun actionPerformed(e: AnActionEvent) {
            command.run()
        }

        override fun update(event: AnActionEvent) {
            event.presentation.icon = LaravelIcons.laravel
            event.presentation.isEnabledAndVisible = true
            event.presentation.text = LaravelBundle.get("ui.runPhpClass.title", command.name)
        }

        override fun getActionUpdateThread(): ActionUpdateThread {
            return ActionUpdateThread.BGT
        }
    }

    /**
     * Shared by "Migrate All" and "Migrate This Migration". title serves as the dialog title, the
     * action text and the run title.
     */
    private class RunMigrationAction(
        private val settings: LaravelIdeaSettings,
        private val title: String,
        private val commands: List<String>,
    ) : AnAction() {

        override fun actionPerformed(e: AnActionEvent) {
            FileDocumentManager.getInstance().saveAllDocuments()
            val runner = ChooseArtisanRunnerDialog(settings.project, title).showAndGetRunner() ?: return
            runner.run(settings.project, commands, title)
        }

        override fun update(event: AnActionEvent) {
            event.presentation.icon = AllIcons.RunConfigurations.TestState.Run
            event.presentation.text = title
            event.presentation.isVisible = true
        }

        override fun getActionUpdateThread(): ActionUpdateThread {
            return ActionUpdateThread.BGT
        }
    }

    /**
     * Same run flow as RunMigrationAction, but the action is disabled when the migration class has
     * no down() method of its own.
     */
    private class RollbackMigrationAction(
        private val settings: LaravelIdeaSettings,
        private val title: String,
        private val commands: List<String>,
        private val hasDown: Boolean,
    ) : AnAction() {

        override fun actionPerformed(e: AnActionEvent) {
            FileDocumentManager.getInstance().saveAllDocuments()
            val runner = ChooseArtisanRunnerDialog(settings.project, title).showAndGetRunner() ?: return
            runner.run(settings.project, commands, title)
        }

        override fun update(event: AnActionEvent) {
            event.presentation.icon = AllIcons.RunConfigurations.TestState.Run
            event.presentation.text = title
            event.presentation.isVisible = true
            // The entry stays visible but greyed out, and the description set below tells the user
            // why.
            event.presentation.isEnabled = hasDown
            if (!hasDown) {
                event.presentation.description = "No down() method found"
            }
        }

        override fun getActionUpdateThread(): ActionUpdateThread {
            return ActionUpdateThread.BGT
        }
    }
}
