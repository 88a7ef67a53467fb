/*
 * Maps a unit-test task element that can define several properties. It configures test runs
 * through a bootstrap path, Boolean halt and reporting flags, group filters, one formatter child
 * and repeated batchtest children. It rebinds the inherited property-name getter to
 * "errorproperty". It overrides getPropertyDefiningAttributes so that attribute is reported
 * together with the failure, incomplete and skipped property attributes to the property-defining
 * base class. No attribute in this element is marked required.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPHPUnitTask extends PhingDomPropertyDefiningTask {
    @Attribute("bootstrap")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getBootstrap();

    /**
     * Unlike the load-file task, the inherited property name binds to "errorproperty" here and is
     * not marked required.
     */
    @Override
    @Attribute("errorproperty")
    @NotNull
    public abstract GenericAttributeValue<String> getPropertyName();

    @Attribute("failureproperty")
    @NotNull
    public abstract GenericAttributeValue<String> getFailureproperty();

    @Attribute("incompleteproperty")
    @NotNull
    public abstract GenericAttributeValue<String> getIncompleteproperty();

    @Attribute("skippedproperty")
    @NotNull
    public abstract GenericAttributeValue<String> getSkippedproperty();

    /**
     * Each halt flag is its own Boolean attribute, converted independently of the others.
     */
    @Attribute("haltonerror")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getHaltonerror();

    @Attribute("haltonfailure")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getHaltonfailure();

    @Attribute("haltonincomplete")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getHaltonincomplete();

    @Attribute("haltonskipped")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getHaltonskipped();

    @Attribute("printsummary")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getPrintsummary();

    @Attribute("codecoverage")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getCodecoverage();

    @Attribute("usecustomerrorhandler")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getUseCustomErrorHandler();

    /**
     * "groups" and "excludegroups" are kept as single raw strings; nothing here splits them into
     * names.
     */
    @Attribute("groups")
    @NotNull
    public abstract GenericAttributeValue<String> getGroups();

    @Attribute("excludegroups")
    @NotNull
    public abstract GenericAttributeValue<String> getExcludeGroups();

    /**
     * A single formatter child, while batchtest children form a list with its own add method.
     */
    @SubTag("formatter")
    @NotNull
    public abstract PhingDomFormatterElement getFormatterElement();

    @SubTagList("batchtest")
    @NotNull
    public abstract List<PhingDomBatchTest> getBatchTests();

    public abstract PhingDomBatchTest addBatchTest();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * Returns the four property-name attribute wrappers in the fixed order error, failure,
     * incomplete, skipped. Arrays.asList gives a fixed-size list, so entries cannot be added or
     * removed. Because the framework returns a wrapper even for an absent attribute, the list
     * holds four entries whose values may be null.
     */
    @Override
    protected List<GenericAttributeValue<String>> getPropertyDefiningAttributes() {
        return Arrays.asList(getPropertyName(), getFailureproperty(), getIncompleteproperty(), getSkippedproperty());
    }

    @Attribute("processisolation")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getProcessIsolation();

    @Attribute("configuration")
    @NotNull
    public abstract GenericAttributeValue<Configuration> getConfiguration();

    /**
     * The spellings are camel case, so configuration="stopOnFailure" resolves to STOP_ON_FAILURE.
     * Only these six strings convert to a constant.
     */
    public enum Configuration implements NamedEnum {
        BOOTSTRAP("bootstrap"),
        PROCESS_ISOLATION("processIsolation"),
        STOP_ON_FAILURE("stopOnFailure"),
        STOP_ON_ERROR("stopOnError"),
        STOP_ON_INCOMPLETE("stopOnIncomplete"),
        STOP_ON_SKIPPED("stopOnSkipped");

        private final String value;

        Configuration(@NonNls String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
