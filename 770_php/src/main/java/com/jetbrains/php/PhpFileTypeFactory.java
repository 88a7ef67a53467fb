/*
 * Registers the PHP file type with the IDE under every extension it declares. The constructor
 * first passes the injected verifier to the plugin check.
 */
package com.jetbrains.php;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;
import com.jetbrains.php.lang.PhpFileType;

import org.jetbrains.annotations.NotNull;

public class PhpFileTypeFactory extends FileTypeFactory {
  public PhpFileTypeFactory(final UltimateVerifier verifer) {
    PluginVerifier.verifyUltimatePlugin(verifer);
  }

  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    // The extensions are joined with ';', the separator the consumer's extension string uses, so
    // an extension list of php and inc becomes "php;inc".
    consumer.consume(PhpFileType.INSTANCE, StringUtil.join(PhpFileType.INSTANCE.getExtensions(), ";"));
  }
}
