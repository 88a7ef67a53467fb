/*
 * Builds the Swing content of a notification panel: an HTML message, a status row, a titled group
 * of role check boxes, a card switch panel and a button. A long key is XOR-ed with fixed constants
 * to give one sub-key per step, and each step calls a Method looked up by numeric id. An
 * InvocationTargetException is unwrapped to the target's own exception, and any Throwable leaves
 * unchanged through rethrow. An object read from an instance field is used as both Adapter and
 * Context: it supplies roles, selected roles and a status binding, receives role toggles and
 * button clicks, and feeds two Boolean listeners. Literal text comes from decodeString, which
 * finishes a static table entry on first use and caches it.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.codewithme.CodeUtil;
import com.intellij.ide.codewithme.ParticipantRow;
import com.intellij.ide.clientsession.actions.Adapter;
import com.intellij.ide.clientsession.actions.Binding;
import com.intellij.ide.clientsession.actions.Context;
import com.intellij.ide.clientsession.actions.ParticipantEntry;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

// Calls to other members are resolved at runtime through ReflectionAccess using the key arguments.
class PermissionsPanel extends BaseNotificationPanel<Adapter> {
  /**
   * The key is XOR-ed with a fixed constant and the result is split three ways for the super
   * constructor: bits 32 to 63 as an int, bits 24 to 31 as a byte, and bits 0 to 23 as an int. If
   * the XOR result were 0x123456789ABC, the parts would be 0x1234, 0x56 and 0x789ABC.
   * createRoleGroup shows the matching join. The text argument comes from CodeUtil.message, which
   * gets a second XOR of the same key and a decoded literal.
   */
  PermissionsPanel(@NotNull Adapter adapter, long key) {
    super((int) ((key ^ 0x753fc445bdceL) >>> 32), adapter,
          CodeUtil.message(key ^ 0x489bc681dfe2L, decodeString(-1242936810 - -(char) -19924, 1242936810 - (char) -20606, (int) key)),
          (byte) (int) ((key ^ 0x753fc445bdceL) << 32 >>> 56), (int) ((key ^ 0x753fc445bdceL) << 40 >>> 40));
  }

  /**
   * Builds the panel in a fixed order: container, HTML viewer, status row, role group, button,
   * code window component, card switch panel, listeners, button action and finally the layout. The
   * listeners capture allowButton and notificationPanel, so both must exist before registration.
   * The layout is set only after every component it names has been created. Any failure,
   * reflective or not, reaches the outer catch and is rethrown unchanged, so callers see the
   * original exception type and not a wrapper.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Each sub-key is the method key XOR-ed with its own constant, so all reflective calls below
      // take keys derived from the one input. Both listener registrations share listenerKey.
      long panelKey = key ^ 0x4246b20db981L;
      long messageKey = key ^ 0x772df23a6c32L;
      long statusKey = key ^ 0x554fe62179d3L;
      long roleGroupKey = key ^ 0xbdf95c4ab48L;
      long buttonKey = key ^ 0x2df1a0d8a2fbL;
      long codeWindowKey = key ^ 0x551667b94497L;
      long switchKey = key ^ 0x39b6bde31077L;
      long listenerKey = key ^ 0x2984501096deL;
      long buttonsKey = key ^ 0x2d587418ac39L;

      // The container is built by a static call. Its parameters are panelKey split into high int,
      // middle byte and low 24 bits, the same way the constructor splits its key.
      Object[] panelArgs = ReflectionAccess.args((int) (panelKey >>> 32), (byte) (int) (panelKey << 32 >>> 56),
                                                 (int) (panelKey << 40 >>> 40));
      // ReflectionAccess.method resolves the target from an id together with the key. When one id
      // appears several times below, as with the three text lookups, the same target is called
      // again with different arguments.
      Method panelMethod = ReflectionAccess.method(8842701584959701069L, key);
      JBPanel<?> panel;
      try {
        // A null receiver works only because the target is static. The cast requires that it
        // return a JBPanel.
        panel = (JBPanel<?>) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        // getTargetException yields what the invoked method itself threw, so the outer catch never
        // sees the reflective wrapper. Every invoke in this class follows the same pattern.
        throw e.getTargetException();
      }
      // The horizontal axis is one leading-aligned parallel group, so every row starts at the same
      // left edge. The vertical axis is a sequential group that stacks the rows in the order they
      // are added.
      GroupLayout groupLayout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();

      // The editor kit is installed before setText because JEditorPane parses text with the kit
      // present at the time of the call. Building the kit on the default style sheet makes that
      // sheet apply to the parsed HTML.
      JEditorPane htmlViewer = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      htmlViewer.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      // A text lookup takes messageKey, a decoded literal and an empty Object array, so no further
      // values are passed. The result is cast to String for setText.
      Object[] textArgs = ReflectionAccess.args(messageKey,
                                                decodeString(-2125431120 - -(char) -12061, 2125431120 - (char) -17412, (int) key),
                                                new Object[0]);
      Method textMethod = ReflectionAccess.method(8739822363379508119L, key);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlViewer.setText(text);

      // The status row is built by a static call with the Adapter from the instance field and
      // statusKey. That (Adapter, long) shape matches createStatusRow.
      Object[] statusArgs = ReflectionAccess.args((Adapter) ReflectionAccess.field(8843311098030621682L, key).get(this), statusKey);
      Method statusMethod = ReflectionAccess.method(8829721374629483460L, key);
      JComponent statusesComponent;
      try {
        statusesComponent = (JComponent) statusMethod.invoke(null, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The role group is an instance call on this with roleGroupKey split into int, byte and int.
      // That is the parameter shape createRoleGroup takes and joins back into a long.
      Object[] roleGroupArgs = ReflectionAccess.args((int) (roleGroupKey >>> 32), (byte) (int) (roleGroupKey << 32 >>> 56),
                                                     (int) (roleGroupKey << 40 >>> 40));
      Method roleGroupMethod = ReflectionAccess.method(8829758512936950811L, key);
      JComponent terminalAccessComponent;
      try {
        terminalAccessComponent = (JComponent) roleGroupMethod.invoke(this, roleGroupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The button text uses the same lookup target as the HTML text with another decoded literal.
      // It stays an Object because it is only passed on.
      Object[] buttonTextArgs = ReflectionAccess.args(messageKey,
                                                      decodeString(-2125431120 - -(char) -12064, -2125431120 - -(char) -30865, (int) key),
                                                      new Object[0]);
      Method buttonTextMethod = ReflectionAccess.method(8739822363379508119L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button factory gets the text, buttonKey split three ways and a value read from a
      // second instance field of this. The cast requires a JButton, which later gets the action
      // listener and the enable listener.
      Object[] buttonArgs = ReflectionAccess.args(buttonText, (int) (buttonKey >>> 32), (byte) (int) (buttonKey << 32 >>> 56),
                                                  (int) (buttonKey << 40 >>> 40),
                                                  ReflectionAccess.field(8841740597376115384L, key).get(this));
      Method buttonMethod = ReflectionAccess.method(8830501691006835696L, key);
      JButton allowButton;
      try {
        allowButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A static call with codeWindowKey split three ways and an empty JComponent array as its
      // last argument builds the component for the first card.
      Object[] codeWindowArgs = ReflectionAccess.args((int) (codeWindowKey >>> 32), (byte) (int) (codeWindowKey << 32 >>> 56),
                                                      (int) (codeWindowKey << 40 >>> 40), new JComponent[]{});
      Method codeWindowMethod = ReflectionAccess.method(8829648028165627540L, key);
      JComponent codeWindowAccessComponent;
      try {
        codeWindowAccessComponent = (JComponent) codeWindowMethod.invoke(null, codeWindowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // JBUI.Borders sizes the 18 pixel top border for the current screen scale, which puts space
      // above this component's content.
      codeWindowAccessComponent.setBorder(JBUI.Borders.emptyTop(18));

      // The same field already read as an Adapter is cast to Context here. The stored object must
      // implement both types, or a ClassCastException is thrown and rethrown from the outer catch.
      Context context = (Context) ReflectionAccess.field(8843311098030621682L, key).get(this);
      Object[] codeWindowTitleArgs = ReflectionAccess.args(messageKey,
                                                           decodeString(-2125431120 - -(char) -12063, 2125431120 - (char) -4354, (int) key),
                                                           new Object[0]);
      Method codeWindowTitleMethod = ReflectionAccess.method(8739822363379508119L, key);
      Object codeWindowTitle;
      try {
        codeWindowTitle = codeWindowTitleMethod.invoke(null, codeWindowTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second title for the card switch panel comes from the same lookup target with a
      // different decoded literal.
      Object[] runsTitleArgs = ReflectionAccess.args(messageKey,
                                                     decodeString(-2125431120 - -(char) -12058, 2125431120 - (char) -11954, (int) key),
                                                     new Object[0]);
      Method runsTitleMethod = ReflectionAccess.method(8739822363379508119L, key);
      Object runsTitle;
      try {
        runsTitle = runsTitleMethod.invoke(null, runsTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card switch panel is an instance call on this. It gets the context, the code window
      // component, the first title followed by true, the second title followed by true, switchKey,
      // null and false. The first listener below reads a tab from the returned panel.
      Object[] switchArgs = ReflectionAccess.args(context, codeWindowAccessComponent, codeWindowTitle, true, runsTitle, true,
                                                  switchKey, null, false);
      Method switchMethod = ReflectionAccess.method(8841952999941505543L, key);
      CardSwitchPanel notificationPanel;
      try {
        notificationPanel = (CardSwitchPanel) switchMethod.invoke(this, switchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Both listener registrations call the same target on the adapter with the same listenerKey
      // split. They differ only in the static field value passed first and in the Consumer they
      // register.
      Adapter tabAdapter = (Adapter) ReflectionAccess.field(8843311098030621682L, key).get(this);
      Object[] tabListenerArgs = ReflectionAccess.args(
        ReflectionAccess.field(8829502791933982213L, key).get(null), (int) (listenerKey >>> 32),
        (byte) (int) (listenerKey << 32 >>> 56), (Consumer<Boolean>) (accessEnabled) -> {
          try {
            long lambdaKey = 95574517651346L;
            Object[] tabArgs = ReflectionAccess.args(lambdaKey ^ 0x6f5935f0749cL);
            Method tabMethod = ReflectionAccess.method(-7706015101685761803L, lambdaKey);
            Object tab;
            try {
              tab = tabMethod.invoke(notificationPanel, tabArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The tab is cast to AccessTab before the second call, which passes it the unboxed
            // flag.
            AccessTab accessTab = (AccessTab) tab;
            // booleanValue unboxes the flag. A null Boolean would throw a NullPointerException,
            // which the catch below rethrows unchanged.
            Object[] enableArgs = ReflectionAccess.args(accessEnabled.booleanValue());
            Method enableMethod = ReflectionAccess.method(-7693613504750641672L, lambdaKey);
            try {
              enableMethod.invoke(accessTab, enableArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            // A lambda body cannot throw checked exceptions, so rethrow carries them out without
            // wrapping.
            throw rethrow(t);
          }
        }, (int) (listenerKey << 40 >>> 40));
      Method tabListenerMethod = ReflectionAccess.method(8811463783977302402L, key);
      try {
        tabListenerMethod.invoke(tabAdapter, tabListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second registration ties the button's enabled state to the flag from the adapter.
      // After each notification, true makes the button clickable and false disables it.
      Adapter buttonAdapter = (Adapter) ReflectionAccess.field(8843311098030621682L, key).get(this);
      Object[] buttonListenerArgs = ReflectionAccess.args(
        ReflectionAccess.field(8829378517899925985L, key).get(null), (int) (listenerKey >>> 32),
        (byte) (int) (listenerKey << 32 >>> 56), (Consumer<Boolean>) (accessEnabled) -> allowButton.setEnabled(accessEnabled),
        (int) (listenerKey << 40 >>> 40));
      Method buttonListenerMethod = ReflectionAccess.method(8811463783977302402L, key);
      try {
        buttonListenerMethod.invoke(buttonAdapter, buttonListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A click does nothing locally. It reads the Adapter from an instance field at click time
      // and calls one of its methods with a single derived key, so a different object in that
      // field by then would be the one called.
      allowButton.addActionListener((event) -> {
        try {
          long lambdaKey = 133603935681299L;
          long grantKey = lambdaKey ^ 0x2a209c1429b7L;
          Adapter adapter = (Adapter) ReflectionAccess.field(8756291776803995855L, lambdaKey).get(this);
          Object[] grantArgs = ReflectionAccess.args(grantKey);
          Method grantMethod = ReflectionAccess.method(8771625796156256603L, lambdaKey);
          try {
            grantMethod.invoke(adapter, grantArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      // The button is not placed in this panel's GroupLayout. It is passed, with buttonsKey split
      // three ways, to a separate instance method on this.
      Object[] buttonsArgs = ReflectionAccess.args(allowButton, (int) (buttonsKey >>> 32), (byte) (int) (buttonsKey << 32 >>> 56),
                                                   (int) (buttonsKey << 40 >>> 40));
      Method buttonsMethod = ReflectionAccess.method(8829534996542731564L, key);
      try {
        buttonsMethod.invoke(this, buttonsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each row is added to the parallel group with default sizes, so on the horizontal axis each
      // can take the width the panel gives it.
      horizontalGroup.addComponent(htmlViewer).addComponent(statusesComponent).addComponent(terminalAccessComponent)
        .addComponent(notificationPanel);

      // Vertical order is viewer, statuses, role group, card panel. The viewer and card panel pass
      // PREFERRED_SIZE as their maximum, so they never grow taller than preferred. JBUI.scale
      // sizes the gaps of 26 and 8 for the screen. The last gap, from 0 to Short.MAX_VALUE, takes
      // all spare height so the rows stay at the top.
      verticalGroup.addComponent(htmlViewer, GroupLayout.DEFAULT_SIZE,
                                 GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(statusesComponent)
        .addGap(JBUI.scale(26))
        .addComponent(terminalAccessComponent)
        .addGap(JBUI.scale(8))
        .addComponent(notificationPanel, GroupLayout.DEFAULT_SIZE,
                      GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);

      // GroupLayout needs a group on both axes, and each component must appear on both, which
      // holds here for all four rows.
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      panel.setLayout(groupLayout);
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a bold title followed by one check box per role the adapter lists, stacked under a
   * shared left edge. The list of check boxes is made once and walked twice, first for the
   * horizontal group and then for the vertical one. That puts every component on both axes, as
   * GroupLayout requires. With an empty role collection only the title label is laid out.
   */
  @NotNull
  private JComponent createRoleGroup(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // Joins the three parts back into one long. keyHigh fills bits 32 to 63. keyMiddle is
      // shifted to the top and back down with the unsigned shift, so its sign extension is dropped
      // and only bits 24 to 31 are set. keyLow keeps its low 24 bits. For example 0x1234, (byte)
      // 0x9A and 0x789ABC give 0x12349A789ABC, even though (byte) 0x9A is negative.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long panelKey = key ^ 0x499927c912c9L;
      long titleKey = key ^ 0x7cf267fec77aL;
      long rolesKey = key ^ 0x4697fcac9cebL;

      Object[] panelArgs = ReflectionAccess.args((int) (panelKey >>> 32), (byte) (int) (panelKey << 32 >>> 56),
                                                 (int) (panelKey << 40 >>> 40));
      Method panelMethod = ReflectionAccess.method(-3314757205667206395L, key);
      JBPanel<?> panel;
      try {
        panel = (JBPanel<?>) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout groupLayout = new GroupLayout(panel);

      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();

      // The title text comes from a static lookup with titleKey, a decoded literal and an empty
      // Object array.
      Object[] titleArgs = ReflectionAccess.args(titleKey, decodeString(345369450 - 1675, 345369450 - 22309, (int) key),
                                                 new Object[0]);
      Method titleMethod = ReflectionAccess.method(-3314053399627659041L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel titleLabel = new JLabel(title);
      titleLabel.setFont(JBFont.regular().asBold());

      // Roles come from a method on the adapter that takes rolesKey and a static field value. The
      // result is cast to Collection, so the target must return one.
      Adapter adapter = (Adapter) ReflectionAccess.field(-3318647934229796678L, key).get(this);
      Object[] rolesArgs = ReflectionAccess.args(rolesKey, ReflectionAccess.field(-3331762641768054125L, key).get(null));
      Method rolesMethod = ReflectionAccess.method(-3386122541199840870L, key);
      Object roles;
      try {
        roles = rolesMethod.invoke(adapter, rolesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map keeps the collection's iteration order. Each element is cast to
      // ParticipantEntry and turned into a check box by toCheckBox, which asks the adapter for its
      // selected set once per role.
      List<JCheckBox> checkBoxes = ContainerUtil.map((Collection<?>) roles, (role) -> toCheckBox((ParticipantEntry) role));
      horizontalGroup.addComponent(titleLabel);

      // iterator, hasNext and next are reflective calls on the list and its iterator. Each Method
      // is looked up again on every pass.
      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorMethod = ReflectionAccess.method(-3301027057337879917L, key);
      Iterator<?> checkboxIterator;
      try {
        checkboxIterator = (Iterator<?>) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextMethod = ReflectionAccess.method(-3300148044999790381L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(checkboxIterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loop ends when hasNext returns false. An empty list skips the body, so the
        // horizontal group holds only the title.
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionAccess.noArgs();
        Method nextMethod = ReflectionAccess.method(-3300055021380584956L, key);
        Object next;
        try {
          next = nextMethod.invoke(checkboxIterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkBox = (JCheckBox) next;
        horizontalGroup.addComponent(checkBox);
      }
      // The title goes first on the vertical axis, matching its first place in the horizontal
      // group.
      verticalGroup.addComponent(titleLabel);

      // A second iterator is needed because the first one is exhausted.
      Object[] secondIteratorArgs = ReflectionAccess.noArgs();
      Method secondIteratorMethod = ReflectionAccess.method(-3301027057337879917L, key);
      Iterator<?> secondIterator;
      try {
        secondIterator = (Iterator<?>) secondIteratorMethod.invoke(checkBoxes, secondIteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextMethod = ReflectionAccess.method(-3300148044999790381L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(secondIterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionAccess.noArgs();
        Method nextMethod = ReflectionAccess.method(-3300055021380584956L, key);
        Object next;
        try {
          next = nextMethod.invoke(secondIterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkbox = (JCheckBox) next;
        // Each check box is preceded by a related gap. With n roles the vertical group is the
        // title followed by n gap-and-box pairs.
        verticalGroup
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(checkbox);
      }

      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      panel.setLayout(groupLayout);
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates one check box for a role. Its label comes from the role, its initial tick from whether
   * the adapter's set contains the role, and a click reports the role and the new state back to
   * the adapter.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull long key, @NotNull ParticipantEntry role) {
    try {
      long textKey = key ^ 0x1afc74fb930eL;
      long rolesKey = key ^ 0x4cf97784adf8L;

      Object[] textArgs = ReflectionAccess.noArgs();
      Method textMethod = ReflectionAccess.method(-2246413553115534709L, key);
      Object text;
      try {
        // The label is the result of a no-argument method on the role object. The check box
        // factory then receives it with textKey.
        text = textMethod.invoke(role, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = ReflectionAccess.args(textKey, text);
      Method checkBoxMethod = ReflectionAccess.method(-2247073053758609400L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The set is fetched again for each check box, so building a role group asks the adapter
      // once per role. The cast requires the target to return a Set.
      Adapter adapter = (Adapter) ReflectionAccess.field(-2242017287428236887L, key).get(this);
      Object[] rolesArgs = ReflectionAccess.args(rolesKey, ReflectionAccess.field(-2247135399726770992L, key).get(null));
      Method rolesMethod = ReflectionAccess.method(-2301030362144368503L, key);
      Object roles;
      try {
        roles = rolesMethod.invoke(adapter, rolesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set<?> rolesToEnable = (Set<?>) roles;
      Object[] containsArgs = ReflectionAccess.args(role);
      Method containsMethod = ReflectionAccess.method(-2037936157800463227L, key);
      boolean selected;
      try {
        // Membership is decided by the set's own contains, so the role's equality as that set
        // defines it chooses the initial tick.
        selected = ((Boolean) containsMethod.invoke(rolesToEnable, containsArgs)).booleanValue();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The initial state is set before the listener is attached, and setSelected fires no action
      // event in any case. The adapter is therefore told only about clicks.
      checkBox.setSelected(selected);
      checkBox.addActionListener((event) -> {
        try {
          long lambdaKey = 87954107555871L;
          long roleKey = lambdaKey ^ 0x29c51ebdd5L;
          Adapter roleAdapter = (Adapter) ReflectionAccess.field(7100116707735608259L, lambdaKey).get(this);
          // isSelected is read inside the listener, after Swing has toggled the box, so the
          // adapter gets the new state along with the role and a derived key.
          Object[] roleArgs = ReflectionAccess.args(role, checkBox.isSelected(), roleKey);
          Method roleMethod = ReflectionAccess.method(7113249397127011689L, lambdaKey);
          try {
            roleMethod.invoke(roleAdapter, roleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      return checkBox;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * A static method that asks the adapter for a binding through a method taking actionsKey and a
   * static field value. It wraps the binding in a ParticipantRow with its own derived key. The
   * reflective result must be a Binding or the cast throws.
   */
  @NotNull
  private static JComponent createStatusRow(@NotNull Adapter adapter, long key) {
    try {
      long actionsKey = key ^ 0x18078f494e70L;
      long rowKey = key ^ 0x78455074eff9L;
      Object[] actionsArgs = ReflectionAccess.args(actionsKey, ReflectionAccess.field(241697829208967402L, key).get(null));
      Method actionsMethod = ReflectionAccess.method(259324135165065985L, key);
      Object actions;
      try {
        actions = actionsMethod.invoke(adapter, actionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ParticipantRow((Binding) actions, rowKey);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Used by the map lambda in createRoleGroup, which has no key to pass. It uses a fixed
   * lambdaKey, XORs it for the first argument, and calls a method on this with a long and the
   * role, the shape of createCheckBox's parameters.
   */
  private JCheckBox toCheckBox(ParticipantEntry role) {
    try {
      long lambdaKey = 63233587538136L;
      Object[] checkBoxArgs = ReflectionAccess.args(lambdaKey ^ 0x19dc28380aadL, role);
      Method checkBoxMethod = ReflectionAccess.method(-1553522565877701889L, lambdaKey);
      try {
        return (JCheckBox) checkBoxMethod.invoke(this, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, and the cast is unchecked and erased,
    // so even a checked exception is thrown as it is. The return type exists only so callers can
    // write throw rethrow(t) and the compiler treats that path as ending.
    throw (T) thrown;
  }

  /**
   * Combines the three call-site ints into a table index, (a0 ^ a2 ^ 0x37BC) masked to 16 bits,
   * and a seed a1 ^ a2, of which the decoder uses only the low two bytes. Callers pass the key's
   * low int as a2, so both values depend on the key. The index must land in 0 to 17, or the array
   * access throws.
   */
  private static String decodeString(int a0, int a1, int a2) { return decodeString((a0 ^ a2 ^ 0x37BC) & 0xFFFF, a1 ^ a2); }

  /**
   * Holds the 18 partly decoded entries from the static initializer. decodeString finishes each
   * one on demand.
   */
  private static final String[] decodedStrings2;
  /**
   * Same length as decodedStrings2. An entry stays null until its index is first requested and
   * then holds the finished, interned string.
   */
  private static final String[] decodedCache;
  static {
    // Splits two packed strings into length-prefixed chunks. After a chunk of limit chars at
    // offset is read, offset += limit lands on the char holding the next chunk's length, and
    // offset++ at the loop head steps past it. Starting at -1 makes the first chunk begin at 0.
    // Each char is XOR-ed with xorKey ^ mask, where mask cycles through seven values by position
    // within the chunk. The chunks of both strings fill the 18 slots in order.
    String[] decodedStrings = new String[18];
    int outOffset = 0;
    String encoded = "";
    int encodedLen = "".length();
    char limit = '\u001f';
    int offset = -1;
    int xorKey = 18;
    boolean lastPart = false;
    while (true) {
      offset++;
      String chunk = encoded.substring(offset, offset + limit);
      char[] chars = chunk.toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 116;
            break;
          case 4:
            mask = 21;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 92;
            break;
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
        i++;
      } while (i < chars.length);
      decodedStrings[outOffset++] = new String(chars).intern();
      offset += limit;
      if (offset < encodedLen) {
        limit = encoded.charAt(offset);
        continue;
      }
      // When the first string is used up, control falls through to load the second. lastPart ends
      // the loop once the second is used up as well.
      if (lastPart) {
        break;
      }
      // For the second string, offset goes back to -1 for the same skip logic, and limit and
      // xorKey take the values that apply to it.
      encoded = "";
      encodedLen = "".length();
      limit = '\u0015';
      offset = -1;
      xorKey = 40;
      lastPart = true;
    }
    decodedStrings2 = decodedStrings;
    decodedCache = new String[18];
  }

  /**
   * Finishes entry j on first request and caches it. Later calls for the same j return the cached
   * string and ignore n. The low byte of the stored first char picks a base from a 256-way
   * substitution. That base is subtracted modulo 256 from each of n's two low bytes to seed two
   * running keys, one for even positions and one for odd.
   */
  private static String decodeString(int j, int n) {
    int idx = j;
    if (decodedCache[idx] == null) {
      char[] chars = decodedStrings2[idx].toCharArray();
      int b = (int) chars[0] & 0xFF;
      int br1;
      // b is masked to 0 through 255, and the cases cover 0 through 254, so the default branch
      // handles exactly b = 255.
      switch (b) {
        case 0: {
          br1 = 186;
          break;
        }
        case 1: {
          br1 = 52;
          break;
        }
        case 2: {
          br1 = 193;
          break;
        }
        case 3: {
          br1 = 107;
          break;
        }
        case 4: {
          br1 = 92;
          break;
        }
        case 5: {
          br1 = 98;
          break;
        }
        case 6: {
          br1 = 41;
          break;
        }
        case 7: {
          br1 = 119;
          break;
        }
        case 8: {
          br1 = 78;
          break;
        }
        case 9: {
          br1 = 142;
          break;
        }
        case 10: {
          br1 = 66;
          break;
        }
        case 11: {
          br1 = 152;
          break;
        }
        case 12: {
          br1 = 77;
          break;
        }
        case 13: {
          br1 = 132;
          break;
        }
        case 14: {
          br1 = 62;
          break;
        }
        case 15: {
          br1 = 108;
          break;
        }
        case 16: {
          br1 = 221;
          break;
        }
        case 17: {
          br1 = 68;
          break;
        }
        case 18: {
          br1 = 106;
          break;
        }
        case 19: {
          br1 = 117;
          break;
        }
        case 20: {
          br1 = 2;
          break;
        }
        case 21: {
          br1 = 61;
          break;
        }
        case 22: {
          br1 = 112;
          break;
        }
        case 23: {
          br1 = 134;
          break;
        }
        case 24: {
          br1 = 156;
          break;
        }
        case 25: {
          br1 = 42;
          break;
        }
        case 26: {
          br1 = 32;
          break;
        }
        case 27: {
          br1 = 128;
          break;
        }
        case 28: {
          br1 = 199;
          break;
        }
        case 29: {
          br1 = 27;
          break;
        }
        case 30: {
          br1 = 183;
          break;
        }
        case 31: {
          br1 = 100;
          break;
        }
        case 32: {
          br1 = 192;
          break;
        }
        case 33: {
          br1 = 83;
          break;
        }
        case 34: {
          br1 = 0;
          break;
        }
        case 35: {
          br1 = 65;
          break;
        }
        case 36: {
          br1 = 15;
          break;
        }
        case 37: {
          br1 = 94;
          break;
        }
        case 38: {
          br1 = 252;
          break;
        }
        case 39: {
          br1 = 210;
          break;
        }
        case 40: {
          br1 = 63;
          break;
        }
        case 41: {
          br1 = 177;
          break;
        }
        case 42: {
          br1 = 1;
          break;
        }
        case 43: {
          br1 = 48;
          break;
        }
        case 44: {
          br1 = 250;
          break;
        }
        case 45: {
          br1 = 13;
          break;
        }
        case 46: {
          br1 = 253;
          break;
        }
        case 47: {
          br1 = 124;
          break;
        }
        case 48: {
          br1 = 45;
          break;
        }
        case 49: {
          br1 = 133;
          break;
        }
        case 50: {
          br1 = 203;
          break;
        }
        case 51: {
          br1 = 236;
          break;
        }
        case 52: {
          br1 = 162;
          break;
        }
        case 53: {
          br1 = 226;
          break;
        }
        case 54: {
          br1 = 118;
          break;
        }
        case 55: {
          br1 = 201;
          break;
        }
        case 56: {
          br1 = 159;
          break;
        }
        case 57: {
          br1 = 53;
          break;
        }
        case 58: {
          br1 = 111;
          break;
        }
        case 59: {
          br1 = 220;
          break;
        }
        case 60: {
          br1 = 163;
          break;
        }
        case 61: {
          br1 = 40;
          break;
        }
        case 62: {
          br1 = 158;
          break;
        }
        case 63: {
          br1 = 71;
          break;
        }
        case 64: {
          br1 = 105;
          break;
        }
        case 65: {
          br1 = 171;
          break;
        }
        case 66: {
          br1 = 60;
          break;
        }
        case 67: {
          br1 = 206;
          break;
        }
        case 68: {
          br1 = 254;
          break;
        }
        case 69: {
          br1 = 160;
          break;
        }
        case 70: {
          br1 = 57;
          break;
        }
        case 71: {
          br1 = 69;
          break;
        }
        case 72: {
          br1 = 224;
          break;
        }
        case 73: {
          br1 = 211;
          break;
        }
        case 74: {
          br1 = 113;
          break;
        }
        case 75: {
          br1 = 17;
          break;
        }
        case 76: {
          br1 = 30;
          break;
        }
        case 77: {
          br1 = 38;
          break;
        }
        case 78: {
          br1 = 96;
          break;
        }
        case 79: {
          br1 = 95;
          break;
        }
        case 80: {
          br1 = 172;
          break;
        }
        case 81: {
          br1 = 218;
          break;
        }
        case 82: {
          br1 = 138;
          break;
        }
        case 83: {
          br1 = 164;
          break;
        }
        case 84: {
          br1 = 59;
          break;
        }
        case 85: {
          br1 = 248;
          break;
        }
        case 86: {
          br1 = 222;
          break;
        }
        case 87: {
          br1 = 149;
          break;
        }
        case 88: {
          br1 = 197;
          break;
        }
        case 89: {
          br1 = 8;
          break;
        }
        case 90: {
          br1 = 72;
          break;
        }
        case 91: {
          br1 = 121;
          break;
        }
        case 92: {
          br1 = 123;
          break;
        }
        case 93: {
          br1 = 135;
          break;
        }
        case 94: {
          br1 = 16;
          break;
        }
        case 95: {
          br1 = 167;
          break;
        }
        case 96: {
          br1 = 219;
          break;
        }
        case 97: {
          br1 = 25;
          break;
        }
        case 98: {
          br1 = 50;
          break;
        }
        case 99: {
          br1 = 56;
          break;
        }
        case 100: {
          br1 = 148;
          break;
        }
        case 101: {
          br1 = 28;
          break;
        }
        case 102: {
          br1 = 93;
          break;
        }
        case 103: {
          br1 = 179;
          break;
        }
        case 104: {
          br1 = 247;
          break;
        }
        case 105: {
          br1 = 147;
          break;
        }
        case 106: {
          br1 = 79;
          break;
        }
        case 107: {
          br1 = 181;
          break;
        }
        case 108: {
          br1 = 185;
          break;
        }
        case 109: {
          br1 = 239;
          break;
        }
        case 110: {
          br1 = 14;
          break;
        }
        case 111: {
          br1 = 170;
          break;
        }
        case 112: {
          br1 = 34;
          break;
        }
        case 113: {
          br1 = 47;
          break;
        }
        case 114: {
          br1 = 101;
          break;
        }
        case 115: {
          br1 = 241;
          break;
        }
        case 116: {
          br1 = 195;
          break;
        }
        case 117: {
          br1 = 22;
          break;
        }
        case 118: {
          br1 = 127;
          break;
        }
        case 119: {
          br1 = 214;
          break;
        }
        case 120: {
          br1 = 115;
          break;
        }
        case 121: {
          br1 = 44;
          break;
        }
        case 122: {
          br1 = 141;
          break;
        }
        case 123: {
          br1 = 249;
          break;
        }
        case 124: {
          br1 = 176;
          break;
        }
        case 125: {
          br1 = 36;
          break;
        }
        case 126: {
          br1 = 240;
          break;
        }
        case 127: {
          br1 = 187;
          break;
        }
        case 128: {
          br1 = 182;
          break;
        }
        case 129: {
          br1 = 20;
          break;
        }
        case 130: {
          br1 = 73;
          break;
        }
        case 131: {
          br1 = 234;
          break;
        }
        case 132: {
          br1 = 29;
          break;
        }
        case 133: {
          br1 = 144;
          break;
        }
        case 134: {
          br1 = 212;
          break;
        }
        case 135: {
          br1 = 82;
          break;
        }
        case 136: {
          br1 = 129;
          break;
        }
        case 137: {
          br1 = 191;
          break;
        }
        case 138: {
          br1 = 143;
          break;
        }
        case 139: {
          br1 = 246;
          break;
        }
        case 140: {
          br1 = 190;
          break;
        }
        case 141: {
          br1 = 161;
          break;
        }
        case 142: {
          br1 = 11;
          break;
        }
        case 143: {
          br1 = 168;
          break;
        }
        case 144: {
          br1 = 150;
          break;
        }
        case 145: {
          br1 = 209;
          break;
        }
        case 146: {
          br1 = 6;
          break;
        }
        case 147: {
          br1 = 37;
          break;
        }
        case 148: {
          br1 = 70;
          break;
        }
        case 149: {
          br1 = 238;
          break;
        }
        case 150: {
          br1 = 180;
          break;
        }
        case 151: {
          br1 = 46;
          break;
        }
        case 152: {
          br1 = 4;
          break;
        }
        case 153: {
          br1 = 145;
          break;
        }
        case 154: {
          br1 = 237;
          break;
        }
        case 155: {
          br1 = 85;
          break;
        }
        case 156: {
          br1 = 207;
          break;
        }
        case 157: {
          br1 = 140;
          break;
        }
        case 158: {
          br1 = 97;
          break;
        }
        case 159: {
          br1 = 91;
          break;
        }
        case 160: {
          br1 = 76;
          break;
        }
        case 161: {
          br1 = 26;
          break;
        }
        case 162: {
          br1 = 49;
          break;
        }
        case 163: {
          br1 = 126;
          break;
        }
        case 164: {
          br1 = 35;
          break;
        }
        case 165: {
          br1 = 64;
          break;
        }
        case 166: {
          br1 = 103;
          break;
        }
        case 167: {
          br1 = 130;
          break;
        }
        case 168: {
          br1 = 114;
          break;
        }
        case 169: {
          br1 = 131;
          break;
        }
        case 170: {
          br1 = 255;
          break;
        }
        case 171: {
          br1 = 55;
          break;
        }
        case 172: {
          br1 = 87;
          break;
        }
        case 173: {
          br1 = 202;
          break;
        }
        case 174: {
          br1 = 215;
          break;
        }
        case 175: {
          br1 = 174;
          break;
        }
        case 176: {
          br1 = 125;
          break;
        }
        case 177: {
          br1 = 146;
          break;
        }
        case 178: {
          br1 = 139;
          break;
        }
        case 179: {
          br1 = 194;
          break;
        }
        case 180: {
          br1 = 175;
          break;
        }
        case 181: {
          br1 = 7;
          break;
        }
        case 182: {
          br1 = 102;
          break;
        }
        case 183: {
          br1 = 51;
          break;
        }
        case 184: {
          br1 = 120;
          break;
        }
        case 185: {
          br1 = 43;
          break;
        }
        case 186: {
          br1 = 166;
          break;
        }
        case 187: {
          br1 = 225;
          break;
        }
        case 188: {
          br1 = 242;
          break;
        }
        case 189: {
          br1 = 232;
          break;
        }
        case 190: {
          br1 = 84;
          break;
        }
        case 191: {
          br1 = 136;
          break;
        }
        case 192: {
          br1 = 86;
          break;
        }
        case 193: {
          br1 = 109;
          break;
        }
        case 194: {
          br1 = 58;
          break;
        }
        case 195: {
          br1 = 189;
          break;
        }
        case 196: {
          br1 = 217;
          break;
        }
        case 197: {
          br1 = 208;
          break;
        }
        case 198: {
          br1 = 229;
          break;
        }
        case 199: {
          br1 = 188;
          break;
        }
        case 200: {
          br1 = 31;
          break;
        }
        case 201: {
          br1 = 104;
          break;
        }
        case 202: {
          br1 = 137;
          break;
        }
        case 203: {
          br1 = 9;
          break;
        }
        case 204: {
          br1 = 122;
          break;
        }
        case 205: {
          br1 = 165;
          break;
        }
        case 206: {
          br1 = 178;
          break;
        }
        case 207: {
          br1 = 19;
          break;
        }
        case 208: {
          br1 = 169;
          break;
        }
        case 209: {
          br1 = 184;
          break;
        }
        case 210: {
          br1 = 23;
          break;
        }
        case 211: {
          br1 = 244;
          break;
        }
        case 212: {
          br1 = 10;
          break;
        }
        case 213: {
          br1 = 80;
          break;
        }
        case 214: {
          br1 = 196;
          break;
        }
        case 215: {
          br1 = 243;
          break;
        }
        case 216: {
          br1 = 24;
          break;
        }
        case 217: {
          br1 = 155;
          break;
        }
        case 218: {
          br1 = 88;
          break;
        }
        case 219: {
          br1 = 75;
          break;
        }
        case 220: {
          br1 = 67;
          break;
        }
        case 221: {
          br1 = 12;
          break;
        }
        case 222: {
          br1 = 54;
          break;
        }
        case 223: {
          br1 = 245;
          break;
        }
        case 224: {
          br1 = 235;
          break;
        }
        case 225: {
          br1 = 154;
          break;
        }
        case 226: {
          br1 = 116;
          break;
        }
        case 227: {
          br1 = 39;
          break;
        }
        case 228: {
          br1 = 204;
          break;
        }
        case 229: {
          br1 = 228;
          break;
        }
        case 230: {
          br1 = 227;
          break;
        }
        case 231: {
          br1 = 198;
          break;
        }
        case 232: {
          br1 = 18;
          break;
        }
        case 233: {
          br1 = 110;
          break;
        }
        case 234: {
          br1 = 230;
          break;
        }
        case 235: {
          br1 = 213;
          break;
        }
        case 236: {
          br1 = 3;
          break;
        }
        case 237: {
          br1 = 74;
          break;
        }
        case 238: {
          br1 = 233;
          break;
        }
        case 239: {
          br1 = 223;
          break;
        }
        case 240: {
          br1 = 151;
          break;
        }
        case 241: {
          br1 = 89;
          break;
        }
        case 242: {
          br1 = 231;
          break;
        }
        case 243: {
          br1 = 33;
          break;
        }
        case 244: {
          br1 = 81;
          break;
        }
        case 245: {
          br1 = 157;
          break;
        }
        case 246: {
          br1 = 205;
          break;
        }
        case 247: {
          br1 = 173;
          break;
        }
        case 248: {
          br1 = 90;
          break;
        }
        case 249: {
          br1 = 153;
          break;
        }
        case 250: {
          br1 = 5;
          break;
        }
        case 251: {
          br1 = 21;
          break;
        }
        case 252: {
          br1 = 200;
          break;
        }
        case 253: {
          br1 = 216;
          break;
        }
        case 254: {
          br1 = 99;
          break;
        }
        default: {
          br1 = 251;
          break;
        }
      }
      int BYTE_BASELINE = br1;
      // The subtraction is taken modulo 256 by adding 256 when negative. A low byte of 5 with a
      // base of 200 gives 5 - 200 + 256 = 61. br3 does the same with bits 8 to 15 of n.
      int br2 = (n & 0xFF) - BYTE_BASELINE;
      if (br2 < 0) { int bl = br2 + 256; br2 = bl; }
      int br3 = ((n & 0xFFFF) >>> 8) - BYTE_BASELINE;
      if (br3 < 0) { int bl = br3 + 256; br3 = bl; }
      // The original chars[0] matters only through the switch above. Position 0 is also decoded,
      // as the first even element.
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          int data = (int) chars[k];
          chars[k] = (char) (data ^ br2);
          // After each char, its key is updated. (br >>> 3 | br << 5) & 0xFF rotates the 8-bit key
          // right by three, so 0x01 becomes 0x20, and the char just decoded is XOR-ed in. Each
          // output char therefore depends on every earlier char of the same parity.
          br2 = ((br2 >>> 3 | br2 << 5) ^ chars[k]) & 0xFF;
        } else {
          int data = (int) chars[k];
          chars[k] = (char) (data ^ br3);
          br3 = ((br3 >>> 3 | br3 << 5) ^ chars[k]) & 0xFF;
        }
      }
      // The decoded string is interned and stored, so the work for an index is done on its first
      // request, and every return after that reads the cache.
      decodedCache[idx] = new String(chars).intern();
    }
    return decodedCache[idx];
  }
}
