/*
 * Sets up the generic framework path dialog for locating the Zend Tool script. Titles, labels and
 * the description come from the bundle, the chooser accepts a single non-jar file, and dialog
 * sizes are remembered under the dialog's own key with a help topic attached. The script name is
 * zf.bat on Windows and zf.sh elsewhere; it is both the base class default and part of the chooser
 * description.
 */
package com.jetbrains.php.framework.generators.zendtool.first;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.util.SystemInfo;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.ui.FrameworkPathDialog;

import java.awt.Component;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class Zend1PathDialog extends FrameworkPathDialog {
    @NonNls private static final String ZEND_EXECUTABLE = SystemInfo.isWindows ? "zf.bat" : "zf.sh";  // NON-NLS

    /**
     * Chooses the constructor by whether a parent exists, because the parented constructor
     * requires a non-null component.
     */
    static Zend1PathDialog getInstance(@Nullable final Component parent) {
        return (parent == null) ? new Zend1PathDialog() : new Zend1PathDialog(parent);
    }

    private Zend1PathDialog() {
        super(ZEND_EXECUTABLE);
    }

    private Zend1PathDialog(@NotNull final Component parent) {
        super(parent, ZEND_EXECUTABLE);
    }

    @Override
    protected String getDialogTitle() {
        return FrameworkBundle.message("framework.zend1.name.zend.tool.framework");
    }

    @Override
    protected String getFileChooserTitle() {
        return FrameworkBundle.message("framework.zend1.path.dialog.path.to.zend");
    }

    @Override
    protected String getFileChooserDescription() {
        // Fills the description's placeholder with the platform script name, so the user is told
        // which file to pick.
        return FrameworkBundle.message("framework.zend1.path.dialog.specify.zf.0", ZEND_EXECUTABLE);
    }

    @Override
    protected FileChooserDescriptor getFileChooserDescriptor() {
        return FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
    }

    @Override
    protected String getPathLabelText() {
        return FrameworkBundle.message("framework.zend1.path.to.zf.tool");
    }

    @Override
    protected String getDimensionServiceKey() {
        // Saved dialog sizes are looked up under this key, which is separate from the Yeoman
        // dialog's key.
        return "ZendPathDialog";
    }

    @NonNls
    @Nullable
    @Override
    protected String getHelpId() {
        // Help topic opened from this dialog; the base dialog is given it through this override.
        return "reference.settings.zf1tool";
    }
}
