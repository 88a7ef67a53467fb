/*
 * Builds collapsible banner content: a centred column with a status area (icon, bold title,
 * description) above a stack of entry buttons and one extra button. Panels, the controller, static
 * values and helper methods are all reached through ReflectionBridge, which resolves a Method or
 * Field from a numeric id plus a long key. Each key is the incoming key XORed with a constant, and
 * some are split into int, byte and int parts. The status and button panels each pass a Consumer
 * to a method invoked on the controller, and that Consumer clears and rebuilds its panel on every
 * call. Display strings come from a table unpacked at class load and decoded and cached on first
 * use, and every failure is rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.Marker;
import com.intellij.ide.links.InviteController;
import com.intellij.ide.links.InviteEntry;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;

/**
 * Banner content with a status message above a column of entry buttons.
 * Calls made through {@link ReflectionBridge} are looked up at run time by a numeric id and a key.
 */
class InvitationPanel extends BannerPanel<InviteController> {
  // the long key is passed on to the parent split into int, byte and int parts
  InvitationPanel(@NotNull InviteController controller, long key) {
    // The XORed key is split without loss: bits 32 and up become the int, bits 24 to 31 the byte,
    // and bits 0 to 23 the low int. For example, a masked value 0x1ABCDEF01 gives int 1, byte 0xAB
    // (which is -85 as a signed byte) and int 0xCDEF01. The shifts clear the other bits, so the
    // three parts never overlap.
    super((int) ((key ^ 0x14c76521fe8bL) >>> 32), (byte) ((key ^ 0x14c76521fe8bL) << 32 >>> 56),
          (int) ((key ^ 0x14c76521fe8bL) << 40 >>> 40), controller);
  }

  /**
   * Always true, so this banner reports itself as collapsible no matter what state the controller
   * or its entries are in.
   */
  @Override
  protected boolean isCollapsible() {
    return true;
  }

  /**
   * Takes the key in the same int, byte, int form that the constructor produces. It builds an
   * outer panel that centres two child components, the status component and the buttons component,
   * and each child is produced by a method looked up at run time.
   */
  @Override
  @NotNull JPanel createContentPanel(int keyHigh, byte keyMid, int keyLow) {
    // Any Throwable from the lookups, casts or reflective calls below reaches the outer catch and
    // is rethrown unchecked, so this override declares no checked exceptions.
    try {
      // Rejoins the three parts into one long. The byte is widened with its sign, but the shift
      // left by 56 discards the sign bits, and the shift right by 32 puts it at bits 24 to 31. For
      // example, parts 1, -85 and 0xCDEF01 rejoin to 0x1ABCDEF01, so the split and the rejoin are
      // exact inverses.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // Each use gets its own derived key from XOR with a distinct constant. Changing any constant
      // changes what the bridge receives for that one lookup only.
      long panelKey = key ^ 0x37cde739b8bfL;
      long statusKey = key ^ 0x3202f936a3bfL;
      long buttonsKey = key ^ 0x7eb41afb3b0cL;
      // Splits the buttons key in the same way as the constructor, because the buttons factory
      // takes its key as int, byte and int, the same parameter shape as createButtonPanel.
      int buttonsKeyHigh = (int) (buttonsKey >>> 32);
      int buttonsKeyMid = (int) (buttonsKey << 32 >>> 56);
      int buttonsKeyLow = (int) (buttonsKey << 40 >>> 40);

      // The outer panel comes from a static method looked up by id, with the derived panel key as
      // its only argument. Its result is cast to JBPanel, so a lookup that returns any other type
      // fails here with ClassCastException.
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method newPanel = ReflectionBridge.method(-8544387064986694719L, key);
      JBPanel content;
      try {
        // A null receiver means the looked-up method must be static, or invoke fails.
        content = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the caller sees the exception that the invoked method
        // actually threw, not InvocationTargetException.
        throw e.getTargetException();
      }
      // The GroupLayout is installed on the panel before any groups exist. The two groups are then
      // attached empty and filled in further down, which GroupLayout allows as long as this is
      // done before layout runs.
      GroupLayout layout = new GroupLayout(content);
      content.setLayout(layout);

      // Both axes use sequential groups, so flexible gaps can sit before and after the content in
      // each direction and keep it centred.
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      // The status factory is invoked on this with one long argument, matching the shape of
      // buildStatusPanel(long).
      Object[] statusArgs = ReflectionBridge.args(statusKey);
      Method statusFactory = ReflectionBridge.method(-8595441732529098621L, key);
      JComponent statusPanel;
      try {
        // Invoked with this as the receiver, so the looked-up method must be an instance method
        // that this class can reach.
        statusPanel = (JComponent) statusFactory.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The middle part is cast back to byte because the bridge receives the key parts as int,
      // byte and int.
      Object[] buttonsArgs = ReflectionBridge.args(buttonsKeyHigh, (byte) buttonsKeyMid, buttonsKeyLow);
      Method buttonsFactory = ReflectionBridge.method(-8595368876351709056L, key);
      JComponent buttonsPanel;
      try {
        // The buttons component is built after the status component. Each of the two factory calls
        // hands its own Consumer to the controller, so both panels are wired before this method
        // returns.
        buttonsPanel = (JComponent) buttonsFactory.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The zero-minimum, unbounded gaps on both sides share spare width equally, and the CENTER
      // parallel group lines the two children up on a common vertical axis. The column stays
      // centred when the banner is wider than its content.
      horizontalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout
                    .createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(statusPanel)
                    .addComponent(buttonsPanel)
        )
        .addGap(0, 0, Short.MAX_VALUE);

      // Vertically: a flexible gap, then the status, a fixed gap of 40 scaled pixels, the buttons,
      // 14 more scaled pixels, and another flexible gap. The block is centred, with the two fixed
      // gaps set by HiDPI scale through JBUI.scale.
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(statusPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      // The returned panel already holds both children. They are later rebuilt in place by their
      // own Consumers, so this outer layout never has to be recreated.
      return content;
    } catch (Throwable t) {
      // sneakyThrow never returns normally. The throw keyword only tells the compiler that this
      // path ends.
      throw sneakyThrow(t);
    }
  }

  /**
   * Ignores the key and always returns 0, so this banner asks its parent for no extra gap.
   */
  @Override
  int getGap(long key) {
    return 0;
  }

  /**
   * Creates an empty status panel and hands the controller a Consumer of String that refills the
   * panel on each call. The panel is returned empty, and its content appears only once that
   * Consumer runs.
   */
  private @NotNull JComponent buildStatusPanel(long key) {
    try {
      // Two derived keys: one for creating the panel and one, split into three parts, for the call
      // that installs the handler.
      long panelKey = key ^ 0x5cf1e0f1b00L;
      long handlerKey = key ^ 0x239ee759f5b8L;
      int handlerKeyHigh = (int) (handlerKey >>> 32);
      int handlerKeyMid = (int) (handlerKey << 32 >>> 56);
      int handlerKeyLow = (int) (handlerKey << 40 >>> 40);

      // As in createContentPanel, the panel comes from a static factory that takes one long key.
      // Here it is looked up under a different id.
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method newPanel = ReflectionBridge.method(3085826932687775870L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The controller is read from an instance field that the bridge resolves by id. It is the
      // object whose handler method receives the Consumer below.
      InviteController controller = (InviteController) ReflectionBridge.field(3085319204746740179L, key).get(this);
      // The handler arguments, in order, are: the high int, the middle byte, the value of a static
      // field, the Consumer, and the low int. The split key surrounds the two real arguments.
      Object[] handlerArgs = ReflectionBridge.args(handlerKeyHigh, (byte) handlerKeyMid,
        ReflectionBridge.field(3085140320666290875L, key).get(null),
        (Consumer<String>) text -> {
          try {
            // The callback uses a fixed key, not one derived from the method's key. Its lookups
            // therefore do not depend on the key this panel was built with.
            long callbackKey = 78031224439031L;
            long messageKey = callbackKey ^ 0x36b7334f0d65L;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyMid = (int) (messageKey << 32 >>> 56);
            int messageKeyLow = (int) (messageKey << 40 >>> 40);
            // Read on each call before anything is drawn. A non-null result stops the rebuild.
            Marker[] markers = Markers.current();
            // The old children and the old layout are discarded on each call. Without this,
            // repeated calls would stack labels, and the fresh GroupLayout would manage components
            // it never saw added.
            panel.removeAll();

            // A new layout per rebuild keeps its groups free of components from earlier calls.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            // When markers exist, the method returns with the panel cleared and an empty layout
            // installed, so no status is shown.
            if (markers != null) {
              return;
            }

            // A null text produces no labels. The panel then stays empty but is still revalidated
            // and repainted below, so old content disappears from screen.
            if (text != null) {
              // The application icon is loaded at 48 for the panel's own scale context, so it
              // matches the display the panel sits on.
              JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              JLabel textLabel = new JLabel(text);
              // The description comes from a static lookup. Its arguments are the three-part
              // message key, a string from decodeString and an empty Object array, which likely
              // fills a varargs parameter.
              Object[] messageArgs = ReflectionBridge.args(messageKeyHigh, (byte) messageKeyMid, messageKeyLow,
                decodeString(258601110 + 7641, 258601110 + 5734, (int) callbackKey), new Object[0]);
              // This lookup uses the callback's fixed key, not the outer method's key.
              Method messageLookup = ReflectionBridge.method(113518924249365644L, callbackKey);
              String description;
              try {
                description = (String) messageLookup.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel descriptionLabel = new JLabel(description);

              // Only the title label is restyled, to a regular font made bigger, which
              // JBFont.biggerOn computes from its argument, then bold. The description keeps the
              // default label font.
              textLabel.setFont(JBFont.regular().biggerOn(17).asBold());

              // A CENTER parallel group on the horizontal axis lines up the icon, title and
              // description on one vertical axis.
              horizontalGroup
                .addComponent(icon)
                .addComponent(textLabel)
                .addComponent(descriptionLabel);

              // Vertical order is icon, title, description, with fixed scaled gaps of 8 above the
              // icon, 14 after it and 6 after the title.
              verticalGroup
                .addGap(JBUI.scale(8))
                .addComponent(icon)
                .addGap(JBUI.scale(14))
                .addComponent(textLabel)
                .addGap(JBUI.scale(6))
                .addComponent(descriptionLabel);
            }

            // Needed after removeAll and setLayout on a panel already on screen. Without them,
            // Swing keeps the stale layout and pixels until something else triggers a repaint.
            panel.revalidate();
            panel.repaint();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, handlerKeyLow);
      // The setter is looked up by id and invoked on the controller. From then on, the controller
      // holds the Consumer that rebuilds this panel.
      Method setHandler = ReflectionBridge.method(3039369916123454511L, key);
      try {
        setHandler.invoke(controller, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Returned before any text has arrived, so the outer layout first sees this panel with no
      // children.
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the buttons panel in the same way as buildStatusPanel. It takes the key in three parts,
   * rejoins it, creates an empty panel and passes the controller a Consumer of List that rebuilds
   * the button stack on each call.
   */
  private @NotNull JComponent createButtonPanel(int keyHigh, byte keyMid, int keyLow) {
    try {
      // Same rejoin as in createContentPanel: parts h, b and l give h<<32 | (b&0xFF)<<24 |
      // (l&0xFFFFFF).
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long panelKey = key ^ 0x4979fdc283b3L;
      // This handler key is split again for the controller call, in the same argument layout as
      // the status handler.
      long handlerKey = key ^ 0x6f2804946d0bL;
      int handlerKeyHigh = (int) (handlerKey >>> 32);
      int handlerKeyMid = (int) (handlerKey << 32 >>> 56);
      int handlerKeyLow = (int) (handlerKey << 40 >>> 40);

      // The panel factory is static and takes one long key, but it is looked up under an id
      // distinct from the other two panels.
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method newPanel = ReflectionBridge.method(-5593396485480927027L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The controller is read reflectively from this instance by field id, as in
      // buildStatusPanel.
      InviteController controller = (InviteController) ReflectionBridge.field(-5592892605834503840L, key).get(this);
      // The argument order matches the status handler: high int, byte, static field value,
      // Consumer, low int.
      Object[] handlerArgs = ReflectionBridge.args(handlerKeyHigh, (byte) handlerKeyMid,
        ReflectionBridge.field(-5590462453601045418L, key).get(null),
        (Consumer<List>) entries -> {
          try {
            // A fixed callback key from which every lookup inside the Consumer is derived, so
            // these lookups do not depend on the outer method's key.
            long callbackKey = 2744898812178L;
            long textKey = callbackKey ^ 0x48dcdd3b2a2cL;
            int textKeyHigh = (int) (textKey >>> 32);
            int textKeyMid = (int) (textKey << 32 >>> 56);
            int textKeyLow = (int) (textKey << 40 >>> 40);
            // Each per-entry call and each button call has its own derived long key. Only the text
            // lookup needs the three-part form.
            long titleKey = callbackKey ^ 0x1eafb88a8c22L;
            long buttonKey = callbackKey ^ 0x172d418aa8e6L;
            long prepareKey = callbackKey ^ 0x54e1945d7f0aL;
            long finishKey = callbackKey ^ 0x46b0999bdf10L;
            long extraButtonKey = callbackKey ^ 0x492ed69c3a6fL;
            // Checked before anything is built. A non-null result ends the rebuild with the panel
            // empty.
            Marker[] markers = Markers.current();
            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            // Collects only the per-entry buttons, not the extra button. Only these get linked
            // widths at the end.
            List<JButton> buttons = new ArrayList<>();
            // An early return here leaves the panel cleared and skips the width linking and the
            // repaint below.
            if (markers != null) {
              return;
            }

            // A null list adds no buttons and no extra button. An empty list adds no entry buttons
            // but still adds the 24-pixel gap, the extra button and the final gap.
            if (entries != null) {
              int i = 0;
              // The list is read through reflection by index. Its size is fetched again on every
              // pass, so the loop bound is re-checked before each entry.
              while (true) {
                Object[] sizeArgs = ReflectionBridge.noArgs();
                // Calls a size method on the list. The result is unboxed from Integer, so the
                // lookup must return a boxed int.
                Method sizeMethod = ReflectionBridge.method(-345647501379992928L, callbackKey);
                int size;
                try {
                  size = (Integer) sizeMethod.invoke(entries, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Ends the loop once the index reaches the current size. For a list of 3 entries,
                // indices 0, 1 and 2 are built.
                if (i >= size) {
                  break;
                }

                // Fetches entry i through a looked-up get method. The cast below fails with
                // ClassCastException if the element is not an InviteEntry.
                Object[] getArgs = ReflectionBridge.args(i);
                Method getMethod = ReflectionBridge.method(-344536765490739535L, callbackKey);
                Object item;
                try {
                  item = getMethod.invoke(entries, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                InviteEntry entry = (InviteEntry) item;

                // The entry's button text comes from a method taking the three-part text key, and
                // its title from one taking a single long key.
                Object[] textArgs = ReflectionBridge.args(textKeyHigh, (byte) textKeyMid, textKeyLow);
                Method textMethod = ReflectionBridge.method(-409254706293890325L, callbackKey);
                String text;
                try {
                  text = (String) textMethod.invoke(entry, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] titleArgs = ReflectionBridge.args(titleKey);
                Method titleMethod = ReflectionBridge.method(-409129860862958375L, callbackKey);
                String title;
                try {
                  title = (String) titleMethod.invoke(entry, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // A static hook receives each entry before its button is created.
                Object[] hookArgs = ReflectionBridge.args(entry);
                Method entryHook = ReflectionBridge.method(-318989151899260364L, callbackKey);
                try {
                  entryHook.invoke(null, hookArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // The Supplier defers entry.onClick() until the button calls it, so nothing runs
                // at build time. Each Supplier captures its own entry, so every button acts on its
                // own entry.
                Object[] buttonArgs = ReflectionBridge.args(text, title, buttonKey,
                  (Supplier<CompletionStage>) () -> entry.onClick());
                Method buttonFactory = ReflectionBridge.method(-419809479609316331L, callbackKey);
                JButton button;
                try {
                  // The button factory is an instance method on this, taking the text, the title,
                  // a long key and the Supplier.
                  button = (JButton) buttonFactory.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // only the first button gets these two extra calls
                if (i == 0) {
                  // Only the first button gets these two calls, and prepare runs before finish.
                  // Their argument orders differ: key then button for prepare, button then key for
                  // finish.
                  Object[] prepareArgs = ReflectionBridge.args(prepareKey, button);
                  Method prepareMethod = ReflectionBridge.method(-309252934601980748L, callbackKey);
                  try {
                    prepareMethod.invoke(this, prepareArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] finishArgs = ReflectionBridge.args(button, finishKey);
                  Method finishMethod = ReflectionBridge.method(-293427281919989350L, callbackKey);
                  try {
                    finishMethod.invoke(this, finishArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }

                // Adds the button to the local list through a looked-up add method. That list
                // later supplies the components for linkSize.
                Object[] addArgs = ReflectionBridge.args(button);
                Method addMethod = ReflectionBridge.method(-345745061667638139L, callbackKey);
                try {
                  addMethod.invoke(buttons, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // Sizes are scaled once per button, so they follow the current HiDPI scale.
                int width = JBUI.scale(286), height = JBUI.scale(46);

                // Minimum -1 is GroupLayout.DEFAULT_SIZE, and the preferred and maximum values are
                // equal, so a button never grows beyond 286 by 46 scaled pixels even in a wider
                // panel.
                horizontalGroup.addComponent(button, -1, width, width);
                verticalGroup.addComponent(button, -1, height, height);

                // Re-reads the size to decide whether a gap follows this button.
                Object[] countArgs = ReflectionBridge.noArgs();
                Method countMethod = ReflectionBridge.method(-345647501379992928L, callbackKey);
                int count;
                try {
                  count = (Integer) countMethod.invoke(entries, countArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Puts a 6-pixel gap only between buttons. With 3 entries, gaps follow indices 0
                // and 1 but not 2, so no gap precedes the 24-pixel gap below.
                if (i < count - 1) {
                  verticalGroup.addGap(JBUI.scale(6));
                }
                // The index advances only here, after a button has been fully built and placed.
                i++;
              }
              // Separates the entry buttons from the extra button. It is added once per rebuild,
              // after the last entry button.
              verticalGroup.addGap(JBUI.scale(24));

              // The extra button comes from a static factory with its own derived key. It is not
              // linked in width with the entry buttons.
              Object[] extraArgs = ReflectionBridge.args(extraButtonKey);
              Method extraButtonFactory = ReflectionBridge.method(-419232070997922969L, callbackKey);
              JButton extraButton;
              try {
                extraButton = (JButton) extraButtonFactory.invoke(null, extraArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Added to the CENTER parallel group, so the extra button is centred at its own
              // preferred width.
              horizontalGroup.addComponent(extraButton);
              verticalGroup.addComponent(extraButton);
              // The trailing 8-pixel gap is the last vertical element, and it is only added when
              // the list is not null.
              verticalGroup.addGap(JBUI.scale(8));
            }

            // Converts the button list to a JButton array through a looked-up toArray. The
            // zero-length array sets the component type of the result.
            Object[] toArrayArgs = ReflectionBridge.args(new JButton[0]);
            Method toArrayMethod = ReflectionBridge.method(-419136994184754828L, callbackKey);
            Object linked;
            try {
              linked = toArrayMethod.invoke(buttons, toArrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Linking the horizontal size gives every entry button the width of the widest. The
            // cast needs the toArray result to be an array whose type is assignable to
            // Component[].
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);

            // Runs after every list, empty or not, so that replaced buttons vanish and the new
            // stack is laid out at once.
            panel.revalidate();
            panel.repaint();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, handlerKeyLow);
      // Installs the button Consumer on the controller through a setter looked up by id.
      Method setHandler = ReflectionBridge.method(-5576214575495150436L, key);
      try {
        setHandler.invoke(controller, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Returned empty. Buttons appear once the controller first calls the Consumer with a list.
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Filled once in the static block below and read only by decodeString. It holds still-encoded
   * entries, indexed 0 to 9.
   */
  private static final String[] NAMES;
  /**
   * Holds decoded strings by the same index as NAMES. A slot is filled on first request and then
   * served from here.
   */
  private static final String[] CACHE = new String[10];

  // unpacks the string table: two blocks of length-prefixed chunks, each chunk XOR-masked
  static {
    // Room for 10 entries. The unpacking loop must produce no more, or names[count++] overflows.
    String[] names = new String[10];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk's length is given here. Each later chunk's length is read from the character
    // just before it.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop's offset++ skips a length character. At the start nothing
    // needs skipping, so it lands on 0.
    int offset = -1;
    int key = 74;
    boolean lastBlock = false;
    while (true) {
      // Skips the length character that was just read at the end of the previous chunk.
      offset++;
      // The chunk runs from offset for chunkLength characters, and substring throws if the block
      // is shorter than that.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position in the chunk and restarts at each
        // chunk. Position 7 uses the same mask as position 0.
        switch (index % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 42;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 116;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 59;
            break;
        }
        // Each character is XORed with both the block key and the position mask. Applying the same
        // XOR again would restore it.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      names[count++] = new String(chars).intern();
      // Moves past the chunk, so offset then points at the next chunk's length character, if there
      // is one.
      offset += chunkLength;
      // More data means the character at offset gives the next chunk's length, and the loop
      // continues with that chunk.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The loop ends after the second block is exhausted.
      if (lastBlock) {
        break;
      }
      // Switches to the second block, with its own first chunk length of 0x12 and block key 69.
      // The offset resets to -1 for the same skip as before.
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0012';
      offset = -1;
      key = 69;
      lastBlock = true;
    }
    // Published once all chunks are unpacked, so decodeString only ever sees the filled table.
    NAMES = names;
  }

  /**
   * Decodes the table entry selected by the arguments and caches the result.
   */
  static private String decodeString(int lengthAndKey, int seed, int salt) {
                    // The entry index comes from XORing the first argument with the salt and
                    // 0xE98, keeping the low 16 bits. The result must be below 10, the size of
                    // both tables.
                    int length = (lengthAndKey ^ (salt ^ 0xE98)) & 0xFFFF;
                    int hash;
                    // The first request for an index decodes and caches it, and later requests
                    // return the cached String.
                    if (CACHE[length] == null) {
                        // Works on a copy of the characters, so the entry in NAMES stays encoded.
                        char[] data = NAMES[length].toCharArray();
                        // The low byte of the entry's first character selects a value from a
                        // 256-entry table. Cases 0 to 254 are listed and default covers 255, so
                        // every byte value is handled.
                        switch (data[0] & 0xFF) {
                            case 0:
                                hash = 37;
                                break;
                            case 1:
                                hash = 108;
                                break;
                            case 2:
                                hash = 23;
                                break;
                            case 3:
                                hash = 240;
                                break;
                            case 4:
                                hash = 237;
                                break;
                            case 5:
                                hash = 151;
                                break;
                            case 6:
                                hash = 82;
                                break;
                            case 7:
                                hash = 98;
                                break;
                            case 8:
                                hash = 209;
                                break;
                            case 9:
                                hash = 208;
                                break;
                            case 10:
                                hash = 87;
                                break;
                            case 11:
                                hash = 203;
                                break;
                            case 12:
                                hash = 170;
                                break;
                            case 13:
                                hash = 90;
                                break;
                            case 14:
                                hash = 1;
                                break;
                            case 15:
                                hash = 148;
                                break;
                            case 16:
                                hash = 186;
                                break;
                            case 17:
                                hash = 100;
                                break;
                            case 18:
                                hash = 50;
                                break;
                            case 19:
                                hash = 35;
                                break;
                            case 20:
                                hash = 132;
                                break;
                            case 21:
                                hash = 61;
                                break;
                            case 22:
                                hash = 71;
                                break;
                            case 23:
                                hash = 106;
                                break;
                            case 24:
                                hash = 182;
                                break;
                            case 25:
                                hash = 65;
                                break;
                            case 26:
                                hash = 54;
                                break;
                            case 27:
                                hash = 247;
                                break;
                            case 28:
                                hash = 206;
                                break;
                            case 29:
                                hash = 181;
                                break;
                            case 30:
                                hash = 119;
                                break;
                            case 31:
                                hash = 95;
                                break;
                            case 32:
                                hash = 159;
                                break;
                            case 33:
                                hash = 165;
                                break;
                            case 34:
                                hash = 110;
                                break;
                            case 35:
                                hash = 248;
                                break;
                            case 36:
                                hash = 33;
                                break;
                            case 37:
                                hash = 184;
                                break;
                            case 38:
                                hash = 158;
                                break;
                            case 39:
                                hash = 44;
                                break;
                            case 40:
                                hash = 197;
                                break;
                            case 41:
                                hash = 83;
                                break;
                            case 42:
                                hash = 183;
                                break;
                            case 43:
                                hash = 86;
                                break;
                            case 44:
                                hash = 224;
                                break;
                            case 45:
                                hash = 92;
                                break;
                            case 46:
                                hash = 77;
                                break;
                            case 47:
                                hash = 113;
                                break;
                            case 48:
                                hash = 52;
                                break;
                            case 49:
                                hash = 93;
                                break;
                            case 50:
                                hash = 64;
                                break;
                            case 51:
                                hash = 204;
                                break;
                            case 52:
                                hash = 168;
                                break;
                            case 53:
                                hash = 198;
                                break;
                            case 54:
                                hash = 156;
                                break;
                            case 55:
                                hash = 243;
                                break;
                            case 56:
                                hash = 20;
                                break;
                            case 57:
                                hash = 124;
                                break;
                            case 58:
                                hash = 176;
                                break;
                            case 59:
                                hash = 14;
                                break;
                            case 60:
                                hash = 79;
                                break;
                            case 61:
                                hash = 221;
                                break;
                            case 62:
                                hash = 238;
                                break;
                            case 63:
                                hash = 43;
                                break;
                            case 64:
                                hash = 78;
                                break;
                            case 65:
                                hash = 171;
                                break;
                            case 66:
                                hash = 112;
                                break;
                            case 67:
                                hash = 192;
                                break;
                            case 68:
                                hash = 234;
                                break;
                            case 69:
                                hash = 109;
                                break;
                            case 70:
                                hash = 160;
                                break;
                            case 71:
                                hash = 149;
                                break;
                            case 72:
                                hash = 249;
                                break;
                            case 73:
                                hash = 2;
                                break;
                            case 74:
                                hash = 166;
                                break;
                            case 75:
                                hash = 45;
                                break;
                            case 76:
                                hash = 154;
                                break;
                            case 77:
                                hash = 58;
                                break;
                            case 78:
                                hash = 104;
                                break;
                            case 79:
                                hash = 62;
                                break;
                            case 80:
                                hash = 185;
                                break;
                            case 81:
                                hash = 127;
                                break;
                            case 82:
                                hash = 189;
                                break;
                            case 83:
                                hash = 164;
                                break;
                            case 84:
                                hash = 26;
                                break;
                            case 85:
                                hash = 10;
                                break;
                            case 86:
                                hash = 129;
                                break;
                            case 87:
                                hash = 157;
                                break;
                            case 88:
                                hash = 66;
                                break;
                            case 89:
                                hash = 131;
                                break;
                            case 90:
                                hash = 239;
                                break;
                            case 91:
                                hash = 128;
                                break;
                            case 92:
                                hash = 40;
                                break;
                            case 93:
                                hash = 134;
                                break;
                            case 94:
                                hash = 31;
                                break;
                            case 95:
                                hash = 85;
                                break;
                            case 96:
                                hash = 169;
                                break;
                            case 97:
                                hash = 233;
                                break;
                            case 98:
                                hash = 42;
                                break;
                            case 99:
                                hash = 145;
                                break;
                            case 100:
                                hash = 47;
                                break;
                            case 101:
                                hash = 34;
                                break;
                            case 102:
                                hash = 48;
                                break;
                            case 103:
                                hash = 21;
                                break;
                            case 104:
                                hash = 136;
                                break;
                            case 105:
                                hash = 94;
                                break;
                            case 106:
                                hash = 250;
                                break;
                            case 107:
                                hash = 17;
                                break;
                            case 108:
                                hash = 97;
                                break;
                            case 109:
                                hash = 254;
                                break;
                            case 110:
                                hash = 141;
                                break;
                            case 111:
                                hash = 99;
                                break;
                            case 112:
                                hash = 213;
                                break;
                            case 113:
                                hash = 49;
                                break;
                            case 114:
                                hash = 70;
                                break;
                            case 115:
                                hash = 72;
                                break;
                            case 116:
                                hash = 46;
                                break;
                            case 117:
                                hash = 4;
                                break;
                            case 118:
                                hash = 135;
                                break;
                            case 119:
                                hash = 217;
                                break;
                            case 120:
                                hash = 38;
                                break;
                            case 121:
                                hash = 15;
                                break;
                            case 122:
                                hash = 102;
                                break;
                            case 123:
                                hash = 36;
                                break;
                            case 124:
                                hash = 191;
                                break;
                            case 125:
                                hash = 252;
                                break;
                            case 126:
                                hash = 162;
                                break;
                            case 127:
                                hash = 190;
                                break;
                            case 128:
                                hash = 179;
                                break;
                            case 129:
                                hash = 144;
                                break;
                            case 130:
                                hash = 241;
                                break;
                            case 131:
                                hash = 244;
                                break;
                            case 132:
                                hash = 73;
                                break;
                            case 133:
                                hash = 178;
                                break;
                            case 134:
                                hash = 139;
                                break;
                            case 135:
                                hash = 121;
                                break;
                            case 136:
                                hash = 114;
                                break;
                            case 137:
                                hash = 163;
                                break;
                            case 138:
                                hash = 122;
                                break;
                            case 139:
                                hash = 180;
                                break;
                            case 140:
                                hash = 147;
                                break;
                            case 141:
                                hash = 91;
                                break;
                            case 142:
                                hash = 60;
                                break;
                            case 143:
                                hash = 173;
                                break;
                            case 144:
                                hash = 80;
                                break;
                            case 145:
                                hash = 123;
                                break;
                            case 146:
                                hash = 177;
                                break;
                            case 147:
                                hash = 235;
                                break;
                            case 148:
                                hash = 201;
                                break;
                            case 149:
                                hash = 69;
                                break;
                            case 150:
                                hash = 81;
                                break;
                            case 151:
                                hash = 13;
                                break;
                            case 152:
                                hash = 155;
                                break;
                            case 153:
                                hash = 88;
                                break;
                            case 154:
                                hash = 117;
                                break;
                            case 155:
                                hash = 167;
                                break;
                            case 156:
                                hash = 84;
                                break;
                            case 157:
                                hash = 30;
                                break;
                            case 158:
                                hash = 225;
                                break;
                            case 159:
                                hash = 133;
                                break;
                            case 160:
                                hash = 0;
                                break;
                            case 161:
                                hash = 103;
                                break;
                            case 162:
                                hash = 246;
                                break;
                            case 163:
                                hash = 226;
                                break;
                            case 164:
                                hash = 187;
                                break;
                            case 165:
                                hash = 229;
                                break;
                            case 166:
                                hash = 220;
                                break;
                            case 167:
                                hash = 212;
                                break;
                            case 168:
                                hash = 115;
                                break;
                            case 169:
                                hash = 137;
                                break;
                            case 170:
                                hash = 96;
                                break;
                            case 171:
                                hash = 245;
                                break;
                            case 172:
                                hash = 125;
                                break;
                            case 173:
                                hash = 68;
                                break;
                            case 174:
                                hash = 27;
                                break;
                            case 175:
                                hash = 107;
                                break;
                            case 176:
                                hash = 255;
                                break;
                            case 177:
                                hash = 188;
                                break;
                            case 178:
                                hash = 28;
                                break;
                            case 179:
                                hash = 32;
                                break;
                            case 180:
                                hash = 218;
                                break;
                            case 181:
                                hash = 172;
                                break;
                            case 182:
                                hash = 59;
                                break;
                            case 183:
                                hash = 76;
                                break;
                            case 184:
                                hash = 194;
                                break;
                            case 185:
                                hash = 242;
                                break;
                            case 186:
                                hash = 223;
                                break;
                            case 187:
                                hash = 89;
                                break;
                            case 188:
                                hash = 196;
                                break;
                            case 189:
                                hash = 7;
                                break;
                            case 190:
                                hash = 120;
                                break;
                            case 191:
                                hash = 175;
                                break;
                            case 192:
                                hash = 67;
                                break;
                            case 193:
                                hash = 8;
                                break;
                            case 194:
                                hash = 55;
                                break;
                            case 195:
                                hash = 56;
                                break;
                            case 196:
                                hash = 219;
                                break;
                            case 197:
                                hash = 25;
                                break;
                            case 198:
                                hash = 251;
                                break;
                            case 199:
                                hash = 207;
                                break;
                            case 200:
                                hash = 12;
                                break;
                            case 201:
                                hash = 138;
                                break;
                            case 202:
                                hash = 39;
                                break;
                            case 203:
                                hash = 202;
                                break;
                            case 204:
                                hash = 130;
                                break;
                            case 205:
                                hash = 18;
                                break;
                            case 206:
                                hash = 118;
                                break;
                            case 207:
                                hash = 6;
                                break;
                            case 208:
                                hash = 216;
                                break;
                            case 209:
                                hash = 228;
                                break;
                            case 210:
                                hash = 105;
                                break;
                            case 211:
                                hash = 126;
                                break;
                            case 212:
                                hash = 211;
                                break;
                            case 213:
                                hash = 222;
                                break;
                            case 214:
                                hash = 193;
                                break;
                            case 215:
                                hash = 29;
                                break;
                            case 216:
                                hash = 57;
                                break;
                            case 217:
                                hash = 200;
                                break;
                            case 218:
                                hash = 24;
                                break;
                            case 219:
                                hash = 143;
                                break;
                            case 220:
                                hash = 111;
                                break;
                            case 221:
                                hash = 19;
                                break;
                            case 222:
                                hash = 41;
                                break;
                            case 223:
                                hash = 74;
                                break;
                            case 224:
                                hash = 22;
                                break;
                            case 225:
                                hash = 53;
                                break;
                            case 226:
                                hash = 195;
                                break;
                            case 227:
                                hash = 116;
                                break;
                            case 228:
                                hash = 150;
                                break;
                            case 229:
                                hash = 199;
                                break;
                            case 230:
                                hash = 3;
                                break;
                            case 231:
                                hash = 63;
                                break;
                            case 232:
                                hash = 11;
                                break;
                            case 233:
                                hash = 51;
                                break;
                            case 234:
                                hash = 153;
                                break;
                            case 235:
                                hash = 9;
                                break;
                            case 236:
                                hash = 231;
                                break;
                            case 237:
                                hash = 215;
                                break;
                            case 238:
                                hash = 236;
                                break;
                            case 239:
                                hash = 161;
                                break;
                            case 240:
                                hash = 210;
                                break;
                            case 241:
                                hash = 232;
                                break;
                            case 242:
                                hash = 227;
                                break;
                            case 243:
                                hash = 75;
                                break;
                            case 244:
                                hash = 205;
                                break;
                            case 245:
                                hash = 174;
                                break;
                            case 246:
                                hash = 16;
                                break;
                            case 247:
                                hash = 5;
                                break;
                            case 248:
                                hash = 230;
                                break;
                            case 249:
                                hash = 146;
                                break;
                            case 250:
                                hash = 142;
                                break;
                            case 251:
                                hash = 214;
                                break;
                            case 252:
                                hash = 253;
                                break;
                            case 253:
                                hash = 140;
                                break;
                            case 254:
                                hash = 152;
                                break;
                            default:
                                hash = 101;
                        }
                        // The two running states start from the low and high bytes of seed XOR
                        // salt, each minus the table value and wrapped to 0 to 255. For example,
                        // seed^salt = 0x1234 and a table value of 0x37 give 0x34-0x37 = 0xFD and
                        // 0x12-0x37 = 0xDB.
                        int key = (seed ^ salt) & 0xFF;
                        // The minus binds before the &, so the difference is masked, and a
                        // negative result wraps into 0 to 255.
                        int state = key - hash & 0xFF;
                        key = (seed ^ salt) & 0x0000FFFF;
                        int state2 = (key >>> 8) - hash & 0xFF;
                        // Even positions use the first state and odd positions the second. The two
                        // streams advance independently.
                        for (int i = 0; i < data.length; ++i) {
                            if (i % 2 == 0) {
                                data[i] = (char) (data[i] ^ state);
                                // After each XOR the state rotates right by 3 within 8 bits and
                                // then mixes in the decoded character, so each output depends on
                                // all earlier ones. For example, state 0x96 rotates to 0xD2, and
                                // with character 0x41 it becomes 0x93.
                                state = (state >>> 3 | state << 5) ^ data[i];
                                state &= 0xFF;
                            } else {
                                data[i] = (char) (data[i] ^ state2);
                                state2 = (state2 >>> 3 | state2 << 5) ^ data[i];
                                state2 &= 0xFF;
                            }
                        }
                        // The interned result is stored for this index, so the decode runs at most
                        // once per index.
                        CACHE[length] = new String(data).intern();
                    }
                    // Returns the cached String, both right after decoding and on every later
                    // call.
                    return CACHE[length];
                }

  /**
   * Rethrows any throwable without declaring it.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and is erased at run time. Any Throwable, checked ones included,
    // leaves unwrapped while callers declare nothing, and the method never returns normally.
    throw (T) thrown;
  }
}
