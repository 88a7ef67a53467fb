package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomJslLint class.
 */
public abstract class PhingDomJslLintTask extends PhingDomElement {
    /**
     * Returns the showWarnings child.
     *
     * @return the showWarnings.
     */


    @Attribute("showwarnings")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getShowWarnings();


    /**
     * Returns the haltOnFailure child.
     *
     * @return the haltOnFailure.
     */


    @Attribute("haltonfailure")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getHaltOnFailure();


    /**
     * Returns the haltOnWarning child.
     *
     * @return the haltOnWarning.
     */


    @Attribute("haltonwarning")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getHaltOnWarning();


    /**
     * Returns the file child.
     *
     * @return the file.
     */


    @Attribute("file")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();


    /**
     * Returns the cacheFile child.
     *
     * @return the cacheFile.
     */


    @Attribute("cachefile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getCacheFile();


    /**
     * Returns the confFile child.
     *
     * @return the confFile.
     */


    @Attribute("conffile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getConfFile();


    /**
     * Returns the executable child.
     *
     * @return the executable.
     */


    @Attribute("executable")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getExecutable();


    /**
     * Returns the list of fileSet children.
     *
     * @return the list of fileSet children.
     */

    @SubTagList("fileset")
    @NotNull
    public abstract List<PhingDomFileSet> getFileSets();


    /**
     * Adds new child to the list of fileSet children.
     *
     * @return created child
     */
    public abstract PhingDomFileSet addFileSet();


    /**
     * Returns the description child.
     *
     * @return the description.
     */


    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


    /**
     * Returns the toFile child.
     *
     * @return the toFile.
     */


    @Attribute("tofile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getToFile();


}
