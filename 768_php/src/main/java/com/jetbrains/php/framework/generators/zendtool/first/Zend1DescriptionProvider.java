/*
 * Supplies the Zend Tool (version 1) entry to the framework description machinery, with the path
 * of the zf script as its String user data. The path comes from a dialog, and both the description
 * and the command list come from Zend1Utils. A stored configuration is turned back into the path
 * by taking the first quote-aware token of its invoke text.
 */
package com.jetbrains.php.framework.generators.zendtool.first;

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

public class Zend1DescriptionProvider extends AbstractFrameworkDescriptionProvider<String> {
    public static final String FRAMEWORK_NAME = FrameworkBundle.message("framework.zend1.name.zend.tool.framework");

    @NonNls static final String ZEND_FRAMEWORK_ID = "com.zend.framework";

    @Override
    public FrameworkDescription getFrameworkDescription(String path) {
      return Zend1Utils.getFrameworkDescription(path);
    }

    @Override
    protected List<FrameworkCommand> getFrameworkCommands(String path, @Nullable Component window, @NotNull ProgressIndicator pi)
      throws FrameworkExecutionException, FrameworkParseException, RunCanceledByUserException {
      // No wrapping is needed here, because whatever checked exceptions this call throws must
      // already be among those this method declares.
      return Zend1Utils.getFrameworkCommands(path, pi);
    }

    @Override
    public String getFrameworkName() {
        return FRAMEWORK_NAME;
    }

    @Nullable
    @Override
    public String getFrameworkUserData(@Nullable Component parent) throws RunCanceledByUserException {
        final Zend1PathDialog dialog = Zend1PathDialog.getInstance(parent);
        dialog.show();
        if (!dialog.isOK()) {
            // A dialog closed without OK ends the flow through a cancellation exception, so
            // callers never see a null path from a cancel.
            throw new RunCanceledByUserException();
        }

        return dialog.getPath();
    }

    @Override
    public String getFrameworkId() {
        return ZEND_FRAMEWORK_ID;
    }

    @Override
    public String parseUserData(FrameworkConfigurationDescription framework) {
        final String invokeString = framework.getInvokeText();
        // Missing invoke text yields an empty string, and so does text that splits into no tokens.
        if (invokeString == null) {
            return "";
        }
        // The quote-aware split keeps a quoted script path with spaces together, and unquoting the
        // first token removes its surrounding quotes.
        final List<String> invokeSplit = StringUtil.splitHonorQuotes(invokeString, ' ');
        if (invokeSplit.isEmpty()) {
            return "";
        }
        return StringUtil.unquoteString(invokeSplit.get(0));
    }
}
