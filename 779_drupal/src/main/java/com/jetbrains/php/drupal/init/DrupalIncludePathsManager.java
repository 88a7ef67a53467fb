/*
 * Supplies Drupal-specific include paths to the shared include-path refresher it extends and
 * reports what changed. getIncludeRoots turns the saved Drupal state into the core directories to
 * include. reportResult turns the lists of removed and added paths into a notification whose link
 * opens the PHP project settings. One shared instance, reached through getInstance, is used.
 */
package com.jetbrains.php.drupal.init;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.config.PhpIncludePathRefresher;
import com.jetbrains.php.config.PhpProjectConfigurable;
import com.jetbrains.php.drupal.DrupalBundle;
import com.jetbrains.php.drupal.DrupalUtil;
import com.jetbrains.php.drupal.DrupalVersion;
import com.jetbrains.php.drupal.settings.DrupalDataService;
import com.jetbrains.php.ui.PhpUiUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public class DrupalIncludePathsManager extends PhpIncludePathRefresher<DrupalDataService.State> {

    private static final Logger LOG = Logger.getInstance(DrupalIncludePathsManager.class);
    /**
     * The constructor is private, so this is the only instance.
     */
    private static final DrupalIncludePathsManager INSTANCE = new DrupalIncludePathsManager();

    public static DrupalIncludePathsManager getInstance() {
        return INSTANCE;
    }

    private DrupalIncludePathsManager() {
    }

    @NotNull
    @Override
    protected Collection<VirtualFile> getIncludeRoots(@NotNull DrupalDataService.State state, @NotNull Collection<VirtualFile> moduleRoots) {
        // The stored version number is expected to map to a known DrupalVersion and the stored
        // Drupal path to a file in the local file system; both are asserted, and failed assertions
        // are logged.
        final DrupalVersion version = DrupalVersion.getFromNumber(state.getVersion());
        LOG.assertTrue(version != null);
        final List<VirtualFile> result = new ArrayList<VirtualFile>();

        VirtualFile drupalRoot = LocalFileSystem.getInstance().refreshAndFindFileByPath(state.getDrupalPath());
        LOG.assertTrue(drupalRoot != null);

        // Versions 6 and 7 share one layout: the includes and modules directories under the Drupal
        // root, plus sites/all/modules. Each candidate goes through addIfExist together with the
        // module roots. Any other version throws IllegalStateException.
        switch (version) {
            case SIX:
            case SEVEN:
                addIfExist(drupalRoot, result, moduleRoots, "includes");
                addIfExist(drupalRoot, result, moduleRoots, "modules");
                addIfExist(drupalRoot, result, moduleRoots, "sites", "all", "modules");
                return result;
            default:
                throw new IllegalStateException("Unknown drupal version: " + version);
        }
    }

    @Override
    protected void reportResult(final Project project, @NotNull List<String> removedPaths, @NotNull List<String> addedPaths) {
        // The message is HTML: a header from the bundle, then a removed section and an added
        // section, each present only when its list is non-empty. Every path sits on its own line,
        // and the message ends with the closing html tag.
        final StringBuilder message = new StringBuilder(DrupalBundle.message("drupal.include.paths.changed.popup"));
        if (!removedPaths.isEmpty()) {
            message.append(DrupalBundle.message("drupal.removed.with.colon")).append("<br/>");
            for (String path : removedPaths) {
                message.append(path).append("<br/>");
            }
        }
        if (!addedPaths.isEmpty()) {
            message.append(DrupalBundle.message("drupal.added.with.colon")).append("<br/>");
            for (String path : addedPaths) {
                message.append(path).append("<br/>");
            }
        }
        message.append("</html>");

        final NotificationListener listener = new NotificationListener() {
            @Override
            public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
                // The link opens the PHP project settings so the user can review the include
                // paths, and the notification then expires.
                PhpUiUtil.editConfigurable(project, new PhpProjectConfigurable(project));
                notification.expire();
            }
        };
        DrupalUtil.notifyGlobally(project, DrupalBundle.message("plugin.title"), message.toString(), NotificationType.INFORMATION, listener);
    }
}
