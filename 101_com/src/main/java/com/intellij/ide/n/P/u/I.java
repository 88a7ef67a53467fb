/*
 * A Swing panel that stacks two child components in a GroupLayout with a small scaled gap on each
 * side, then rebuilds parts of itself when a navigator object calls back into it. Most work is
 * done through reflection: method handles and field accessors are looked up by a pair of long
 * values, called, and any InvocationTargetException is unwrapped so the real cause propagates
 * through sneakyThrow. Long keys are split into a short, an int and a short before being passed
 * on, and the callee puts them back together. Strings come from a static table that is decoded
 * lazily on first use and cached. The panel's Disposable is released in removeNotify before Swing
 * detaches the component.
 */
package com.intellij.ide.n.P.u;

import com.intellij.icons.AllIcons;
import com.intellij.ide.n.P.m;
import com.intellij.ide.n.P.n.Z;
import com.intellij.ide.n.P.n.nO;
import com.intellij.ide.licensing.ji;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Panel bound to a navigator of type T. The constructor builds the two child components and the
 * layout. setBackAction and updateItems each hand a callback to the navigator, and each callback
 * clears and refills one container on the Swing side.
 */
class I<T extends nO> extends h<T> implements s {
  /**
   * Controller passed to the constructor and stored unchanged; nothing in this class reads it
   * back.
   */
  @NotNull
  private final com.intellij.ide.n.P.O owner;
  /**
   * Component returned by the first reflective static factory call in the constructor; it is never
   * replaced afterwards.
   */
  @NotNull
  private final JComponent headerPanel;
  /**
   * Component returned by the second reflective static factory call in the constructor.
   */
  @NotNull
  private final JComponent bodyPanel;

  /**
   * Created with Disposer.newDisposable in the constructor and disposed in removeNotify, so it
   * lives exactly as long as the panel stays attached to a displayed hierarchy.
   */
  @NotNull
  private final Disposable disposable;

  /**
   * Encoded strings filled by the static initializer; decrypt reads an entry here the first time
   * its index is requested.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings with the same length; a null slot means that index has not
   * been decoded yet.
   */
  private static final String[] decryptedStrings;

  /**
   * The key argument seeds every derived key below; each one is the key XORed with a fixed
   * constant, so callers must pass the matching key or the reflective lookups and nested calls
   * receive wrong values.
   */
  I(@NotNull nO navigator, long key, @NotNull com.intellij.ide.n.P.O licenseController) throws IllegalAccessException {
    // The first super argument is read from a static field, because get is called with null. The
    // superclass receives its own derived key rather than the raw one.
    super((m) ji.c(5072847439108055792L, key).get(null), navigator, key ^ 0x64cf8e1658aeL);
    long headerKey = key ^ 0x7b41f495a229L;
    long bodyKey = key ^ 0x3b02012da597L;
    // A 64-bit key is cut into its top 16 bits, middle 32 bits and bottom 16 bits. For example,
    // 0x0001000000020003 splits into high 1, middle 2 and low 3; the callee rebuilds the long from
    // these parts.
    short bodyHigh = (short) (bodyKey >>> 48);
    int bodyMiddle = (int) ((bodyKey << 16) >>> 32);
    short bodyLow = (short) ((bodyKey << 48) >>> 48);
    long firstSetupKey = key ^ 0xaf00083e932L;
    short firstSetupHigh = (short) (firstSetupKey >>> 48);
    int firstSetupMiddle = (int) ((firstSetupKey << 16) >>> 32);
    short firstSetupLow = (short) ((firstSetupKey << 48) >>> 48);
    long secondSetupKey = key ^ 0x50c184a15b21L;
    short secondSetupHigh = (short) (secondSetupKey >>> 48);
    int secondSetupMiddle = (int) ((secondSetupKey << 16) >>> 32);
    short secondSetupLow = (short) ((secondSetupKey << 48) >>> 48);
    try {
      Object[] headerArgs = ji.a(headerKey);
      try {
        // invoke with a null target calls a static method; the returned object is cast to
        // JComponent and becomes the final field.
        this.headerPanel = (JComponent) ((Method) ji.d(4658980608882434359L, key)).invoke(null, headerArgs);
        Object[] bodyArgs = ji.a(bodyHigh, bodyMiddle, bodyLow);
        try {
          this.bodyPanel = (JComponent) ((Method) ji.d(4659081830343047059L, key)).invoke(null, bodyArgs);
          // The disposable must exist before the setup calls below run, in case they register
          // children against it through fields of this.
          this.disposable = Disposer.newDisposable();
          this.owner = licenseController;
          ((JComponent) ji.c(4660076867249058695L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
          ((JComponent) ji.c(4659178150255550587L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
          // The layout is installed on this panel before any component is added. The two
          // sequential groups are registered empty and filled later; this works because
          // GroupLayout keeps the group objects themselves, not copies.
          GroupLayout groupLayout = new GroupLayout(this);
          setLayout(groupLayout);
          GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);
          Object[] firstSetupArgs = ji.a(firstSetupHigh, firstSetupMiddle, firstSetupLow);
          try {
            ((Method) ji.d(4659234414922348370L, key)).invoke(this, firstSetupArgs);
            Object[] secondSetupArgs = ji.a(secondSetupHigh, secondSetupMiddle, secondSetupLow);
            try {
              ((Method) ji.d(4659280742644403871L, key)).invoke(this, secondSetupArgs);
              // Horizontally, both children share one leading-aligned column between two gaps of 4
              // pixels scaled for the screen density, so they span the same width.
              horizontalGroup.addGap(JBUI.scale(4)).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent((JComponent) ji.c(4660076867249058695L, key).get(this)).addComponent((JComponent) ji.c(4659178150255550587L, key).get(this))).addGap(JBUI.scale(4));
              // Vertically, the first child uses DEFAULT_SIZE (-1) for its minimum and preferred
              // sizes and PREFERRED_SIZE (-2) for its maximum, so it never grows past its
              // preferred height. The second child keeps its default sizing and takes up any extra
              // height.
              verticalGroup.addComponent((JComponent) ji.c(4660076867249058695L, key).get(this), -1, -1, -2).addComponent((JComponent) ji.c(4659178150255550587L, key).get(this));
            } catch (InvocationTargetException e) {
              // Unwraps the reflective wrapper so the outer catch rethrows the exception the
              // invoked method actually threw, not InvocationTargetException.
              throw e.getTargetException();
            }
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable th) {
      // Any throwable, checked ones included, leaves the constructor unchanged through
      // sneakyThrow.
      throw sneakyThrow(th);
    }
  }

  /**
   * Empty override; calling it has no effect on this panel.
   */
  @Override
  void u(long key) {
  }

  /**
   * Releases the panel's resources when it leaves the component hierarchy.
   */
  @Override
  public void removeNotify() {
    try {
      // The Disposable is read through a fixed accessor key rather than a parameter. It is
      // disposed before super.removeNotify, so whatever it owns goes away while the component is
      // still attached.
      Disposer.dispose((Disposable) ji.c(-2052380165361313073L, 51064162281359L).get(this));
      super.removeNotify();
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  @Override
  public void n_5(long key) {
    // Derives the argument key from the given key and splits it into three parts, the same way the
    // constructor does.
    long argsKey = key ^ 0x59cfe4cd660bL;
    short argsHigh = (short) (argsKey >>> 48);
    int argsMiddle = (int) ((argsKey << 16) >>> 32);
    short argsLow = (short) ((argsKey << 48) >>> 48);
    try {
      // Reads the navigator from a field of this, then invokes a method on that navigator object
      // rather than on this panel.
      nO navigator = (nO) ji.c(9032407029262195399L, key).get(this);
      Object[] args = ji.a(argsHigh, argsMiddle, argsLow);
      try {
        ((Method) ji.d(8959026782022008936L, key)).invoke(navigator, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  @NotNull
  private static JComponent createPanel(long key) {
    try {
      long panelKey = key ^ 0x7a0cd06b68d0L;
      // The int array is fetched before the panel is built. Only whether it is null matters below.
      int[] flags = O.n();
      Object[] panelArgs = ji.a(panelKey);
      JBPanel panel;
      try {
        panel = (JBPanel) ((Method) ji.d(-1993320500778422346L, key)).invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a zero or negative key, the panel returns straight away and no status call is made.
      if (key <= 0L) {
        return panel;
      }
      // The code stays 0 when the array is non-null. When it is null, the panel is hidden and
      // returned at once.
      int code = 0;
      if (flags == null) {
        panel.setVisible(false);
        if (panel != null) {
          return panel;
        }
        code = 2;
      }
      // The code is boxed into the argument array and passed to a static method; the panel is
      // returned after that call completes normally.
      Object[] codeArgs = ji.a(code);
      try {
        ((Method) ji.d(-2123600345260416460L, key)).invoke(null, codeArgs);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  /**
   * Registers a callback with the navigator that rebuilds a container holding a single back button
   * whenever the navigator supplies a new back action.
   */
  private void setBackAction(short high, int middle, short low) {
    try {
      // Reassembles the call key from its three parts
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      // The argument key is split into three parts. In the argument array below they surround a
      // static field value and the callback: high first, then middle and low after them.
      long argsKey = key ^ 0x2a895ab8fbc1L;
      short argsHigh = (short) (argsKey >>> 48);
      int argsMiddle = (int) ((argsKey << 16) >>> 32);
      short argsLow = (short) ((argsKey << 48) >>> 48);
      nO navigator = (nO) ji.c(-5815002972975413038L, key).get(this);
      // The callback receives a Runnable; each time it is called, it discards the previous button
      // and lays out a new one bound to that Runnable.
      Object[] args = ji.a(argsHigh, ji.c(-5811153817870804860L, key).get(null), (Consumer<Runnable>) backAction -> {
        try {
          // The callback uses its own fixed key, not the outer one, so all lookups inside it
          // resolve the same way whatever key setBackAction was called with.
          long lambdaKey = 125260211950626L;
          long textKey = lambdaKey ^ 0x60adc227a397L;
          short textHigh = (short) (textKey >>> 48);
          int textMiddle = (int) ((textKey << 16) >>> 32);
          short textLow = (short) ((textKey << 48) >>> 48);
          long buttonKey = lambdaKey ^ 0x1025f12bdfccL;
          ((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this)).removeAll();
          // After removeAll, a fresh GroupLayout replaces the old one so no stale button reference
          // survives. The container is revalidated and repainted at the end so Swing lays it out
          // again.
          GroupLayout groupLayout = new GroupLayout((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this));
          ((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this)).setLayout(groupLayout);
          int[] flags = O.n();
          GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);
          // A button is built when the int array is non-null or an action is given. When both are
          // null the container is simply hidden.
          if (flags != null || backAction != null) {
            if (flags == null) {
              ((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this)).setVisible(true);
            }
            // The button text comes from a static method given a decoded string, the three key
            // parts and an empty varargs array.
            Object[] textArgs = ji.a(decrypt(-1785697680 + -((char) -6285), 1785697680 + ((char) -15518), (int) lambdaKey), textHigh, textMiddle, textLow, new Object[0]);
            Object text;
            try {
              text = ((Method) ji.d(1560273634492298401L, lambdaKey)).invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = ji.a(text, buttonKey);
            JButton button;
            try {
              // The button is created by an instance method on this, which receives the text and a
              // derived key.
              button = (JButton) ((Method) ji.d(1685137972103894200L, lambdaKey)).invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Sets a client property, named by a decoded string, to a JBColor that pairs one value
            // for the light theme with another for the dark theme.
            button.putClientProperty(decrypt(-1785697680 + -((char) -6284), -1785697680 + -((char) -9636), (int) lambdaKey), new JBColor(671088640, 872415231));
            button.setIcon(AllIcons.Actions.Back);
            // The listener calls the Runnable captured for this rebuild, so a later callback with
            // a new action does not change buttons already discarded.
            button.addActionListener(event -> {
              backAction.run();
            });
            // The button is the only member of both groups, so it keeps its own size inside the
            // container.
            horizontalGroup.addComponent(button);
            verticalGroup.addComponent(button);
            // With a non-null array, the container is hidden even though the button was added;
            // with a null array it was made visible at the top of this branch.
            if (flags != null) {
              ((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this)).setVisible(false);
            }
          } else {
            ((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this)).setVisible(false);
          }
          ((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this)).revalidate();
          ((JComponent) ji.c(1165221217161929479L, lambdaKey).get(this)).repaint();
        } catch (Throwable th) {
          throw sneakyThrow(th);
        }
      }, argsMiddle, argsLow);
      try {
        ((Method) ji.d(-5819705196283465972L, key)).invoke(navigator, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  @NotNull
  private static JComponent createContentPanel(short high, int middle, short low) {
    try {
      // Reassembles the call key from its three parts
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      // The factory receives a key derived from the rebuilt one, not the parts themselves.
      long panelKey = key ^ 0x3a4f25d36f6eL;
      Object[] panelArgs = ji.a(panelKey);
      JBPanel panel;
      try {
        panel = (JBPanel) ((Method) ji.d(-2024352831571417080L, key)).invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status call with code 3 happens only when the low part is zero or negative and the
      // factory returned null. In every case the factory's result is returned as is.
      if (low <= 0 && panel == null) {
        Object[] codeArgs = ji.a(3);
        try {
          ((Method) ji.d(-1929452694282230390L, key)).invoke(null, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  /**
   * Registers a callback with the navigator that replaces a container's content with a view for
   * each item the navigator reports.
   */
  private void updateItems(short high, int middle, short low) {
    try {
      // Reassembles the call key from its three parts
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      // The key is split and placed around the static field value and the callback, as in
      // setBackAction.
      long argsKey = key ^ 0x70b8de9a49d2L;
      short argsHigh = (short) (argsKey >>> 48);
      int argsMiddle = (int) ((argsKey << 16) >>> 32);
      short argsLow = (short) ((argsKey << 48) >>> 48);
      nO navigator = (nO) ji.c(2116603500872301249L, key).get(this);
      // Each call clears the container first, so only the view for the latest item is ever shown.
      Object[] args = ji.a(argsHigh, ji.c(2108884324545741139L, key).get(null), (Consumer<Z>) item -> {
        try {
          // A fixed key is used here too, so lookups do not depend on the key passed to
          // updateItems.
          long lambdaKey = 132277808555788L;
          long viewKey = lambdaKey ^ 0x3e09da5d3cbaL;
          long optionKey = lambdaKey ^ 0x69833ac57415L;
          short optionHigh = (short) (optionKey >>> 48);
          int optionMiddle = (int) ((optionKey << 16) >>> 32);
          short optionLow = (short) ((optionKey << 48) >>> 48);
          ((JComponent) ji.c(7135647705376637909L, lambdaKey).get(this)).removeAll();
          int[] flags = O.n();
          // A new layout replaces the previous one after removeAll, so views from earlier items
          // are fully detached.
          GroupLayout groupLayout = new GroupLayout((JComponent) ji.c(7135647705376637909L, lambdaKey).get(this));
          ((JComponent) ji.c(7135647705376637909L, lambdaKey).get(this)).setLayout(groupLayout);
          GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);
          // With a non-null array the callback returns right after clearing, which skips both
          // adding a view and the revalidate and repaint calls at the end.
          if (flags != null) {
            return;
          }
          // A null item leaves the container empty; it is still revalidated and repainted below.
          if (item != null) {
            // The view factory receives the item, a derived key and two values read from fields of
            // this.
            Object[] viewArgs = ji.a(item, viewKey, ji.c(7135923678735260965L, lambdaKey).get(this), ji.c(7135721758864071244L, lambdaKey).get(this));
            O view;
            try {
              view = (O) ((Method) ji.d(7228836355830073666L, lambdaKey)).invoke(null, viewArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Only views of type T get the extra reflective call, which passes the three option
            // key parts and true; other view types are added unchanged.
            if (view instanceof com.intellij.ide.n.P.u.T) {
              com.intellij.ide.n.P.u.T itemPanel = (com.intellij.ide.n.P.u.T) view;
              Object[] optionArgs = ji.a(optionHigh, optionMiddle, optionLow, true);
              try {
                ((Method) ji.d(7135858090144981044L, lambdaKey)).invoke(itemPanel, optionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The maximum of 32767 (Short.MAX_VALUE) together with DEFAULT_SIZE (-1) for minimum
            // and preferred lets the view stretch to fill the container in both directions.
            horizontalGroup.addComponent(view, -1, -1, 32767);
            verticalGroup.addComponent(view, -1, -1, 32767);
          }
          ((JComponent) ji.c(7135647705376637909L, lambdaKey).get(this)).revalidate();
          ((JComponent) ji.c(7135647705376637909L, lambdaKey).get(this)).repaint();
        } catch (Throwable th) {
          throw sneakyThrow(th);
        }
      }, argsMiddle, argsLow);
      try {
        ((Method) ji.d(2102928983378484511L, key)).invoke(navigator, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decrypt(int indexKey, int seedKey, int key) {
    // Only the low 16 bits of the mixed value are kept as the table index. Both integer keys are
    // XORed with the same third key, so a caller must pass all three consistently to reach the
    // right slot.
    int index = 65535 & (-26913 ^ (indexKey ^ key));
    // Each slot is decoded at most once; later calls with the same index return the cached string
    // directly.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The 16-bit seed gives a starting byte for even positions (its low byte) and one for odd
      // positions (its high byte).
      int seed = (seedKey ^ key) & 65535;
      int lowSeed = seed & 255;
      int highSeed = (seed >>> 8) & 255;
      int mask;
      // The low byte of the first encoded character selects a mask from a fixed table. The cases
      // cover 0 to 254, so the default is reached only when that byte is 255.
      switch (chars[0] & 255) {
        case 0:
          mask = 141;
          break;
        case 1:
          mask = 131;
          break;
        case 2:
          mask = 44;
          break;
        case 3:
          mask = 23;
          break;
        case 4:
          mask = 165;
          break;
        case 5:
          mask = 172;
          break;
        case 6:
          mask = 184;
          break;
        case 7:
          mask = 4;
          break;
        case 8:
          mask = 61;
          break;
        case 9:
          mask = 71;
          break;
        case 10:
          mask = 241;
          break;
        case 11:
          mask = 80;
          break;
        case 12:
          mask = 110;
          break;
        case 13:
          mask = 118;
          break;
        case 14:
          mask = 159;
          break;
        case 15:
          mask = 42;
          break;
        case 16:
          mask = 144;
          break;
        case 17:
          mask = 149;
          break;
        case 18:
          mask = 45;
          break;
        case 19:
          mask = 132;
          break;
        case 20:
          mask = 30;
          break;
        case 21:
          mask = 154;
          break;
        case 22:
          mask = 243;
          break;
        case 23:
          mask = 230;
          break;
        case 24:
          mask = 181;
          break;
        case 25:
          mask = 166;
          break;
        case 26:
          mask = 147;
          break;
        case 27:
          mask = 68;
          break;
        case 28:
          mask = 106;
          break;
        case 29:
          mask = 38;
          break;
        case 30:
          mask = 151;
          break;
        case 31:
          mask = 216;
          break;
        case 32:
          mask = 88;
          break;
        case 33:
          mask = 92;
          break;
        case 34:
          mask = 50;
          break;
        case 35:
          mask = 54;
          break;
        case 36:
          mask = 194;
          break;
        case 37:
          mask = 6;
          break;
        case 38:
          mask = 108;
          break;
        case 39:
          mask = 231;
          break;
        case 40:
          mask = 93;
          break;
        case 41:
          mask = 246;
          break;
        case 42:
          mask = 101;
          break;
        case 43:
          mask = 91;
          break;
        case 44:
          mask = 14;
          break;
        case 45:
          mask = 186;
          break;
        case 46:
          mask = 9;
          break;
        case 47:
          mask = 13;
          break;
        case 48:
          mask = 211;
          break;
        case 49:
          mask = 89;
          break;
        case 50:
          mask = 119;
          break;
        case 51:
          mask = 20;
          break;
        case 52:
          mask = 85;
          break;
        case 53:
          mask = 22;
          break;
        case 54:
          mask = 133;
          break;
        case 55:
          mask = 208;
          break;
        case 56:
          mask = 74;
          break;
        case 57:
          mask = 117;
          break;
        case 58:
          mask = 200;
          break;
        case 59:
          mask = 233;
          break;
        case 60:
          mask = 136;
          break;
        case 61:
          mask = 37;
          break;
        case 62:
          mask = 130;
          break;
        case 63:
          mask = 122;
          break;
        case 64:
          mask = 215;
          break;
        case 65:
          mask = 137;
          break;
        case 66:
          mask = 103;
          break;
        case 67:
          mask = 225;
          break;
        case 68:
          mask = 67;
          break;
        case 69:
          mask = 207;
          break;
        case 70:
          mask = 196;
          break;
        case 71:
          mask = 193;
          break;
        case 72:
          mask = 21;
          break;
        case 73:
          mask = 251;
          break;
        case 74:
          mask = 114;
          break;
        case 75:
          mask = 182;
          break;
        case 76:
          mask = 47;
          break;
        case 77:
          mask = 237;
          break;
        case 78:
          mask = 250;
          break;
        case 79:
          mask = 236;
          break;
        case 80:
          mask = 191;
          break;
        case 81:
          mask = 187;
          break;
        case 82:
          mask = 201;
          break;
        case 83:
          mask = 242;
          break;
        case 84:
          mask = 65;
          break;
        case 85:
          mask = 5;
          break;
        case 86:
          mask = 125;
          break;
        case 87:
          mask = 224;
          break;
        case 88:
          mask = 183;
          break;
        case 89:
          mask = 73;
          break;
        case 90:
          mask = 98;
          break;
        case 91:
          mask = 102;
          break;
        case 92:
          mask = 218;
          break;
        case 93:
          mask = 153;
          break;
        case 94:
          mask = 157;
          break;
        case 95:
          mask = 10;
          break;
        case 96:
          mask = 156;
          break;
        case 97:
          mask = 48;
          break;
        case 98:
          mask = 204;
          break;
        case 99:
          mask = 240;
          break;
        case 100:
          mask = 152;
          break;
        case 101:
          mask = 213;
          break;
        case 102:
          mask = 120;
          break;
        case 103:
          mask = 203;
          break;
        case 104:
          mask = 31;
          break;
        case 105:
          mask = 39;
          break;
        case 106:
          mask = 239;
          break;
        case 107:
          mask = 229;
          break;
        case 108:
          mask = 168;
          break;
        case 109:
          mask = 148;
          break;
        case 110:
          mask = 87;
          break;
        case 111:
          mask = 221;
          break;
        case 112:
          mask = 95;
          break;
        case 113:
          mask = 86;
          break;
        case 114:
          mask = 138;
          break;
        case 115:
          mask = 25;
          break;
        case 116:
          mask = 57;
          break;
        case 117:
          mask = 58;
          break;
        case 118:
          mask = 220;
          break;
        case 119:
          mask = 140;
          break;
        case 120:
          mask = 83;
          break;
        case 121:
          mask = 76;
          break;
        case 122:
          mask = 160;
          break;
        case 123:
          mask = 189;
          break;
        case 124:
          mask = 0;
          break;
        case 125:
          mask = 171;
          break;
        case 126:
          mask = 255;
          break;
        case 127:
          mask = 36;
          break;
        case 128:
          mask = 15;
          break;
        case 129:
          mask = 66;
          break;
        case 130:
          mask = 70;
          break;
        case 131:
          mask = 180;
          break;
        case 132:
          mask = 127;
          break;
        case 133:
          mask = 55;
          break;
        case 134:
          mask = 179;
          break;
        case 135:
          mask = 75;
          break;
        case 136:
          mask = 169;
          break;
        case 137:
          mask = 24;
          break;
        case 138:
          mask = 146;
          break;
        case 139:
          mask = 217;
          break;
        case 140:
          mask = 1;
          break;
        case 141:
          mask = 111;
          break;
        case 142:
          mask = 56;
          break;
        case 143:
          mask = 11;
          break;
        case 144:
          mask = 135;
          break;
        case 145:
          mask = 195;
          break;
        case 146:
          mask = 209;
          break;
        case 147:
          mask = 116;
          break;
        case 148:
          mask = 226;
          break;
        case 149:
          mask = 155;
          break;
        case 150:
          mask = 100;
          break;
        case 151:
          mask = 219;
          break;
        case 152:
          mask = 62;
          break;
        case 153:
          mask = 2;
          break;
        case 154:
          mask = 52;
          break;
        case 155:
          mask = 232;
          break;
        case 156:
          mask = 43;
          break;
        case 157:
          mask = 248;
          break;
        case 158:
          mask = 175;
          break;
        case 159:
          mask = 161;
          break;
        case 160:
          mask = 46;
          break;
        case 161:
          mask = 134;
          break;
        case 162:
          mask = 177;
          break;
        case 163:
          mask = 94;
          break;
        case 164:
          mask = 53;
          break;
        case 165:
          mask = 16;
          break;
        case 166:
          mask = 173;
          break;
        case 167:
          mask = 105;
          break;
        case 168:
          mask = 107;
          break;
        case 169:
          mask = 8;
          break;
        case 170:
          mask = 170;
          break;
        case 171:
          mask = 26;
          break;
        case 172:
          mask = 17;
          break;
        case 173:
          mask = 228;
          break;
        case 174:
          mask = 176;
          break;
        case 175:
          mask = 51;
          break;
        case 176:
          mask = 72;
          break;
        case 177:
          mask = 188;
          break;
        case 178:
          mask = 202;
          break;
        case 179:
          mask = 167;
          break;
        case 180:
          mask = 41;
          break;
        case 181:
          mask = 32;
          break;
        case 182:
          mask = 223;
          break;
        case 183:
          mask = 77;
          break;
        case 184:
          mask = 145;
          break;
        case 185:
          mask = 121;
          break;
        case 186:
          mask = 163;
          break;
        case 187:
          mask = 64;
          break;
        case 188:
          mask = 158;
          break;
        case 189:
          mask = 3;
          break;
        case 190:
          mask = 142;
          break;
        case 191:
          mask = 113;
          break;
        case 192:
          mask = 123;
          break;
        case 193:
          mask = 247;
          break;
        case 194:
          mask = 18;
          break;
        case 195:
          mask = 238;
          break;
        case 196:
          mask = 82;
          break;
        case 197:
          mask = 128;
          break;
        case 198:
          mask = 143;
          break;
        case 199:
          mask = 190;
          break;
        case 200:
          mask = 104;
          break;
        case 201:
          mask = 59;
          break;
        case 202:
          mask = 222;
          break;
        case 203:
          mask = 79;
          break;
        case 204:
          mask = 235;
          break;
        case 205:
          mask = 212;
          break;
        case 206:
          mask = 115;
          break;
        case 207:
          mask = 81;
          break;
        case 208:
          mask = 49;
          break;
        case 209:
          mask = 174;
          break;
        case 210:
          mask = 185;
          break;
        case 211:
          mask = 234;
          break;
        case 212:
          mask = 96;
          break;
        case 213:
          mask = 197;
          break;
        case 214:
          mask = 63;
          break;
        case 215:
          mask = 84;
          break;
        case 216:
          mask = 90;
          break;
        case 217:
          mask = 139;
          break;
        case 218:
          mask = 150;
          break;
        case 219:
          mask = 245;
          break;
        case 220:
          mask = 252;
          break;
        case 221:
          mask = 60;
          break;
        case 222:
          mask = 227;
          break;
        case 223:
          mask = 33;
          break;
        case 224:
          mask = 164;
          break;
        case 225:
          mask = 205;
          break;
        case 226:
          mask = 28;
          break;
        case 227:
          mask = 35;
          break;
        case 228:
          mask = 99;
          break;
        case 229:
          mask = 7;
          break;
        case 230:
          mask = 253;
          break;
        case 231:
          mask = 214;
          break;
        case 232:
          mask = 162;
          break;
        case 233:
          mask = 124;
          break;
        case 234:
          mask = 249;
          break;
        case 235:
          mask = 198;
          break;
        case 236:
          mask = 109;
          break;
        case 237:
          mask = 12;
          break;
        case 238:
          mask = 27;
          break;
        case 239:
          mask = 97;
          break;
        case 240:
          mask = 78;
          break;
        case 241:
          mask = 34;
          break;
        case 242:
          mask = 210;
          break;
        case 243:
          mask = 254;
          break;
        case 244:
          mask = 199;
          break;
        case 245:
          mask = 192;
          break;
        case 246:
          mask = 178;
          break;
        case 247:
          mask = 19;
          break;
        case 248:
          mask = 206;
          break;
        case 249:
          mask = 40;
          break;
        case 250:
          mask = 29;
          break;
        case 251:
          mask = 129;
          break;
        case 252:
          mask = 69;
          break;
        case 253:
          mask = 112;
          break;
        case 254:
          mask = 126;
          break;
        default:
          mask = 244;
          break;
      }
      // Subtracting the mask can go negative, so 256 is added to keep the result in 0..255. For
      // example, a seed byte of 10 with a mask of 30 gives -20, which becomes 236.
      int lowKey = lowSeed - mask;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = highSeed - mask;
      if (highKey < 0) {
        highKey += 256;
      }
      // Even and odd positions use two independent rolling keys, so each decoded character depends
      // on the earlier characters of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char ch = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (ch ^ lowKey);
          // The rolling key is rotated left by 5 within 8 bits and then XORed with the character
          // just decoded; the final mask drops bits shifted past the low byte.
          lowKey = ((lowKey << 5) | (lowKey >>> 3)) ^ chars[position];
          lowKey &= 255;
        } else {
          chars[position] = (char) (ch ^ highKey);
          highKey = ((highKey << 5) | (highKey >>> 3)) ^ chars[position];
          highKey &= 255;
        }
      }
      // The decoded text is interned and stored in the cache before being returned.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
    throw (T) th;
  }

  // Decodes the two encrypted blocks of the string table
  static {
    // The table has 11 slots, the same size as the decoded cache created at the end.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int length = "".length();
    int chunkLength = 11;
    int position = -1;
    int seed = 97;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Each pass takes a chunk of chunkLength characters starting one past the current position.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with the block's seed combined with a character of a short
        // repeating key string, masked to 8 bits.
        chars[index] = (char) (chars[index] ^ ((seed ^ "T5A`/.#".charAt(index % "T5A`/.#".length())) & 255));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // The character right after a chunk gives the length of the next chunk; reaching the end of
      // the data finishes the current block.
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      // There are two blocks: after the first, the second block's data, starting chunk length and
      // seed are loaded, and the loop stops when that one is finished.
      if (lastBlock) {
        break;
      }
      data = "";
      length = "".length();
      chunkLength = 18;
      position = -1;
      seed = 69;
      lastBlock = true;
    }
    // The raw table and an empty cache are published only after both blocks are processed, so
    // decrypt never sees a half-filled table.
    encryptedStrings = strings;
    decryptedStrings = new String[11];
  }
}
