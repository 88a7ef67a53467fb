package graphml.serialization.types;

import java.net.URL;

import javax.swing.ImageIcon;

class NamedImageIcon extends ImageIcon {

  /**
   * Kept apart from the image source; getName returns it exactly as given.
   */
  String name;

  /**
   * Create an NamedImageIcon from the URL.
   */
  public NamedImageIcon( final URL location,
                         final String _name ) {
    super( location );
    name = _name;
  }

  /**
   * Create an NamedImageIcon from the specified file.
   * The image will be preloaded by using MediaTracker
   * to monitor the loading state of the image.
   */
  public NamedImageIcon( final String name, final String _name ) {
    // The first argument is the image file name; the second becomes the icon's name.
    super( name );
    this.name = _name;
  }

  public String getName() {
    return name;
  }
}
