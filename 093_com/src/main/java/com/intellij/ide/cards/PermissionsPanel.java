/*
 * Builds the Swing content of a notification banner for a CancelItem. The content has an HTML
 * message, a component obtained from the item, a bold-titled list with one checkbox per
 * PermissionItem, a card panel and a button. Most calls go through CallDispatcher: args builds an
 * argument array, method resolves a Method from a numeric id and a long guid, and the call is made
 * reflectively; field reads work the same way. Each method derives its keys by XORing its guid
 * with constants, and splits some keys into a high long and a low int that are passed side by
 * side. Text keys come from an 18-slot string table that the static initializer fills and
 * decryptString decodes on demand. Listeners registered on the item drive the button's enabled
 * state, a value inside the card panel and each checkbox's reported selection.
 */
package com.intellij.ide.cards;

import com.intellij.ide.bootstrap.WrappedComponent;
import com.intellij.ide.remote.proxy.CancelItem;
import com.intellij.ide.remote.proxy.ComponentHost;
import com.intellij.ide.remote.proxy.ComponentSource;
import com.intellij.ide.remote.proxy.PermissionItem;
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

import com.intellij.ide.remote.RemoteCallHelper;
import com.jetbrains.codeWithMe.model.CallDispatcher;

class PermissionsPanel extends NotificationBannerPanel<CancelItem> {
  /**
   * Encoded entries produced by the static initializer, one per slot; decryptString only reads
   * this array, never writes it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a null slot means the entry has not been decoded yet, and
   * a filled slot is returned as is on later calls.
   */
  private static final String[] decryptedStrings;

  // Unpacks the two segments of the string table; entries are decrypted lazily by decryptString.
  static {
    // Both segments together fill this array; count advances once per chunk, so more than eighteen
    // chunks would index past its end.
    String[] array = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk only; each later chunk length is read from the char that follows
    // the previous chunk in the packed string.
    char chunkLength = '\u001f';
    // Starts at -1 because the loop increments before reading, and the same increment later steps
    // over each length char.
    int offset = -1;
    int seed = 116;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // Each char is XORed with seed ^ one of seven values chosen by index % 7. In the first
        // segment, seed 116 and index 0 give 116 ^ 36 = 80, so the first char of every chunk there
        // is XORed with 80.
        switch (index % 7) {
          case 0:
            key = 36;
            break;
          case 1:
            key = 42;
            break;
          case 2:
            key = 44;
            break;
          case 3:
            key = 10;
            break;
          case 4:
            key = 77;
            break;
          case 5:
            key = 23;
            break;
          default:
            key = 14;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
        index++;
      } while (index < chars.length);
      // Interning makes each decoded entry the canonical String instance for its contents.
      array[count++] = new String(chars).intern();
      // Moves past the chunk; if input remains, the char at the new offset is the next chunk's
      // length, and the increment at the top of the loop then skips that char before the next
      // substring.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // When the first segment runs out, the state is reset for the second segment with its own
      // first chunk length of 21 and seed 75; when the second runs out, the loop ends.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      seed = 75;
      secondPart = true;
    }
    encryptedStrings = array;
    decryptedStrings = new String[18];
  }

  /**
   * Packs guid into the upper 32 bits and componentHostId into the lower 32. The id is shifted
   * left and then unsigned-shifted right so its sign does not spread upward: -1 becomes
   * 0x00000000FFFFFFFF, not all ones. With guid 3 and id 5 the key is 0x0000000300000005. The
   * upper 32 bits of guid are lost in the shift.
   */
  PermissionsPanel(@NotNull CancelItem item, long guid, int componentHostId) {
    this(item, checkedKey(item, guid << 32 | (long) componentHostId << 32 >>> 32));
  }

  /**
   * The superclass key and the message key both come from the one packed key, each XORed with its
   * own constant. The message is built from a decoded table entry and an empty format argument
   * array.
   */
  private PermissionsPanel(CancelItem item, long key) {
    super(key ^ 0x68b83a6704bdL,
          item,
          RemoteCallHelper.message(key ^ 0x3761aba6f176L,
                                   decryptString(1253553480 + (char) -617, 1253553480 + (char) -7845, (int) key),
                                   new Object[0]));
  }

  // The null check of the item has to run before the superclass constructor.
  private static long checkedKey(CancelItem item, long key) {
    // reportNull always throws, so a null item stops the constructor chain before the superclass
    // constructor runs.
    if (item == null) {
      reportNull(0);
    }
    return key;
  }

  /**
   * Creates the root panel, the rows and the listeners in a fixed order. The button, card panel
   * and item component must exist before the listeners that refer to them are registered, and all
   * rows must exist before the layout groups are filled.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long guid) {
    try {
      // Each step gets its own key derived from guid by XOR. listenerKey is split so that its
      // upper half travels as a long and its lower 32 bits as an int; for example,
      // 0x0000000700000009 gives 7 and 9.
      long guid2 = guid ^ 0x740abfd5c1d9L;
      long guid3 = guid ^ 0x595791aa923fL;
      long guid5 = guid ^ 0x16ff3b81cecdL;
      long guid6 = guid ^ 0x14fd5ab9b1bL;
      long guid7 = guid ^ 0x7edd99611e9aL;
      long guid8 = guid ^ 0x3fa0c299b3b9L;
      long guid9 = guid ^ 0x3e152e7f817L;
      long listenerKey = guid ^ 0x5fa3a28f7d37L;
      long shifted = listenerKey >>> 32;
      int componentHostId = (int) (listenerKey << 32 >>> 32);
      long called = guid ^ 0x2104ce066780L;
      // Invoked with a null receiver, so the resolved method is static; its result is the root
      // panel that receives the GroupLayout at the end.
      Object[] args = CallDispatcher.args(guid2);
      Method method = CallDispatcher.method(5200663088857498284L, guid);
      JBPanel<Object> panel;
      try {
        panel = (JBPanel<Object>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the callee's own exception reaches the outer
        // catch; every reflective call in this class follows the same pattern.
        throw e.getTargetException();
      }
      GroupLayout groupLayout = new GroupLayout(panel);
      GroupLayout.ParallelGroup group = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup group2 = groupLayout.createSequentialGroup();
      JEditorPane htmlView = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // The editor kit is installed before setText because JEditorPane.setEditorKit replaces the
      // document; text set earlier would be thrown away instead of being parsed with the default
      // style sheet.
      htmlView.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
      // The message text is looked up by a decoded key with an empty parameter array; the same
      // lookup method, resolved by the same id, also supplies the button text and both labels
      // below.
      args = CallDispatcher.args(guid3,
                                 decryptString(1890946890 - (char) -16973, 1890946890 - (char) -19294, (int) guid),
                                 new Object[0]);
      method = CallDispatcher.method(5464220400022606843L, guid);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlView.setText(text);
      // The argument is one of this panel's fields, read reflectively at this point; the same
      // field id is read again further down, each time just before it is used.
      args = CallDispatcher.args(guid5,
                                 (CancelItem) CallDispatcher.field(5201128255568910610L, guid).get(this));
      method = CallDispatcher.method(5197072463775447876L, guid);
      JComponent jComponent;
      try {
        jComponent = (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Invoked on this, so the resolved method is an instance method; its result becomes the
      // third row of the layout.
      args = CallDispatcher.args(guid6);
      method = CallDispatcher.method(5196674273358823623L, guid);
      JComponent permissionsPanel;
      try {
        permissionsPanel = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(guid3,
                                 decryptString(1890946890 - (char) -16970, 1890815820 + (char) -1350, (int) guid),
                                 new Object[0]);
      method = CallDispatcher.method(5464220400022606843L, guid);
      Object buttonText;
      try {
        buttonText = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button is created from the looked-up text plus the value of another field of this
      // panel.
      args = CallDispatcher.args(guid7,
                                 buttonText,
                                 CallDispatcher.field(5200751194409499787L, guid).get(this));
      method = CallDispatcher.method(5194017441392306417L, guid);
      JButton button;
      try {
        button = (JButton) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(guid8, new JComponent[]{});
      method = CallDispatcher.method(5197117813038480986L, guid);
      JComponent bottom;
      try {
        bottom = (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Adds 18 scaled pixels of empty space at the top of the bottom component without drawing a
      // border line.
      bottom.setBorder(JBUI.Borders.emptyTop(18));
      // The host passed to the card panel comes from the same field id as the item above, here
      // cast to ComponentHost.
      ComponentHost host = (ComponentHost) CallDispatcher.field(5201128255568910610L, guid).get(this);
      args = CallDispatcher.args(guid3,
                                 decryptString(1890946890 - (char) -16971, -1890946890 - -(char) -7502, (int) guid),
                                 new Object[0]);
      method = CallDispatcher.method(5464220400022606843L, guid);
      Object firstLabel;
      try {
        firstLabel = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(guid3,
                                 decryptString(1890946890 - (char) -16968, -1890815820 + -(char) -2791, (int) guid),
                                 new Object[0]);
      method = CallDispatcher.method(5464220400022606843L, guid);
      Object secondLabel;
      try {
        secondLabel = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card panel is built from the host, the bottom component and two labels each followed
      // by true, then null and false; this order must match the parameters of the resolved method.
      args = CallDispatcher.args(guid9, host, bottom, firstLabel, true, secondLabel, true, null, false);
      method = CallDispatcher.method(5200283295542119630L, guid);
      CardPanel bannerPanel3;
      try {
        bannerPanel3 = (CardPanel) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Subscribes on the item with the upper half of listenerKey, a static field value and the
      // lower half, with the consumer as the last argument.
      CancelItem cancelItem = (CancelItem) CallDispatcher.field(5201128255568910610L, guid).get(this);
      args = CallDispatcher.args(shifted,
                                 CallDispatcher.field(5196996903994254422L, guid).get(null),
                                 componentHostId,
                                 (Consumer<Boolean>) b1 -> {
                                   // Lambdas receive no guid, so each body uses its own fixed key.
                                   // When called, the body reads an object from the card panel and
                                   // passes the received boolean to it unchanged.
                                   try {
                                     long lambdaKey = 84942929742391L;
                                     Object[] lambdaArgs = CallDispatcher.args(lambdaKey ^ 0x5f26a350361L);
                                     Method lambdaMethod = CallDispatcher.method(5235770556259525315L, lambdaKey);
                                     Object state;
                                     try {
                                       state = lambdaMethod.invoke(bannerPanel3, lambdaArgs);
                                     } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                     }
                                     ProxyBase proxy = (ProxyBase) state;
                                     lambdaArgs = CallDispatcher.args(b1.booleanValue());
                                     lambdaMethod = CallDispatcher.method(5232427928038631333L, lambdaKey);
                                     try {
                                       lambdaMethod.invoke(proxy, lambdaArgs);
                                       return;
                                     } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                     }
                                   } catch (Throwable throwable) {
                                     // Consumer.accept cannot declare checked exceptions, so any
                                     // failure is rethrown through sneakyThrow unchanged.
                                     throw sneakyThrow(throwable);
                                   }
                                 });
      method = CallDispatcher.method(5250989337537405415L, guid);
      try {
        method.invoke(cancelItem, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CancelItem cancelItem2 = (CancelItem) CallDispatcher.field(5201128255568910610L, guid).get(this);
      // A second subscription, with a different static field value; here the boolean sets directly
      // whether the button can be clicked.
      args = CallDispatcher.args(shifted,
                                 CallDispatcher.field(5192820929486326642L, guid).get(null),
                                 componentHostId,
                                 (Consumer<Boolean>) b2 -> button.setEnabled(b2));
      method = CallDispatcher.method(5250989337537405415L, guid);
      try {
        method.invoke(cancelItem2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(
                               event -> {
                                 // The item is read from the field when the click happens, not
                                 // when the panel is built. The resolved method is then called on
                                 // it with the upper and lower halves of a fixed key.
                                 try {
                                   long lambdaKey = 104496586256510L;
                                   long mixed = lambdaKey ^ 0xff7e0c710b2L;
                                   long high = mixed >>> 32;
                                   int low = (int) (mixed << 32 >>> 32);
                                   CancelItem cancelItem3 =
                                       (CancelItem) CallDispatcher.field(8279608077834167259L, lambdaKey).get(this);
                                   Object[] lambdaArgs = CallDispatcher.args(high, low);
                                   Method lambdaMethod = CallDispatcher.method(8275243591100463885L, lambdaKey);
                                   try {
                                     lambdaMethod.invoke(cancelItem3, lambdaArgs);
                                     return;
                                   } catch (InvocationTargetException e) {
                                     throw e.getTargetException();
                                   }
                                 }
                                 catch (Throwable throwable) {
                                   throw sneakyThrow(throwable);
                                 }
                               });
      // The button is handed to an instance method of this panel together with the called key
      // derived at the top.
      args = CallDispatcher.args(button, called);
      method = CallDispatcher.method(5196929865390411081L, guid);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Horizontally, all four rows share one leading-aligned column. Vertically, the HTML view
      // has minimum and preferred DEFAULT_SIZE and maximum PREFERRED_SIZE, so it never grows past
      // its preferred height. Then come a related gap, the item component, a gap of 26 scaled, the
      // permissions section, a gap of 8 scaled and the card panel capped the same way. A last gap
      // from 0 to 32767 takes up spare height so the rows stay at the top.
      group.addComponent(htmlView).addComponent(jComponent).addComponent(permissionsPanel).addComponent(bannerPanel3);
      group2.addComponent(htmlView, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jComponent).addGap(JBUI.scale(26)).addComponent(permissionsPanel)
          .addGap(JBUI.scale(8)).addComponent(bannerPanel3, -1, -1, -2).addGap(0, 0, 32767);
      groupLayout.setHorizontalGroup(group);
      groupLayout.setVerticalGroup(group2);
      panel.setLayout(groupLayout);
      if (guid > 0L && panel == null) {
        args = CallDispatcher.args(1);
        method = CallDispatcher.method(5193105669799078749L, guid);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds a section with a bold title and one checkbox per element of a collection that the item
   * returns, laid out in one leading column with related gaps between the rows.
   */
  @NotNull
  private JComponent createPermissionsSection(long guid) {
    try {
      long guid2 = guid ^ 0x75456a7e5ac2L;
      long guid3 = guid ^ 0x581844010924L;
      long listenerKey = guid ^ 0x5f02e1e3e57bL;
      // Upper and lower halves of listenerKey, passed separately to the item query below.
      long shifted = listenerKey >>> 32;
      int componentHostId = (int) (listenerKey << 32 >>> 32);
      Object[] args = CallDispatcher.args(guid2);
      Method method = CallDispatcher.method(-3226979999332574793L, guid);
      JBPanel<Object> panel;
      try {
        panel = (JBPanel<Object>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout groupLayout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      String[] stringTable = StringTable.getStrings();
      args = CallDispatcher.args(guid3,
                                 decryptString(-1524737310 - -(char) -4186, 1524737310 - (char) -5726, (int) guid),
                                 new Object[0]);
      method = CallDispatcher.method(-3400271804778821408L, guid);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title uses the regular font in bold so that it stands apart from the checkbox rows.
      JLabel jLabel = new JLabel(title);
      jLabel.setFont(JBFont.regular().asBold());
      // The collection is fetched from the item with the two halves of listenerKey and a static
      // field value.
      CancelItem cancelItem = (CancelItem) CallDispatcher.field(-3227638542452325879L, guid).get(this);
      args = CallDispatcher.args(shifted,
                                 componentHostId,
                                 CallDispatcher.field(-3239503739396254410L, guid).get(null));
      method = CallDispatcher.method(-3185752185839017144L, guid);
      Object omitted;
      try {
        omitted = method.invoke(cancelItem, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map makes a list with one checkbox per element, in the collection's
      // iteration order. Each element is cast to PermissionItem and passed to an instance method
      // with a fixed key, because the lambda has no guid. An empty collection gives an empty list.
      List jCheckBoxes =
          ContainerUtil.map((Collection) omitted,
                            permission -> {
                              try {
                                PermissionItem item = (PermissionItem) permission;
                                long lambdaKey = 35133771285331L;
                                Object[] lambdaArgs = CallDispatcher.args(item, lambdaKey ^ 0x31641ac6ab09L);
                                Method lambdaMethod = CallDispatcher.method(142231079281997415L, lambdaKey);
                                try {
                                  return (JCheckBox) lambdaMethod.invoke(this, lambdaArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                              }
                              catch (Throwable throwable) {
                                throw sneakyThrow(throwable);
                              }
                            });
      // The title goes into the horizontal group first; the checkboxes join it during the first
      // pass.
      horizontalGroup.addComponent(jLabel);
      args = CallDispatcher.noArgs();
      method = CallDispatcher.method(-3400668137297229038L, guid);
      // First pass over the list. With a positive guid and a string table present, each checkbox
      // is added to the horizontal group. When the iterator runs out, the title becomes the first
      // vertical row and a fresh iterator is taken for the second pass.
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(jCheckBoxes, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object verticalSource;
      while (true) {
        args = CallDispatcher.noArgs();
        method = CallDispatcher.method(-3390982196268425491L, guid);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          args = CallDispatcher.noArgs();
          method = CallDispatcher.method(-3391011694791519872L, guid);
          Object next;
          try {
            next = method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Elements are cast back to JCheckBox, the type the mapping lambda returned.
          JCheckBox jCheckBox = (JCheckBox) next;
          horizontalGroup.addComponent(jCheckBox);
          if (guid <= 0L) {
            verticalSource = stringTable;
            break;
          }
          if (stringTable != null) {
            continue;
          }
        } else {
          verticalGroup.addComponent(jLabel);
        }
        args = CallDispatcher.noArgs();
        method = CallDispatcher.method(-3400668137297229038L, guid);
        try {
          verticalSource = method.invoke(jCheckBoxes, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }
      // Second pass: each checkbox gets a related preferred gap and then its own row, so the
      // column reads title, gap, box, gap, box. Both groups are installed and the layout is set on
      // the panel only when this iterator runs out. With an empty list, only the title is placed.
      Iterator verticalIterator = (Iterator) verticalSource;
      while (true) {
        args = CallDispatcher.noArgs();
        method = CallDispatcher.method(-3390982196268425491L, guid);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(verticalIterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          args = CallDispatcher.noArgs();
          method = CallDispatcher.method(-3391011694791519872L, guid);
          Object next;
          try {
            next = method.invoke(verticalIterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JCheckBox jCheckBox2 = (JCheckBox) next;
          verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
          verticalGroup.addComponent(jCheckBox2);
          if (guid < 0L || stringTable == null) {
            break;
          }
          continue;
        }
        groupLayout.setHorizontalGroup(horizontalGroup);
        groupLayout.setVerticalGroup(verticalGroup);
        panel.setLayout(groupLayout);
        break;
      }
      if (guid > 0L && panel == null) {
        args = CallDispatcher.args(2);
        method = CallDispatcher.method(-3239601779538956218L, guid);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds one checkbox for a PermissionItem, labelled with text taken from the item. It is
   * preselected when the item is in the set that the CancelItem returns, and clicks report the new
   * state back to the CancelItem.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull PermissionItem permissionItem, long guid) {
    try {
      long guid2 = guid ^ 0x345439329ba3L;
      long guid3 = guid ^ 0x22ed96309c8dL;
      // The upper and lower halves of guid3 are used for the set query below.
      long shifted = guid3 >>> 32;
      int componentHostId = (int) (guid3 << 32 >>> 32);
      String[] stringTable = StringTable.getStrings();
      Object[] args;
      Method method;
      if (stringTable != null && permissionItem == null) {
        args = CallDispatcher.args(3);
        method = CallDispatcher.method(-6125772117338748496L, guid);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The label text is read from the item through a method that takes no arguments.
      args = CallDispatcher.noArgs();
      method = CallDispatcher.method(-6125589183529222683L, guid);
      Object text;
      try {
        text = method.invoke(permissionItem, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(guid2, text);
      method = CallDispatcher.method(-6125613088626807081L, guid);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The set is fetched again for every checkbox, using the halves of guid3 and a static field
      // value.
      CancelItem cancelItem = (CancelItem) CallDispatcher.field(-6141957474781594625L, guid).get(this);
      args = CallDispatcher.args(shifted,
                                 componentHostId,
                                 CallDispatcher.field(-6125697458395321436L, guid).get(null));
      method = CallDispatcher.method(-6179058898520548674L, guid);
      Object omitted;
      try {
        omitted = method.invoke(cancelItem, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set selectedItems = (Set) omitted;
      args = CallDispatcher.args(permissionItem);
      method = CallDispatcher.method(-6170008888258850563L, guid);
      boolean containsItem;
      try {
        // Membership is tested with the PermissionItem itself, so the result follows the set's own
        // way of comparing elements.
        containsItem = (Boolean) method.invoke(selectedItems, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (stringTable == null) {
        args = CallDispatcher.args(containsItem ? 1 : 0);
        method = CallDispatcher.method(-6125772117338748496L, guid);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return checkBox;
      }
      // setSelected fires no ActionEvent, and the listener is added after it in any case, so
      // building the box reports nothing back to the item.
      checkBox.setSelected(containsItem);
      checkBox.addActionListener(
                                 event -> {
                                   try {
                                     long encodeInt = 51661491647889L;
                                     long mixed = encodeInt ^ 0x572899f42864L;
                                     long density = mixed >>> 32;
                                     int permissionsStr = (int) (mixed << 32 >>> 32);
                                     CancelItem cancelItem3 =
                                         (CancelItem) CallDispatcher.field(-5257844419423476172L, encodeInt).get(this);
                                     Object[] lambdaArgs = CallDispatcher.args(density,
                                                                               permissionItem,
                                                                               permissionsStr,
                                                                               checkBox.isSelected());
                                     Method lambdaMethod = CallDispatcher.method(-5244238751613919719L, encodeInt);
                                     try {
                                       lambdaMethod.invoke(cancelItem3, lambdaArgs);
                                       return;
                                     } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                     }
                                   }
                                   catch (Throwable throwable) {
                                     throw sneakyThrow(throwable);
                                   }
                                 });
      return checkBox;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Asks the item for a ComponentSource, using the halves of one derived key and a static field
   * value, and wraps it in a WrappedComponent built with a second derived key. It is static and
   * works only on its arguments.
   */
  @NotNull
  private static JComponent createStaticWrapper(@NotNull long guid, @NotNull CancelItem cancelItem) {
    try {
      // The upper 32 bits of mixed go as a long and the lower 32 as an int, the same split as the
      // listener keys in the instance methods.
      long mixed = guid ^ 0x48b20fc9b0adL;
      long guid2 = mixed >>> 32;
      int componentHostId = (int) (mixed << 32 >>> 32);
      long guid3 = guid ^ 0x68583bdca84L;
      Object[] args;
      Method method;
      // A null item is passed on, with the value 5, to a static method resolved by id before the
      // item is used.
      if (cancelItem == null) {
        args = CallDispatcher.args(5);
        method = CallDispatcher.method(-8728951445271796336L, guid);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = CallDispatcher.args(guid2,
                                 componentHostId,
                                 CallDispatcher.field(-8731628246166506299L, guid).get(null));
      method = CallDispatcher.method(-8782027017692481890L, guid);
      Object source;
      try {
        source = method.invoke(cancelItem, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast expects the item's method to return a ComponentSource; any other type fails here
      // with a ClassCastException, which sneakyThrow rethrows.
      return new WrappedComponent(guid3, (ComponentSource) source);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Reports a null passed to a @NotNull parameter or returned from a @NotNull method.
  private static void reportNull(int index) {
    // Its int value is the seed for every decryptString call in this method, so all format and
    // argument entries are resolved against the same seed.
    long key = 27030389931331L;
    String[] stringTable = StringTable.getStrings();
    String format;
    // Indices 1, 2 and 4 choose one format string, two format arguments and an
    // IllegalStateException. Every other index chooses the other format, three arguments and an
    // IllegalArgumentException. For index 0, as passed by checkedKey, args[0], args[1] and args[2]
    // all take their default entries.
    switch (index) {
      case 1:
      case 2:
      case 4:
        format = decryptString(2134212810 + 9627, 2134212810 + 32053, (int) key);
        break;
      default:
        format = decryptString(2134212810 + 9626, 2134212810 + 32, (int) key);
        break;
    }
    Object[] args;
    if (stringTable == null) {
      args = new Object[index];
      args[1] = decryptString(2134212810 + 9634, 2134212810 + 16942, (int) key);
      args[2] = decryptString(2134212810 + 9641, -2134212810 - 14296, (int) key);
    } else {
      switch (index) {
        case 1:
        case 2:
        case 4:
          args = new Object[2];
          break;
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 1:
        case 2:
        case 4:
          args[0] = decryptString(2134212810 + 9633, -2134212810 - 14618, (int) key);
          break;
        case 3:
          args[0] = decryptString(2134212810 + 9630, -2134212810 - 24590, (int) key);
          break;
        default:
          args[0] = decryptString(2134212810 + 9632, 2134212810 + 19526, (int) key);
          break;
      }
      switch (index) {
        case 1:
          args[1] = decryptString(2134212810 + 9636, -2134212810 - 19427, (int) key);
          break;
        case 2:
          args[1] = decryptString(2134212810 + 9637, 2134212810 + 29543, (int) key);
          break;
        case 4:
          args[1] = decryptString(2134212810 + 9634, 2134212810 + 16942, (int) key);
          break;
        default:
          args[1] = decryptString(2134212810 + 9631, -2134212810 - 26604, (int) key);
          break;
      }
      // Only the three-argument indices fill args[2]: index 3 and index 5 each have their own
      // entry, and all others use the default one.
      switch (index) {
        case 1:
        case 2:
        case 4:
          break;
        case 3:
          args[2] = decryptString(2134212810 + 9640, 2134212810 + 30088, (int) key);
          break;
        case 5:
          args[2] = decryptString(2134212810 + 9641, -2134212810 - 14296, (int) key);
          break;
        default:
          args[2] = decryptString(2134212810 + 9635, -2134212810 - 18196, (int) key);
          break;
      }
    }
    // String.format fills the chosen format with the arguments; the method never returns normally,
    // because every path ends in a throw.
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 4:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decryptString(int id, int mask, int seed) {
    // The slot is the low 16 bits of id ^ seed ^ 0xffff9b21 and must land inside the 18 table
    // slots. The same id therefore maps to different slots under different seeds, so each caller
    // pairs its ids with its own seed.
    int slot = (id ^ seed ^ 0xffff9b21) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] array = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from this table of 256 cases, with
      // 255 falling to the default. The first char itself is then decoded along with the rest.
      switch (array[0] & 0xff) {
        case 0:
          shift = 203;
          break;
        case 1:
          shift = 50;
          break;
        case 2:
          shift = 55;
          break;
        case 3:
          shift = 48;
          break;
        case 4:
          shift = 182;
          break;
        case 5:
          shift = 144;
          break;
        case 6:
          shift = 162;
          break;
        case 7:
          shift = 198;
          break;
        case 8:
          shift = 86;
          break;
        case 9:
          shift = 19;
          break;
        case 10:
          shift = 17;
          break;
        case 11:
          shift = 240;
          break;
        case 12:
          shift = 159;
          break;
        case 13:
          shift = 68;
          break;
        case 14:
          shift = 77;
          break;
        case 15:
          shift = 105;
          break;
        case 16:
          shift = 28;
          break;
        case 17:
          shift = 85;
          break;
        case 18:
          shift = 200;
          break;
        case 19:
          shift = 225;
          break;
        case 20:
          shift = 103;
          break;
        case 21:
          shift = 0;
          break;
        case 22:
          shift = 52;
          break;
        case 23:
          shift = 127;
          break;
        case 24:
          shift = 33;
          break;
        case 25:
          shift = 88;
          break;
        case 26:
          shift = 213;
          break;
        case 27:
          shift = 110;
          break;
        case 28:
          shift = 25;
          break;
        case 29:
          shift = 181;
          break;
        case 30:
          shift = 18;
          break;
        case 31:
          shift = 12;
          break;
        case 32:
          shift = 229;
          break;
        case 33:
          shift = 245;
          break;
        case 34:
          shift = 179;
          break;
        case 35:
          shift = 89;
          break;
        case 36:
          shift = 149;
          break;
        case 37:
          shift = 4;
          break;
        case 38:
          shift = 43;
          break;
        case 39:
          shift = 232;
          break;
        case 40:
          shift = 79;
          break;
        case 41:
          shift = 227;
          break;
        case 42:
          shift = 172;
          break;
        case 43:
          shift = 234;
          break;
        case 44:
          shift = 7;
          break;
        case 45:
          shift = 239;
          break;
        case 46:
          shift = 78;
          break;
        case 47:
          shift = 176;
          break;
        case 48:
          shift = 146;
          break;
        case 49:
          shift = 154;
          break;
        case 50:
          shift = 248;
          break;
        case 51:
          shift = 160;
          break;
        case 52:
          shift = 142;
          break;
        case 53:
          shift = 84;
          break;
        case 54:
          shift = 29;
          break;
        case 55:
          shift = 40;
          break;
        case 56:
          shift = 169;
          break;
        case 57:
          shift = 101;
          break;
        case 58:
          shift = 132;
          break;
        case 59:
          shift = 98;
          break;
        case 60:
          shift = 1;
          break;
        case 61:
          shift = 237;
          break;
        case 62:
          shift = 21;
          break;
        case 63:
          shift = 168;
          break;
        case 64:
          shift = 208;
          break;
        case 65:
          shift = 226;
          break;
        case 66:
          shift = 238;
          break;
        case 67:
          shift = 58;
          break;
        case 68:
          shift = 8;
          break;
        case 69:
          shift = 135;
          break;
        case 70:
          shift = 22;
          break;
        case 71:
          shift = 215;
          break;
        case 72:
          shift = 35;
          break;
        case 73:
          shift = 123;
          break;
        case 74:
          shift = 177;
          break;
        case 75:
          shift = 148;
          break;
        case 76:
          shift = 91;
          break;
        case 77:
          shift = 249;
          break;
        case 78:
          shift = 175;
          break;
        case 79:
          shift = 138;
          break;
        case 80:
          shift = 252;
          break;
        case 81:
          shift = 153;
          break;
        case 82:
          shift = 219;
          break;
        case 83:
          shift = 26;
          break;
        case 84:
          shift = 202;
          break;
        case 85:
          shift = 74;
          break;
        case 86:
          shift = 246;
          break;
        case 87:
          shift = 90;
          break;
        case 88:
          shift = 247;
          break;
        case 89:
          shift = 117;
          break;
        case 90:
          shift = 145;
          break;
        case 91:
          shift = 14;
          break;
        case 92:
          shift = 157;
          break;
        case 93:
          shift = 190;
          break;
        case 94:
          shift = 93;
          break;
        case 95:
          shift = 174;
          break;
        case 96:
          shift = 195;
          break;
        case 97:
          shift = 151;
          break;
        case 98:
          shift = 24;
          break;
        case 99:
          shift = 95;
          break;
        case 100:
          shift = 216;
          break;
        case 101:
          shift = 207;
          break;
        case 102:
          shift = 6;
          break;
        case 103:
          shift = 217;
          break;
        case 104:
          shift = 128;
          break;
        case 105:
          shift = 111;
          break;
        case 106:
          shift = 11;
          break;
        case 107:
          shift = 161;
          break;
        case 108:
          shift = 80;
          break;
        case 109:
          shift = 87;
          break;
        case 110:
          shift = 184;
          break;
        case 111:
          shift = 37;
          break;
        case 112:
          shift = 31;
          break;
        case 113:
          shift = 3;
          break;
        case 114:
          shift = 113;
          break;
        case 115:
          shift = 223;
          break;
        case 116:
          shift = 242;
          break;
        case 117:
          shift = 51;
          break;
        case 118:
          shift = 243;
          break;
        case 119:
          shift = 100;
          break;
        case 120:
          shift = 236;
          break;
        case 121:
          shift = 156;
          break;
        case 122:
          shift = 171;
          break;
        case 123:
          shift = 201;
          break;
        case 124:
          shift = 121;
          break;
        case 125:
          shift = 230;
          break;
        case 126:
          shift = 136;
          break;
        case 127:
          shift = 210;
          break;
        case 128:
          shift = 233;
          break;
        case 129:
          shift = 124;
          break;
        case 130:
          shift = 102;
          break;
        case 131:
          shift = 114;
          break;
        case 132:
          shift = 67;
          break;
        case 133:
          shift = 126;
          break;
        case 134:
          shift = 109;
          break;
        case 135:
          shift = 65;
          break;
        case 136:
          shift = 94;
          break;
        case 137:
          shift = 53;
          break;
        case 138:
          shift = 108;
          break;
        case 139:
          shift = 205;
          break;
        case 140:
          shift = 27;
          break;
        case 141:
          shift = 34;
          break;
        case 142:
          shift = 49;
          break;
        case 143:
          shift = 214;
          break;
        case 144:
          shift = 112;
          break;
        case 145:
          shift = 30;
          break;
        case 146:
          shift = 44;
          break;
        case 147:
          shift = 164;
          break;
        case 148:
          shift = 163;
          break;
        case 149:
          shift = 231;
          break;
        case 150:
          shift = 2;
          break;
        case 151:
          shift = 62;
          break;
        case 152:
          shift = 150;
          break;
        case 153:
          shift = 13;
          break;
        case 154:
          shift = 69;
          break;
        case 155:
          shift = 107;
          break;
        case 156:
          shift = 129;
          break;
        case 157:
          shift = 255;
          break;
        case 158:
          shift = 212;
          break;
        case 159:
          shift = 147;
          break;
        case 160:
          shift = 47;
          break;
        case 161:
          shift = 5;
          break;
        case 162:
          shift = 81;
          break;
        case 163:
          shift = 16;
          break;
        case 164:
          shift = 193;
          break;
        case 165:
          shift = 244;
          break;
        case 166:
          shift = 173;
          break;
        case 167:
          shift = 187;
          break;
        case 168:
          shift = 251;
          break;
        case 169:
          shift = 75;
          break;
        case 170:
          shift = 70;
          break;
        case 171:
          shift = 141;
          break;
        case 172:
          shift = 209;
          break;
        case 173:
          shift = 83;
          break;
        case 174:
          shift = 119;
          break;
        case 175:
          shift = 143;
          break;
        case 176:
          shift = 56;
          break;
        case 177:
          shift = 222;
          break;
        case 178:
          shift = 115;
          break;
        case 179:
          shift = 241;
          break;
        case 180:
          shift = 197;
          break;
        case 181:
          shift = 170;
          break;
        case 182:
          shift = 218;
          break;
        case 183:
          shift = 64;
          break;
        case 184:
          shift = 54;
          break;
        case 185:
          shift = 122;
          break;
        case 186:
          shift = 32;
          break;
        case 187:
          shift = 224;
          break;
        case 188:
          shift = 254;
          break;
        case 189:
          shift = 125;
          break;
        case 190:
          shift = 96;
          break;
        case 191:
          shift = 20;
          break;
        case 192:
          shift = 97;
          break;
        case 193:
          shift = 199;
          break;
        case 194:
          shift = 38;
          break;
        case 195:
          shift = 76;
          break;
        case 196:
          shift = 183;
          break;
        case 197:
          shift = 46;
          break;
        case 198:
          shift = 221;
          break;
        case 199:
          shift = 92;
          break;
        case 200:
          shift = 36;
          break;
        case 201:
          shift = 15;
          break;
        case 202:
          shift = 59;
          break;
        case 203:
          shift = 120;
          break;
        case 204:
          shift = 139;
          break;
        case 205:
          shift = 45;
          break;
        case 206:
          shift = 166;
          break;
        case 207:
          shift = 61;
          break;
        case 208:
          shift = 140;
          break;
        case 209:
          shift = 9;
          break;
        case 210:
          shift = 180;
          break;
        case 211:
          shift = 131;
          break;
        case 212:
          shift = 82;
          break;
        case 213:
          shift = 41;
          break;
        case 214:
          shift = 133;
          break;
        case 215:
          shift = 118;
          break;
        case 216:
          shift = 60;
          break;
        case 217:
          shift = 191;
          break;
        case 218:
          shift = 211;
          break;
        case 219:
          shift = 253;
          break;
        case 220:
          shift = 192;
          break;
        case 221:
          shift = 235;
          break;
        case 222:
          shift = 196;
          break;
        case 223:
          shift = 71;
          break;
        case 224:
          shift = 39;
          break;
        case 225:
          shift = 106;
          break;
        case 226:
          shift = 158;
          break;
        case 227:
          shift = 99;
          break;
        case 228:
          shift = 165;
          break;
        case 229:
          shift = 104;
          break;
        case 230:
          shift = 116;
          break;
        case 231:
          shift = 250;
          break;
        case 232:
          shift = 152;
          break;
        case 233:
          shift = 23;
          break;
        case 234:
          shift = 186;
          break;
        case 235:
          shift = 63;
          break;
        case 236:
          shift = 178;
          break;
        case 237:
          shift = 73;
          break;
        case 238:
          shift = 167;
          break;
        case 239:
          shift = 189;
          break;
        case 240:
          shift = 42;
          break;
        case 241:
          shift = 220;
          break;
        case 242:
          shift = 206;
          break;
        case 243:
          shift = 134;
          break;
        case 244:
          shift = 155;
          break;
        case 245:
          shift = 57;
          break;
        case 246:
          shift = 188;
          break;
        case 247:
          shift = 228;
          break;
        case 248:
          shift = 204;
          break;
        case 249:
          shift = 130;
          break;
        case 250:
          shift = 194;
          break;
        case 251:
          shift = 10;
          break;
        case 252:
          shift = 185;
          break;
        case 253:
          shift = 66;
          break;
        case 254:
          shift = 72;
          break;
        default:
          shift = 137;
          break;
      }
      // Both starting keys come from the lower 16 bits of mask ^ seed, the even key from the low
      // byte and the odd key from the high byte. Each has the shift subtracted and is wrapped into
      // 0..255; for example, a low byte of 10 with shift 50 gives 10 - 50 + 256 = 216.
      int mixed = mask ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with the low byte of the decoded char, so every
      // key depends on all earlier decoded chars of the same parity. For example, a key of 1
      // rotates to 32.
      for (int i = 0; i < array.length; i++) {
        if (i % 2 == 0) {
          array[i] = (char) (array[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xff;
        } else {
          array[i] = (char) (array[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot skip decoding and return the same
      // instance.
      decryptedStrings[slot] = new String(array).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site and the cast is erased, so the original
   * Throwable, even a checked one, is thrown unchanged. The RuntimeException return type lets
   * callers write throw sneakyThrow(t), which tells the compiler the path ends there; the method
   * itself never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable current) throws T {
    throw (T) current;
  }
}
