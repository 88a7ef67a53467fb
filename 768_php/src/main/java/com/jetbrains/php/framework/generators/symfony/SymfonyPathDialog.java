/*
 * Dialog that asks for the Symfony script path, built on the shared framework path dialog with
 * Symfony titles, help id and a single-file chooser. When the path field is empty it opens the
 * chooser at a guessed script under the project base directory. The provider creates it through
 * getInstance, shows it, and reads the path back after an OK close.
 */
package com.jetbrains.php.framework.generators.symfony;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.FrameworkUtils;
import com.jetbrains.php.framework.ui.FrameworkPathDialog;

import java.awt.Component;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SymfonyPathDialog extends FrameworkPathDialog {
    /**
     * Location of the script relative to the project base directory, tried first when no path has
     * been entered yet.
     */
    @NonNls private static final String SUPPOSED_RELATIVE_PATH = "lib/vendor/symfony/data/bin/symfony";
    @NonNls private static final String SYMFONY_EXECUTABLE_NAME = "symfony";
    @NonNls private static final String SYMFONY_2_EXECUTABLE_NAME = "console";

    /**
     * The parent is optional; with none the dialog is built without an owner component.
     */
    static SymfonyPathDialog getInstance(@Nullable Component parent) {
        return parent == null ? new SymfonyPathDialog() : new SymfonyPathDialog(parent);
    }

    private SymfonyPathDialog() {
        // The base dialog receives both executable names, the Symfony 2 console first and the
        // older symfony script second.
        super(SYMFONY_2_EXECUTABLE_NAME, SYMFONY_EXECUTABLE_NAME);
    }

    private SymfonyPathDialog(@NotNull Component parent) {
        super(parent, SYMFONY_2_EXECUTABLE_NAME, SYMFONY_EXECUTABLE_NAME);
    }

    @Override
    @Nullable
    protected VirtualFile getInitialFile(@Nullable final Component parent) {
        String text = getPathFieldText();

        // Only an empty path field triggers the guess; a typed path is left to the base class.
        if (StringUtil.isEmpty(text)) {
            final Project project = FrameworkUtils.getProject(parent);
            final VirtualFile baseDir = project == null ? null : project.getBaseDir();
            if (baseDir != null) {
                final VirtualFile symfonyScriptsFile = baseDir.findFileByRelativePath(SUPPOSED_RELATIVE_PATH);
                // If the script is not at the expected place, the chooser still starts in the base
                // directory; with no project or base directory the code falls back to the base
                // class.
                return symfonyScriptsFile == null ? baseDir : symfonyScriptsFile;
            }
        }
        return super.getInitialFile(parent);
    }

    @Override
    protected String getDialogTitle() {
        return FrameworkBundle.message("framework.symfony.name.symfony");
    }

    @Override
    protected String getFileChooserTitle() {
        return FrameworkBundle.message("framework.symfony.path.dialog.path.to.symfony");
    }

    @Override
    protected String getFileChooserDescription() {
        return FrameworkBundle.message("framework.symfony.path.dialog.specify.symfony.executable");
    }

    @Override
    protected FileChooserDescriptor getFileChooserDescriptor() {
        return FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
    }

    @Override
    protected String getPathLabelText() {
        return FrameworkBundle.message("framework.symfony.path.dialog.path.to.symfony");
    }

    /**
     * Fixed key string shared by every instance of this dialog.
     */
    protected String getDimensionServiceKey() {
        return "SymfonyPathDialog";
    }

    @Override
    @Nullable
    @NonNls
    protected String getHelpId() {
        return "reference.settings.symfony";
    }
}
