/*
 * Builds a Swing panel that shows a label and text field, several buttons and two stacked sections
 * inside a loading overlay, and keeps the enabled state of those controls and the overlay in step
 * with a set of boolean fields. Most collaborators are reached by reflection: y.d returns a Method
 * and y.c a Field for a long id plus the current key, and every InvocationTargetException is
 * unwrapped so the callee's own throwable propagates. Listeners registered on the handle write the
 * boolean fields and then call the refresh methods that recompute control states. Keys travel
 * either as one long or split into char, int and int parts that callees reassemble into the same
 * long.
 */
package com.intellij.ide.remote.T;

import com.intellij.ide.remote.Th;
import com.intellij.ide.remote.ui.TV;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;
import com.jetbrains.codeWithMe.model.y;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor passes the handle and a key derived from its three key parts to the superclass,
 * then builds every child component before any listener is registered.
 */
class D extends A<TV> {
  @NotNull private final Th h = new Th();

  /**
   * Created from the handle-bound factory with a Runnable that calls handle.T(), so pressing it
   * reaches the handle directly.
   */
  @NotNull private final JButton S;
  /**
   * Nullable because its reflected factory may return null; the state refresh in u checks it for
   * null before toggling it.
   */
  @Nullable private final JButton q;
  /**
   * Built by the same reflected factory and key as C, differing only in the text passed in, so t
   * and C differ in their text.
   */
  @NotNull private final JButton t;
  @NotNull private final JButton C;

  /**
   * Constructed with 30 columns; it is the text field that the constructor lays out, labels and
   * gives placeholder text.
   */
  @NotNull private final JBTextField X;
  @NotNull private final JButton z;

  /**
   * Wraps the GroupLayout panel and owns the loading overlay that T(long) starts and stops.
   */
  @NotNull private final LoadingDecorator Y;

  /**
   * Boolean state flags; the code never touches them by name but through reflected field handles,
   * which listeners set and the refresh methods T(long), u and the two text guards read.
   */
  private boolean K;
  private boolean b;
  private boolean e_2;
  private boolean a;
  private boolean F;
  private boolean J;
  private boolean v;

  /**
   * Holds the encoded strings produced by the static block; b decodes entries from it by slot.
   */
  private static final String[] g;
  /**
   * Decoded-string cache parallel to g, filled lazily by b, so each slot is decoded at most once
   * and later calls return the interned result.
   */
  private static final String[] i;

  // Builds the encoded string table read by b(int, int, int).
  static {
    // Sixteen slots, matching the size of the cache i allocated once filling ends.
    String[] table = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    // The first chunk length is fixed here; after each chunk the character just past it gives the
    // length of the next one.
    char chunkLength = '\u0018';
    int position = -1;
    outer:
    while (true) {
      // Seed 13 applies to the first source; after it is used up the loop resets the position and
      // continues with seed 99 and pass 0.
      int seed = 13;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = seed;
        int checking;
        // A one-character chunk starts with checking off, so its single character is transformed
        // before the length check runs.
        if (charCount <= 1) {
          checking = 0;
        } else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            // Once index reaches the chunk length the whole chunk has been transformed and is
            // interned into the next table slot.
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentPass) {
                // Pass 0 is the second source; when its last chunk is stored the table is
                // published as g and the cache i is allocated, ending the block.
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  g = table;
                  i = new String[16];
                  break outer;
                // The first pass continues with the next chunk of the same source until its end,
                // then falls through to the reset that switches sources.
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              // Switches to the second source: a new seed, a fresh chunk read at the reset
              // position, and pass 0 so the next completed chunk takes the publishing branch.
              seed = 99;
              position++;
              chunk = source.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            // Turning checking off sends control to the transform step for the character at index.
            checking = 0;
            continue;
          }
          int charKey = key;
          int charIndex = index;
          while (true) {
            char current = chars[charIndex];
            int mask;
            // The mask cycles with period 7 over the character position, so positions 0 and 7
            // share mask 27; with seed 13, position 3 is XORed with 13 ^ 121 = 116.
            switch (index % 7) {
              case 0:
                mask = 27;
                break;
              case 1:
                mask = 49;
                break;
              case 2:
                mask = 105;
                break;
              case 3:
                mask = 121;
                break;
              case 4:
                mask = 65;
                break;
              case 5:
                mask = 52;
                break;
              default:
                mask = 24;
                break;
            }
            chars[charIndex] = (char) (current ^ (charKey ^ mask));
            index++;
            // Both seeds are non-zero, so after each character control returns to the length check
            // and the branch below it is not reached with these seeds.
            if (key != 0) {
              checking = 1;
              break;
            }
            charKey = key;
            charIndex = key;
          }
        }
      }
    }
  }

  D(@NotNull com.intellij.ide.remote.J context,
    @NotNull TV handle,
    @NotNull Disposable disposable,
    char keyHigh,
    int keyMiddle,
    int keyLow) {
    // Reassembles the three key parts into one long before handing it to the superclass: keyHigh
    // fills bits 48 to 63, keyMiddle bits 16 to 47, and the low 16 bits of keyLow bits 0 to 15;
    // for 1, 2 and 3 this gives 0x0001000000020003.
    super(handle, ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x11e52e7e313cL);
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // Each collaborator call gets its own key, obtained by XORing the assembled key with a
    // distinct constant, so callees receive different values from the same starting key.
    long panelKey = key ^ 0x55c468c457efL;
    long messageKey = key ^ 0x67e40a81f897L;
    long textFieldKey = key ^ 0x5d25d95b3235L;
    long actionButtonKey = key ^ 0x4df54c3a5781L;
    long optionalButtonKey = key ^ 0x524b2caca5dL;
    long labeledButtonKey = key ^ 0x60dc93573976L;
    long standaloneButtonKey = key ^ 0x1b0ea2592e40L;
    long sectionKey = key ^ 0x5593d7402b41L;
    long textFieldSetupKey = key ^ 0x7dd214fded6eL;
    long entryListenerKey = key ^ 0x79a620ae4fb7L;
    long pairListenerKey = key ^ 0x3818127b69dL;
    com.intellij.ide.r.e[] flags = A.T();
    try {
      // The panel comes from a static factory called reflectively with a GridBagLayout; unwrapping
      // InvocationTargetException lets the factory's own exception reach the outer catch
      // unchanged.
      Object[] panelArgs = y.a(panelKey, new GridBagLayout());
      Method panelFactory = y.d(5445789012062714529L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // A 1x1 grid makes the single child added below fill this whole component.
      setLayout(new GridLayout(1, 1));
      // The decorator covers the panel and ties its lifetime to the given disposable; 300 is the
      // start delay in milliseconds before the overlay appears.
      Y = new LoadingDecorator(panel, disposable, 300);
      // The decorator is read back through a field handle rather than the local Y; the text is
      // taken from b plus a reflected lookup and set before the overlay is first shown.
      LoadingDecorator decorator = (LoadingDecorator) y.c(5399964804435845247L, key).get(this);
      Object[] loadingTextArgs = y.a(b(1127595210 - (char) -17621, -1127595210 - -24663, (int) key), messageKey,
        new Object[0]);
      Method loadingTextLookup = y.d(5219468067055106897L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // Adds the decorator's component, not the bare panel, so the overlay can draw over the form.
      add(((LoadingDecorator) y.c(5399964804435845247L, key).get(this)).getComponent());

      // GroupLayout is bound to the panel it lays out; both groups are attached empty and filled
      // later, which works because the layout keeps references to the group objects.
      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);
      final GroupLayout.SequentialGroup hGroup = groupLayout.createSequentialGroup();
      final GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);

      // Each visible text is produced the same way: b yields a value from the decoded table, and a
      // reflected static lookup called with it and messageKey returns the String.
      Object[] labelTextArgs = y.a(b(1127595210 - (char) -17620, -1127595210 - -(char) -27993, (int) key), messageKey,
        new Object[0]);
      Method labelTextLookup = y.d(5219468067055106897L, key);
      String labelText;
      try {
        labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final JLabel addressLabel = new JLabel(labelText);
      X = new JBTextField(30);
      // The field is read back through its handle and handed to a reflected static setup call
      // before its placeholder text is configured.
      Object[] textFieldArgs = y.a(textFieldKey, y.c(5401895162331168548L, key).get(this));
      Method textFieldSetup = y.d(5444901091591698765L, key);
      try {
        textFieldSetup.invoke(null, textFieldArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The empty text is what JBTextField paints while the field holds no text.
      StatusText emptyText = ((JBTextField) y.c(5401895162331168548L, key).get(this)).getEmptyText();
      Object[] emptyTextArgs = y.a(b(1127595210 - (char) -17619, 1127595210 - (char) -18407, (int) key), messageKey,
        new Object[0]);
      Method emptyTextLookup = y.d(5219468067055106897L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      // Linking the label to the field gives the label's mnemonic and accessibility info the field
      // as target.
      addressLabel.setLabelFor((JBTextField) y.c(5401895162331168548L, key).get(this));

      Object[] actionTextArgs = y.a(b(1127595210 - (char) -17618, -1127595210 - -(char) -17770, (int) key), messageKey,
        new Object[0]);
      Method actionTextLookup = y.d(5219468067055106897L, key);
      Object actionText;
      try {
        actionText = actionTextLookup.invoke(null, actionTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A reflected static call receives the handle before any button bound to it is built.
      Object[] handleArgs = y.a(handle);
      Method handleSetup = y.d(5443566301030117652L, key);
      try {
        handleSetup.invoke(null, handleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The Runnable defers to handle.T() until the button fires; the factory is called on this,
      // so it can use the panel's own state.
      Object[] actionButtonArgs = y.a(actionButtonKey, actionText, (Runnable) () -> handle.T());
      Method actionButtonFactory = y.d(5473468461372876776L, key);
      JButton actionButton;
      try {
        actionButton = (JButton) actionButtonFactory.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      S = actionButton;
      ((JButton) y.c(5401841171577869655L, key).get(this)).setEnabled(false);

      // The factory takes only the split key; splitting with >>>48, <<16>>>32 and <<48>>>48
      // reverses the packing used in the constructor, so the callee rebuilds the same long.
      Object[] optionalButtonArgs = y.a((char) (optionalButtonKey >>> 48), (int) (optionalButtonKey << 16 >>> 32),
        (int) (optionalButtonKey << 48 >>> 48));
      Method optionalButtonFactory = y.d(5472199053123802099L, key);
      JButton optionalButton;
      try {
        optionalButton = (JButton) optionalButtonFactory.invoke(this, optionalButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      q = optionalButton;

      // The two buttons built next share factory and key and differ only in the text passed as the
      // first argument.
      Object[] firstButtonTextArgs = y.a(b(1127595210 - (char) -17617, 1127595210 - (char) -23343, (int) key),
        messageKey, new Object[0]);
      Method firstButtonTextLookup = y.d(5219468067055106897L, key);
      Object firstButtonText;
      try {
        firstButtonText = firstButtonTextLookup.invoke(null, firstButtonTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstButtonArgs = y.a(firstButtonText, (char) (labeledButtonKey >>> 48),
        (int) (labeledButtonKey << 16 >>> 32), (int) (labeledButtonKey << 48 >>> 48));
      Method firstButtonFactory = y.d(5347807906747129927L, key);
      JButton firstButton;
      try {
        firstButton = (JButton) firstButtonFactory.invoke(this, firstButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      t = firstButton;

      Object[] secondButtonTextArgs = y.a(b(1127595210 - (char) -17616, 1127595210 - 17276, (int) key), messageKey,
        new Object[0]);
      Method secondButtonTextLookup = y.d(5219468067055106897L, key);
      Object secondButtonText;
      try {
        secondButtonText = secondButtonTextLookup.invoke(null, secondButtonTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondButtonArgs = y.a(secondButtonText, (char) (labeledButtonKey >>> 48),
        (int) (labeledButtonKey << 16 >>> 32), (int) (labeledButtonKey << 48 >>> 48));
      Method secondButtonFactory = y.d(5347807906747129927L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      C = secondButton;
      ((JButton) y.c(5402036215673054390L, key).get(this)).setEnabled(false);

      // A static factory receives only its own key, so this button does not depend on the panel
      // instance.
      Object[] standaloneButtonArgs = y.a(standaloneButtonKey);
      Method standaloneButtonFactory = y.d(5401988059703823155L, key);
      JButton standaloneButton;
      try {
        standaloneButton = (JButton) standaloneButtonFactory.invoke(null, standaloneButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      z = standaloneButton;

      // Two sections come from the same static factory with identical arguments and an empty child
      // array, so they are built from the same inputs.
      Object[] firstSectionArgs = y.a((char) (sectionKey >>> 48), (int) (sectionKey << 16 >>> 32),
        (int) (sectionKey << 48 >>> 48), new JComponent[]{});
      Method firstSectionFactory = y.d(5452840284041704189L, key);
      JComponent component1;
      try {
        component1 = (JComponent) firstSectionFactory.invoke(null, firstSectionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      // The separator uses the theme's license-server separator color instead of the default
      // foreground.
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] secondSectionArgs = y.a((char) (sectionKey >>> 48), (int) (sectionKey << 16 >>> 32),
        (int) (sectionKey << 48 >>> 48), new JComponent[]{});
      Method secondSectionFactory = y.d(5452840284041704189L, key);
      JComponent component2;
      try {
        component2 = (JComponent) secondSectionFactory.invoke(null, secondSectionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Horizontally the label sits left, followed by a scaled 4-pixel gap and a left-aligned
      // column holding the field, both sections and the separator.
      hGroup
        .addComponent(addressLabel)
        .addGap(JBUI.scale(4)).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addComponent((JBTextField) y.c(5401895162331168548L, key).get(this))
                                          .addComponent(component1)
                                          .addComponent(separator)
                                          .addComponent(component2)
      );

      // Vertically the label and field share a baseline-aligned row, then the first section, the
      // separator and the second section follow with scaled 8-pixel gaps; maximum size
      // PREFERRED_SIZE keeps each from stretching taller.
      vGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(addressLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent((JBTextField) y.c(5401895162331168548L, key).get(this), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(JBUI.scale(8))
        .addComponent(component1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(8))
        .addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(8))
        .addComponent(component2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);

      // Linking horizontal size makes the two sections and the separator equally wide, at the
      // largest of their preferred widths.
      groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{component1, separator, component2});

      // Calls a reflected instance method with the field and a key before the document listener is
      // attached, so that setup runs before any edit notification can occur.
      Object[] textFieldSetupArgs = y.a(y.c(5401895162331168548L, key).get(this), textFieldSetupKey);
      Method textFieldInstall = y.d(5473547928127714351L, key);
      try {
        textFieldInstall.invoke(this, textFieldSetupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ((JBTextField) y.c(5401895162331168548L, key).get(this)).getDocument().addDocumentListener(new Tm(this));

      ((JButton) y.c(5401544931616254048L, key).get(this)).addActionListener(event -> {
        try {
          // Listener keys are fixed constants, not taken from the constructor's key, because the
          // lambda runs later on the event thread.
          long listenerKey = 54615778979760L;
          Object[] listenerArgs = y.a(listenerKey ^ 0xaa57d3c39e0L);
          Method listenerMethod = y.d(-1463515228626439877L, listenerKey);
          try {
            listenerMethod.invoke(handle, listenerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      ((JButton) y.c(5402036215673054390L, key).get(this)).addActionListener(event -> {
        try {
          long listenerKey = 52016868918483L;
          long argumentKey = listenerKey ^ 0x5898e6665f21L;
          Object[] listenerArgs = y.a((char) (int) (argumentKey >>> 48), (int) (argumentKey << 16 >>> 32),
            (int) (argumentKey << 48 >>> 48));
          Method listenerMethod = y.d(-9163988218374592208L, listenerKey);
          try {
            listenerMethod.invoke(this, listenerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });

      // Registers on the handle a consumer for entries; each call turns the entry into a string,
      // updates one boolean flag from a check, refreshes the controls and applies the string.
      Object[] entryListenerArgs = y.a(y.c(5439863857443414252L, key).get(null), (char) (entryListenerKey >>> 48),
        (Consumer<com.intellij.ide.remote.ui.S>) entry -> {
          try {
            long listenerKey = 46428192414177L;
            long valueKey = listenerKey ^ 0x63c52217f6aeL;
            long checkKey = listenerKey ^ 0x60e6f74582c9L;
            long updateKey = listenerKey ^ 0x3185eee50d4aL;
            long applyKey = listenerKey ^ 0x671daae80588L;
            com.intellij.ide.r.e[] listenerFlags = A.T();
            // Defaults to the empty string so a null entry, or a null value read from it, still
            // flows into the check and apply steps.
            String value = "";
            // When A.T() returns non-null the consumer returns at once and changes no state.
            if (listenerFlags != null) {
              return;
            }
            if (entry != null) {
              Object[] valueArgs = y.a(valueKey);
              Method valueGetter = y.d(-7237721921863472801L, listenerKey);
              String entryValue;
              try {
                entryValue = (String) valueGetter.invoke(entry, valueArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (entryValue != null) {
                value = entryValue;
              }
            }
            // The checker object is read from an instance field and tests the string; its Boolean
            // result is stored in a flag before the refresh runs, so the refresh sees the new
            // value.
            Object checker = y.c(-7341363056337636297L, listenerKey).get(this);
            Object[] checkArgs = y.a(value, checkKey);
            Method checkMethod = y.d(-7341347528863699779L, listenerKey);
            boolean matches;
            try {
              matches = (Boolean) checkMethod.invoke(checker, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            y.c(-7340918316683895461L, listenerKey).setBoolean(this, matches);
            Object[] updateArgs = y.a((char) (updateKey >>> 48), (int) (updateKey << 16 >>> 32),
              (int) (updateKey << 48 >>> 48));
            Method updateMethod = y.d(-7340963718436304680L, listenerKey);
            try {
              updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Apply runs last, after flags and controls already reflect the new value.
            Object[] applyArgs = y.a((char) (applyKey >>> 48), (int) (applyKey << 16 >>> 32),
              (int) (applyKey << 48 >>> 48), value);
            Method applyMethod = y.d(-7341288197864396018L, listenerKey);
            try {
              applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, (int) (entryListenerKey << 16 >>> 32), (int) (entryListenerKey << 48 >>> 48));
      Method entryListenerInstall = y.d(5435258946495930885L, key);
      try {
        entryListenerInstall.invoke(handle, entryListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The second registration passes two static values and a consumer of pairs whose two halves
      // each drive one boolean flag.
      Object[] pairListenerArgs = y.a(y.c(5432583293707007701L, key).get(null), y.c(5439863857443414252L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long listenerKey = 138424569487986L;
            long stateKey = listenerKey ^ 0xe5185a4bd11L;
            long refreshKey = listenerKey ^ 0x1345653649f6L;
            com.intellij.ide.r.e[] listenerFlags = A.T();
            com.intellij.ide.remote.ui.S first = (com.intellij.ide.remote.ui.S) pair.first;
            com.intellij.ide.remote.ui.S second = (com.intellij.ide.remote.ui.S) pair.second;
            // A null half leaves its flag false when A.T() returns null; otherwise the reflected
            // state method is asked for the half's Boolean.
            boolean firstActive = false;
            if (listenerFlags != null || first != null) {
              Object[] stateArgs = y.a(stateKey);
              Method stateMethod = y.d(-2304867703736021897L, listenerKey);
              try {
                firstActive = (Boolean) stateMethod.invoke(first, stateArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            // Both flags are written before the refresh so it sees a consistent pair.
            y.c(-1841314489721559779L, listenerKey).setBoolean(this, firstActive);
            boolean secondActive = false;
            if (listenerFlags != null || second != null) {
              Object[] stateArgs = y.a(stateKey);
              Method stateMethod = y.d(-2304867703736021897L, listenerKey);
              try {
                secondActive = (Boolean) stateMethod.invoke(second, stateArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            y.c(-1841349406662837145L, listenerKey).setBoolean(this, secondActive);
            Object[] refreshArgs = y.a(refreshKey);
            Method refreshMethod = y.d(-2193903015332045461L, listenerKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, pairListenerKey);
      Method pairListenerInstall = y.d(5445436195671780061L, key);
      try {
        pairListenerInstall.invoke(handle, pairListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      if (keyLow >= 0 && flags != null) {
        com.intellij.ide.r.e.T(new int[1]);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Marks an operation as running by setting a flag, refreshes via the start method, asks the
   * handle for a task and attaches a completion callback that clears the flag and refreshes again.
   */
  private void C(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long startKey = key ^ 0x1977e6e47076L;
      long taskKey = key ^ 0x386567ab00acL;
      y.c(-2309412762657149981L, key).setBoolean(this, true);
      Object[] startArgs = y.a(startKey);
      Method startMethod = y.d(-2878439088461208341L, key);
      try {
        startMethod.invoke(this, startArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      TV handle = (TV) y.c(-2781627805369248873L, key).get(this);
      Object[] taskArgs = y.a(taskKey);
      Method taskMethod = y.d(-2309606529340079521L, key);
      Object task;
      try {
        task = taskMethod.invoke(handle, taskArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The callback ignores both the result and the error, so the flag is cleared and the finish
      // method called whatever it receives.
      Object[] completionArgs = y.a((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long completionKey = 34773735926981L;
          long finishKey = completionKey ^ 0x71007a51c741L;
          y.c(7549221700528020692L, completionKey).setBoolean(this, false);
          Object[] finishArgs = y.a(finishKey);
          Method finishMethod = y.d(8014950010495833052L, completionKey);
          try {
            finishMethod.invoke(this, finishArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method completionMethod = y.d(-2811849446667033593L, key);
      try {
        completionMethod.invoke(task, completionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Combines several flags into a busy state and mirrors it into the loading overlay, calling the
   * update method only when the stored loading flag changes.
   */
  private void T(long key) {
    try {
      long updateKey = key ^ 0x751c17733f2fL;
      com.intellij.ide.r.e[] flags = A.T();
      boolean busy = y.c(-5799434006950073109L, key).getBoolean(this);
      if (flags == null) {
        // When A.T() returns null, busy is true if any of the three flags is set.
        busy = busy || y.c(-5799469475933031023L, key).getBoolean(this)
               || y.c(-5799149626167305323L, key).getBoolean(this);
      }
      boolean loading = y.c(-5798974698528158169L, key).getBoolean(this);
      // For a positive key an unchanged state returns early; otherwise the new state is stored and
      // update is called, so for busy true and loading false the flag becomes true and the overlay
      // starts.
      if (key > 0L && flags == null) {
        if (loading == busy) {
          return;
        }
        y.c(-5798974698528158169L, key).setBoolean(this, busy);
        Object[] updateArgs = y.a((char) (updateKey >>> 48), (int) (updateKey << 16 >>> 32),
          (int) (updateKey << 48 >>> 48));
        Method updateMethod = y.d(-6306467754190505283L, key);
        try {
          updateMethod.invoke(this, updateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        loading = busy;
      }
      // startLoading(false) shows the overlay without a snapshot of the content; when A.T()
      // returns null the method returns here, so stopLoading runs only when loading is false.
      if (loading) {
        ((LoadingDecorator) y.c(-6305124593878482192L, key).get(this)).startLoading(false);
        if (flags == null) {
          return;
        }
      }
      ((LoadingDecorator) y.c(-6305124593878482192L, key).get(this)).stopLoading();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Recomputes enabled state for the buttons and the text field from two flags, here called A (the
   * flag read first) and B (the flag read second).
   */
  private void u(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      com.intellij.ide.r.e[] flags = A.T();
      JButton firstButton = (JButton) y.c(-7541434773198059273L, key).get(this);
      boolean firstEnabled = y.c(-7541875526781054959L, key).getBoolean(this);
      if (flags == null) {
        // The first button needs A set and B clear; with A true and B false it is enabled, and
        // setting B disables it.
        firstEnabled = firstEnabled && !y.c(-8022439117928042232L, key).getBoolean(this);
      }
      firstButton.setEnabled(firstEnabled);

      JButton secondButton = (JButton) y.c(-7541729937330883136L, key).get(this);
      // The second button, the text field and the last button are enabled exactly when B is clear.
      boolean secondEnabled = y.c(-8022439117928042232L, key).getBoolean(this);
      if (flags == null) {
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);

      Object textFieldSource = this;
      // The optional button is touched only when keyLow is positive and it exists, because its
      // factory may have returned null.
      if (keyLow > 0) {
        if (flags == null && (JButton) y.c(-7541775078669743353L, key).get(this) != null) {
          JButton optionalButton = (JButton) y.c(-7541775078669743353L, key).get(this);
          boolean optionalEnabled = !y.c(-8022439117928042232L, key).getBoolean(this);
          optionalButton.setEnabled(optionalEnabled);
        }
        textFieldSource = y.c(-7541519550955871612L, key).get(this);
      }
      JBTextField field = (JBTextField) textFieldSource;
      boolean fieldEnabled = y.c(-8022439117928042232L, key).getBoolean(this);
      if (flags == null) {
        fieldEnabled = !fieldEnabled;
      }
      field.setEnabled(fieldEnabled);

      JButton thirdButton = (JButton) y.c(-7541379029991540458L, key).get(this);
      boolean thirdEnabled = y.c(-7541875526781054959L, key).getBoolean(this);
      // For positive keyMiddle the third button follows the first button's rule, A and not B;
      // otherwise it is enabled exactly when A is clear.
      if (keyMiddle > 0) {
        if (flags == null) {
          thirdEnabled = thirdEnabled && !y.c(-8022439117928042232L, key).getBoolean(this);
        }
      } else if (flags == null) {
        thirdEnabled = !thirdEnabled;
      }
      thirdButton.setEnabled(thirdEnabled);

      JButton lastButton = (JButton) y.c(-7541688269473095871L, key).get(this);
      boolean lastEnabled = y.c(-8022439117928042232L, key).getBoolean(this);
      if (flags == null) {
        lastEnabled = !lastEnabled;
      }
      lastButton.setEnabled(lastEnabled);
      ((JButton) y.c(-7541688269473095871L, key).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Sends the given text to the handle unless a guard flag or a second busy flag is set; the guard
   * blocks a nested call made during the send from sending again.
   */
  private void T(long key, @NotNull String text) {
    try {
      long sendKey = key ^ 0x3f151ef22741L;
      com.intellij.ide.r.e[] flags = A.T();
      boolean busy = y.c(7779745307810137425L, key).getBoolean(this);
      if (flags == null) {
        // When A.T() returns null, a negative key also stops the send.
        if (busy || key < 0L) {
          return;
        }
        busy = y.c(7779824330454218040L, key).getBoolean(this);
      }
      if (busy) {
        return;
      }
      // The guard is set before sending and cleared in finally, so it is reset even when the send
      // throws.
      y.c(7779745307810137425L, key).setBoolean(this, true);
      try {
        TV handle = (TV) y.c(7682797298250702956L, key).get(this);
        char keyPart = (char) (sendKey >>> 48);
        Object target = y.c(7673008501907948014L, key).get(null);
        // The text is converted by a reflected static method, and the handle receives the
        // converted value together with a static target and the split key.
        Object[] convertArgs = y.a(text);
        Method convertMethod = y.d(7672289081512891846L, key);
        Object converted;
        try {
          converted = convertMethod.invoke(null, convertArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] sendArgs = y.a(keyPart, target, (int) (sendKey << 16 >>> 32), (int) (sendKey << 48 >>> 48), converted);
        Method sendMethod = y.d(7665417847467872676L, key);
        try {
          sendMethod.invoke(handle, sendArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      finally {
        y.c(7779745307810137425L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Puts the given text into the text field under its own guard flag, separate from the one used
   * by the sending method.
   */
  private void r(char keyHigh, int keyMiddle, int keyLow, @NotNull String text) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      com.intellij.ide.r.e[] flags = A.T();
      boolean busy = y.c(-6947034704528948904L, key).getBoolean(this);
      if (flags == null) {
        // When A.T() returns null, a non-positive keyMiddle skips the update as a set guard does.
        if (busy || keyMiddle <= 0) {
          return;
        }
        busy = y.c(-6946973264411430607L, key).getBoolean(this);
      }
      if (busy) {
        return;
      }
      // While the guard is set any nested call to this method returns at once; finally clears it
      // even if setText throws.
      y.c(-6947034704528948904L, key).setBoolean(this, true);
      try {
        ((JBTextField) y.c(-6947517706546337210L, key).get(this)).setText(text);
      }
      finally {
        y.c(-6947034704528948904L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * This override does nothing for this panel.
   */
  @Override
  void r(char keyHigh, int keyMiddle, int keyLow) {
  }

  /**
   * Forwards a call to the handle held in an instance field, with a key derived from the given
   * one.
   */
  void R(long key) {
    try {
      long callKey = key ^ 0x20ec0de3c8bfL;
      TV handle = (TV) y.c(2449392482589092623L, key).get(this);
      Object[] args = y.a(callKey);
      Method method = y.d(2840499524101154878L, key);
      try {
        method.invoke(handle, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes the table entry selected by id and key once and caches it.
  private static String b(int id, int salt, int key) {
    // The slot must come out between 0 and 15, the length of g and i; the mask keeps only the low
    // 16 bits of id ^ key ^ 0x4894.
    int slot = (id ^ key ^ 0x4894) & 0xffff;
    if (D.i[slot] == null) {
      char[] chars = g[slot].toCharArray();
      int offset;
      // The first encoded character's low byte selects an offset from a fixed 256-entry table; the
      // default branch covers the value 255.
      switch (chars[0] & 0xff) {
        case 0: offset = 118; break;
        case 1: offset = 162; break;
        case 2: offset = 140; break;
        case 3: offset = 170; break;
        case 4: offset = 152; break;
        case 5: offset = 100; break;
        case 6: offset = 224; break;
        case 7: offset = 143; break;
        case 8: offset = 88; break;
        case 9: offset = 14; break;
        case 10: offset = 71; break;
        case 11: offset = 65; break;
        case 12: offset = 153; break;
        case 13: offset = 120; break;
        case 14: offset = 109; break;
        case 15: offset = 31; break;
        case 16: offset = 148; break;
        case 17: offset = 190; break;
        case 18: offset = 115; break;
        case 19: offset = 136; break;
        case 20: offset = 13; break;
        case 21: offset = 15; break;
        case 22: offset = 97; break;
        case 23: offset = 135; break;
        case 24: offset = 233; break;
        case 25: offset = 210; break;
        case 26: offset = 151; break;
        case 27: offset = 237; break;
        case 28: offset = 34; break;
        case 29: offset = 48; break;
        case 30: offset = 157; break;
        case 31: offset = 98; break;
        case 32: offset = 111; break;
        case 33: offset = 124; break;
        case 34: offset = 105; break;
        case 35: offset = 113; break;
        case 36: offset = 214; break;
        case 37: offset = 75; break;
        case 38: offset = 43; break;
        case 39: offset = 3; break;
        case 40: offset = 70; break;
        case 41: offset = 243; break;
        case 42: offset = 37; break;
        case 43: offset = 235; break;
        case 44: offset = 145; break;
        case 45: offset = 198; break;
        case 46: offset = 47; break;
        case 47: offset = 23; break;
        case 48: offset = 22; break;
        case 49: offset = 94; break;
        case 50: offset = 52; break;
        case 51: offset = 255; break;
        case 52: offset = 228; break;
        case 53: offset = 246; break;
        case 54: offset = 12; break;
        case 55: offset = 82; break;
        case 56: offset = 76; break;
        case 57: offset = 107; break;
        case 58: offset = 21; break;
        case 59: offset = 132; break;
        case 60: offset = 142; break;
        case 61: offset = 247; break;
        case 62: offset = 253; break;
        case 63: offset = 174; break;
        case 64: offset = 117; break;
        case 65: offset = 39; break;
        case 66: offset = 92; break;
        case 67: offset = 191; break;
        case 68: offset = 163; break;
        case 69: offset = 154; break;
        case 70: offset = 159; break;
        case 71: offset = 188; break;
        case 72: offset = 199; break;
        case 73: offset = 189; break;
        case 74: offset = 9; break;
        case 75: offset = 208; break;
        case 76: offset = 11; break;
        case 77: offset = 231; break;
        case 78: offset = 166; break;
        case 79: offset = 68; break;
        case 80: offset = 147; break;
        case 81: offset = 185; break;
        case 82: offset = 74; break;
        case 83: offset = 96; break;
        case 84: offset = 165; break;
        case 85: offset = 108; break;
        case 86: offset = 229; break;
        case 87: offset = 182; break;
        case 88: offset = 19; break;
        case 89: offset = 192; break;
        case 90: offset = 89; break;
        case 91: offset = 173; break;
        case 92: offset = 207; break;
        case 93: offset = 30; break;
        case 94: offset = 67; break;
        case 95: offset = 8; break;
        case 96: offset = 0; break;
        case 97: offset = 79; break;
        case 98: offset = 40; break;
        case 99: offset = 239; break;
        case 100: offset = 204; break;
        case 101: offset = 51; break;
        case 102: offset = 5; break;
        case 103: offset = 110; break;
        case 104: offset = 218; break;
        case 105: offset = 180; break;
        case 106: offset = 220; break;
        case 107: offset = 213; break;
        case 108: offset = 178; break;
        case 109: offset = 133; break;
        case 110: offset = 6; break;
        case 111: offset = 125; break;
        case 112: offset = 186; break;
        case 113: offset = 238; break;
        case 114: offset = 36; break;
        case 115: offset = 134; break;
        case 116: offset = 66; break;
        case 117: offset = 202; break;
        case 118: offset = 53; break;
        case 119: offset = 149; break;
        case 120: offset = 168; break;
        case 121: offset = 250; break;
        case 122: offset = 240; break;
        case 123: offset = 175; break;
        case 124: offset = 177; break;
        case 125: offset = 126; break;
        case 126: offset = 2; break;
        case 127: offset = 60; break;
        case 128: offset = 69; break;
        case 129: offset = 212; break;
        case 130: offset = 211; break;
        case 131: offset = 57; break;
        case 132: offset = 223; break;
        case 133: offset = 146; break;
        case 134: offset = 194; break;
        case 135: offset = 17; break;
        case 136: offset = 90; break;
        case 137: offset = 41; break;
        case 138: offset = 193; break;
        case 139: offset = 184; break;
        case 140: offset = 217; break;
        case 141: offset = 226; break;
        case 142: offset = 158; break;
        case 143: offset = 244; break;
        case 144: offset = 99; break;
        case 145: offset = 131; break;
        case 146: offset = 230; break;
        case 147: offset = 171; break;
        case 148: offset = 63; break;
        case 149: offset = 236; break;
        case 150: offset = 59; break;
        case 151: offset = 121; break;
        case 152: offset = 141; break;
        case 153: offset = 114; break;
        case 154: offset = 4; break;
        case 155: offset = 197; break;
        case 156: offset = 215; break;
        case 157: offset = 116; break;
        case 158: offset = 219; break;
        case 159: offset = 181; break;
        case 160: offset = 38; break;
        case 161: offset = 155; break;
        case 162: offset = 138; break;
        case 163: offset = 169; break;
        case 164: offset = 232; break;
        case 165: offset = 251; break;
        case 166: offset = 104; break;
        case 167: offset = 160; break;
        case 168: offset = 29; break;
        case 169: offset = 84; break;
        case 170: offset = 179; break;
        case 171: offset = 25; break;
        case 172: offset = 58; break;
        case 173: offset = 27; break;
        case 174: offset = 241; break;
        case 175: offset = 80; break;
        case 176: offset = 49; break;
        case 177: offset = 150; break;
        case 178: offset = 123; break;
        case 179: offset = 176; break;
        case 180: offset = 103; break;
        case 181: offset = 248; break;
        case 182: offset = 172; break;
        case 183: offset = 32; break;
        case 184: offset = 222; break;
        case 185: offset = 50; break;
        case 186: offset = 221; break;
        case 187: offset = 200; break;
        case 188: offset = 62; break;
        case 189: offset = 252; break;
        case 190: offset = 216; break;
        case 191: offset = 209; break;
        case 192: offset = 95; break;
        case 193: offset = 10; break;
        case 194: offset = 144; break;
        case 195: offset = 35; break;
        case 196: offset = 137; break;
        case 197: offset = 54; break;
        case 198: offset = 129; break;
        case 199: offset = 130; break;
        case 200: offset = 161; break;
        case 201: offset = 183; break;
        case 202: offset = 85; break;
        case 203: offset = 101; break;
        case 204: offset = 26; break;
        case 205: offset = 72; break;
        case 206: offset = 16; break;
        case 207: offset = 56; break;
        case 208: offset = 195; break;
        case 209: offset = 77; break;
        case 210: offset = 46; break;
        case 211: offset = 78; break;
        case 212: offset = 164; break;
        case 213: offset = 106; break;
        case 214: offset = 33; break;
        case 215: offset = 127; break;
        case 216: offset = 242; break;
        case 217: offset = 139; break;
        case 218: offset = 93; break;
        case 219: offset = 73; break;
        case 220: offset = 156; break;
        case 221: offset = 187; break;
        case 222: offset = 245; break;
        case 223: offset = 83; break;
        case 224: offset = 87; break;
        case 225: offset = 249; break;
        case 226: offset = 7; break;
        case 227: offset = 18; break;
        case 228: offset = 44; break;
        case 229: offset = 20; break;
        case 230: offset = 167; break;
        case 231: offset = 225; break;
        case 232: offset = 119; break;
        case 233: offset = 227; break;
        case 234: offset = 206; break;
        case 235: offset = 128; break;
        case 236: offset = 61; break;
        case 237: offset = 42; break;
        case 238: offset = 102; break;
        case 239: offset = 112; break;
        case 240: offset = 24; break;
        case 241: offset = 254; break;
        case 242: offset = 86; break;
        case 243: offset = 234; break;
        case 244: offset = 45; break;
        case 245: offset = 28; break;
        case 246: offset = 81; break;
        case 247: offset = 122; break;
        case 248: offset = 64; break;
        case 249: offset = 55; break;
        case 250: offset = 201; break;
        case 251: offset = 203; break;
        case 252: offset = 1; break;
        case 253: offset = 196; break;
        case 254: offset = 205; break;
        default: offset = 91; break;
      }
      // The low byte of salt ^ key seeds even positions and the next byte seeds odd ones, each
      // minus the offset modulo 256; a low byte of 10 with offset 20 gives 246.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          // Each stream key is rotated right by 3 within 8 bits and XORed with the character just
          // decoded, so 0x01 becomes 0x20 before that XOR and every output feeds the next key of
          // the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Storing the interned result means later calls for this slot skip decoding and return the
      // same instance.
      D.i[slot] = new String(chars).intern();
    }
    return D.i[slot];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without being
   * declared; the RuntimeException return type lets callers write throw rethrow$(x), and the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
