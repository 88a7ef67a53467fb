/*
 * Maps a package-building task element with a required "dir" and "name" and an optional "destFile"
 * path. It holds repeated fileset, option, mapping and role children, and each list has an add
 * method that appends a new child tag.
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

public abstract class PhingDomPearPackageTask extends PhingDomElement {
    @SubTagList("fileset")
    @NotNull
    public abstract List<PhingDomFileSet> getFileSets();

    public abstract PhingDomFileSet addFileSet();

    /**
     * "package" stays a raw string, while "dir" and "destFile" go through the path converter to
     * file system items.
     */
    @Attribute("package")
    @NotNull
    public abstract GenericAttributeValue<String> getPackage();

    @Required
    @Attribute("dir")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getDir();

    @Required
    @Attribute("name")
    @NotNull
    public abstract GenericAttributeValue<String> getName();

    @Attribute("destFile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getDestFile();

    @SubTagList("option")
    @NotNull
    public abstract List<PhingDomPearPkgOption> getOptions();

    /**
     * Appends an option child. Options, mappings and roles are separate lists, each in document
     * order.
     */
    public abstract PhingDomPearPkgOption addOption();

    @SubTagList("mapping")
    @NotNull
    public abstract List<PhingDomPearPkgMapping> getMappings();

    public abstract PhingDomPearPkgMapping addMapping();

    /**
     * Role children are PhingDomPearPkgRole elements, each requiring both an extension and a role.
     */
    @SubTagList("role")
    @NotNull
    public abstract List<PhingDomPearPkgRole> getRoles();

    public abstract PhingDomPearPkgRole addRole();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();
}
