/*
 * Supplies the PHP helper-script mechanism with three Behat helper scripts, each paired with the
 * BehatUtil class, by returning one shared List.of constant; that list is immutable, so callers
 * get the same unmodifiable collection on every call.
 */
package com.jetbrains.php.behat.run.remote;

import com.jetbrains.php.behat.BehatUtil;
import com.jetbrains.php.remote.PhpHelperScriptProvider;

import java.util.Collection;
import java.util.List;

public final class BehatHelperScriptProvider extends PhpHelperScriptProvider {
  private static final List<PhpHelperScriptProvider.PhpHelpersScript> SCRIPTS = List.of(
    new PhpHelperScriptProvider.PhpHelpersScript("behat.php", BehatUtil.class),
    new PhpHelperScriptProvider.PhpHelpersScript("behat3_70.php", BehatUtil.class),
    new PhpHelperScriptProvider.PhpHelpersScript("behat3_56.php", BehatUtil.class)
  );

  @Override
  public Collection<PhpHelperScriptProvider.PhpHelpersScript> getHelperScripts() {
    return SCRIPTS;
  }
}
