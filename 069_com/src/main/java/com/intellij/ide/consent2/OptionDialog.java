/*
 * Shows a DialogWrapper-based dialog with a body panel, a rebuilt button row, and an OK label that
 * changes at run time. Nearly every step resolves its target method or field at run time through
 * ReflectionHelper from a numeric id and a long key, then invokes it. Each call unwraps
 * InvocationTargetException to rethrow the real cause, and any Throwable leaves unchecked through
 * sneakyThrow. The constructor picks the title, stores host, presenter and binder, then triggers
 * UI building. init, createCenterPanel and createSouthPanel assemble the panels, while createBody,
 * bindListeners and updateOkButtonText wire the body and the OK label. Literal text comes from
 * decodeString, which lazily fills stringCache from stringTable, itself filled once by the static
 * initializer.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.license.Binder;
import com.intellij.ide.license.ui.RootPanel;
import com.intellij.ide.license.events.EventData;
import com.intellij.ide.usage.events.EventGroup;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OptionDialog extends DialogWrapper {
  /**
   * Either passed in by the caller or built as a DateAwareMessages by the three-argument
   * constructor; like host and presenter, it is assigned before the reflective setup call that
   * ends the constructor.
   */
  private final ActionBinder binder;
  private final ConsentContext presenter;
  private final Binder host;
  /**
   * Holds the 13 entries produced by the static initializer; decodeString reads an entry by slot
   * and never changes it.
   */
  private static final String[] stringTable;
  /**
   * Lazy cache parallel to stringTable, also 13 slots; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] stringCache;

  // the string table is decoded once, chunk by chunk, when the class loads
  static {
    // decoded collects entries in order and count is the next free index, so at most 13 chunks fit
    // before an index error.
    String[] decoded = new String[13];
    int count = 0;
    String table = "";
    int tableLength = "".length();
    // The first length is a char constant; each later length is read from the table at the
    // position just past the previous chunk, so the table interleaves one length char with each
    // chunk.
    char chunkLength = '!';
    int position = -1;
    tables:
    while (true) {
      // The first table is processed with chunkKey 21; once it is exhausted, the loop switches to
      // a second table, sets chunkKey to 114 and sets stage to 0.
      int chunkKey = 21;
      position++;
      String chunk = table.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The per-character factor cycles with period seven: for index 9, 9 % 7 is 2, so mask is
          // 31, and with chunkKey 21 the character is XORed with 21 ^ 31 = 10.
          switch (index % 7) {
            case 0:
              mask = 45;
              break;
            case 1:
              mask = 71;
              break;
            case 2:
              mask = 31;
              break;
            case 3:
              mask = 17;
              break;
            case 4:
              mask = 125;
              break;
            case 5:
              mask = 67;
              break;
            default:
              mask = 42;
              break;
          }
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes equal decoded entries share one String instance.
        String value = new String(chars).intern();
        // stage 0 marks the second table; when its last chunk is read, both static arrays are
        // published and the outer loop ends.
        if (stage == 0) {
          decoded[count++] = value;
          if ((position += chunkLength) < tableLength) {
            chunkLength = table.charAt(position);
          } else {
            stringTable = decoded;
            stringCache = new String[13];
            break tables;
          }
        } else {
          // While the first table still has data, continuing the outer loop resets chunkKey to 21
          // and reads the next chunk.
          decoded[count++] = value;
          if ((position += chunkLength) < tableLength) {
            chunkLength = table.charAt(position);
            continue tables;
          }
          // The first table is finished: position and length are reset for the second table, and
          // control falls through to the chunk read below with the second key.
          table = "";
          tableLength = "".length();
          chunkLength = '\u0010';
          position = -1;
        }
        chunkKey = 114;
        position++;
        chunk = table.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  /**
   * Derives two keys from the caller's key by XOR with fixed constants: one goes to the main
   * constructor, the other to a new DateAwareMessages over the same presenter, which becomes the
   * binder.
   */
  OptionDialog(Binder host, long key, ConsentContext presenter) {
    this(key ^ 0x1f9d7866b099L, host, presenter,
         new DateAwareMessages(key ^ 0x4dadb2b29456L, presenter));
  }

  /**
   * Main constructor: chooses the title, stores the collaborators and runs the reflective setup
   * call; every failure, checked or not, leaves through sneakyThrow without wrapping.
   */
  OptionDialog(long key, Binder host, ConsentContext presenter, ActionBinder binder) {
    // DialogWrapper(true) lets this dialog act as a parent for other dialogs.
    super(true);
    long stateKey = key ^ 0x42ea4d450e56L;
    // Each derived key is split into a 16-bit high part passed as char, a 16-bit middle part
    // passed as short, and a 32-bit low int; for 0x0001_0002_00000003 the parts are 1, 2 and 3.
    int stateHigh = (int) (stateKey >>> 48);
    int stateMid = (int) (stateKey << 16 >>> 48);
    int stateLow = (int) (stateKey << 32 >>> 32);
    long titleKey = key ^ 0x5c9da99242cbL;
    int titleHigh = (int) (titleKey >>> 48);
    int titleMid = (int) (titleKey << 16 >>> 48);
    int titleLow = (int) (titleKey << 32 >>> 32);
    try {
      Object[] stateArgs = ReflectionHelper.pack((char) stateHigh, (short) stateMid, stateLow);
      // The method is looked up from a numeric id together with the key, then invoked statically
      // with the three key parts.
      Method stateMethod = ReflectionHelper.method(-4931181965812680853L, key);
      Object state;
      try {
        state = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the target exception rethrows what the invoked method itself threw, so
        // callers see that error rather than the reflection wrapper; the same pattern recurs after
        // every reflective call below.
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.method(-5130311972805024944L, key);
      boolean enabled;
      try {
        // The boolean answer from the state object selects which of two decoded strings the title
        // lookup receives; both branches use the same lookup id and the same title key parts.
        enabled = (Boolean) checkMethod.invoke(state, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      if (enabled) {
        Object[] titleArgs = ReflectionHelper.pack((char) titleHigh, (short) titleMid,
            decodeString(-952485690 - -(char) -6303, 952354620 + (char) -15960, (int) key), titleLow, new Object[0]);
        Method titleMethod = ReflectionHelper.method(-4904625399257366854L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = ReflectionHelper.pack((char) titleHigh, (short) titleMid,
            decodeString(-952485690 - -(char) -6304, -952485690 - -(char) -9891, (int) key), titleLow, new Object[0]);
        Method titleMethod = ReflectionHelper.method(-4904625399257366854L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);
      this.host = host;
      this.presenter = presenter;
      this.binder = binder;
      // Cancel is disabled here, and its button is hidden later in init, once the button row
      // exists.
      getCancelAction().setEnabled(false);
      // Runs only after all three fields are assigned, so anything this call reaches can read
      // them.
      Object[] initArgs = ReflectionHelper.noArgs();
      Method initMethod = ReflectionHelper.method(-5130279710569219923L, key);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow analysis.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the dialog UI through super.init(), then registers updateOkButtonText as a
   * Consumer<Boolean> on an object read from a field of this dialog, and finally hides the cancel
   * button.
   */
  @Override
  protected void init() {
    try {
      long key = 31456806398926L;
      long listenerKey = key ^ 0x34e6ea218a62L;
      // super.init() must run first: DialogWrapper creates the panels and buttons there, and
      // getButton below needs them to exist.
      super.init();
      // The callback target is read from an instance field and the first argument from a static
      // field, both resolved by id and key.
      Object target = ReflectionHelper.field(7595509372874545490L, key).get(this);
      Object[] args = ReflectionHelper.pack(ReflectionHelper.field(7594271836672859648L, key).get(null),
          (Consumer<Boolean>) this::updateOkButtonText, listenerKey);
      Method method = ReflectionHelper.method(7593742315875538315L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hiding the button complements the disabled cancel action from the constructor, so the row
      // shows no cancel button.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs one static call with a value from a field of this dialog before super.show(), so that
   * call completes before the dialog appears.
   */
  @Override
  public void show() {
    try {
      long key = 112815236710702L;
      Object[] args = ReflectionHelper.pack(ReflectionHelper.field(253957226392500418L, key).get(this),
          key ^ 0x6c063e75b9e6L);
      Method method = ReflectionHelper.method(253499491721512469L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Answers by querying an object held in a field of this dialog with a static field value and a
   * key derived from the caller's key. The Boolean result is unboxed, so a null answer would throw
   * NullPointerException.
   */
  public boolean isConfirmed(long key) {
    try {
      long queryKey = key ^ 0x28cc665030f8L;
      Object target = ReflectionHelper.field(5125904018678904600L, key).get(this);
      Object[] args = ReflectionHelper.pack(ReflectionHelper.field(5129090884527173706L, key).get(null), queryKey);
      Method method = ReflectionHelper.method(5128899984316416774L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The content pane gets no border; createSouthPanel sets the default border on the button row
   * itself.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  /**
   * Invokes a method resolved on this dialog with a derived key and the int 1; doOKAction and
   * onClose use the same argument shape with 0, each with its own method id.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 18477071034069L;
      Object[] args = ReflectionHelper.pack(key ^ 0x19995cfadec9L, 1);
      Method method = ReflectionHelper.method(7239574937989785553L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as doCancelAction, but passes 0 together with its own method id and key.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 75622029175536L;
      Object[] args = ReflectionHelper.pack(key ^ 0x4d907b9412ecL, 0);
      Method method = ReflectionHelper.method(-6314760236177724428L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Replaces the default button row with a container holding a ButtonPanel plus a horizontal box
   * of the body component, a 20-pixel strut and the right-side buttons.
   */
  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons, boolean addHelpButton) {
    try {
      long key = 112701918906616L;
      long bodyKey = key ^ 0x1503c81789c5L;
      long panelKey = key ^ 0x1c578a491e01L;
      int[] config = NotificationUtil.getKeyState();

      // argument null checks
      List<? extends JButton> checked;
      // When config is non-null, only leftSideButtons is checked, with index 1. Otherwise
      // leftSideButtons is checked with index 0 and rightSideButtons with index 1.
      if (config != null) {
        checked = leftSideButtons;
      } else {
        if (leftSideButtons == null) {
          Object[] args = ReflectionHelper.pack(0);
          Method method = ReflectionHelper.method(-8476155024962468738L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checked = rightSideButtons;
      }
      if (checked == null) {
        Object[] args = ReflectionHelper.pack(1);
        Method method = ReflectionHelper.method(-8476155024962468738L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The default panel is built first so its container can be reused; its children are removed
      // only after the loop below.
      JPanel buttonPanel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpButton);
      JBBox rightButtonsBox = JBBox.createHorizontalBox();
      Object[] bodyArgs = ReflectionHelper.pack(bodyKey);
      Method bodyMethod = ReflectionHelper.method(-8475938097009927209L, key);
      JComponent body;
      try {
        body = (JComponent) bodyMethod.invoke(this, bodyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Left of the buttons sit the body component, returned by a reflective call on this dialog
      // with bodyKey, and then a fixed 20-pixel horizontal strut.
      rightButtonsBox.add(body);
      rightButtonsBox.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-8534383152380159064L, key);
      Iterator iterator;
      try {
        // Iteration over rightSideButtons goes through reflectively resolved iterator, hasNext and
        // next calls; an empty list goes straight to the rebuild with only the body and strut in
        // the box.
        iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-8533406166750910380L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-8533421050291656297L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          // Adding a button to the box moves it out of the default panel, since a Swing component
          // has only one parent; the removeAll below therefore does not drop the buttons already
          // moved.
          rightButtonsBox.add(button);
          // With config null, every button is moved and the loop ends at the rebuild. With config
          // non-null, the loop breaks after the first button, skipping the rebuild, so the panel
          // from super is returned.
          if (config == null) {
            continue;
          }
          break;
        }

        // Reached only once the iterator is exhausted: the default children are cleared, then a
        // ButtonPanel built from panelKey and a Binder field is added, followed by the box, each
        // under its own decoded layout constraint.
        buttonPanel.removeAll();
        buttonPanel.add(new ButtonPanel(panelKey, (Binder) ReflectionHelper.field(-8476107013933974940L, key).get(this)),
            decodeString(-1977059880 - 25377, -1977059880 - 1016, (int) key));
        buttonPanel.add(rightButtonsBox, decodeString(-1977059880 - 25378, 1977059880 + 15928, (int) key));
        // Gives the row the default dialog border, since createContentPaneBorder leaves the
        // content pane without one.
        buttonPanel.setBorder(createDefaultBorder());
        break;
      }

      // A null panel is reported through the same check call with index 2 before returning.
      if (buttonPanel == null) {
        Object[] args = ReflectionHelper.pack(2);
        Method method = ReflectionHelper.method(-8476155024962468738L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return buttonPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Delegates center-panel creation to one static call. That call receives three field values of
   * this dialog, interleaved with the char, short and int parts of layoutKey, and its JPanel is
   * returned.
   */
  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 134989089995798L;
      long layoutKey = key ^ 0x76f61aae8eb8L;
      Object[] args = ReflectionHelper.pack(ReflectionHelper.field(-94349291802145142L, key).get(this),
          (char) (int) (layoutKey >>> 48),
          ReflectionHelper.field(-90599074229041670L, key).get(this), (short) (int) (layoutKey << 16 >>> 48),
          (int) (layoutKey << 32 >>> 32),
          ReflectionHelper.field(-91518268830673749L, key).get(this));
      Method method = ReflectionHelper.method(-91602498222713932L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the body for the button row: reads a BannerText from a field object, attaches a link
   * action supplied by createCloseTask, wraps the text in a RootPanel, and registers bindListeners
   * on that panel.
   */
  private JComponent createBody(long key) {
    try {
      long textKey = key ^ 0x32d010197441L;
      long linkKey = key ^ 0x72876345e479L;
      long rootKey = key ^ 0x45162b1d586eL;
      long listenerKey = key ^ 0x25fe0461006fL;
      Object source = ReflectionHelper.field(260017558677304225L, key).get(this);
      Object[] textArgs = ReflectionHelper.pack(ReflectionHelper.field(258470130120069048L, key).get(null), textKey);
      Method textMethod = ReflectionHelper.method(257999582647453631L, key);
      Object text;
      try {
        text = textMethod.invoke(source, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value read from the source object is cast to BannerText; any other type fails here
      // with ClassCastException.
      BannerText managementText = (BannerText) text;

      Object[] linkArgs = ReflectionHelper.pack(ReflectionHelper.field(258395497710288489L, key).get(null), linkKey,
          (Supplier<Runnable>) this::createCloseTask);
      Method linkMethod = ReflectionHelper.method(258624412849987078L, key);
      try {
        linkMethod.invoke(managementText, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rootArgs = ReflectionHelper.pack(rootKey, managementText);
      Method rootMethod = ReflectionHelper.method(258569336428133969L, key);
      RootPanel root;
      try {
        root = (RootPanel) rootMethod.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // bindListeners is handed over as a Runnable, so the panel decides when the subscription
      // runs.
      Object[] listenerArgs = ReflectionHelper.pack(listenerKey, (Runnable) this::bindListeners);
      Method listenerMethod = ReflectionHelper.method(257103286496813438L, key);
      try {
        listenerMethod.invoke(root, listenerArgs);
        // The panel is returned only after the listener registration succeeded.
        return root;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles a confirming choice and then closes the dialog, passing layout as the DialogWrapper
   * exit code. If the confirmation call declines, it returns early and the dialog stays open.
   */
  private void setupLayout(long key, int layout) {
    try {
      long queryKey = key ^ 0x4804f662cd60L;
      long confirmKey = key ^ 0x6fbdf0cf5e50L;
      long acceptKey = key ^ 0x318caea50f4eL;
      long publishKey = key ^ 0x718fd8c30f75L;
      long reportKey = key ^ 0x5a46f923f08fL;
      // Report and notify keys are split the same way as in the constructor: high 16 bits as char,
      // middle 16 as short, low 32 as int.
      int reportHigh = (int) (reportKey >>> 48);
      int reportMid = (int) (reportKey << 16 >>> 48);
      int reportLow = (int) (reportKey << 32 >>> 32);
      long notifyKey = key ^ 0x6f8a33beb39bL;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMid = (int) (notifyKey << 16 >>> 48);
      int notifyLow = (int) (notifyKey << 32 >>> 32);
      // Three paths decide the calls below. A non-null config publishes and notifies, and so does
      // a true answer from the availability query. Otherwise the confirmation call decides.
      int[] config = NotificationUtil.getKeyState();

      boolean publish = false;
      boolean notify = true;
      if (config != null) {
        publish = true;
      } else {
        Object source = ReflectionHelper.field(-4991468040233645440L, key).get(this);
        Object[] queryArgs = ReflectionHelper.pack(ReflectionHelper.field(-4992714950194672174L, key).get(null), queryKey);
        Method queryMethod = ReflectionHelper.method(-4992834386981470562L, key);
        Object available;
        try {
          available = queryMethod.invoke(source, queryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ((Boolean) available) {
          publish = true;
        } else {
          Object[] confirmArgs = ReflectionHelper.pack(confirmKey,
              ReflectionHelper.field(-4993274767371730448L, key).get(this), getRootPane());
          Method confirmMethod = ReflectionHelper.method(-4992796287907862607L, key);
          boolean accepted;
          try {
            accepted = (Boolean) confirmMethod.invoke(null, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Declining returns before any publish, report, notify or close, leaving the dialog
          // open.
          if (!accepted) {
            return;
          }
          ConsentContext context = (ConsentContext) ReflectionHelper.field(-4993274767371730448L, key).get(this);
          // group starts as config, which is null on this path; it is replaced by a static field
          // only when the accept query below returns false.
          Object group = config;
          boolean report = true;
          // A negative key skips the accept query and goes straight to the report with group still
          // null. A zero key runs the accept query but then clears notify.
          if (key >= 0L) {
            Object[] acceptArgs = ReflectionHelper.pack(acceptKey);
            Method acceptMethod = ReflectionHelper.method(-4993355693110583304L, key);
            try {
              accepted = (Boolean) acceptMethod.invoke(context, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (accepted) {
              // On acceptance, the same event data is published inline as in the publish block
              // below, then the report is skipped; publish stays false, so that block does not run
              // a second time.
              Object target = ReflectionHelper.field(-4993274767371730448L, key).get(this);
              Object eventGroup = ReflectionHelper.field(-5004983360418097673L, key).get(null);
              Object holder = ReflectionHelper.field(-4991468040233645440L, key).get(this);
              Object[] dataArgs = ReflectionHelper.pack(ReflectionHelper.field(-4992593586848647474L, key).get(null), queryKey);
              Method dataMethod = ReflectionHelper.method(-4992834386981470562L, key);
              Object data;
              try {
                data = dataMethod.invoke(holder, dataArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] publishArgs = ReflectionHelper.pack(target, publishKey, eventGroup, (EventData) data);
              Method publishMethod = ReflectionHelper.method(-4992944907503018967L, key);
              try {
                publishMethod.invoke(null, publishArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              report = false;
              notify = key > 0L;
            } else {
              context = (ConsentContext) ReflectionHelper.field(-4993274767371730448L, key).get(this);
              group = ReflectionHelper.field(-5004983360418097673L, key).get(null);
            }
          }
          if (report) {
            // The report call takes the key parts split into char, short and int, with context and
            // group placed between them.
            Object[] reportArgs = ReflectionHelper.pack((char) reportHigh, (short) reportMid, context,
                (EventGroup) group, reportLow);
            Method reportMethod = ReflectionHelper.method(-4992929288584900349L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notify = key > 0L;
          }
        }
      }

      // Publish path: reads event data from the holder field using a static field value and
      // queryKey, then passes it with the target and event group to a static publish call.
      if (publish) {
        Object target = ReflectionHelper.field(-4993274767371730448L, key).get(this);
        Object eventGroup = ReflectionHelper.field(-5004983360418097673L, key).get(null);
        Object holder = ReflectionHelper.field(-4991468040233645440L, key).get(this);
        Object[] dataArgs = ReflectionHelper.pack(ReflectionHelper.field(-4992593586848647474L, key).get(null), queryKey);
        Method dataMethod = ReflectionHelper.method(-4992834386981470562L, key);
        Object data;
        try {
          data = dataMethod.invoke(holder, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] publishArgs = ReflectionHelper.pack(target, publishKey, eventGroup, (EventData) data);
        Method publishMethod = ReflectionHelper.method(-4992944907503018967L, key);
        try {
          publishMethod.invoke(null, publishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // notify stays true on the config and availability paths; after a confirmation it is true
      // only for a positive key, so key 5 notifies while 0 or -5 does not.
      if (notify) {
        Object[] notifyArgs = ReflectionHelper.pack((char) notifyHigh,
            ReflectionHelper.field(-4993274767371730448L, key).get(this), (short) notifyMid, notifyLow);
        Method notifyMethod = ReflectionHelper.method(-4993075265198586596L, key);
        try {
          notifyMethod.invoke(null, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Closing last means every publish, report and notify call has finished before the dialog is
      // dismissed; an exception from any of them skips the close.
      close(layout);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Connects a publisher, built from a field of this dialog, to a topic on a message bus. It
   * obtains the bus statically, reads the topic from a static field, creates the publisher, then
   * subscribes it on the bus. createBody hands this method to the RootPanel as a Runnable.
   */
  private void bindListeners() {
    try {
      long key = 19363399740764L;
      long busKey = key ^ 0x7ad824f3c39aL;
      long publisherKey = key ^ 0x859f514af0fL;
      long subscribeKey = key ^ 0x7bcb90a175ecL;
      Object[] busArgs = ReflectionHelper.pack(busKey);
      Method busMethod = ReflectionHelper.method(3239564806491010692L, key);
      Object messageBus;
      try {
        messageBus = busMethod.invoke(null, busArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object topic = ReflectionHelper.field(3443744006161449143L, key).get(null);
      Object[] publisherArgs = ReflectionHelper.pack(publisherKey,
          ReflectionHelper.field(3457258768432308160L, key).get(this));
      Method publisherMethod = ReflectionHelper.method(3455588623157571268L, key);
      Object publisher;
      try {
        publisher = publisherMethod.invoke(null, publisherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeArgs = ReflectionHelper.pack(subscribeKey, topic, publisher);
      Method subscribeMethod = ReflectionHelper.method(3455626306516125578L, key);
      try {
        subscribeMethod.invoke(messageBus, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a method reference to onClose without running it; createBody supplies it to the banner
   * link.
   */
  private Runnable createCloseTask() {
    return this::onClose;
  }

  /**
   * Invokes a method resolved on this dialog with a derived key and 0, the same argument shape as
   * doOKAction but with a different method id.
   */
  private void onClose() {
    try {
      long key = 123648162422309L;
      Object[] args = ReflectionHelper.pack(key ^ 0x79224f77e639L, 0);
      Method method = ReflectionHelper.method(6667653703798791969L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the OK label from the Boolean delivered to the callback registered in init: a true value
   * picks a fixed decoded text, and a false one picks text produced from the context.
   */
  private void updateOkButtonText(Boolean canInstall) {
    try {
      long key = 66388835312531L;
      long checkKey = key ^ 0x4baafec94c1L;
      long installKey = key ^ 0x49c2cba4db32L;
      int installHigh = (int) (installKey >>> 48);
      int installMid = (int) (installKey << 16 >>> 48);
      int installLow = (int) (installKey << 32 >>> 32);
      long titleKey = key ^ 0x40b0960f0385L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 48);
      int titleLow = (int) (titleKey << 32 >>> 32);
      int[] config = NotificationUtil.getKeyState();
      // Unboxing means a null argument throws NullPointerException before any lookup.
      boolean value = canInstall;
      // A false value gets a second check only when config is null: the context is asked again and
      // its answer replaces value. With config non-null, false is kept.
      if (config == null && !value) {
        ConsentContext context = (ConsentContext) ReflectionHelper.field(2394620034655361663L, key).get(this);
        Object[] checkArgs = ReflectionHelper.pack(checkKey);
        Method checkMethod = ReflectionHelper.method(2394573898150675575L, key);
        try {
          value = (Boolean) checkMethod.invoke(context, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String buttonText;
      if (value) {
        // Both text lookups receive key parts split as char, short and int; the true branch also
        // passes a decoded string and an empty varargs array.
        Object[] textArgs = ReflectionHelper.pack((char) installHigh, (short) installMid,
            decodeString(-1525785870 + -(char) -24296, -1525785870 + -(char) -22636, (int) key), installLow,
            new Object[0]);
        Method textMethod = ReflectionHelper.method(2456239088925239107L, key);
        try {
          buttonText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        ConsentContext context = (ConsentContext) ReflectionHelper.field(2394620034655361663L, key).get(this);
        Object[] textArgs = ReflectionHelper.pack((char) titleHigh, (short) titleMid, context, titleLow);
        Method textMethod = ReflectionHelper.method(2392764777224684225L, key);
        try {
          buttonText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      setOKButtonText(buttonText);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a formatted message and always throws: IllegalStateException for instructionPointer 2,
   * IllegalArgumentException for any other value. The pattern and the arguments are decoded
   * strings chosen by instructionPointer.
   */
  private static void throwFormatted(int instructionPointer) {
    long key = 94914703463499L;
    int[] keyState = NotificationUtil.getKeyState();
    String messagePattern;
    switch (instructionPointer) {
      case 2:
        messagePattern = decodeString(-221246160 - -(char) -32560, -221246160 - -(char) -11094, (int) key);
        break;
      default:
        messagePattern = decodeString(-221246160 - -(char) -32557, -221246160 - -(char) -9837, (int) key);
        break;
    }
    // The array size follows keyState. When keyState is null, the size is 2 for index 2 and 3
    // otherwise; when it is non-null, the size equals instructionPointer itself.
    int size;
    if (keyState != null) {
      size = instructionPointer;
    } else if (instructionPointer == 2) {
      size = 2;
    } else {
      size = 3;
    }
    Object[] args = new Object[size];
    // With keyState null, index 1 fills args 0, 1 and 2 and ends in IllegalArgumentException,
    // while index 2 fills args 0 and 1 and ends in IllegalStateException.
    if (keyState == null) {
      switch (instructionPointer) {
        case 1:
          args[0] = decodeString(-221246160 - -(char) -32546, 221246160 - (char) -7099, (int) key);
          break;
        case 2:
          args[0] = decodeString(-221246160 - -(char) -32545, 221246160 - (char) -18888, (int) key);
          break;
        default:
          args[0] = decodeString(-221246160 - -(char) -32559, 221246160 - (char) -10432, (int) key);
          break;
      }
    }
    // For indices other than 2, args[1] switches to the index-2 text when keyState is non-null.
    switch (instructionPointer) {
      case 2:
        args[1] = decodeString(-221246160 - -(char) -32547, 221246160 - (char) -10337, (int) key);
        break;
      default:
        args[1] = decodeString(-221246160 - -(char) -32548, 221246160 - (char) -16243, (int) key);
        if (keyState != null) {
          args[1] = decodeString(-221246160 - -(char) -32547, 221246160 - (char) -10337, (int) key);
        }
        break;
    }
    if (instructionPointer != 2) {
      args[2] = decodeString(-221246160 - -(char) -32550, -221246160 - -(char) -23012, (int) key);
    }
    String msg;
    // String.format ignores surplus arguments and throws on a missing one, so the chosen pattern
    // must not reference more entries than the array holds.
    msg = String.format(messagePattern, args);
    switch (instructionPointer) {
      case 2:
        throw new IllegalStateException(msg);
      default:
        throw new IllegalArgumentException(msg);
    }
  }

  // decodes one entry of the string table and caches the result
  private static String decodeString(int dx, int cx, int seed) {
    // The slot comes from dx and seed only, masked to 16 bits. Callers must pick values that land
    // in 0..12, since both arrays have 13 entries and any other slot throws
    // ArrayIndexOutOfBoundsException.
    int slot = (dx ^ seed ^ 0xffff9a4d) & 0xffff;
    // Each slot is decoded once and then served from stringCache, so later calls with the same
    // slot return the same interned String.
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int key;
      // The starting key comes from a 256-case table indexed by the low byte of the entry's first
      // character.
      switch (chars[0] & 0xff) {
        case 0:
          key=84;
          break;
        case 1:
          key=68;
          break;
        case 2:
          key=242;
          break;
        case 3:
          key=37;
          break;
        case 4:
          key=184;
          break;
        case 5:
          key=111;
          break;
        case 6:
          key=145;
          break;
        case 7:
          key=35;
          break;
        case 8:
          key=208;
          break;
        case 9:
          key=173;
          break;
        case 10:
          key=65;
          break;
        case 11:
          key=96;
          break;
        case 12:
          key=190;
          break;
        case 13:
          key=64;
          break;
        case 14:
          key=77;
          break;
        case 15:
          key=195;
          break;
        case 16:
          key=5;
          break;
        case 17:
          key=226;
          break;
        case 18:
          key=38;
          break;
        case 19:
          key=230;
          break;
        case 20:
          key=252;
          break;
        case 21:
          key=167;
          break;
        case 22:
          key=228;
          break;
        case 23:
          key=29;
          break;
        case 24:
          key=102;
          break;
        case 25:
          key=56;
          break;
        case 26:
          key=49;
          break;
        case 27:
          key=251;
          break;
        case 28:
          key=158;
          break;
        case 29:
          key=45;
          break;
        case 30:
          key=115;
          break;
        case 31:
          key=186;
          break;
        case 32:
          key=124;
          break;
        case 33:
          key=189;
          break;
        case 34:
          key=53;
          break;
        case 35:
          key=12;
          break;
        case 36:
          key=72;
          break;
        case 37:
          key=55;
          break;
        case 38:
          key=17;
          break;
        case 39:
          key=180;
          break;
        case 40:
          key=253;
          break;
        case 41:
          key=44;
          break;
        case 42:
          key=155;
          break;
        case 43:
          key=177;
          break;
        case 44:
          key=138;
          break;
        case 45:
          key=101;
          break;
        case 46:
          key=70;
          break;
        case 47:
          key=99;
          break;
        case 48:
          key=39;
          break;
        case 49:
          key=134;
          break;
        case 50:
          key=150;
          break;
        case 51:
          key=140;
          break;
        case 52:
          key=151;
          break;
        case 53:
          key=81;
          break;
        case 54:
          key=16;
          break;
        case 55:
          key=153;
          break;
        case 56:
          key=181;
          break;
        case 57:
          key=11;
          break;
        case 58:
          key=245;
          break;
        case 59:
          key=201;
          break;
        case 60:
          key=188;
          break;
        case 61:
          key=193;
          break;
        case 62:
          key=13;
          break;
        case 63:
          key=209;
          break;
        case 64:
          key=238;
          break;
        case 65:
          key=90;
          break;
        case 66:
          key=122;
          break;
        case 67:
          key=80;
          break;
        case 68:
          key=6;
          break;
        case 69:
          key=131;
          break;
        case 70:
          key=197;
          break;
        case 71:
          key=141;
          break;
        case 72:
          key=236;
          break;
        case 73:
          key=237;
          break;
        case 74:
          key=207;
          break;
        case 75:
          key=231;
          break;
        case 76:
          key=246;
          break;
        case 77:
          key=211;
          break;
        case 78:
          key=234;
          break;
        case 79:
          key=98;
          break;
        case 80:
          key=33;
          break;
        case 81:
          key=118;
          break;
        case 82:
          key=156;
          break;
        case 83:
          key=58;
          break;
        case 84:
          key=25;
          break;
        case 85:
          key=60;
          break;
        case 86:
          key=76;
          break;
        case 87:
          key=233;
          break;
        case 88:
          key=22;
          break;
        case 89:
          key=175;
          break;
        case 90:
          key=97;
          break;
        case 91:
          key=110;
          break;
        case 92:
          key=21;
          break;
        case 93:
          key=91;
          break;
        case 94:
          key=223;
          break;
        case 95:
          key=113;
          break;
        case 96:
          key=71;
          break;
        case 97:
          key=240;
          break;
        case 98:
          key=220;
          break;
        case 99:
          key=204;
          break;
        case 100:
          key=47;
          break;
        case 101:
          key=67;
          break;
        case 102:
          key=144;
          break;
        case 103:
          key=200;
          break;
        case 104:
          key=87;
          break;
        case 105:
          key=225;
          break;
        case 106:
          key=41;
          break;
        case 107:
          key=160;
          break;
        case 108:
          key=154;
          break;
        case 109:
          key=26;
          break;
        case 110:
          key=51;
          break;
        case 111:
          key=157;
          break;
        case 112:
          key=198;
          break;
        case 113:
          key=20;
          break;
        case 114:
          key=164;
          break;
        case 115:
          key=176;
          break;
        case 116:
          key=4;
          break;
        case 117:
          key=103;
          break;
        case 118:
          key=31;
          break;
        case 119:
          key=57;
          break;
        case 120:
          key=249;
          break;
        case 121:
          key=183;
          break;
        case 122:
          key=152;
          break;
        case 123:
          key=232;
          break;
        case 124:
          key=136;
          break;
        case 125:
          key=191;
          break;
        case 126:
          key=219;
          break;
        case 127:
          key=159;
          break;
        case 128:
          key=123;
          break;
        case 129:
          key=94;
          break;
        case 130:
          key=168;
          break;
        case 131:
          key=95;
          break;
        case 132:
          key=82;
          break;
        case 133:
          key=248;
          break;
        case 134:
          key=74;
          break;
        case 135:
          key=3;
          break;
        case 136:
          key=63;
          break;
        case 137:
          key=18;
          break;
        case 138:
          key=120;
          break;
        case 139:
          key=203;
          break;
        case 140:
          key=46;
          break;
        case 141:
          key=66;
          break;
        case 142:
          key=105;
          break;
        case 143:
          key=9;
          break;
        case 144:
          key=244;
          break;
        case 145:
          key=112;
          break;
        case 146:
          key=146;
          break;
        case 147:
          key=8;
          break;
        case 148:
          key=227;
          break;
        case 149:
          key=40;
          break;
        case 150:
          key=235;
          break;
        case 151:
          key=88;
          break;
        case 152:
          key=165;
          break;
        case 153:
          key=50;
          break;
        case 154:
          key=106;
          break;
        case 155:
          key=42;
          break;
        case 156:
          key=73;
          break;
        case 157:
          key=149;
          break;
        case 158:
          key=59;
          break;
        case 159:
          key=61;
          break;
        case 160:
          key=107;
          break;
        case 161:
          key=23;
          break;
        case 162:
          key=24;
          break;
        case 163:
          key=100;
          break;
        case 164:
          key=143;
          break;
        case 165:
          key=166;
          break;
        case 166:
          key=133;
          break;
        case 167:
          key=36;
          break;
        case 168:
          key=222;
          break;
        case 169:
          key=147;
          break;
        case 170:
          key=255;
          break;
        case 171:
          key=132;
          break;
        case 172:
          key=179;
          break;
        case 173:
          key=86;
          break;
        case 174:
          key=224;
          break;
        case 175:
          key=109;
          break;
        case 176:
          key=114;
          break;
        case 177:
          key=48;
          break;
        case 178:
          key=214;
          break;
        case 179:
          key=2;
          break;
        case 180:
          key=171;
          break;
        case 181:
          key=28;
          break;
        case 182:
          key=128;
          break;
        case 183:
          key=34;
          break;
        case 184:
          key=135;
          break;
        case 185:
          key=125;
          break;
        case 186:
          key=162;
          break;
        case 187:
          key=202;
          break;
        case 188:
          key=239;
          break;
        case 189:
          key=129;
          break;
        case 190:
          key=199;
          break;
        case 191:
          key=142;
          break;
        case 192:
          key=169;
          break;
        case 193:
          key=218;
          break;
        case 194:
          key=92;
          break;
        case 195:
          key=213;
          break;
        case 196:
          key=254;
          break;
        case 197:
          key=212;
          break;
        case 198:
          key=93;
          break;
        case 199:
          key=182;
          break;
        case 200:
          key=30;
          break;
        case 201:
          key=117;
          break;
        case 202:
          key=85;
          break;
        case 203:
          key=126;
          break;
        case 204:
          key=32;
          break;
        case 205:
          key=187;
          break;
        case 206:
          key=0;
          break;
        case 207:
          key=243;
          break;
        case 208:
          key=185;
          break;
        case 209:
          key=52;
          break;
        case 210:
          key=163;
          break;
        case 211:
          key=19;
          break;
        case 212:
          key=161;
          break;
        case 213:
          key=229;
          break;
        case 214:
          key=104;
          break;
        case 215:
          key=83;
          break;
        case 216:
          key=217;
          break;
        case 217:
          key=137;
          break;
        case 218:
          key=75;
          break;
        case 219:
          key=174;
          break;
        case 220:
          key=14;
          break;
        case 221:
          key=210;
          break;
        case 222:
          key=7;
          break;
        case 223:
          key=172;
          break;
        case 224:
          key=43;
          break;
        case 225:
          key=241;
          break;
        case 226:
          key=205;
          break;
        case 227:
          key=216;
          break;
        case 228:
          key=79;
          break;
        case 229:
          key=130;
          break;
        case 230:
          key=127;
          break;
        case 231:
          key=108;
          break;
        case 232:
          key=148;
          break;
        case 233:
          key=192;
          break;
        case 234:
          key=247;
          break;
        case 235:
          key=196;
          break;
        case 236:
          key=69;
          break;
        case 237:
          key=119;
          break;
        case 238:
          key=89;
          break;
        case 239:
          key=1;
          break;
        case 240:
          key=250;
          break;
        case 241:
          key=15;
          break;
        case 242:
          key=170;
          break;
        case 243:
          key=178;
          break;
        case 244:
          key=221;
          break;
        case 245:
          key=116;
          break;
        case 246:
          key=62;
          break;
        case 247:
          key=54;
          break;
        case 248:
          key=27;
          break;
        case 249:
          key=78;
          break;
        case 250:
          key=139;
          break;
        case 251:
          key=121;
          break;
        case 252:
          key=10;
          break;
        case 253:
          key=194;
          break;
        case 254:
          key=206;
          break;
        default:
          key=215;
          break;
      }
      // Two running keys come from the low and high bytes of seed ^ cx, each minus the table key
      // and wrapped into 0..255. For example, a low byte of 10 with table key 20 gives -10, which
      // is corrected to 246.
      int lowControlDatum = ((seed ^ cx) & 0xff) - key;
      if (lowControlDatum < 0) {
        lowControlDatum += 256;
      }
      int highControlDatum = (((seed ^ cx) & 0xffff) >>> 8) - key;
      if (highControlDatum < 0) {
        highControlDatum += 256;
      }
      // Even positions use the low key and odd positions the high key. After each character, its
      // key rotates right by 3 within eight bits and is XORed with the just-decoded character, so
      // each output depends on all earlier ones of its parity. Rotating 1 gives (0 | 32) & 0xff =
      // 32.
      for (int f = 0; f < chars.length; f++) {
        if (f % 2 == 0) {
          chars[f] ^= lowControlDatum;
          lowControlDatum = (((lowControlDatum >>> 3) | (lowControlDatum << 5)) ^ chars[f]) & 0xff;
        } else {
          chars[f] ^= highControlDatum;
          highControlDatum = (((highControlDatum >>> 3) | (highControlDatum << 5)) ^ chars[f]) & 0xff;
        }
      }
      // Interning lets equal results share one instance across slots.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Rethrows any Throwable unchanged and unchecked: the cast to the erased type T is not checked
   * at run time, so checked exceptions escape without a throws clause. The RuntimeException return
   * type lets callers write throw sneakyThrow(x), and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
