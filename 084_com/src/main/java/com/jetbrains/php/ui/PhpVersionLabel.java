/*
 * A label that shows the PHP version with an information icon, or an error icon when the version
 * is null.
 */
package com.jetbrains.php.ui;

import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.PhpBundle;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpVersionLabel extends JBLabel {

  /**
   * Stays null until setVersion is called.
   */
  private String myVersion = null;

  private static final boolean myAllowNoVersion = false;

  public @Nullable String getVersion() {
    return myVersion;
  }

  public void setVersion(@Nullable String version) {
    myVersion = version;
    setIcon(version == null ? UIUtil.getBalloonErrorIcon() : UIUtil.getBalloonInformationIcon());
    if (version != null) {
      setText(PhpBundle.message("PhpInterpreterConfigurable.php.version", version));
    }
    else {
      if (myAllowNoVersion) {
        setText(PhpBundle.message("PhpInterpreterConfigurable.not.installed"));
      }
      else {
        // Because the flag is false, a null version reuses the version message with the
        // not-installed text filled in as the version.
        setText(PhpBundle.message("PhpInterpreterConfigurable.php.version", PhpBundle.message("PhpInterpreterConfigurable.not.installed")));
      }
    }
  }
}
