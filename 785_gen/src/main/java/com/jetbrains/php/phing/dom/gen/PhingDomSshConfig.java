/*
 * Groups SSH algorithm settings: kex and hostkey are plain strings, and the client and server
 * children both use PhingDomSshSettings, so the same crypt, comp and mac attributes describe each
 * of the two child kinds.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSshConfig extends PhingDomElement {

  @Attribute("kex")
  @NotNull
  public abstract GenericAttributeValue<String> getKex();

  @Attribute("hostkey")
  @NotNull
  public abstract GenericAttributeValue<String> getHostKey();

  @SubTagList("client")
  @NotNull
  public abstract List<PhingDomSshSettings> getClients();
  public abstract PhingDomSshSettings addClient();

  @SubTagList("server")
  @NotNull
  public abstract List<PhingDomSshSettings> getServers();
  public abstract PhingDomSshSettings addServer();

}
