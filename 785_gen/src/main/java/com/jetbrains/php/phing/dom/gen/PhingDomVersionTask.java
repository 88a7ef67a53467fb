package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * creates a version number based on a previous value and states.
 * Numbering "states" are as follows:
 * MAJOR - increase the total major version number during builds.
 * MINOR - increase total minor version numbers
 * BUGFIX - increase revision number
 */
public abstract class PhingDomVersionTask extends PhingDomPropertyDefiningTask {
    /**
     * Release type (major, minor, bugfix...)
     *
     * @return value of attribute {releasetype}
     */
    @Required
    @NotNull
    @Attribute("releasetype")
    public abstract GenericAttributeValue<ReleaseType> getReleasetype();

    /**
     * Name of the file containing the version number.
     *
     * @return value of attribute {file}
     */
    @Required
    @NotNull
    @Attribute("file")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

    /**
     * Set the property to the built version
     *
     * @return value of attribute {property}
     */
    @Required
    @NotNull
    @Override
    @Attribute("property")
    public abstract GenericAttributeValue<String> getPropertyName();

    /**
     * A description of this task.
     *
     * @return value of attribute {description}
     */
    @NotNull
    @Attribute("description")
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * Release types offered for the releasetype attribute. As a NamedEnum, each constant is
     * matched by its value string rather than its Java name, so "Major" is the text a build file
     * writes. Renaming a constant is harmless, but editing a string changes which attribute values
     * resolve.
     */
    public enum ReleaseType implements NamedEnum {
        MAJOR("Major"),
        MINOR("Minor"),
        BUGFIX("Bugfix");

        private final String value;

        ReleaseType(@NonNls String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
