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
 * zendsign - Create a License File
 */
public abstract class PhingDomZendGuardLicenseTask extends PhingDomElement {
    /**
     * The full path to zendsign
     *
     * @return value of attribute {zendsignPath}
     */
    @Required
    @NotNull
    @Attribute("zendsignPath")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getZendSignPath();

    /**
     * The full filename of key file (-k)
     *
     * @return value of attribute {privateKeyPath}
     */
    @Required
    @NotNull
    @Attribute("privateKeyPath")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getPrivateKeyPath();

    /**
     * output file name (-o)
     *
     * @return value of attribute {outputFile}
     */
    @Required
    @NotNull
    @Attribute("outputFile")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getOutputFile();

    /**
     * The file containing the license options in the form 'option'='value' with one option per line (-t)
     *
     * @return value of attribute {licenseTemplate}
     */
    @NotNull
    @Attribute("licenseTemplate")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getLicenseTemplate();

    /**
     * The product name (-n)
     *
     * @return value of attribute {productName}
     */
    @Required
    @NotNull
    @Attribute("productName")
    public abstract GenericAttributeValue<String> getProductName();

    /**
     * Include the text 'text' in the license file (-r)
     *
     * @return value of attribute {registeredTo}
     */
    @Required
    @NotNull
    @Attribute("registeredTo")
    public abstract GenericAttributeValue<String> getRegisteredTo();

    /**
     * Set expiration date (yy-mm-dd) (-e)
     *
     * @return value of attribute {expires}
     */
    @Required
    @NotNull
    @Attribute("expires")
    public abstract GenericAttributeValue<String> getExpires();

    /**
     * Set valid IP address range (-i)
     *
     * @return value of attribute {ipRange}
     */
    @NotNull
    @Attribute("ipRange")
    public abstract GenericAttributeValue<String> getIpRange();

    /**
     * license is hardware locked, host id will be generated unless you specify it (-h)
     *
     * @return value of attribute {hardwareLocked}
     */
    @NotNull
    @Attribute("hardwareLocked")
    public abstract GenericAttributeValue<Boolean> getHardwareLocked();

    /**
     * produce a version 1 hostid
     *
     * @return value of attribute {hostID}
     */
    @NotNull
    @Attribute("hostID")
    public abstract GenericAttributeValue<String> getHostID();

    /**
     * set user-defined values (-u). Necessary for license type 3 (predefined license). E.g. userDefinedValues="value1 value2 value3"
     *
     * @return value of attribute {userDefinedValues}
     */
    @NotNull
    @Attribute("userDefinedValues")
    public abstract GenericAttributeValue<String> getUserDefinedValues();

    /**
     * set extended user-defined values (-x). E.g. xUserDefinedValues="id=value1 id2=value2"
     *
     * @return value of attribute {xUserDefinedValues}
     */
    @NotNull
    @Attribute("xUserDefinedValues")
    public abstract GenericAttributeValue<String> getXUserDefinedValues();
}
