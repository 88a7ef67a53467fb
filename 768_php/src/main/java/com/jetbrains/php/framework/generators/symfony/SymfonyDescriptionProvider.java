/*
 * Supplies the Symfony entry to the framework-description machinery: it asks the user for the path
 * to a Symfony script, turns that path into a framework description and a command list via
 * SymfonyUtils, and recovers the path again from a saved configuration. The path string is the
 * user data passed between these methods, so getFrameworkUserData and parseUserData must agree on
 * it.
 */
package com.jetbrains.php.framework.generators.symfony;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunCanceledByUserException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkConfigurationDescription;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.AbstractFrameworkDescriptionProvider;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;

import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The String type argument is the user data: the path of the Symfony script that is fed back into
 * each getter below.
 */
public class SymfonyDescriptionProvider extends AbstractFrameworkDescriptionProvider<String> {
    public static final String FRAMEWORK_NAME = FrameworkBundle.message("framework.symfony.name.symfony");
    @NonNls
    static final String SYMFONY_FRAMEWORK_ID = "com.symfony";

    @Override
    public FrameworkDescription getFrameworkDescription(String frameworkUserData) {
        return SymfonyUtils.getSymfonyFrameworkDescription(frameworkUserData);
    }

    @Override
    protected List<FrameworkCommand> getFrameworkCommands(String frameworkUserData, @Nullable final Component parentComponent,
                                                          @NotNull ProgressIndicator pi)
            throws FrameworkDescriptionProvider.FrameworkExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
        try {
            // A checked ExecutionException from running the script is wrapped so callers see only
            // the provider's own exception types; parse exceptions pass through unchanged.
            return SymfonyUtils.getFrameworkCommands(frameworkUserData, parentComponent, pi);
        } catch (ExecutionException e) {
            throw new FrameworkDescriptionProvider.FrameworkExecutionException(e);
        }
    }

    @Override
    public String getFrameworkName() {
        return FRAMEWORK_NAME;
    }

    @Override
    public String getFrameworkUserData(@Nullable Component parentComponent) throws RunCanceledByUserException {
        final SymfonyPathDialog dialog = SymfonyPathDialog.getInstance(parentComponent);
        dialog.show();
        // Any close other than OK aborts the whole run, so no empty path reaches SymfonyUtils.
        if (!dialog.isOK()) {
            throw new RunCanceledByUserException();
        }
        return dialog.getPath();
    }

    @Override
    @NotNull
    public String getFrameworkId() {
        return SYMFONY_FRAMEWORK_ID;
    }

    @Override
    public String parseUserData(FrameworkConfigurationDescription frameworkConfiguration) {
        final String invokeText = frameworkConfiguration.getInvokeText();
        // No invoke text yields an empty path rather than null.
        if (invokeText == null) return "";
        // Splitting honours quotes, so a quoted path with spaces stays one element.
        List<String> elements = StringUtil.splitHonorQuotes(invokeText, ' ');
        if (elements.isEmpty()) return "";
        // A single element is taken as the path itself.
        if (elements.size() == 1) {
            return StringUtil.unquoteString(elements.get(0));
        }
        // With two or more elements the second is taken, for example php "/opt/sf/symfony" list
        // splits into three elements and yields /opt/sf/symfony after unquoting.
        return StringUtil.unquoteString(elements.get(1));
    }
}
