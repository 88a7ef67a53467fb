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
 * XmlPropertyTask is a reader for XML property files.
 */
public abstract class PhingDomXmlPropertyTask extends PhingDomElement {
    /**
     * name of property file
     *
     * @return value of attribute {file}
     */
    @Required
    @NotNull
    @Attribute("file")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

    /**
     * if present, define properties with this prefix.
     *
     * @return value of attribute {prefix}
     */
    @NotNull
    @Attribute("prefix")
    public abstract GenericAttributeValue<String> getPrefix();

    /**
     * if prefix is set, do we include the name of the top level node
     * in the prefix?
     *
     * @return value of attribute {keepRoot}
     */
    @NotNull
    @Attribute("keepRoot")
    public abstract GenericAttributeValue<Boolean> getKeepRoot();

    /**
     * If this is set to true, attributes to subelements are set
     * as a property rather than separate properties.
     *
     * @return value of attribute {collapseAttributes}
     */
    @NotNull
    @Attribute("collapseAttributes")
    public abstract GenericAttributeValue<Boolean> getCollapseAttributes();

    /**
     * delimiter used when adding prefix.
     *
     * @return value of attribute {delimiter}
     */
    @NotNull
    @Attribute("delimiter")
    public abstract GenericAttributeValue<String> getDelimiter();

    /**
     * Optional setting that requires that this XML property file be read. If set to "false", prevents a failure in case the file does not exist. The task still fails, however, if the file exists, but an exception occurs while trying to read it.
     *
     * @return value of attribute {required}
     */
    @NotNull
    @Attribute("required")
    public abstract GenericAttributeValue<Boolean> getRequired();

    /**
     * A description of this task.
     *
     * @return value of attribute {description}
     */
    @NotNull
    @Attribute("description")
    public abstract GenericAttributeValue<String> getDescription();
}
