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

/**
 * Encode the PHP scripts with Zend Guard.
 */
public abstract class PhingDomZendGuardEncodeTask extends PhingDomElement {
    /**
     * The path to the encoder
     *
     * @return value of attribute {zendEncoderPath}
     */
    @Required
    @NotNull
    @Attribute("zendEncoderPath")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getZendEncoderPath();

    /**
     * If the files should be deleted.
     *
     * @return value of attribute {deleteSource}
     */
    @NotNull
    @Attribute("deleteSource")
    public abstract GenericAttributeValue<Boolean> getDeleteSource();

    /**
     * Rename the source file extension
     *
     * @return value of attribute {renameSourceExt}
     */
    @NotNull
    @Attribute("renameSourceExt")
    public abstract GenericAttributeValue<String> getRenameSourceExt();

    /**
     * True if the encoder is to accept the "<?" short tag. Since any files that contain short tags would not be accepted by the parser, specifying this option is basically equivalent to specifying accept without a value. However, using -st increases the chances that valid alternative close tags may be recognized inside the file.
     *
     * @return value of attribute {shortTags}
     */
    @NotNull
    @Attribute("shortTags")
    public abstract GenericAttributeValue<Boolean> getShortTags();

    /**
     * True if the encoder is to accept the ASP tags "&lt;%" and "%&gt;"
     *
     * @return value of attribute {aspTags}
     */
    @NotNull
    @Attribute("aspTags")
    public abstract GenericAttributeValue<Boolean> getAspTags();

    /**
     * Set it to true to disable header information when encoding the file.
     *
     * @return value of attribute {noHeader}
     */
    @NotNull
    @Attribute("noHeader")
    public abstract GenericAttributeValue<Boolean> getNoHeader();

    /**
     * Set it to false to disable crypto.
     *
     * @return value of attribute {useCrypto}
     */
    @NotNull
    @Attribute("useCrypto")
    public abstract GenericAttributeValue<Boolean> getUseCrypto();

    /**
     * True to only encode files which contain the encoder tag "@zend"
     *
     * @return value of attribute {encodedOnly}
     */
    @NotNull
    @Attribute("encodedOnly")
    public abstract GenericAttributeValue<Boolean> getEncodedOnly();

    /**
     * True to encode files which contain the encoder tag "@zend.exclude"
     *
     * @return value of attribute {forceEncode}
     */
    @NotNull
    @Attribute("forceEncode")
    public abstract GenericAttributeValue<Boolean> getForceEncode();

    /**
     * The file will expire after the indicated date, where date is entered in the format {month-day-year}.
     *
     * @return value of attribute {expires}
     */
    @NotNull
    @Attribute("expires")
    public abstract GenericAttributeValue<String> getExpires();

    /**
     * obfuscation level
     *
     * @return value of attribute {obfuscationLevel}
     */
    @NotNull
    @Attribute("obfuscationLevel")
    public abstract GenericAttributeValue<Integer> getObfuscationLevel();

    /**
     * The encoder is capable of optimizing comparison operations by eliminating redundant comparisons. It does this by replacing true with 1 and false with 0, and replacing the !=, <>, and == operators with either the != or == operators depending upon what will produce optimal results. To prevent the optimizer from touching a comparison operation, enclose it in parentheses.
     *
     * @return value of attribute {optMask}
     */
    @NotNull
    @Attribute("optMask")
    public abstract GenericAttributeValue<Integer> getOptMask();

    /**
     * The full path to private key
     *
     * @return value of attribute {privateKeyPath}
     */
    @NotNull
    @Attribute("privateKeyPath")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getPrivateKeyPath();

    /**
     * True to license encoded files with product name (-p)
     *
     * @return value of attribute {licenseProduct}
     */
    @NotNull
    @Attribute("licenseProduct")
    public abstract GenericAttributeValue<Boolean> getLicenseProduct();

    /**
     * True to sign the product
     *
     * @return value of attribute {signProduct}
     */
    @NotNull
    @Attribute("signProduct")
    public abstract GenericAttributeValue<Boolean> getSignProduct();

    /**
     * The product name to sign the product
     *
     * @return value of attribute {productName}
     */
    @NotNull
    @Attribute("productName")
    public abstract GenericAttributeValue<String> getProductName();

    /**
     * Use the text file to add prolog to each encoded file
     *
     * @return value of attribute {prologFile}
     */
    @NotNull
    @Attribute("prologFile")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getPrologFile();

    /**
     * FileSet of files - the fileset has to be in $path value
     *
     * @return value of tag {fileset}
     */
    @NotNull
    @SubTagList("fileset")
    public abstract List<PhingDomFileSet> getFileSets();

    /**
     * Add a new subtag {fileset}.
     *
     * @return New subtag.
     */
    public abstract PhingDomFileSet addFileSet();
}
