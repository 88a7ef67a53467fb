/*
 * Sets up the generic framework path dialog for locating the Yeoman executable. Each override
 * supplies a bundle-resolved title, label or description, a chooser that accepts a single non-jar
 * file, or the key under which the dialog's size is remembered. The default executable name passed
 * to the base class depends on whether the platform is Windows.
 */
package com.jetbrains.php.framework.generators.yeoman;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.util.SystemInfo;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.ui.FrameworkPathDialog;

import java.awt.Component;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class YeomanPathDialog extends FrameworkPathDialog {
    @NonNls
    private final static String YEOMAN_EXECUTABLE_NAME = SystemInfo.isWindows ? "yeoman.cmd" : "yeoman";  // NON-NLS


    /**
     * Chooses the constructor by whether a parent exists, because the parented constructor
     * requires a non-null component.
     */
    static YeomanPathDialog getInstance(@Nullable final Component parent) {
        return (parent == null) ? new YeomanPathDialog() : new YeomanPathDialog(parent);
    }

    private YeomanPathDialog() {
        super(YEOMAN_EXECUTABLE_NAME);
    }

    private YeomanPathDialog(@NotNull  final Component parent) {
        super(parent, YEOMAN_EXECUTABLE_NAME);
    }

    @Override
    protected String getDialogTitle() {
        return FrameworkBundle.message("framework.yeoman.name.yeoman");
    }

    @Override
    protected String getFileChooserTitle() {
        return FrameworkBundle.message("framework.yeoman.path.dialog.path.to.yeoman");
    }

    @Override
    protected String getFileChooserDescription() {
        return FrameworkBundle.message("framework.yeoman.path.dialog.specify.yeoman.executable");
    }

    @Override
    protected FileChooserDescriptor getFileChooserDescriptor() {
        return FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
    }

    @Override
    protected String getPathLabelText() {
        return FrameworkBundle.message("framework.yeoman.path.dialog.path.to.yeoman");
    }

    @Override
    protected String getDimensionServiceKey() {
        // Saved dialog sizes are looked up under this key, so renaming it means earlier stored
        // sizes are no longer found.
        return "YeomanPathDialog";
    }
}
