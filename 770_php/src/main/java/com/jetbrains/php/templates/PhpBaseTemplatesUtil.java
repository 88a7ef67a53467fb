/*
 * Helpers for building PHP files from the IDE's internal file templates.
 * createPhpFileFromInternalTemplate looks up the named internal template and fills the property
 * set through fillDefaultProperties. It then renders the template text into an in-memory PsiFile
 * with the given name, and reformats that file when the template asks for adjustment.
 * getRegisteredPhpFileExtensions collects the file extensions associated with the PHP file type.
 */
package com.jetbrains.php.templates;

import com.intellij.ide.fileTemplates.DefaultTemplatePropertiesProvider;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.ExtensionFileNameMatcher;
import com.intellij.openapi.fileTypes.FileNameMatcher;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.ArrayUtil;
import com.jetbrains.php.lang.PhpFileType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpBaseTemplatesUtil {
  /**
   * Names of internal templates, meant to be passed as templateName.
   */
  public static final String INTERNAL_PHP_FILE_TEMPLATE_NAME = "PHP File";

  public static final String INTERNAL_PHP_CLASS_TEMPLATE_NAME = "PHP Class";
  public static final String INTERNAL_PHP_INTERFACE_TEMPLATE_NAME = "PHP Interface";

  private PhpBaseTemplatesUtil() {
  }

  @Nullable
  public static PsiFile createPhpFileFromInternalTemplate(@NotNull Project project,
                                                          @NotNull PsiDirectory directory,
                                                          @NotNull String templateName,
                                                          @Nullable Properties properties,
                                                          @NotNull String fileName) throws IOException {
    final FileTemplate fileTemplate = FileTemplateManager.getInstance().getInternalTemplate(templateName);
    // A null argument gets a fresh set, so callers need not supply any properties.
    if (properties == null) {
      properties = new Properties();
    }
    // Defaults are written into the caller's object, so a caller value for a key that also appears
    // in the defaults or is set by a provider gets replaced.
    fillDefaultProperties(properties, directory);

    // The file is created from text only and is not placed in the directory; the directory is used
    // only to feed the property providers.
    final PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(fileName, fileTemplate.getText(properties));
    if (fileTemplate.isAdjust()) {
      CodeStyleManager.getInstance(project).reformat(file);
    }
    return file;
  }

  /**
   * Hard-coded defaults are copied first and the registered providers run afterwards, so a
   * provider can override a default value.
   */
  public static void fillDefaultProperties(Properties props, PsiDirectory directory) {
    Properties hardCodedProperties = FileTemplateManager.getInstance().getDefaultProperties();
    Enumeration enumeration = hardCodedProperties.keys();
    String key;

    while (enumeration.hasMoreElements()) {
      key = (String)enumeration.nextElement();
      props.setProperty(key, hardCodedProperties.getProperty(key));
    }

    final DefaultTemplatePropertiesProvider[] providers = Extensions.getExtensions(DefaultTemplatePropertiesProvider.EP_NAME);
    for (DefaultTemplatePropertiesProvider provider : providers) {
      provider.fillProperties(directory, props);
    }
  }

  public static String[] getRegisteredPhpFileExtensions() {
    final ArrayList<String> phpTypes = new ArrayList<String>();
    // Only extension-based associations are collected; other kinds of matcher are skipped.
    for (FileNameMatcher fileNameMatcher : FileTypeManager.getInstance().getAssociations(PhpFileType.INSTANCE)) {
      if (fileNameMatcher instanceof ExtensionFileNameMatcher) {
        phpTypes.add(((ExtensionFileNameMatcher)fileNameMatcher).getExtension());
      }
    }
    return ArrayUtil.toStringArray(phpTypes);
  }

}
