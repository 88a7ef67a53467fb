/*
 * An ImageIcon, loaded from a URL or a file name, that also carries a caller-supplied name
 * returned by getName.
 */
package app.graphml.serial;

import java.net.URL;

import javax.swing.ImageIcon;

class NamedIcon extends ImageIcon {
  String name;

  public NamedIcon(URL url,String name) {
    super(url);
    this.name = name;
  }
  public NamedIcon(String filename,String name) {
    super(filename);
    this.name = name;
  }

  public String getName(){
    return name;
  }
}
