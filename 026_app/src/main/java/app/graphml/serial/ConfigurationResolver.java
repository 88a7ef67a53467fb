/*
 * Applies a named port configuration, taken from a parsed element's configuration attribute, to a
 * NodePort. A name that is not yet known is first registered as a copy of the default
 * configuration. GraphmlIOHandler registers this class as an input lookup, and
 * PortGraphicsSerializer reaches it through that lookup when setting a configuration directly
 * fails.
 */
package app.graphml.serial;

import app.editor.NodePort;
import app.editor.PortConfigurationFactory;
import l.k.l.input.ParseContext;
import l.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ConfigurationResolver implements W {
  private final GraphmlIOHandler outer;

  ConfigurationResolver(GraphmlIOHandler outer) {
    this.outer = outer;
  }

  public void applyConfiguration(NodePort node, Node data, ParseContext context) {
    if (data.getNodeType() == Node.ELEMENT_NODE) {
      Element element = (Element)data;
      String configuration = element.getAttribute("configuration");
      // DOM getAttribute returns an empty string for an absent attribute, so in that case the node
      // keeps its current configuration.
      if (configuration.length() > 0) {
        PortConfigurationFactory manager = NodePort.getConfigurationFactory();
        if (!manager.getAvailableConfigurations().contains(configuration)) {
          Log.warn( "Configuration " + configuration
                  + " not found, substituting default configuration");
          // The unknown name is registered as a copy of the default, so later lookups of that name
          // succeed.
          manager.addConfiguration(configuration, manager.getDefaultConfiguration());
        }
        node.setConfiguration(configuration);
      }
    }
  }
}
