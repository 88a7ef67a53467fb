/*
 * Builds a Swing panel with a labelled text field and two rows of buttons inside a
 * LoadingDecorator, and keeps the controls' enabled state and the field's text in step with
 * boolean state and with the parent nu. The constructor lays out the components with GroupLayout
 * and then registers a document listener, two button action listeners and two consumers on parent;
 * these write boolean fields and call methods on this through reflection. y starts a request on
 * the owner and clears a flag in a completion callback, l turns the flags into startLoading or
 * stopLoading, and n(short,int,short) recomputes which controls are enabled. u(long,String) and
 * n(long,String) carry values between the owner and the field, each behind a re-entry flag.
 * Members are reached through Field and Method handles obtained from ji with long keys, and
 * strings come from b.
 */
package com.intellij.ide.n.P.u;

import com.intellij.ide.n.P.n.nm;
import com.intellij.ide.n.P.n.nu;
import com.intellij.ide.n.P.nC;
import com.intellij.ide.licensing.ji;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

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
 * Extends O parameterised with nu; the constructor hands parent and a key derived from its own key
 * to O's constructor before building anything.
 */
class Z extends O<nu> {
  @NotNull
  private final nC C = new nC();
  /**
   * Start button, built by an instance factory that receives its text and a Runnable which calls
   * parent.P() when the button fires.
   */
  @NotNull
  private final JButton t;
  /**
   * May hold null, matching the factory result stored here; n(short,int,short) checks the value
   * read through its handle for null before enabling it.
   */
  @Nullable
  private final JButton R;
  /**
   * Built by the same factory and buttonKey as y, differing only in the text passed.
   */
  @NotNull
  private final JButton z;
  @NotNull
  private final JButton y;
  /**
   * Text field sized to 30 columns; it is paired with the label and is enabled or disabled by
   * n(short,int,short).
   */
  @NotNull
  private final JBTextField Q;
  @NotNull
  private final JButton H;
  /**
   * Wraps the inner panel and shows a loading indicator over it, driven by l.
   */
  @NotNull
  private final LoadingDecorator d;
  /**
   * Boolean state for this panel; the methods below read and set boolean fields through reflective
   * handles with getBoolean and setBoolean rather than by name.
   */
  private boolean k;
  private boolean L;
  private boolean w;
  private boolean O_2;
  private boolean m;
  private boolean M;
  private boolean T;

  /**
   * Each sub-key is made by XOR of key with a fixed constant and goes to exactly one reflective
   * call; several are split into 16-, 32- and 16-bit pieces for methods that take (short, int,
   * short). All components are created and laid out before any listener is registered.
   */
  Z(@NotNull com.intellij.ide.n.P.m registry, @NotNull nu parent, @NotNull long key, @NotNull Disposable disposable) {
    super(key ^ 0x79af3a960a5cL, parent);
    long panelKey = key ^ 0x4c8618ec05baL;
    long textKey = key ^ 0x22386469fbb4L;
    // Splits textKey into its top 16 bits, middle 32 bits and low 16 bits; for
    // 0x0001_0000_0002_0003 this gives 1, 2 and 3, and the receiving method rejoins them with
    // shifts into the same long.
    int textKeyHigh = (int) (textKey >>> 48);
    int textKeyMiddle = (int) (textKey << 16 >>> 32);
    int textKeyLow = (int) (textKey << 48 >>> 48);
    long fieldKey = key ^ 0x335a9695cb7aL;
    long startKey = key ^ 0x1e37d8237b88L;
    long addKey = key ^ 0x5a6ad4e4faeeL;
    long buttonKey = key ^ 0x52b0576587efL;
    long browseKey = key ^ 0xc99774a2187L;
    long rowKey = key ^ 0x65789d777f0L;
    long listenerKey = key ^ 0x73687356ddf2L;
    int listenerKeyHigh = (int) (listenerKey >>> 48);
    int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
    int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
    long optionKey = key ^ 0x3b517bbf1a50L;
    int optionKeyHigh = (int) (optionKey >>> 48);
    int optionKeyMiddle = (int) (optionKey << 16 >>> 32);
    int optionKeyLow = (int) (optionKey << 48 >>> 48);
    long pairKey = key ^ 0x6828cdce42e8L;
    int pairKeyHigh = (int) (pairKey >>> 48);
    int pairKeyMiddle = (int) (pairKey << 16 >>> 32);
    int pairKeyLow = (int) (pairKey << 48 >>> 48);
    // The array from O.n() is used in the constructor only for the null test at its end.
    int[] flags = O.n();
    try {
      // ji.a gathers the layout and panelKey into an argument array; the factory Method is invoked
      // with a null receiver, so it is static, and its result becomes the panel the decorator
      // wraps.
      Object[] panelArguments = ji.a(new GridBagLayout(), panelKey);
      Method panelFactory = ji.d(5682519516752494106L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the callee's own exception, not
        // InvocationTargetException, reaches the outer catch; every invoke in this class follows
        // this pattern.
        throw e.getTargetException();
      }
      // A 1x1 GridLayout makes the single child, the decorator's component added below, fill this
      // panel.
      setLayout(new GridLayout(1, 1));

      // The decorator is released with disposable and waits 300 ms after startLoading before
      // showing its indicator, so loads that finish sooner show nothing.
      d = new LoadingDecorator(panel, disposable, 300);
      // Reads the decorator back through a field handle instead of using d; the same handle
      // supplies the component added to this panel two statements later.
      LoadingDecorator decorator = (LoadingDecorator) ji.c(5194364594142703363L, key).get(this);
      // b picks a table entry from an index, a mixing value and the low 32 bits of key; that
      // string, with textKey in three pieces, forms the arguments for the static text lookup
      // below.
      Object[] loadingTextArguments = ji.a(b(-868338750 - 6730, 868338750 - 829, (int) key), (short) textKeyHigh,
                                           textKeyMiddle, (short) textKeyLow, new Object[0]);
      // All six text lookups in the constructor use the same Method id and differ only in the b
      // entry; their index arguments are consecutive, so the slots b computes differ.
      Method loadingTextMethod = ji.d(5585719245684894850L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextMethod.invoke(null, loadingTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Text the decorator shows while its indicator is visible.
      decorator.setLoadingText(loadingText);
      add(((LoadingDecorator) ji.c(5194364594142703363L, key).get(this)).getComponent());

      // Both groups are installed empty and filled inside the try below; GroupLayout reads them
      // when it lays out, so components added afterwards still take part.
      var layout = new GroupLayout(panel);
      panel.setLayout(layout);
      var horizontal = layout.createSequentialGroup();
      var vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] labelTextArguments = ji.a(b(-868338750 - 6729, -868338750 - -6669, (int) key), (short) textKeyHigh,
                                         textKeyMiddle, (short) textKeyLow, new Object[0]);
      Method labelTextMethod = ji.d(5585719245684894850L, key);
      String labelText;
      try {
        labelText = (String) labelTextMethod.invoke(null, labelTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      var label = new JLabel(labelText);
      // The column count sets the field's preferred width, which the horizontal group uses for the
      // column.
      Q = new JBTextField(30);
      // The text field, read back through its handle, is passed with fieldKey to a static setup
      // method before its placeholder text is set.
      Object[] fieldSetupArguments = ji.a(fieldKey, ji.c(5194433292044738662L, key).get(this));
      Method fieldSetupMethod = ji.d(5683017338083797036L, key);
      try {
        fieldSetupMethod.invoke(null, fieldSetupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // StatusText of the field, drawn only while the field is empty.
      StatusText emptyText = ((JBTextField) ji.c(5194433292044738662L, key).get(this)).getEmptyText();
      Object[] emptyTextArguments = ji.a(b(-868338750 - 6728, 868338750 + 844, (int) key), (short) textKeyHigh,
                                         textKeyMiddle, (short) textKeyLow, new Object[0]);
      Method emptyTextMethod = ji.d(5585719245684894850L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextMethod.invoke(null, emptyTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      // Ties the label to the field so the label's mnemonic moves focus to it and assistive tools
      // read them together.
      label.setLabelFor((JBTextField) ji.c(5194433292044738662L, key).get(this));

      // The result stays an Object because it is only passed on as an argument to the start button
      // factory.
      Object[] startTextArguments = ji.a(b(-868338750 - 6727, -868338750 - -16897, (int) key), (short) textKeyHigh,
                                         textKeyMiddle, (short) textKeyLow, new Object[0]);
      Method startTextMethod = ji.d(5585719245684894850L, key);
      Object startText;
      try {
        startText = startTextMethod.invoke(null, startTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // parent alone is passed to a static method before any button is created.
      Object[] parentSetupArguments = ji.a(parent);
      Method parentSetupMethod = ji.d(5633481070600321904L, key);
      try {
        parentSetupMethod.invoke(null, parentSetupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Runnable defers parent.P() until the button fires; the factory is an instance method
      // invoked on this, unlike the static row and browse factories.
      Object[] startButtonArguments = ji.a(startKey, startText, (Runnable) () -> parent.P());
      Method startButtonFactory = ji.d(5713371699571880676L, key);
      JButton startButton;
      try {
        startButton = (JButton) startButtonFactory.invoke(this, startButtonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores the start button; the button read through the next handle, also the first in the
      // left row, starts disabled until a later setEnabled call.
      t = startButton;
      ((JButton) ji.c(5194542397943514243L, key).get(this)).setEnabled(false);

      // Created from addKey alone; the result may be null, as R's annotation allows.
      Object[] addButtonArguments = ji.a(addKey);
      Method addButtonFactory = ji.d(5712135013066309506L, key);
      JButton addButton;
      try {
        addButton = (JButton) addButtonFactory.invoke(this, addButtonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      R = addButton;

      // Text for the next button, fetched the same way as the other labels.
      Object[] editTextArguments = ji.a(b(-868338750 - 6726, 868338750 - 1994, (int) key), (short) textKeyHigh,
                                        textKeyMiddle, (short) textKeyLow, new Object[0]);
      Method editTextMethod = ji.d(5585719245684894850L, key);
      Object editText;
      try {
        editText = editTextMethod.invoke(null, editTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The text comes first and buttonKey second here, the reverse of the start button's argument
      // order.
      Object[] editButtonArguments = ji.a(editText, buttonKey);
      Method editButtonFactory = ji.d(5711006997278100635L, key);
      JButton editButton;
      try {
        editButton = (JButton) editButtonFactory.invoke(this, editButtonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      z = editButton;

      Object[] deleteTextArguments = ji.a(b(-868338750 - 6725, 868338750 - 16029, (int) key), (short) textKeyHigh,
                                          textKeyMiddle, (short) textKeyLow, new Object[0]);
      Method deleteTextMethod = ji.d(5585719245684894850L, key);
      Object deleteText;
      try {
        deleteText = deleteTextMethod.invoke(null, deleteTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] deleteButtonArguments = ji.a(deleteText, buttonKey);
      Method deleteButtonFactory = ji.d(5711006997278100635L, key);
      JButton deleteButton;
      try {
        deleteButton = (JButton) deleteButtonFactory.invoke(this, deleteButtonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores the delete button; the button read through the next handle is first in the right
      // row, receives the second action listener below, and starts disabled.
      y = deleteButton;
      ((JButton) ji.c(5194586124078653686L, key).get(this)).setEnabled(false);

      // Static factory taking only browseKey, so its text and action are set inside that factory.
      Object[] browseButtonArguments = ji.a(browseKey);
      Method browseButtonFactory = ji.d(5195237743086732877L, key);
      JButton browseButton;
      try {
        browseButton = (JButton) browseButtonFactory.invoke(null, browseButtonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      H = browseButton;

      // The left row holds two buttons read through handles; the same static row factory and
      // rowKey build the three-button right row.
      Object[] leftPanelArguments = ji.a(rowKey, new JComponent[]{
        (JButton) ji.c(5194542397943514243L, key).get(this),
        (JButton) ji.c(5195262111231970787L, key).get(this)});
      Method leftPanelFactory = ji.d(5686527655839296955L, key);
      JComponent leftPanel;
      try {
        leftPanel = (JComponent) leftPanelFactory.invoke(null, leftPanelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Horizontal separator coloured from the current theme, placed between the two button rows.
      var separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] rightPanelArguments = ji.a(rowKey, new JComponent[]{
        (JButton) ji.c(5194586124078653686L, key).get(this),
        (JButton) ji.c(5195324745200747748L, key).get(this),
        (JButton) ji.c(5195455041933078347L, key).get(this)});
      Method rightPanelFactory = ji.d(5686527655839296955L, key);
      JComponent rightPanel;
      try {
        rightPanel = (JComponent) rightPanelFactory.invoke(null, rightPanelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Horizontally the label sits 4 scaled pixels left of one leading-aligned column holding the
      // field, both rows and the separator. The enclosing try passes any IllegalArgumentException
      // through a(), which returns it unchanged.
      try {
        //@formatter:off
        horizontal
          .addComponent(label)
          .addGap(JBUI.scale(4))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addComponent((JBTextField) ji.c(5194433292044738662L, key).get(this))
                      .addComponent(leftPanel)
                      .addComponent(separator)
                      .addComponent(rightPanel)
          );
        // Label and field share a baseline row; the left row, separator and right row follow with
        // 8 scaled pixels between each. A maximum of PREFERRED_SIZE keeps each of them from
        // growing taller than it wants.
        vertical
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                      .addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                      .addComponent((JBTextField) ji.c(5194433292044738662L, key).get(this), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGap(JBUI.scale(8))
          .addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(8))
          .addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(8))
          .addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        ;
        // Gives both rows and the separator one common width, the largest of their preferred
        // widths, so the right row lines up with the left.
        layout.linkSize(SwingConstants.HORIZONTAL, leftPanel, separator, rightPanel);
        //@formatter:on

        Object[] fieldListenerArguments = ji.a((short) listenerKeyHigh, listenerKeyMiddle, (short) listenerKeyLow,
                                               ji.c(5194433292044738662L, key).get(this));
        // A method on this receives the field and the listener key pieces before a j document
        // listener is added to the field's document.
        Method fieldListenerMethod = ji.d(5710050869920754889L, key);
        try {
          fieldListenerMethod.invoke(this, fieldListenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ((JBTextField) ji.c(5194433292044738662L, key).get(this)).getDocument().addDocumentListener(new j(this));

        ((JButton) ji.c(5195324745200747748L, key).get(this)).addActionListener(event -> {
          // The key comes from a fixed constant inside the lambda, not from the constructor's key,
          // and a method on parent is invoked each time the button fires.
          try {
            long handlerKey = 72210611208936L;
            Object[] handlerArguments = ji.a(handlerKey ^ 0x4834c5ae7a0fL);
            Method handlerMethod = ji.d(-8722474892130286260L, handlerKey);
            try {
              handlerMethod.invoke(parent, handlerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // ActionListener cannot throw checked exceptions, so rethrow$ lets any Throwable leave
            // the lambda unchanged.
            throw rethrow$(thrown);
          }
        });
        ((JButton) ji.c(5194586124078653686L, key).get(this)).addActionListener(event -> {
          // Splits actionKey into 16-, 32- and 16-bit pieces and invokes a three-argument method
          // on this each time the button fires.
          try {
            long handlerKey = 137410562925104L;
            long actionKey = handlerKey ^ 0x4dbebd790d15L;
            Object[] handlerArguments = ji.a((short) (int) (actionKey >>> 48), (int) (actionKey << 16 >>> 32),
                                             (short) (int) (actionKey << 48 >>> 48));
            Method handlerMethod = ji.d(-6472445293716333368L, handlerKey);
            try {
              handlerMethod.invoke(this, handlerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });

        // The consumer is registered on parent with optionKey in three pieces around it and a
        // value from a static field; parent decides when it runs.
        Object[] optionListenerArguments = ji.a((short) optionKeyHigh, ji.c(5673382235650843983L, key).get(null),
                                                (Consumer<nm>) option -> {
          try {
            long handlerKey = 101014059738898L;
            long valueKey = handlerKey ^ 0x6667049ebfbdL;
            long compareKey = handlerKey ^ 0x650b24da5058L;
            long updateKey = handlerKey ^ 0x370ed18d8410L;
            int updateKeyHigh = (int) (updateKey >>> 48);
            int updateKeyMiddle = (int) (updateKey << 16 >>> 32);
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            long applyKey = handlerKey ^ 0x217825692fabL;
            // When O.n() returns a non-null array, the consumer returns before touching option and
            // changes no state.
            int[] handlerFlags = O.n();
            // Starts as "" so a null option, or a null string from it, still gives a non-null
            // value to the compare and apply calls.
            String value = "";
            if (handlerFlags != null) {
              return;
            }
            if (option != null) {
              Object[] valueArguments = ji.a(valueKey);
              Method valueMethod = ji.d(-1898409139847443213L, handlerKey);
              Object rawValue;
              try {
                rawValue = valueMethod.invoke(option, valueArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String license = (String) rawValue;
              if (license != null) {
                value = license;
              }
            }
            // Compares value with an object read from a field; the result is stored in a boolean
            // field, then an update method runs, so it sees the new flag before value is applied.
            Object comparedOwner = ji.c(-2087390817469572442L, handlerKey).get(this);
            Object[] compareArguments = ji.a(compareKey, value);
            Method compareMethod = ji.d(-2087172500042225686L, handlerKey);
            boolean matches;
            try {
              matches = (Boolean) compareMethod.invoke(comparedOwner, compareArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ji.c(-2087340506642629986L, handlerKey).setBoolean(this, matches);
            Object[] updateArguments = ji.a((short) updateKeyHigh, updateKeyMiddle, (short) updateKeyLow);
            Method updateMethod = ji.d(-2086407691470551709L, handlerKey);
            try {
              updateMethod.invoke(this, updateArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // value goes last, to a (long, String) method on this, after the update call above.
            Object[] applyArguments = ji.a(applyKey, value);
            Method applyMethod = ji.d(-2087274254577752719L, handlerKey);
            try {
              applyMethod.invoke(this, applyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, optionKeyMiddle, (short) optionKeyLow);
        Method optionListenerMethod = ji.d(5669276761372790429L, key);
        try {
          optionListenerMethod.invoke(parent, optionListenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Registers a consumer of Pair on parent; both pair elements are cast to nm, so other
        // element types fail with ClassCastException.
        Object[] pairListenerArguments = ji.a((short) pairKeyHigh, pairKeyMiddle,
                                              ji.c(5671673377610585346L, key).get(null),
                                              ji.c(5673382235650843983L, key).get(null), (short) pairKeyLow,
                                              (Consumer<Pair>) pair -> {
          try {
            long handlerKey = 5165234660207L;
            long stateKey = handlerKey ^ 0x1dd810d670c0L;
            long refreshKey = handlerKey ^ 0x7064340e16c6L;
            int[] handlerFlags = O.n();
            nm first = (nm) pair.first;
            nm second = (nm) pair.second;
            boolean onlyRegisteredUsers;
            // With O.n() returning null, a null first element gives false without any call;
            // otherwise a Boolean is read from first through reflection, as is done for second
            // below.
            if (handlerFlags == null && first == null) {
              onlyRegisteredUsers = false;
            } else {
              Object[] firstArguments = ji.a(stateKey);
              Method firstMethod = ji.d(2439224309657058678L, handlerKey);
              try {
                onlyRegisteredUsers = (Boolean) firstMethod.invoke(first, firstArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Stored before second is examined; both results are in place before the refresh call.
            ji.c(2843016522900903144L, handlerKey).setBoolean(this, onlyRegisteredUsers);
            boolean configurationUrl;
            if (handlerFlags == null && second == null) {
              configurationUrl = false;
            } else {
              Object[] secondArguments = ji.a(stateKey);
              Method secondMethod = ji.d(2439224309657058678L, handlerKey);
              try {
                configurationUrl = (Boolean) secondMethod.invoke(second, secondArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ji.c(2843092232862931063L, handlerKey).setBoolean(this, configurationUrl);
            // Refresh runs after both flags are stored, so it sees the pair's two new values
            // together.
            Object[] refreshArguments = ji.a(refreshKey);
            Method refreshMethod = ji.d(2842950882746330237L, handlerKey);
            try {
              refreshMethod.invoke(this, refreshArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method pairListenerMethod = ji.d(5682840414195170658L, key);
        try {
          pairListenerMethod.invoke(parent, pairListenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With a positive key, a null flags array ends the constructor here and a non-null one is
        // replaced by a fresh one-element array; with a zero or negative key, flags is passed on
        // as is, null included.
        int[] marker = flags;
        if (key > 0L) {
          if (marker == null) {
            return;
          }
          marker = new int[1];
        }
        com.intellij.ide.n.a.n(marker);
      } catch (IllegalArgumentException e) {
        // a() returns its argument, so the original IllegalArgumentException is thrown.
        throw a(e);
      }
    } catch (Throwable thrown) {
      // rethrow$ passes any Throwable out unchanged, checked ones included, although the
      // constructor declares no throws clause.
      throw rethrow$(thrown);
    }
  }

  /**
   * Sets a flag, calls a method on this with loadingKey, starts a request on the owner nu and
   * attaches a callback to the object it returns; the callback clears the flag and makes a
   * follow-up call.
   */
  private void y(short keyHigh, int keyMiddle, short keyLow) {
    try {
      // Rejoins the pieces: keyHigh shifted by 48 fills the top 16 bits, keyMiddle shifted left 32
      // then unsigned right 16 lands in bits 16 to 47 without sign bits, and keyLow shifted up and
      // back by 48 keeps only its own 16 bits.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long loadingKey = key ^ 0x459175479a8cL;
      long requestKey = key ^ 0x3d7292f4b460L;
      // Set before the request starts, so any state computed from it sees the request as running;
      // only the callback below clears it.
      ji.c(-6108757486047774894L, key).setBoolean(this, true);
      Object[] loadingArguments = ji.a(loadingKey);
      Method loadingMethod = ji.d(-6107438312384634825L, key);
      try {
        loadingMethod.invoke(this, loadingArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nu owner = (nu) ji.c(-5910439612467131801L, key).get(this);
      Object[] requestArguments = ji.a(requestKey);
      Method requestMethod = ji.d(-6108800925969606480L, key);
      Object future;
      try {
        future = requestMethod.invoke(owner, requestArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The callback ignores both result and error, so the flag is cleared and the follow-up call
      // made whether the request succeeds or fails.
      Object[] callbackArguments = ji.a((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long handlerKey = 130151701248538L;
          long finishKey = handlerKey ^ 0x289e61f4fb3L;
          ji.c(9080965996826976877L, handlerKey).setBoolean(this, false);
          Object[] finishArguments = ji.a(finishKey);
          Method finishMethod = ji.d(9079611089996166408L, handlerKey);
          try {
            finishMethod.invoke(this, finishArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method callbackMethod = ji.d(-5977056600642998046L, key);
      try {
        callbackMethod.invoke(future, callbackArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Decides whether the loading indicator shows. busy starts from one flag and, when O.n() returns
   * null and that flag is false, becomes the OR of two further flags; flags false, true, false
   * give busy true.
   */
  private void l(long key) {
    try {
      long updateKey = key ^ 0x1807515c56abL;
      int updateKeyHigh = (int) (updateKey >>> 48);
      int updateKeyMiddle = (int) (updateKey << 16 >>> 32);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      int[] flags = O.n();
      boolean busy = ji.c(3580955520671744558L, key).getBoolean(this);
      if (flags == null && !busy) {
        busy = ji.c(3581137094597775025L, key).getBoolean(this) ||
               ji.c(3581787770011168222L, key).getBoolean(this);
      }
      // The last state applied to the decorator, compared with busy below.
      boolean loading = ji.c(3581924918674043454L, key).getBoolean(this);
      // With a positive key and a null array from O.n(), an unchanged state returns at once, so
      // repeated calls do no work; otherwise the new state is stored and a three-argument method
      // runs before the decorator changes.
      if (key > 0L && flags == null) {
        if (loading == busy) {
          return;
        }
        ji.c(3581924918674043454L, key).setBoolean(this, busy);
        Object[] updateArguments = ji.a((short) updateKeyHigh, updateKeyMiddle, (short) updateKeyLow);
        Method updateMethod = ji.d(3580564339336189912L, key);
        try {
          updateMethod.invoke(this, updateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        loading = busy;
      }
      // startLoading(false) shows the indicator without taking a snapshot of the content; when
      // O.n() returns null the method returns here, so stopLoading then runs only when loading is
      // false.
      if (loading) {
        ((LoadingDecorator) ji.c(3584391124845303467L, key).get(this)).startLoading(false);
        if (flags == null) {
          return;
        }
      }
      ((LoadingDecorator) ji.c(3584391124845303467L, key).get(this)).stopLoading();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Sets each control's enabled state from boolean fields, one of which is read for every control.
   * With that shared flag set and O.n() returning null, every control here ends disabled.
   */
  private void n(short keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      int[] flags = O.n();
      // Enabled only when the first flag is set and the shared flag is clear: true and false give
      // enabled, while true and true, or false and either value, give disabled.
      JButton conditionButton = (JButton) ji.c(7428097569428286336L, key).get(this);
      boolean conditionEnabled = ji.c(7428812725691989646L, key).getBoolean(this);
      if (flags == null && conditionEnabled) {
        conditionEnabled = !ji.c(7430541065682412693L, key).getBoolean(this);
      }
      conditionButton.setEnabled(conditionEnabled);

      // Enabled exactly when the shared flag is clear, when O.n() returns null.
      JButton idleButton = (JButton) ji.c(7429496810284706791L, key).get(this);
      boolean idleEnabled = ji.c(7430541065682412693L, key).getBoolean(this);
      if (flags == null) {
        idleEnabled = !idleEnabled;
      }
      idleButton.setEnabled(idleEnabled);

      Object fieldValue = this;
      // For a positive keyLow, the button behind this handle is enabled when the shared flag is
      // clear, after a null check since it may hold null, and the text field is read through its
      // handle.
      if (keyLow > 0) {
        if (flags == null && ji.c(7429277977886663392L, key).get(this) != null) {
          JButton addButton = (JButton) ji.c(7429277977886663392L, key).get(this);
          addButton.setEnabled(!ji.c(7430541065682412693L, key).getBoolean(this));
        }
        fieldValue = ji.c(7427854322959650661L, key).get(this);
      }
      JBTextField serverField = (JBTextField) fieldValue;
      boolean fieldEnabled = ji.c(7430541065682412693L, key).getBoolean(this);
      if (flags == null) {
        fieldEnabled = !fieldEnabled;
      }
      serverField.setEnabled(fieldEnabled);

      // Same rule as the first button: the first flag must be set and the shared flag clear.
      JButton secondConditionButton = (JButton) ji.c(7428053334616412149L, key).get(this);
      boolean secondConditionEnabled = ji.c(7428812725691989646L, key).getBoolean(this);
      if (flags == null && secondConditionEnabled) {
        secondConditionEnabled = !ji.c(7430541065682412693L, key).getBoolean(this);
      }
      secondConditionButton.setEnabled(secondConditionEnabled);

      // Enabled when the shared flag is clear and made visible on every call, whatever the flags
      // hold.
      JButton shownButton = (JButton) ji.c(7429436890886488136L, key).get(this);
      boolean shownEnabled = ji.c(7430541065682412693L, key).getBoolean(this);
      if (flags == null) {
        shownEnabled = !shownEnabled;
      }
      shownButton.setEnabled(shownEnabled);
      ((JButton) ji.c(7429436890886488136L, key).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Sends value to the owner: a static method turns the string into a parsed value, which goes
   * with a setting read from a static field and updateKey to an update method on the owner nu.
   */
  private void u(@NotNull long key, @NotNull String value) {
    try {
      long updateKey = key ^ 0x560ecc7bfec4L;
      int[] flags = O.n();
      // Returns without work when the re-entry flag is already set, when key is negative, or, with
      // O.n() returning null, when a second flag is set; a call made while the update runs
      // therefore returns at once.
      boolean blocked = ji.c(-7483287646418004861L, key).getBoolean(this);
      if (flags == null) {
        if (blocked || key < 0L) {
          return;
        }
        blocked = ji.c(-7483027623030934225L, key).getBoolean(this);
      }
      if (blocked) {
        return;
      }

      // The flag stays set while the value is being applied.
      ji.c(-7483287646418004861L, key).setBoolean(this, true);
      // The parse happens first; the update on the owner runs only if parsing returns without
      // throwing.
      try {
        nu owner = (nu) ji.c(-6997596293441586819L, key).get(this);
        Object setting = ji.c(-7024058056109836943L, key).get(null);
        Object[] parseArguments = ji.a(value);
        Method parseMethod = ji.d(-7022964502016934587L, key);
        Object parsed;
        try {
          parsed = parseMethod.invoke(null, parseArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArguments = ji.a(setting, parsed, updateKey);
        Method updateMethod = ji.d(-7020343006545387602L, key);
        try {
          updateMethod.invoke(owner, updateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        // Runs even when parsing or the update throws, so a failure cannot leave later calls
        // blocked.
        ji.c(-7483287646418004861L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Writes value into the text field under its own re-entry flag; a call arriving while setText
   * runs, such as one from a listener that setText notifies, returns at once.
   */
  private void n(@NotNull long key, @NotNull String value) {
    try {
      int[] flags = O.n();
      boolean blocked = ji.c(-3701725088905928279L, key).getBoolean(this);
      if (flags == null) {
        // Unlike u(long, String), a zero key also returns here without setting the text.
        if (blocked || key <= 0L) {
          return;
        }
        blocked = ji.c(-3701920229253857275L, key).getBoolean(this);
      }
      if (blocked) {
        return;
      }

      ji.c(-3701725088905928279L, key).setBoolean(this, true);
      try {
        ((JBTextField) ji.c(-3697987113837878050L, key).get(this)).setText(value);
      }
      finally {
        // Clears the flag even if setText throws, so later calls are not blocked.
        ji.c(-3701725088905928279L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Overrides O's u(long) with no action; the key is ignored.
   */
  @Override
  void u(long key) {
  }

  /**
   * Forwards to a method on the owner nu with refreshKey and changes nothing on this panel itself.
   */
  void i(long key) {
    try {
      long refreshKey = key ^ 0x60b6415ab79L;
      nu owner = (nu) ji.c(6566147929623903361L, key).get(this);
      Object[] refreshArguments = ji.a(refreshKey);
      Method refreshMethod = ji.d(6764338136786696482L, key);
      try {
        refreshMethod.invoke(owner, refreshArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decrypts the table entry selected by the arguments and caches it in e.
  private static String b(int index, int mixKey, int seed) {
    // The slot is the low 16 bits of index, seed and 21881 combined by XOR; index differs per
    // caller and seed is the caller's low 32 bits of key.
    final int hash = (index ^ seed ^ (short)21881) & 0xffff;
    if (e[hash] == null) {
      final char[] text = c[hash].toCharArray();
      final int prime;
      // The low byte of the first char chooses a byte-sized value from this table; the default arm
      // covers 255.
      switch (text[0] & 0xff) {
        case 0: prime = 187; break;
        case 1: prime = 69; break;
        case 2: prime = 250; break;
        case 3: prime = 115; break;
        case 4: prime = 161; break;
        case 5: prime = 58; break;
        case 6: prime = 215; break;
        case 7: prime = 37; break;
        case 8: prime = 120; break;
        case 9: prime = 189; break;
        case 10: prime = 178; break;
        case 11: prime = 119; break;
        case 12: prime = 214; break;
        case 13: prime = 109; break;
        case 14: prime = 179; break;
        case 15: prime = 133; break;
        case 16: prime = 81; break;
        case 17: prime = 174; break;
        case 18: prime = 194; break;
        case 19: prime = 244; break;
        case 20: prime = 200; break;
        case 21: prime = 220; break;
        case 22: prime = 63; break;
        case 23: prime = 205; break;
        case 24: prime = 198; break;
        case 25: prime = 77; break;
        case 26: prime = 173; break;
        case 27: prime = 153; break;
        case 28: prime = 151; break;
        case 29: prime = 2; break;
        case 30: prime = 199; break;
        case 31: prime = 15; break;
        case 32: prime = 105; break;
        case 33: prime = 17; break;
        case 34: prime = 61; break;
        case 35: prime = 193; break;
        case 36: prime = 83; break;
        case 37: prime = 227; break;
        case 38: prime = 65; break;
        case 39: prime = 186; break;
        case 40: prime = 3; break;
        case 41: prime = 99; break;
        case 42: prime = 225; break;
        case 43: prime = 60; break;
        case 44: prime = 28; break;
        case 45: prime = 55; break;
        case 46: prime = 33; break;
        case 47: prime = 124; break;
        case 48: prime = 242; break;
        case 49: prime = 168; break;
        case 50: prime = 52; break;
        case 51: prime = 166; break;
        case 52: prime = 243; break;
        case 53: prime = 88; break;
        case 54: prime = 1; break;
        case 55: prime = 141; break;
        case 56: prime = 67; break;
        case 57: prime = 159; break;
        case 58: prime = 149; break;
        case 59: prime = 125; break;
        case 60: prime = 208; break;
        case 61: prime = 5; break;
        case 62: prime = 175; break;
        case 63: prime = 203; break;
        case 64: prime = 4; break;
        case 65: prime = 0; break;
        case 66: prime = 85; break;
        case 67: prime = 111; break;
        case 68: prime = 252; break;
        case 69: prime = 112; break;
        case 70: prime = 181; break;
        case 71: prime = 206; break;
        case 72: prime = 54; break;
        case 73: prime = 190; break;
        case 74: prime = 136; break;
        case 75: prime = 188; break;
        case 76: prime = 30; break;
        case 77: prime = 32; break;
        case 78: prime = 23; break;
        case 79: prime = 130; break;
        case 80: prime = 97; break;
        case 81: prime = 160; break;
        case 82: prime = 231; break;
        case 83: prime = 213; break;
        case 84: prime = 110; break;
        case 85: prime = 147; break;
        case 86: prime = 163; break;
        case 87: prime = 158; break;
        case 88: prime = 102; break;
        case 89: prime = 165; break;
        case 90: prime = 134; break;
        case 91: prime = 182; break;
        case 92: prime = 24; break;
        case 93: prime = 137; break;
        case 94: prime = 145; break;
        case 95: prime = 13; break;
        case 96: prime = 122; break;
        case 97: prime = 251; break;
        case 98: prime = 197; break;
        case 99: prime = 75; break;
        case 100: prime = 177; break;
        case 101: prime = 171; break;
        case 102: prime = 20; break;
        case 103: prime = 91; break;
        case 104: prime = 8; break;
        case 105: prime = 59; break;
        case 106: prime = 204; break;
        case 107: prime = 31; break;
        case 108: prime = 152; break;
        case 109: prime = 11; break;
        case 110: prime = 232; break;
        case 111: prime = 240; break;
        case 112: prime = 211; break;
        case 113: prime = 219; break;
        case 114: prime = 162; break;
        case 115: prime = 246; break;
        case 116: prime = 118; break;
        case 117: prime = 127; break;
        case 118: prime = 154; break;
        case 119: prime = 96; break;
        case 120: prime = 238; break;
        case 121: prime = 241; break;
        case 122: prime = 142; break;
        case 123: prime = 229; break;
        case 124: prime = 6; break;
        case 125: prime = 146; break;
        case 126: prime = 84; break;
        case 127: prime = 224; break;
        case 128: prime = 14; break;
        case 129: prime = 93; break;
        case 130: prime = 140; break;
        case 131: prime = 247; break;
        case 132: prime = 66; break;
        case 133: prime = 49; break;
        case 134: prime = 236; break;
        case 135: prime = 202; break;
        case 136: prime = 114; break;
        case 137: prime = 156; break;
        case 138: prime = 64; break;
        case 139: prime = 245; break;
        case 140: prime = 132; break;
        case 141: prime = 87; break;
        case 142: prime = 172; break;
        case 143: prime = 10; break;
        case 144: prime = 207; break;
        case 145: prime = 148; break;
        case 146: prime = 157; break;
        case 147: prime = 82; break;
        case 148: prime = 95; break;
        case 149: prime = 248; break;
        case 150: prime = 192; break;
        case 151: prime = 117; break;
        case 152: prime = 195; break;
        case 153: prime = 135; break;
        case 154: prime = 143; break;
        case 155: prime = 73; break;
        case 156: prime = 210; break;
        case 157: prime = 212; break;
        case 158: prime = 222; break;
        case 159: prime = 121; break;
        case 160: prime = 164; break;
        case 161: prime = 94; break;
        case 162: prime = 233; break;
        case 163: prime = 176; break;
        case 164: prime = 103; break;
        case 165: prime = 216; break;
        case 166: prime = 150; break;
        case 167: prime = 19; break;
        case 168: prime = 218; break;
        case 169: prime = 57; break;
        case 170: prime = 138; break;
        case 171: prime = 123; break;
        case 172: prime = 89; break;
        case 173: prime = 196; break;
        case 174: prime = 74; break;
        case 175: prime = 46; break;
        case 176: prime = 209; break;
        case 177: prime = 71; break;
        case 178: prime = 47; break;
        case 179: prime = 41; break;
        case 180: prime = 221; break;
        case 181: prime = 184; break;
        case 182: prime = 126; break;
        case 183: prime = 25; break;
        case 184: prime = 183; break;
        case 185: prime = 180; break;
        case 186: prime = 12; break;
        case 187: prime = 68; break;
        case 188: prime = 167; break;
        case 189: prime = 72; break;
        case 190: prime = 226; break;
        case 191: prime = 36; break;
        case 192: prime = 86; break;
        case 193: prime = 255; break;
        case 194: prime = 21; break;
        case 195: prime = 155; break;
        case 196: prime = 40; break;
        case 197: prime = 44; break;
        case 198: prime = 22; break;
        case 199: prime = 98; break;
        case 200: prime = 108; break;
        case 201: prime = 62; break;
        case 202: prime = 106; break;
        case 203: prime = 43; break;
        case 204: prime = 38; break;
        case 205: prime = 100; break;
        case 206: prime = 230; break;
        case 207: prime = 7; break;
        case 208: prime = 45; break;
        case 209: prime = 169; break;
        case 210: prime = 129; break;
        case 211: prime = 237; break;
        case 212: prime = 48; break;
        case 213: prime = 80; break;
        case 214: prime = 249; break;
        case 215: prime = 185; break;
        case 216: prime = 51; break;
        case 217: prime = 116; break;
        case 218: prime = 131; break;
        case 219: prime = 113; break;
        case 220: prime = 201; break;
        case 221: prime = 234; break;
        case 222: prime = 239; break;
        case 223: prime = 34; break;
        case 224: prime = 76; break;
        case 225: prime = 70; break;
        case 226: prime = 139; break;
        case 227: prime = 92; break;
        case 228: prime = 254; break;
        case 229: prime = 79; break;
        case 230: prime = 35; break;
        case 231: prime = 50; break;
        case 232: prime = 144; break;
        case 233: prime = 228; break;
        case 234: prime = 27; break;
        case 235: prime = 29; break;
        case 236: prime = 223; break;
        case 237: prime = 78; break;
        case 238: prime = 90; break;
        case 239: prime = 16; break;
        case 240: prime = 170; break;
        case 241: prime = 26; break;
        case 242: prime = 53; break;
        case 243: prime = 18; break;
        case 244: prime = 104; break;
        case 245: prime = 128; break;
        case 246: prime = 107; break;
        case 247: prime = 9; break;
        case 248: prime = 101; break;
        case 249: prime = 217; break;
        case 250: prime = 42; break;
        case 251: prime = 235; break;
        case 252: prime = 39; break;
        case 253: prime = 56; break;
        case 254: prime = 191; break;
        default: prime = 253; break;
      }
      // The low byte of mixed minus prime seeds the even-position key and its second byte minus
      // prime the odd one, each wrapped into 0 to 255; a low byte of 16 with prime 20 gives -4,
      // wrapped to 252.
      int mixed = mixKey ^ seed;
      int prev = (mixed & 0xff) - prime;
      if (prev < 0) {
        prev += 256;
      }
      int dif = ((mixed & 0xffff) >>> 8) - prime;
      if (dif < 0) {
        dif += 256;
      }
      // Even and odd chars use separate running keys. After each XOR the key is rotated right by 3
      // within a byte and XORed with the char just produced, so each char depends on all earlier
      // chars of its parity; key 1 rotated alone gives 32.
      for (int i = 0; i < text.length; i++) {
        switch (i % 2) {
          case 0:
            text[i] = (char)(text[i] ^ prev);
            prev = ((prev >>> 3 | prev << 5) ^ text[i]) & 0xff;
            break;
          case 1:
            text[i] = (char)(text[i] ^ dif);
            dif = ((dif >>> 3 | dif << 5) ^ text[i]) & 0xff;
            break;
        }
      }
      // intern makes equal decoded texts share one String instance.
      e[hash] = new String(text).intern();
    }
    return e[hash];
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the same exception.
   */
  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Encoded entries indexed by the slot computed in b; assigned once, at the end of the static
   * block.
   */
  private static final String[] c;
  /**
   * Decoded strings indexed like c; a null slot means b has not decoded that entry yet.
   */
  private static final String[] e;

  // Unpacks the encrypted string table; entries are decrypted on demand by b.
  static {
    // decoded holds at most 16 parts, filled in order through count.
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // partLength is the length of the first part; each later part is preceded by one char holding
    // its length, which the position increments step over.
    char partLength = '\u0018';
    int position = -1;
    readParts:
    while (true) {
      // The first source uses mask 56 and the second 122; each char is XORed with mask ^ salt,
      // where salt cycles through seven values by position, so position 7 reuses position 0's
      // salt.
      int mask = 56;
      position++;
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0: salt = 44; break;
            case 1: salt = 112; break;
            case 2: salt = 17; break;
            case 3: salt = 21; break;
            case 4: salt = 96; break;
            case 5: salt = 36; break;
            default: salt = 25; break;
          }
          chars[index] = (char)(chars[index] ^ (mask ^ salt));
          index++;
        }
        while (index < chars.length);
        String value = new String(chars).intern();
        // stage -1 marks parts of the first source and stage 0 the second. When the first is used
        // up, packed and position are reset and decoding goes on with mask 122; when the second is
        // used up, decoded becomes c, e is created empty and the block ends.
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              break;
            }
            c = decoded;
            e = new String[16];
            break readParts;
          default:
            decoded[count++] = value;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              continue readParts;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0018';
            position = -1;
            break;
        }
        mask = 122;
        position++;
        part = packed.substring(position, position + partLength);
        stage = 0;
      }
    }
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, is thrown unchanged; the
   * RuntimeException return type lets callers write throw rethrow$(t) so the compiler accepts the
   * path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
