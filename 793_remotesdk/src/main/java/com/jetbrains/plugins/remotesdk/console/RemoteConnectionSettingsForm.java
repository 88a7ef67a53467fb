/*
 * Swing form for choosing how a remote connection is made. The user either picks the "Deployment
 * server" radio button together with a connector from a combo box, or picks one extra radio button
 * per SshConnectionProvider extension. The constructor builds the widgets through $$$setupUI$$$.
 * createPanel then fills the combo, keeps it refreshed on deployment-config changes, sets up the
 * servers link, and groups the radio buttons. setConnectionTypeAndId pushes a saved choice into
 * the widgets, and getConnectionType and getConnectionId read it back. The combo list always
 * starts with NONE_CONNECTOR, followed by every connector from RemoteConnectionUtil.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.google.common.collect.Lists;
import com.intellij.ide.DataManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.newEditor.OptionsEditor;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.remotesdk.RemoteSdkData;
import com.intellij.ui.ClickListener;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.MutableCollectionComboBoxModel;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.HashMap;
import com.jetbrains.plugins.remotesdk.RemoteConnectionType;
import com.jetbrains.plugins.remotesdk.RemoteConnector;
import com.jetbrains.plugins.webDeployment.DeploymentConfigChangeListener;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteConnectionSettingsForm {
  /**
   * Placeholder choice meaning no fixed server: null id, type NONE, no SDK data and an empty
   * credentials id. toString returns the name so the combo shows readable text.
   */
  public static final RemoteConnector NONE_CONNECTOR = new RemoteConnector() {
    
    @Override
    public String getId() {
      return null;
    }
    
    @NotNull
    @Override
    public String getName() {
      return "Select server on every run";
    }
    
    @NotNull
    @Override
    public RemoteConnectionType getType() {
      return RemoteConnectionType.NONE;
    }
    
    @Override
    public RemoteSdkData getRemoteSdkData() {
      return null;
    }
    
    @NotNull
    @Override
    public String getCredentialsId() {
      return "";
    }
    
    @Override
    public String toString() {
      return getName();
    }
  };
  
  /**
   * Read by setupConfigureServersLink during createPanel, so it must be set before createPanel to
   * have effect.
   */
  private boolean myShowServerSettingsLink = false;
  
  private ComboBox myConnectionsCombo;
  /**
   * Keyed by provider type and filled in createUIComponents; if two providers report the same
   * type, the later button replaces the earlier one in the map, although both buttons are added to
   * the panel.
   */
  private Map<RemoteConnectionType, JRadioButton> myAdditionalConnectors;
  private JRadioButton myServer;
  private JPanel myMainPanel;
  private JBLabel myDeploymentServersLink;
  private JPanel myAdditionalConnectorsPlaceholder;
  /**
   * Bounds the message-bus subscription made in createPanel.
   */
  private final Disposable myParentDisposable;
  
  public RemoteConnectionSettingsForm(Disposable parentDisposable) {
    myParentDisposable = parentDisposable;
    // Building the UI here means the widget fields are set before createPanel or the setters use
    // them.
    $$$setupUI$$$();
  }
  
  public JComponent createPanel() {
    // Each call builds a fresh model and adds another subscription tied to the parent disposable.
    final MutableCollectionComboBoxModel model = new MutableCollectionComboBoxModel(collectConnectionVariants(), null);

    // The connection is tied to the parent disposable, so refreshes stop when it is disposed; only
    // deploymentConfigChanged reacts.
    ApplicationManager.getApplication().getMessageBus().connect(myParentDisposable).subscribe(WebDeploymentTopics.DEPLOYMENT_CONFIG,
        new DeploymentConfigChangeListener() {
          
      @Override
      public void deploymentConfigChanged() {
        model.update(collectConnectionVariants());
      }
      
      @Override
      public void optionsChanged() {
      }
      
      @Override
      public void excludedPathsChanged() {
      }
    });
    
    
    myConnectionsCombo.setModel(model);
    // The first element is always NONE_CONNECTOR, because collectConnectionVariants adds it first.
    myConnectionsCombo.setSelectedItem(model.getSize() > 0 ? model.getElementAt(0) : null);
    
    myConnectionsCombo.setRenderer(new ListCellRendererWrapper<RemoteConnector>() {

      @Override
      public void customize(JList list, RemoteConnector value, int index, boolean selected, boolean hasFocus) {
        // A null value is rendered as "(none)" rather than failing on getName.
        setText(value != null? value.getName() : "(none)");
      }
    });
    
    setupConfigureServersLink(myDeploymentServersLink);
    
    // One group holds the server button and every provider button, so selecting one deselects the
    // others.
    ButtonGroup group = new ButtonGroup();

    group.add(myServer);
    
    for (JRadioButton button : myAdditionalConnectors.values()) {
      group.add(button);
    }
    
    return myMainPanel;
  }
  
  private void setupConfigureServersLink(final JLabel label) {
    if (myShowServerSettingsLink) {
      label.setText("<html><a href=\"#\">Configure Servers");
      label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      new ClickListener() {
        @Override
        public boolean onClick(MouseEvent e, int clickCount) {
          // On a single click, the link looks for an OptionsEditor in the panel's data context,
          // which is present only when the form sits inside the settings dialog. If found, it
          // selects the "web.server" page and consumes the click; otherwise it returns false.
          if (clickCount == 1) {
            final OptionsEditor editor = OptionsEditor.KEY.getData(DataManager.getInstance().getDataContext(myMainPanel));
            if (editor != null) {
              final SearchableConfigurable configurable = editor.findConfigurableById("web.server");        
              if (configurable != null) {
                editor.clearSearchAndSelect(configurable);
              }
              return true;
            }
          }
          return false;
        }
      }.installOn(label);
    }
    else {
      // With the link disabled, the label is hidden rather than left empty.
      label.setVisible(false);
    }
  }

  /**
   * There are three cases. NONE selects the server button and the NONE_CONNECTOR entry. A type
   * owned by a provider selects that provider's button and leaves the combo alone. Anything else,
   * including null, selects the server button and looks up the combo entry by type and id; if
   * nothing matches, the previous selection stays.
   */
  public void setConnectionTypeAndId(RemoteConnectionType type, String id) {
    if (type == RemoteConnectionType.NONE) {
      myServer.setSelected(true);
      setConnectorSelectionById(type, NONE_CONNECTOR.getId());
      return;
    }
    else if (type != null && myAdditionalConnectors.get(type) != null) {
      myAdditionalConnectors.get(type).setSelected(true);
      return;
    }
    
    myServer.setSelected(true);
    
    setConnectorSelectionById(type, id);
  }
  
  private void setConnectorSelectionById(RemoteConnectionType type, String id) {
    List<RemoteConnector> remoteConnectors = collectConnectionVariants();
    for (int i = 0; i < remoteConnectors.size(); ++i) {
      RemoteConnector c = remoteConnectors.get(i);
      // A null id matches only a connector whose id is also null, such as NONE_CONNECTOR with type
      // NONE.
      if (type == c.getType() && (id == null ? c.getId() == null : id.equals(c.getId()))) {
        // The index comes from a freshly collected list and is applied to the combo's model, so it
        // matches only while the model holds the same connectors in the same order.
        myConnectionsCombo.setSelectedIndex(i);
        break;
      }
    }
  }

  @Nullable
  private RemoteConnector getSelected() {
    Object selected = myConnectionsCombo.getSelectedItem();
    if (selected instanceof RemoteConnector) {
      RemoteConnector c = (RemoteConnector) selected;
      return c;
    } else {
      return null;
    }
  }

  /**
   * The server button yields the selected connector's type, which is NONE for NONE_CONNECTOR.
   * Otherwise the first selected provider button in map order yields its type, and NONE is the
   * fallback when nothing is selected.
   */
  public RemoteConnectionType getConnectionType() {
    if (myServer.isSelected()) {
      RemoteConnector selected = getSelected();
      
      if (selected != null) {
        return selected.getType();
      }
    }
    
    for (Map.Entry<RemoteConnectionType, JRadioButton> entry : myAdditionalConnectors.entrySet()) {
      if (entry.getValue().isSelected()) {
        return entry.getKey();
      }
    }
        
    return RemoteConnectionType.NONE;
  }
  
  /**
   * An id is returned only for the server choice with a selected connector; NONE_CONNECTOR gives
   * null, and every other case gives "".
   */
  public String getConnectionId() {
    if (myServer.isSelected()) {
      RemoteConnector selected = getSelected();

      if (selected != null) {
        return selected.getId();
      }
    }

    return "";
  }
  
  private static List<RemoteConnector> collectConnectionVariants() {
    List<RemoteConnector> res = Lists.newArrayList();
    
    // NONE_CONNECTOR goes first so it becomes the default selection in createPanel.
    res.add(NONE_CONNECTOR);

    res.addAll(RemoteConnectionUtil.getAllRemoteConnectors());
    
    return res;
  }
  
  public void setShowServerSettingsLink(boolean showServerSettingsLink) {
    myShowServerSettingsLink = showServerSettingsLink;
  }
  
  /**
   * Runs before the layout code, which adds the placeholder and whose caller groups the map's
   * buttons; each provider gets one row in a single-column grid.
   */
  private void createUIComponents() {
    myAdditionalConnectorsPlaceholder = new JPanel();

    SshConnectionProvider[] providers = SshConnectionProvider.EP_NAME.getExtensions();
    int len = providers.length;

    myAdditionalConnectors = new HashMap<RemoteConnectionType, JRadioButton>();
    
    if (len > 0) {
      myAdditionalConnectorsPlaceholder.setLayout(new GridLayoutManager(len, 1, new Insets(0, 0, 0, 0), -1, -1));

      int row = 0;
      for (SshConnectionProvider provider : providers) {
        JRadioButton button = new JRadioButton(provider.getRadioButtonDescription());
        // The key is the provider's configurable type, which is what getConnectionType and
        // setConnectionTypeAndId compare against.
        myAdditionalConnectors.put(provider.getTypeForConfigurable(), button);
        myAdditionalConnectorsPlaceholder
          .add(button, new GridConstraints(row++, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
      }
    }
    else {
      // With no providers, the placeholder is hidden so it leaves no gap above the server row.
      myAdditionalConnectorsPlaceholder.setVisible(false);
    }
  }

  // form layout
  private void $$$setupUI$$$() {
    // Must come first, because the placeholder panel and the connector map are used further down
    // and in createPanel.
    createUIComponents();
    final JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel settingsPanel = new JPanel();
    settingsPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    settingsPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    mainPanel.add(settingsPanel, new GridConstraints(0, 0, 1, 1, 1, 1, 3, 1, null, null, null));
    settingsPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
        "Connection settings", 0, 0, null, null));
    settingsPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
    final Container serverPanel = new JPanel();
    serverPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    settingsPanel.add(serverPanel, new GridConstraints(1, 0, 1, 1, 1, 1, 3, 3, null, null, null));
    final ComboBox connectionsCombo = new ComboBox();
    myConnectionsCombo = connectionsCombo;
    serverPanel.add(connectionsCombo, new GridConstraints(0, 1, 1, 1, 8, 0, 7, 0, new Dimension(40, -1), null, null));
    final JRadioButton server = new JRadioButton();
    myServer = server;
    server.setLabel("Deployment server");
    server.setText("Deployment server");
    server.setActionCommand("Deployment server");
    server.putClientProperty("hideActionText", Boolean.TRUE);
    serverPanel.add(server, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
    final JBLabel serversLink = new JBLabel();
    myDeploymentServersLink = serversLink;
    settingsPanel.add(serversLink, new GridConstraints(1, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    // The provider buttons sit in row 0 of the settings panel, above the server row at row 1.
    settingsPanel.add(myAdditionalConnectorsPlaceholder,
        new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, true));
    // The bottom spacer takes up extra height so the settings stay at the top.
    mainPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    new ButtonGroup().add(server);
  }

  /**
   * Returns the same panel as createPanel, but without the combo model, renderer or link set up
   * unless createPanel has run.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
