/*
 * When Drupal support is switched on for a project, offers to apply the predefined Drupal PHP code
 * style. The style is first loaded into a hidden PHP code style editor to test whether it differs
 * from the project's current settings. Only if it does is an information notification shown. Its
 * link builds a fresh editor, applies the Drupal style to it and opens it so the user can review
 * the result.
 */
package com.jetbrains.php.drupal.init;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;
import com.jetbrains.php.drupal.DrupalBundle;
import com.jetbrains.php.drupal.DrupalUtil;
import com.jetbrains.php.drupal.settings.DrupalDataService;
import com.jetbrains.php.lang.formatter.ui.PhpCodeStyleConfigurable;
import com.jetbrains.php.lang.formatter.ui.PhpLanguageCodeStyleSettingsProvider;
import com.jetbrains.php.ui.PhpSingleConfigurableEditor;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public class DrupalFormattingManager {

    private DrupalFormattingManager() {
    }

    public static void offerDrupalFormatting(DrupalDataService.State newState, DrupalDataService.State oldState, final Project project) {
        // Only the off-to-on transition counts, so saving settings while Drupal support is already
        // enabled offers nothing.
        if (newState.isEnabled() && !oldState.isEnabled()) {
            final PhpCodeStyleConfigurable configurable = initConfigurable(project);
            final SingleConfigurableEditor editor = new PhpSingleConfigurableEditor(project, configurable);
            final CodeStyleAbstractPanel codeStylePanel = applyDrupalFormatting(configurable);
            final CodeStyleSettings settings = CodeStyleSettingsManager.getSettings(project);
            // isModified compares the panel, now holding the Drupal style, with the project's
            // settings. No difference means the project already matches the Drupal style, so the
            // hidden editor is closed with the cancel code and nothing is offered.
            if (!codeStylePanel.isModified(settings)) {
                editor.close(DialogWrapper.CANCEL_EXIT_CODE);
                return;
            }
            editor.close(DialogWrapper.CANCEL_EXIT_CODE);

            final NotificationListener listener = new NotificationListener() {
                @Override
                public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
                    // A new configurable and editor are built on click instead of reusing the
                    // probe, so the dialog starts from the settings current at click time.
                    PhpCodeStyleConfigurable configurable = initConfigurable(project);
                    SingleConfigurableEditor editor = new PhpSingleConfigurableEditor(project, configurable);
                    applyDrupalFormatting(configurable);
                    editor.show();
                    editor.isOK();
                    notification.expire();
                }
            };
            final String drupalOfferFormatting = DrupalBundle.message("drupal.offer.formatting");
            DrupalUtil.notifyGlobally(project, DrupalBundle.message("plugin.title"), drupalOfferFormatting, NotificationType.INFORMATION, listener);
        }
    }

    /**
     * Finds the registered Drupal style among the PredefinedCodeStyle extensions and loads it into
     * the configurable's panel. It returns that panel so callers can compare it or display it.
     */
    private static CodeStyleAbstractPanel applyDrupalFormatting(PhpCodeStyleConfigurable configurable) {
        final CodeStyleAbstractPanel codeStylePanel = configurable.getPanel();
        final PhpLanguageCodeStyleSettingsProvider.DrupalCodeStyle drupalCodeStyle = (PhpLanguageCodeStyleSettingsProvider.DrupalCodeStyle) PredefinedCodeStyle.EP_NAME.findExtension(PhpLanguageCodeStyleSettingsProvider.DrupalCodeStyle.class);
        codeStylePanel.applyPredefinedSettings(drupalCodeStyle);
        return codeStylePanel;
    }

    /**
     * Built from the project's current code style settings together with a clone of them, so each
     * call starts from what the project holds now.
     */
    private static PhpCodeStyleConfigurable initConfigurable(Project project) {
        final CodeStyleSettings styleSettings = CodeStyleSettingsManager.getSettings(project);
        final CodeStyleSettings cloneSettings = styleSettings.clone();
        return new PhpCodeStyleConfigurable(styleSettings, cloneSettings);
    }


}
