package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomImport class.
 */
public abstract class PhingDomImportTask extends PhingDomElement {
    /**
     * Returns the file child.
     *
     * @return the file.
     */


    @Attribute("file")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();


    /**
     * Returns the optional child.
     *
     * @return the optional.
     */


    @Attribute("optional")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getOptional();


    /**
     * Returns the description child.
     *
     * @return the description.
     */


    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


}
