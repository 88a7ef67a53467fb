/*
 * Checks, for projects with Drupal support on, that the file name patterns Drupal relies on map to
 * the expected file types, and offers to repair them. The PHP patterns and the INI pattern are
 * checked separately, and each group yields at most one warning notification listing its
 * mismatched patterns. Clicking the notification's link re-checks those patterns. Then, under the
 * write-action lock, it moves each pattern that is still wrong from its current type to the
 * expected one.
 */
package com.jetbrains.php.drupal.init;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.ExactFileNameMatcher;
import com.intellij.openapi.fileTypes.ExtensionFileNameMatcher;
import com.intellij.openapi.fileTypes.FileNameMatcher;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.hash.HashMap;
import com.jetbrains.php.drupal.DrupalBundle;
import com.jetbrains.php.drupal.DrupalUtil;
import com.jetbrains.php.drupal.settings.DrupalDataService;
import com.jetbrains.php.lang.PhpFileType;

import ini4idea.file.IniFileType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DrupalExtensionMappingChecker {

    private static final Logger LOG = Logger.getInstance(DrupalExtensionMappingChecker.class);
    /**
     * Expected to map to PhpFileType; unmodifiable because the list is static and shared by every
     * check.
     */
    private static final Collection<? extends FileNameMatcher> PHP_FILE_NAME_MATCHERS = Collections.unmodifiableList(
            Arrays.asList(
                    new ExtensionFileNameMatcher(PhpFileType.INSTANCE.getDefaultExtension()),
                    new ExtensionFileNameMatcher("install"),
                    new ExtensionFileNameMatcher("module"),
                    new ExtensionFileNameMatcher("profile"),
                    new ExtensionFileNameMatcher("test"),
                    new ExtensionFileNameMatcher("theme")
            )
    );

    private static final Collection<? extends FileNameMatcher> INI_FILE_NAME_MATCHERS = Collections.unmodifiableList(
            Arrays.asList(
                    new ExtensionFileNameMatcher("info")
            )
    );

    private DrupalExtensionMappingChecker() {
    }

    public static void checkFileTypeAssociation(@Nullable final Project project) {
        final DrupalDataService dataService = DrupalDataService.getInstance(project);
        if (!dataService.isEnabled()) {
            return;
        }
        // The two groups are checked independently, so a project with both groups wrong gets two
        // separate warnings.
        doCheckFileTypeAssociation(project, PHP_FILE_NAME_MATCHERS, PhpFileType.INSTANCE);
        doCheckFileTypeAssociation(project, INI_FILE_NAME_MATCHERS, IniFileType.INSTANCE);
    }

    private static void doCheckFileTypeAssociation(final Project project, Collection<? extends FileNameMatcher> matchers, final FileType fileType) {
        final FileTypeManager fileTypeManager = FileTypeManager.getInstance();
        // Keys are the mismatched patterns; values are the type each one currently maps to, which
        // doFixAssociation needs in order to drop the old association.
        final Map<FileNameMatcher, FileType> fileNames = getWrongMatchers(fileTypeManager, matchers, fileType);

        if (!fileNames.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean addComma = false;
            for (Map.Entry<FileNameMatcher, FileType> entry: fileNames.entrySet()) {
                // The separator goes before every entry but the first, so patterns A and B read
                // "A, B" with no trailing comma.
                if (addComma) {
                    sb.append(", ");
                }
                sb.append(entry.getKey().getPresentableString());
                addComma |= true;
            }
            final String fileMatchers = sb.toString();

            // The notification is posted later on the application's event thread; everything it
            // needs is captured in final locals.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    DrupalUtil.notifyGlobally(project, DrupalBundle.message("plugin.title"), DrupalBundle.message("file.type.registration.warning", fileMatchers, fileType.getName()), NotificationType.WARNING, new NotificationListener() {
                        @Override
                        public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
                            // Only the patterns are passed on; their current types are looked up
                            // again when the link is clicked.
                            fixAssociation(fileTypeManager, fileNames.keySet(), DrupalExtensionMappingChecker.class, fileType);
                            notification.expire();
                        }
                    });
                }
            });
        }
    }

    /**
     * Resolves each pattern's current file type, by extension or by exact file name, and keeps
     * those whose type is not the same instance as fileType. Any other matcher kind is logged as
     * an error and stops the loop, so only mismatches found before it are returned. An empty map
     * means nothing needs fixing.
     */
    @NotNull
    private static Map<FileNameMatcher, FileType> getWrongMatchers(FileTypeManager fileTypeManager, @NotNull Collection<? extends FileNameMatcher> matchers, FileType fileType) {
        final Map<FileNameMatcher, FileType> fileNames = new HashMap<FileNameMatcher, FileType>();
        for (FileNameMatcher matcher : matchers) {
            final FileType registered;
            if (matcher instanceof ExtensionFileNameMatcher) {
                registered = fileTypeManager.getFileTypeByExtension(((ExtensionFileNameMatcher) matcher).getExtension());
            }
            else if (matcher instanceof ExactFileNameMatcher) {
                registered = fileTypeManager.getFileTypeByFileName(((ExactFileNameMatcher) matcher).getFileName());
            }
            else {
                LOG.error("Unexpected FileNameMatcher class " + matcher.getClass() + " for " + matcher.getPresentableString());
                break;
            }

            if (registered != fileType) {
                fileNames.put(matcher, registered);
            }
        }
        return fileNames;
    }

    /**
     * Re-checks first, since mappings may have changed between posting the notification and
     * clicking its link; when no pattern is still wrong, the write lock is never taken.
     */
    private static void fixAssociation(FileTypeManager fileTypeManager, @NotNull Collection<FileNameMatcher> fileNameMatchers, Class marker, FileType fileType) {
        final Map<FileNameMatcher, FileType> refreshedFileNames = getWrongMatchers(fileTypeManager, fileNameMatchers, fileType);
        if (!refreshedFileNames.isEmpty()) {
            final Application application = ApplicationManager.getApplication();
            final AccessToken token = application.acquireWriteActionLock(marker);
            try {
                doFixAssociation(fileTypeManager, refreshedFileNames, fileType);
            } finally {
                // Released in finally so the lock is not kept if rewriting a mapping throws.
                token.finish();
            }
        }
    }

    /**
     * The old association is removed before the new one is added, so each pattern moves off its
     * previous type onto fileType.
     */
    private static void doFixAssociation(FileTypeManager fileTypeManager, @NotNull Map<FileNameMatcher, FileType> fileNames, FileType fileType) {
        for (Map.Entry<FileNameMatcher, FileType> entry: fileNames.entrySet()) {
            fileTypeManager.removeAssociation(entry.getValue(), entry.getKey());
            fileTypeManager.associate(fileType, entry.getKey());
        }
    }

}
