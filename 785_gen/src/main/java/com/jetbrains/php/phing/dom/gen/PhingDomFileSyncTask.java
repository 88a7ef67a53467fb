/*
 * Models a Phing filesync element for the IntelliJ XML DOM. The rsyncPath, sourceDir and
 * destinationDir attributes are required. rsyncPath and backupDir resolve through
 * PhingPathConverter to file-system items, while sourceDir, destinationDir, excludeFile and
 * identityFile stay plain strings. The remaining switches convert to Boolean, and options is kept
 * as text.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomFileSyncTask extends PhingDomElement {

  
  @Required
  @Attribute("rsyncPath")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getRsyncPath();

  
  /**
   * sourceDir and destinationDir have no converter, so they are checked only for presence and are
   * never resolved to a file or directory.
   */
  @Required
  @Attribute("sourceDir")
  @NotNull
  public abstract GenericAttributeValue<String> getSourceDir();

  
  @Required
  @Attribute("destinationDir")
  @NotNull
  public abstract GenericAttributeValue<String> getDestinationDir();

  
  @Attribute ("excludeFile")
  @NotNull
  public abstract GenericAttributeValue<String> getExcludeFile();

  
  @Attribute("backupDir")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getBackupDir();

  
  @Attribute ("options")
  @NotNull
  public abstract GenericAttributeValue<String> getOptions();

  
  @Attribute ("verbose")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getVerbose();

  
  /**
   * Camel-cased names such as dryRun and itemizeChanges must match the XML attribute exactly,
   * since the annotation, not the getter name, selects it.
   */
  @Attribute ("dryRun")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getDryRun();

  
  @Attribute ("itemizeChanges")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getItemizeChanges();

  
  @Attribute ("checksum")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getCheckSum();

  
  @Attribute ("delete")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getDelete();

  
  @Attribute ("identityFile")
  @NotNull
  public abstract GenericAttributeValue<String> getIdentityFile();

}
