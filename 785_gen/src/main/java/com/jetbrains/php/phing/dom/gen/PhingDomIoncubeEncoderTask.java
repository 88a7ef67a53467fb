package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomIoncubeEncoder class.
 */
public abstract class PhingDomIoncubeEncoderTask extends PhingDomElement {
    /**
     * Returns the comment subtag.
     *
     * @return the comment subtag.
     */
    @SubTag("comment")
    @NotNull
    public abstract PhingDomIoncubeComment getComment();


    /**
     * Returns the allowedServer child.
     *
     * @return the allowedServer.
     */


    @Attribute("allowedserver")
    @NotNull
    public abstract GenericAttributeValue<String> getAllowedServer();


    /**
     * Returns the binary child.
     *
     * @return the binary.
     */


    @Attribute("binary")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getBinary();


    /**
     * Returns the copy child.
     *
     * @return the copy.
     */


    @Attribute("copy")
    @NotNull
    public abstract GenericAttributeValue<String> getCopy();


    /**
     * Returns the encode child.
     *
     * @return the encode.
     */


    @Attribute("encode")
    @NotNull
    public abstract GenericAttributeValue<String> getEncode();


    /**
     * Returns the encrypt child.
     *
     * @return the encrypt.
     */


    @Attribute("encrypt")
    @NotNull
    public abstract GenericAttributeValue<String> getEncrypt();


    /**
     * Returns the expireIn child.
     *
     * @return the expireIn.
     */


    @Attribute("expirein")
    @NotNull
    public abstract GenericAttributeValue<String> getExpirein();


    /**
     * Returns the expireOn child.
     *
     * @return the expireOn.
     */


    @Attribute("expireon")
    @NotNull
    public abstract GenericAttributeValue<String> getExpireon();


    /**
     * Returns the fromDir child.
     *
     * @return the fromDir.
     */


    @Attribute("fromdir")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getFromDir();


    /**
     * Returns the ignore child.
     *
     * @return the ignore.
     */


    @Attribute("ignore")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getIgnore();


    /**
     * Returns the ioncubePath child.
     *
     * @return the ioncubePath.
     */


    @Attribute("ioncubepath")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getIoncubePath();


    /**
     * Returns the keep child.
     *
     * @return the keep.
     */


    @Attribute("keep")
    @NotNull
    public abstract GenericAttributeValue<String> getKeep();


    /**
     * Returns the licensePath child.
     *
     * @return the licensePath.
     */


    @Attribute("licensepath")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getLicensePath();


    /**
     * Returns the noDocComments child.
     *
     * @return the noDocComments.
     */


    @Attribute("nodoccomments")
    @NotNull
    public abstract GenericAttributeValue<String> getNoDocComments();


    /**
     * Returns the obfuscate child.
     *
     * @return the obfuscate.
     */


    @Attribute("obfuscate")
    @NotNull
    public abstract GenericAttributeValue<String> getObfuscate();


    /**
     * Returns the obfuscationKey child.
     *
     * @return the obfuscationKey.
     */


    @Attribute("obfuscationkey")
    @NotNull
    public abstract GenericAttributeValue<String> getObfuscationKey();


    /**
     * Returns the optimize child.
     *
     * @return the optimize.
     */


    @Attribute("optimize")
    @NotNull
    public abstract GenericAttributeValue<String> getOptimize();


    /**
     * Returns the passPhrase child.
     *
     * @return the passPhrase.
     */


    @Attribute("passphrase")
    @NotNull
    public abstract GenericAttributeValue<String> getPassPhrase();


    /**
     * Returns the phpVersion child.
     *
     * @return the phpVersion.
     */


    @Attribute("phpversion")
    @NotNull
    public abstract GenericAttributeValue<Integer> getPhpVersion();


    /**
     * Returns the toDir child.
     *
     * @return the toDir.
     */


    @Attribute("todir")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getToDir();


    /**
     * Returns the withoutRuntimeLoaderSupport child.
     *
     * @return the withoutRuntimeLoaderSupport.
     */


    @Attribute("withoutruntimeloadersupport")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getWithoutRuntimeLoaderSupport();


    /**
     * Returns the noShortOpenTags child.
     *
     * @return the noShortOpenTags.
     */


    @Attribute("noshortopentags")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getNoShortOpenTags();


    /**
     * Returns the targetOption child.
     *
     * @return the targetOption.
     */


    @Attribute("targetoption")
    @NotNull
    public abstract GenericAttributeValue<String> getTargetOption();


    /**
     * Returns the callbackFile child.
     *
     * @return the callbackFile.
     */


    @Attribute("callbackfile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getCallbackFile();


    /**
     * Returns the obfuscationExclusionsFile child.
     *
     * @return the obfuscationExclusionsFile.
     */


    @Attribute("obfuscationexclusionsfile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getObfuscationExclusionsFile();


    /**
     * Returns the description child.
     *
     * @return the description.
     */


    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


    /**
     * Returns the ignoreDeprecatedWarnings child.
     *
     * @return the ignoreDeprecatedWarnings.
     */


    @Attribute("ignoredeprecatedwarnings")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getIgnoreDeprecatedWarnings();


    /**
     * Returns the ignoreStrictWarnings child.
     *
     * @return the ignoreStrictWarnings.
     */


    @Attribute("ignorestrictwarnings")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getIgnoreStrictWarnings();


    /**
     * Returns the allowEncodingIntoSource child.
     *
     * @return the allowEncodingIntoSource.
     */


    @Attribute("allowencodingintosource")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getAllowEncodingIntoSource();


    /**
     * Returns the messageIfNoLoader child.
     *
     * @return the messageIfNoLoader.
     */


    @Attribute("messageifnoloader")
    @NotNull
    public abstract GenericAttributeValue<String> getMessageIfNoLoader();


    /**
     * Returns the actionIfNoLoader child.
     *
     * @return the actionIfNoLoader.
     */


    @Attribute("actionifnoloader")
    @NotNull
    public abstract GenericAttributeValue<String> getActionIfNoLoader();


    /**
     * Returns the showCommandLine child.
     *
     * @return the showCommandLine.
     */


    @Attribute("showcommandline")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getShowCommandLine();


}
