/*
 * Offers to set up Drupal integration when a project looks like a single Drupal module and the
 * user has neither enabled support nor declined it. The offer is an information notification with
 * two links, told apart by their link descriptions. One link opens the Drupal settings page. The
 * other records the do-not-ask-again choice, so later calls return early.
 */
package com.jetbrains.php.drupal.init;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.drupal.DrupalBundle;
import com.jetbrains.php.drupal.DrupalUtil;
import com.jetbrains.php.drupal.settings.DrupalConfigurable;
import com.jetbrains.php.drupal.settings.DrupalDataService;
import com.jetbrains.php.ui.PhpUiUtil;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DrupalModuleDetectionManager {

    /**
     * These link descriptions are passed into the message text and matched again in the listener,
     * so the two places must stay in step.
     */
    @NonNls
    private static final String ENABLE_SUPPORT_DESCRIPTION = "enableSupport";
    @NonNls
    private static final String DO_NOT_ASK_AGAIN_DESCRIPTION = "doNotAskAgain";

    private DrupalModuleDetectionManager() {
    }

    public static void offerIntegrationSetup(final Project project) {

        // Null and default projects are skipped.
        if (project == null || project.isDefault()) {
            return;
        }

        final DrupalDataService dataService = DrupalDataService.getInstance(project);
        if (dataService.isEnabled() || dataService.doNotAskAgain()) {
            return;
        }

        if (isDrupalModule(project)) {

            final String message = DrupalBundle.message("drupal.set.up.integration.popup", ENABLE_SUPPORT_DESCRIPTION, DO_NOT_ASK_AGAIN_DESCRIPTION);
            final NotificationListener listener = new NotificationListener() {
                @Override
                public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
                    String description = event.getDescription();
                    if (ENABLE_SUPPORT_DESCRIPTION.equals(description)) {
                        PhpUiUtil.editConfigurable(project, new DrupalConfigurable(project));
                        notification.expire();
                    }
                    else if (DO_NOT_ASK_AGAIN_DESCRIPTION.equals(description)) {
                        DrupalDataService.getInstance(project).setDoNotAskAgain(true);
                        notification.expire();
                    }
                    else {
                        // Any other link description fails with IllegalStateException, and the
                        // notification stays open.
                        throw new IllegalStateException("Unexpected description " + description);
                    }

                }
            };
            DrupalUtil.notifyGlobally(project, DrupalBundle.message("plugin.title"), message, NotificationType.INFORMATION, listener);
        }
    }

    /**
     * A base directory counts as a Drupal module when it holds files named after itself with the
     * .info and .module extensions. For example, a directory named blog needs both blog.info and
     * blog.module. A project with no base directory yields false.
     */
    private static boolean isDrupalModule(Project project) {
        final VirtualFile baseDir = project.getBaseDir();
        if (baseDir == null) {
            return false;
        }
        final String name = baseDir.getName();
        if (baseDir.findChild(name + ".info") == null) {
            return false;
        }
        if (baseDir.findChild(name + ".module") == null) {
            return false;
        }
        return true;
    }

}
