/*
 * Declares, for IntelliJ's DOM framework, the XML shape of a task element. The element names a
 * property to define, reads a file given by "file" or "srcFile", and may hold any number of nested
 * filterchain children. The framework supplies the getter bodies at runtime.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomLoadFileTask extends PhingDomPropertyDefiningTask {
    /**
     * Rebinds the inherited property-name getter to the "property" attribute and marks it as
     * required for validation.
     */
    @Override
    @Required
    @Attribute("property")
    @NotNull
    public abstract GenericAttributeValue<String> getPropertyName();

    @Attribute("file")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<String> getFile();

    /**
     * Converted through the same path converter as "file". Neither attribute is marked required.
     */
    @Attribute("srcFile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<String> getSrcFile();

    @SubTagList("filterchain")
    @NotNull
    public abstract List<PhingDomFilterChain> getFilterChain();

    /**
     * Appends a new filterchain child tag and returns its DOM view, which getFilterChain then also
     * returns.
     */
    public abstract PhingDomFilterChain addFilterChain();
}
