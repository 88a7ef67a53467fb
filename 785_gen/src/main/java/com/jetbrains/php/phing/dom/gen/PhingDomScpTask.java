/*
 * Describes a task element that connects to a host: host and username are required, the two key
 * file attributes resolve as paths through PhingPathConverter, and todir and file stay plain text.
 * It reuses PhingDomEchoTask.Level for its level attribute, so the same set of level names
 * applies. Nested fileset and sshconfig children are each read through a get method and created
 * through an add method.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomScpTask extends PhingDomElement {

  @Attribute("host")
  @Required
  @NotNull
  public abstract GenericAttributeValue<String> getHost();

  /**
   * port converts to an Integer; a non-numeric value such as "abc" yields null from getValue().
   */
  @Attribute("port")
  @NotNull
  public abstract GenericAttributeValue<Integer> getPort();

  @Attribute("mode")
  @NotNull
  public abstract GenericAttributeValue<String> getMode();

  @Attribute("username")
  @Required
  @NotNull
  public abstract GenericAttributeValue<String> getUsername();

  @Attribute("password")
  @NotNull
  public abstract GenericAttributeValue<String> getPassword();

  /**
   * pubkeyfile and privkeyfile go through PhingPathConverter so they resolve to files, unlike
   * todir and file below, which are left as strings.
   */
  @Attribute("pubkeyfile")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getPubkeyfile();

  @Attribute("privkeyfile")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getPrivkeyfile();

  @Attribute("privkeyfilepassphrase")
  @NotNull
  public abstract GenericAttributeValue<String> getPrivkeyfilepassphrase();

  @Attribute("autocreate")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAutocreate();

  @Attribute("todir")
  @NotNull
  public abstract GenericAttributeValue<String> getTodir();

  @Attribute("file")
  @NotNull
  public abstract GenericAttributeValue<String> getFile();

  @Attribute("fetch")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getFetch();

  @SubTagList("fileset")
  @NotNull
  public abstract List<PhingDomFileSet> getFileSets();
  public abstract PhingDomFileSet addFileSet();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * Shares the level enum declared in PhingDomEchoTask, so the accepted values are exactly the
   * ones that enum lists.
   */
  @Attribute("level")
  @NotNull
  public abstract GenericAttributeValue<PhingDomEchoTask.Level> getLevel();

  @SubTagList("sshconfig")
  @NotNull
  public abstract List<PhingDomSshConfig> getSshConfigs();
  /**
   * Creates a new sshconfig child whose client and server sub-settings are described by
   * PhingDomSshConfig.
   */
  public abstract PhingDomSshConfig addSshConfig();

}
