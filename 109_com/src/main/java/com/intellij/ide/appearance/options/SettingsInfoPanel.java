/*
 * Builds a Swing settings panel with four stacked parts: an HTML description, a component built
 * around option data taken from the observer, a bold title above one checkbox per option item, and
 * a card that holds an apply button. The Observer passed to the constructor is the shared state;
 * it is read back through reflected fields, and two subscriptions on it push Boolean updates into
 * the card content and into the apply button's enabled state. Nearly every call goes through
 * ReflectionHelper, which resolves a Method from an id and a 64-bit key built from two ints. Each
 * InvocationTargetException is unwrapped so the underlying Throwable propagates unchecked. Display
 * text comes from decode, which lazily turns entries of a table built in the static initializer
 * into strings and caches them.
 */
package com.intellij.ide.appearance.options;

import com.intellij.ide.appearance.ComponentUtil;
import com.intellij.ide.appearance.Token;
import com.intellij.ide.consent.trace.PanelWrapper;
import com.intellij.ide.about.NodeHolder;
import com.intellij.ide.about.Observer;
import com.intellij.ide.about.OptionHolder;
import com.intellij.ide.about.OptionItem;
import com.intellij.ide.licensing.ReflectionHelper;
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

/**
 * A banner panel parameterised by Observer; the parent constructor receives two ints derived from
 * the constructor's key pair, the observer, and a value resolved by ComponentUtil from a decoded
 * string.
 */
class SettingsInfoPanel extends AbstractBannerPanel<Observer> {

  /**
   * Java evaluates the super arguments left to right, so parentKeyHigh, with its null check, runs
   * before parentKeyLow and before ComponentUtil.resolve; the third argument uses the combined key
   * XOR a constant, and its decode call takes the low 32 bits of that key as its third input.
   */
  SettingsInfoPanel(@NotNull Observer observer, int strech, int anchor) {
    super(parentKeyHigh(observer, strech, anchor), parentKeyLow(strech, anchor), observer,
      ComponentUtil.resolve(combineKey(strech, anchor) ^ 0x5477913d3bd5L,
        decode(857722080 - 21207, -857722080 - -(char) -28085, (int) combineKey(strech, anchor)), new Object[0]));
  }

  /**
   * Packs high into bits 63..32 and the low 32 bits of low into bits 31..0; the shift pair on low
   * clears the sign extension, so combineKey(1, -1) gives 0x00000001FFFFFFFF instead of -1.
   */
  private static long combineKey(int high, int low) {
    return (long) high << 32 | (long) low << 32 >>> 32;
  }

  // The null check has to run before the parent constructor, so it lives here.
  private static int parentKeyHigh(Observer observer, int strech, int anchor) {
    // The combined key is mixed with a fixed constant, and the result is split back into two ints
    // that are handed to the parent.
    long parentKey = combineKey(strech, anchor) ^ 0x1da0c1abecceL;
    // A null observer leads to throwFormatted(0), and level 0 maps to IllegalArgumentException in
    // the last switch there.
    if (observer == null) {
      throwFormatted(0);
    }
    // An unsigned shift moves the upper 32 bits down, so the cast keeps exactly the upper half of
    // parentKey.
    return (int) (parentKey >>> 32);
  }

  private static int parentKeyLow(int strech, int anchor) {
    long parentKey = combineKey(strech, anchor) ^ 0x1da0c1abecceL;
    // Recomputes the same mixed key as parentKeyHigh and keeps only its lower 32 bits, so both
    // halves come from one value.
    return (int) (parentKey << 32 >>> 32);
  }

  /**
   * Builds the panel body: each sub-step resolves a helper method by id and key, invokes it, and
   * unwraps its failure, and a GroupLayout is attached at the end. Any Throwable, checked or not,
   * leaves through rethrow.
   */
  @Override
  @NotNull
  JPanel createContentPanel(int strech, int anchor) {
    try {
      // Same packing as combineKey, done inline: strech fills the upper half and anchor the
      // unsigned lower half.
      long key = (long) strech << 32 | (long) anchor << 32 >>> 32;
      // Each sub-step gets its own key, made by XOR-ing the base key with a distinct constant; a
      // constant must stay paired with the step that uses it, since the helper receives the
      // derived value.
      long panelKey = key ^ 0x1f31dee3f6b6L;
      long messageKey = key ^ 0x4d9becf06198L;
      long wrapperKey = key ^ 0x72f77d933a3aL;
      long checkBoxPanelKey = key ^ 0x1ec12c3a34b0L;
      long buttonKey = key ^ 0x32aa2aa5f873L;
      long buttonPanelKey = key ^ 0x29cde8f00e65L;
      long cardKey = key ^ 0x558cba4e7d41L;
      long subscribeKey = key ^ 0x6cea999635c3L;
      long registerKey = key ^ 0x5d605a1b2758L;
      // ReflectionHelper.args wraps the values into an Object[] for Method.invoke; the method is
      // then resolved from a fixed id together with the per-call key.
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-5847450372146057831L, key);
      JBPanel jbPanel;
      try {
        // A null receiver means the resolved method is static. Unwrapping the target exception
        // lets the real failure reach the outer catch instead of a reflection wrapper.
        jbPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The layout is bound to the panel now, but the groups are only filled in after every
      // component exists, and they are installed just before the return.
      GroupLayout layout = new GroupLayout(jbPanel);
      GroupLayout.ParallelGroup parallel = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequential = layout.createSequentialGroup();
      // An HTML viewer whose editor kit is replaced with one built on the default stylesheet.
      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet css = StyleSheetUtil.getDefaultStyleSheet();
      // The kit is set before setText because JEditorPane parses text with its current kit, so the
      // order makes the text render as styled HTML.
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(css).build());
      // Message lookups share one method id; each passes messageKey and a different decoded
      // string, and the same lookup is repeated below for the apply text, the header and the
      // title.
      Object[] textArgs = ReflectionHelper.args(messageKey, decode(1322365230 + 28439, -1322365230 - 31328, (int) key), new Object[0]);
      Method textMethod = ReflectionHelper.method(-5944616246019919520L, key);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      description.setText(text);
      // Reads the observer field off this by reflection and passes it, with wrapperKey, to a
      // static factory that returns the component placed under the description.
      Object[] typeViewArgs = ReflectionHelper.args(wrapperKey, (Observer) ReflectionHelper.field(-5847397585200463232L, key).get(this));
      Method typeViewMethod = ReflectionHelper.method(-5841502195774216316L, key);
      JComponent typeView;
      try {
        typeView = (JComponent) typeViewMethod.invoke(null, typeViewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tipArgs = ReflectionHelper.args(checkBoxPanelKey);
      Method tipMethod = ReflectionHelper.method(-5841523602656059465L, key);
      JComponent tip;
      try {
        // Resolved on this instead of statically, with wrapperKey's sibling checkBoxPanelKey as
        // its only argument; the component it returns is placed between typeView and the card.
        tip = (JComponent) tipMethod.invoke(this, tipArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyTextArgs = ReflectionHelper.args(messageKey, decode(1322365230 + 28440, 1322365230 + (char) -20866, (int) key), new Object[0]);
      Method applyTextMethod = ReflectionHelper.method(-5944616246019919520L, key);
      Object applyText;
      try {
        applyText = applyTextMethod.invoke(null, applyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button factory gets the looked-up text, its own key and another field read from this;
      // the returned JButton is captured by the two lambdas below, so it has to be built before
      // they are.
      Object[] applyArgs = ReflectionHelper.args(applyText, buttonKey, ReflectionHelper.field(-5847657199170205953L, key).get(this));
      Method applyMethod = ReflectionHelper.method(-5844797470801756049L, key);
      JButton apply;
      try {
        apply = (JButton) applyMethod.invoke(null, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button goes in as a one-element JComponent array, so this factory takes a variable
      // number of buttons.
      Object[] buttonPanelArgs = ReflectionHelper.args(buttonPanelKey, new JComponent[]{apply});
      Method buttonPanelMethod = ReflectionHelper.method(-5841688535961155298L, key);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) buttonPanelMethod.invoke(null, buttonPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A scaled empty top border of 18 separates the button row from the card content above it.
      buttonPanel.setBorder(JBUI.Borders.emptyTop(18));
      // The same field id that yields the Observer is cast here to NodeHolder, so the stored
      // object has to implement both types or this cast fails.
      NodeHolder root = (NodeHolder) ReflectionHelper.field(-5847397585200463232L, key).get(this);
      Object[] headerArgs = ReflectionHelper.args(messageKey, decode(1322365230 + 28441, 1322365230 + (char) -16414, (int) key), new Object[0]);
      Method headerMethod = ReflectionHelper.method(-5944616246019919520L, key);
      Object header;
      try {
        header = headerMethod.invoke(null, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.args(messageKey, decode(1322365230 + 28434, -1322365230 - 22331, (int) key), new Object[0]);
      Method titleMethod = ReflectionHelper.method(-5944616246019919520L, key);
      Object title;
      try {
        title = titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are positional: root, the button panel, the header, a flag, the title, the card
      // key, a second flag, a null and a third flag; reordering them changes which parameter gets
      // what.
      Object[] cardArgs = ReflectionHelper.args(root, buttonPanel, header, true, title, cardKey, true, null, false);
      Method cardMethod = ReflectionHelper.method(-5847046374118386010L, key);
      CardPanel cardPanel;
      try {
        // Invoked on this, and the result must be a CardPanel, because the subscription lambda
        // below calls into it.
        cardPanel = (CardPanel) cardMethod.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Observer observer = (Observer) ReflectionHelper.field(-5847397585200463232L, key).get(this);
      // Subscribes on the observer with a static field value as the first selector; each Boolean
      // it delivers is forwarded into the card, so cardPanel must exist before this runs.
      Object[] resultArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-5841300061645521946L, key).get(null), (Consumer<Boolean>) success -> {
        try {
          // Lambdas cannot take the outer key, so they use a fixed key of their own, split into
          // two ints with the same shift pair as combineKey.
          long lambdaKey = 115066258309451L;
          long contentKey = lambdaKey ^ 0x7eb5101c821dL;
          Object[] contentArgs = ReflectionHelper.args((int) (contentKey >>> 32), (int) (contentKey << 32 >>> 32));
          Method contentMethod = ReflectionHelper.method(-4347318840905600425L, lambdaKey);
          Object content;
          try {
            // Fetches the card's content from cardPanel and casts it to CardContent; the delivered
            // Boolean is then passed unboxed to a method on that content.
            content = contentMethod.invoke(cardPanel, contentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          CardContent cardContent = (CardContent) content;
          Object[] stateArgs = ReflectionHelper.args(success.booleanValue());
          Method stateMethod = ReflectionHelper.method(-4348330377630757191L, lambdaKey);
          try {
            stateMethod.invoke(cardContent, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Consumer.accept cannot throw checked exceptions, so any failure is rethrown unchecked
          // through rethrow.
          throw rethrow(thrown);
        }
      });
      Method subscribeMethod = ReflectionHelper.method(-5861027644771545492L, key);
      try {
        subscribeMethod.invoke(observer, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Observer enabledObserver = (Observer) ReflectionHelper.field(-5847397585200463232L, key).get(this);
      // A second subscription, under a different static selector, drives apply.setEnabled
      // directly, so the observer decides when the button is clickable.
      Object[] enabledArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-5841216469351857122L, key).get(null),
        (Consumer<Boolean>) enabled -> apply.setEnabled(enabled));
      Method enabledMethod = ReflectionHelper.method(-5861027644771545492L, key);
      try {
        enabledMethod.invoke(enabledObserver, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each click reads the observer field again at event time and invokes a method on it with a
      // derived key.
      apply.addActionListener(event -> {
        try {
          long lambdaKey = 88321774437310L;
          long actionKey = lambdaKey ^ 0xa6631f9d74bL;
          Observer target = (Observer) ReflectionHelper.field(-4511818089243464389L, lambdaKey).get(this);
          Object[] actionArgs = ReflectionHelper.args(actionKey);
          Method actionMethod = ReflectionHelper.method(-4516333617063928340L, lambdaKey);
          try {
            actionMethod.invoke(target, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Object[] registerArgs = ReflectionHelper.args(apply, registerKey);
      Method registerMethod = ReflectionHelper.method(-5841619197816213911L, key);
      try {
        // Registers the apply button with this panel under registerKey; it is invoked on this,
        // like the card factory.
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Horizontally all four components share one left-aligned column.
      parallel.addComponent(description).addComponent(typeView).addComponent(tip).addComponent(cardPanel);
      // In GroupLayout, -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE, so the description and the
      // card never grow taller than their preferred height; the final gap of 0 to 32767
      // (Short.MAX_VALUE) takes up the spare height and keeps the content at the top.
      sequential.addComponent(description, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(typeView).addGap(JBUI.scale(26)).addComponent(tip).addGap(JBUI.scale(8))
        .addComponent(cardPanel, -1, -1, -2).addGap(0, 0, 32767);
      layout.setHorizontalGroup(parallel);
      layout.setVerticalGroup(sequential);
      // The layout is installed only after both groups are complete, so the panel never holds a
      // half-built layout.
      jbPanel.setLayout(layout);
      if (anchor <= 0 && jbPanel == null) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.method(-5842031749435598445L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return jbPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the options block: a bold title above one checkbox per option item, with the title and
   * the boxes left-aligned horizontally and stacked vertically with related gaps.
   */
  @NotNull
  private JComponent createCheckBoxPanel(long key) {
    try {
      long panelKey = key ^ 0x1f0f2d9c206L;
      long messageKey = key ^ 0x535ac0ca5528L;
      long optionsKey = key ^ 0x35b809737964L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-7320126071272629975L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      // Sampled once; the loop branches below test this value, and when it is null with a positive
      // key every checkbox is laid out.
      Token[] tokens = TokenSource.tokens();
      GroupLayout.ParallelGroup parallel = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequential = layout.createSequentialGroup();
      // Gets the title from a message lookup with its own method id and shows it in bold in the
      // regular font.
      Object[] titleArgs = ReflectionHelper.args(messageKey, decode(1659346200 + 30681, -1659346200 + -(char) -20923, (int) key), new Object[0]);
      Method titleMethod = ReflectionHelper.method(-7408309494439131696L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel view = new JLabel(title);
      view.setFont(JBFont.regular().asBold());
      Observer observer = (Observer) ReflectionHelper.field(-7320108468569082320L, key).get(this);
      // Asks the observer for the option items using a static field value and optionsKey; the
      // result must be a Collection of OptionItem.
      Object[] optionsArgs = ReflectionHelper.args(ReflectionHelper.field(-7323911153330572968L, key).get(null), optionsKey);
      Method optionsMethod = ReflectionHelper.method(-7341716183011885159L, key);
      Object options;
      try {
        options = optionsMethod.invoke(observer, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map keeps the source order, so the checkboxes appear in the order the
      // observer returns the items; an empty collection gives an empty list and no boxes.
      List checkBoxes = ContainerUtil.map((Collection) options, option -> toCheckBox((OptionItem) option));
      // The title joins the horizontal group first, then each checkbox follows in the loop.
      parallel.addComponent(view);
      Object[] iteratorArgs = ReflectionHelper.emptyArgs();
      Method iteratorMethod = ReflectionHelper.method(-7367303332296920276L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // first pass fills the horizontal group, then the list is walked again for the vertical one
      Object source;
      // With tokens null and a positive key, each box goes into the parallel group and the
      // continue moves to the next one; once the iterator is empty the title is added to the
      // vertical group and control leaves the loop.
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNextMethod = ReflectionHelper.method(-7358978217472085580L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.emptyArgs();
          Method nextMethod = ReflectionHelper.method(-7359334732226846710L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JCheckBox checkBox = (JCheckBox) next;
          parallel.addComponent(checkBox);
          source = tokens;
          if (key <= 0L) {
            break;
          }
          if (source == null) {
            if (tokens == null) {
              continue;
            }
            if (key >= 0L) {
              sequential.addComponent(view);
            }
          }
        } else {
          // Adding the title to the vertical group only after the horizontal pass puts it above
          // every checkbox in the stack.
          sequential.addComponent(view);
        }
        Object[] restartArgs = ReflectionHelper.emptyArgs();
        Method restartMethod = ReflectionHelper.method(-7367303332296920276L, key);
        try {
          // The first iterator is exhausted, so a fresh one is taken from the list for the
          // vertical pass; it is stored in source, which is then cast to Iterator.
          source = restartMethod.invoke(checkBoxes, restartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }
      Iterator checkBoxIterator = (Iterator) source;
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNextMethod = ReflectionHelper.method(-7358978217472085580L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(checkBoxIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.emptyArgs();
          Method nextMethod = ReflectionHelper.method(-7359334732226846710L, key);
          Object next;
          try {
            next = nextMethod.invoke(checkBoxIterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JCheckBox checkBox = (JCheckBox) next;
          // Each checkbox is preceded by a related gap, so the title and the boxes are spaced
          // evenly by the platform's related distance.
          sequential.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
          sequential.addComponent(checkBox);
          if (key < 0L || tokens != null) {
            break;
          }
          if (tokens == null) {
            continue;
          }
          if (key < 0L) {
            break;
          }
        }
        // Both groups are installed once the vertical pass has run out of boxes; the break then
        // leaves the loop.
        layout.setHorizontalGroup(parallel);
        layout.setVerticalGroup(sequential);
        panel.setLayout(layout);
        break;
      }
      if (key > 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.method(-7323713007007273693L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one checkbox for an option item: its label is the item's text, its initial state is
   * whether the observer's selection set contains the item, and its toggles are written back to
   * the observer.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull OptionItem item, int strech, int anchor) {
    try {
      // Same packing as combineKey; the two ints come from the fixed key in toCheckBox.
      long key = (long) strech << 32 | (long) anchor << 32 >>> 32;
      long checkBoxKey = key ^ 0x42ad25f5c0d5L;
      long selectionKey = key ^ 0x29c71d27c650L;
      Token[] tokens = TokenSource.tokens();
      // When both tokens and item are null, code 3 is passed to a static reporting method before
      // the item is used.
      if (tokens == null && item == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.method(2695665707222880791L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] textArgs = ReflectionHelper.emptyArgs();
      Method textMethod = ReflectionHelper.method(2696274334524780187L, key);
      Object text;
      try {
        // The label text is read from the item through a no-argument method.
        text = textMethod.invoke(item, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = ReflectionHelper.args(text, checkBoxKey);
      Method checkBoxMethod = ReflectionHelper.method(2696367944724716577L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Observer observer = (Observer) ReflectionHelper.field(2692550451505187076L, key).get(this);
      // Fetches the current selection from the observer with a static selector and selectionKey;
      // the result must be a Set.
      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(2695584289697665269L, key).get(null), selectionKey);
      Method selectionMethod = ReflectionHelper.method(2677636786645254317L, key);
      Object selection;
      try {
        selection = selectionMethod.invoke(observer, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set selectedItems = (Set) selection;
      Object[] containsArgs = ReflectionHelper.args(item);
      Method containsMethod = ReflectionHelper.method(2807030853234124325L, key);
      int state;
      try {
        // Set membership becomes 1 or 0 so the same int can also be handed to the reporting call
        // below.
        state = ((Boolean) containsMethod.invoke(selectedItems, containsArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (tokens == null) {
        // AbstractButton.setSelected fires item and change events but not action events, so
        // setting the initial state here does not trigger the listener added next.
        checkBox.setSelected(state != 0);
        checkBox.addActionListener(event -> {
          try {
            long lambdaKey = 94935940317566L;
            long toggleKey = lambdaKey ^ 0x2f7841554695L;
            Observer target = (Observer) ReflectionHelper.field(-4349690703644446725L, lambdaKey).get(this);
            // isSelected is read when the event fires, so the observer receives the new state
            // together with the item that was toggled.
            Object[] toggleArgs = ReflectionHelper.args(toggleKey, item, checkBox.isSelected());
            Method toggleMethod = ReflectionHelper.method(-4354358887524677149L, lambdaKey);
            try {
              toggleMethod.invoke(target, toggleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        if (checkBox != null) {
          return checkBox;
        }
        state = 4;
      }
      // When tokens is not null the box is left unwired: the membership value goes to the
      // reporting method and the checkbox is returned as created.
      Object[] reportArgs = ReflectionHelper.args(state);
      Method reportMethod = ReflectionHelper.method(2695665707222880791L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return checkBox;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the component placed under the description: it asks the observer for an OptionHolder
   * and wraps it in a PanelWrapper. Both keys come from the single long argument.
   */
  @NotNull
  private static JComponent createWrapper(@NotNull long strech, @NotNull Observer observer) {
    try {
      long lookupKey = strech ^ 0x598e58da77eeL;
      long wrapperKey = strech ^ 0x60bee353d01fL;
      // A null observer sends code 5 to a static reporting method before the lookup below.
      if (observer == null) {
        Object[] reportArgs = ReflectionHelper.args(5);
        Method reportMethod = ReflectionHelper.method(-7721810904378678359L, strech);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] holderArgs = ReflectionHelper.args(ReflectionHelper.field(-7722761870614201617L, strech).get(null), lookupKey);
      Method holderMethod = ReflectionHelper.method(-7739840366165102317L, strech);
      Object formData;
      try {
        // The holder is looked up on the observer with a static field value and lookupKey; the
        // cast to OptionHolder fails if the lookup returns another type.
        formData = holderMethod.invoke(observer, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new PanelWrapper(wrapperKey, (OptionHolder) formData);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The map callback used in createCheckBoxPanel; it splits a fixed derived key into two ints and
   * reflectively invokes an instance method with the item and those halves, returning the
   * JCheckBox it builds.
   */
  private JCheckBox toCheckBox(OptionItem item) {
    try {
      long key = 85143910028888L;
      long checkBoxKey = key ^ 0xc2095c031d9L;
      Object[] args = ReflectionHelper.args(item, (int) (checkBoxKey >>> 32), (int) (checkBoxKey << 32 >>> 32));
      Method method = ReflectionHelper.method(1492170669209852938L, key);
      try {
        return (JCheckBox) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded format and decoded arguments, then throws it. Levels 1, 2 and
   * 4 raise IllegalStateException and every other level raises IllegalArgumentException. This
   * method never returns normally.
   */
  private static void throwFormatted(int level) {
    long encryptionKey = 47426232022719L;
    Token[] tokens = TokenSource.tokens();
    String format;
    switch (level) {
      case 1:
      case 2:
      case 4:
        // Two formats: one shared by levels 1, 2 and 4, and one for every other level.
        format = decode(-1203091530 - 19645, -1203091530 + -(char) -14455, (int) encryptionKey);
        break;
      default:
        format = decode(-1203091530 - 19646, 1203091530 + (char) -21657, (int) encryptionKey);
    }

    int size;
    if (tokens != null) {
      size = level;
    } else {
      // With tokens null the array has 2 slots for levels 1, 2 and 4 and 3 slots otherwise,
      // matching how many of args[0..2] the switches below fill for those levels.
      switch (level) {
        case 1:
        case 2:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    Object[] args = new Object[size];
    if (tokens == null) {
      // args[0] is chosen per level group: 1, 2 and 4 share one string, 3 has its own, and
      // everything else takes the default.
      switch (level) {
        case 1:
        case 2:
        case 4:
          args[0] = decode(-1203091530 - 19647, -1203091530 - 30436, (int) encryptionKey);
          break;
        case 3:
          args[0] = decode(-1203091530 - 19650, -1203091530 - 29509, (int) encryptionKey);
          break;
        default:
          args[0] = decode(-1203091530 - 19648, 1203091530 + (char) -17922, (int) encryptionKey);
      }
    }

    // with tokens present each branch falls through into the following ones
    switch (level) {
      default:
        args[1] = decode(-1203091530 - 19649, 1203091530 + (char) -14523, (int) encryptionKey);
        if (tokens == null) {
          break;
        }
      case 1:
        args[1] = decode(-1203091530 - 19652, 1203091530 + (char) -20198, (int) encryptionKey);
        if (tokens == null) {
          break;
        }
      case 2:
        args[1] = decode(-1203091530 - 19651, 1203091530 + (char) -22664, (int) encryptionKey);
        if (tokens == null) {
          break;
        }
      case 4:
        args[1] = decode(-1203091530 - 19654, 1203091530 + (char) -23579, (int) encryptionKey);
    }

    // With tokens null, levels 1, 2 and 4 break without writing args[2], which fits their 2-slot
    // array; level 0 takes the default string, and levels 3 and 5 each get their own.
    switch (level) {
      default:
        args[2] = decode(-1203091530 - 19653, -1203091530 + -(char) -29716, (int) encryptionKey);
        if (tokens == null) {
          break;
        }
      case 1:
      case 2:
      case 4:
        if (tokens == null) {
          break;
        }
      case 3:
        args[2] = decode(-1203091530 - 19656, 1203091530 + (char) -17205, (int) encryptionKey);
        if (tokens == null) {
          break;
        }
      case 5:
        args[2] = decode(-1203091530 - 19655, 1203091530 + (char) -29050, (int) encryptionKey);
    }

    // String.format fills the placeholders in order, so the number of arguments has to match what
    // the chosen format expects.
    String msg = String.format(format, args);
    RuntimeException ex;
    switch (level) {
      case 1:
      case 2:
      case 4:
        ex = new IllegalStateException(msg);
        break;
      default:
        ex = new IllegalArgumentException(msg);
    }

    throw ex;
  }

  /**
   * Maps the three ints to a slot, decodes that slot's entry on first use, and returns the
   * interned, cached result afterwards. The same inputs always return the same String instance.
   */
  private static String decode(int first, int second, int third) {
    // The slot comes from the low 16 bits of first XOR third XOR a constant, so different argument
    // triples can point at the same cached string.
    int index = (first ^ third ^ 0xffff8c41) & 0xffff;
    if (decodedStrings5[index] == null) {
      char[] original = encryptedStrings[index].toCharArray();
      int increment;
      // The low byte of the entry's first character picks an offset from a fixed 256-way table;
      // the default covers the one byte value without a case.
      switch (original[0] & 0xff) {
        case 0:
          increment = 57;
          break;
        case 1:
          increment = 50;
          break;
        case 2:
          increment = 183;
          break;
        case 3:
          increment = 121;
          break;
        case 4:
          increment = 13;
          break;
        case 5:
          increment = 215;
          break;
        case 6:
          increment = 10;
          break;
        case 7:
          increment = 16;
          break;
        case 8:
          increment = 94;
          break;
        case 9:
          increment = 75;
          break;
        case 10:
          increment = 176;
          break;
        case 11:
          increment = 117;
          break;
        case 12:
          increment = 132;
          break;
        case 13:
          increment = 29;
          break;
        case 14:
          increment = 161;
          break;
        case 15:
          increment = 21;
          break;
        case 16:
          increment = 217;
          break;
        case 17:
          increment = 149;
          break;
        case 18:
          increment = 156;
          break;
        case 19:
          increment = 11;
          break;
        case 20:
          increment = 30;
          break;
        case 21:
          increment = 255;
          break;
        case 22:
          increment = 164;
          break;
        case 23:
          increment = 249;
          break;
        case 24:
          increment = 60;
          break;
        case 25:
          increment = 147;
          break;
        case 26:
          increment = 76;
          break;
        case 27:
          increment = 38;
          break;
        case 28:
          increment = 254;
          break;
        case 29:
          increment = 232;
          break;
        case 30:
          increment = 144;
          break;
        case 31:
          increment = 177;
          break;
        case 32:
          increment = 230;
          break;
        case 33:
          increment = 124;
          break;
        case 34:
          increment = 79;
          break;
        case 35:
          increment = 131;
          break;
        case 36:
          increment = 182;
          break;
        case 37:
          increment = 240;
          break;
        case 38:
          increment = 6;
          break;
        case 39:
          increment = 148;
          break;
        case 40:
          increment = 51;
          break;
        case 41:
          increment = 0;
          break;
        case 42:
          increment = 231;
          break;
        case 43:
          increment = 213;
          break;
        case 44:
          increment = 91;
          break;
        case 45:
          increment = 227;
          break;
        case 46:
          increment = 83;
          break;
        case 47:
          increment = 193;
          break;
        case 48:
          increment = 107;
          break;
        case 49:
          increment = 48;
          break;
        case 50:
          increment = 236;
          break;
        case 51:
          increment = 154;
          break;
        case 52:
          increment = 53;
          break;
        case 53:
          increment = 143;
          break;
        case 54:
          increment = 206;
          break;
        case 55:
          increment = 27;
          break;
        case 56:
          increment = 113;
          break;
        case 57:
          increment = 198;
          break;
        case 58:
          increment = 7;
          break;
        case 59:
          increment = 43;
          break;
        case 60:
          increment = 34;
          break;
        case 61:
          increment = 102;
          break;
        case 62:
          increment = 175;
          break;
        case 63:
          increment = 191;
          break;
        case 64:
          increment = 173;
          break;
        case 65:
          increment = 118;
          break;
        case 66:
          increment = 155;
          break;
        case 67:
          increment = 201;
          break;
        case 68:
          increment = 64;
          break;
        case 69:
          increment = 128;
          break;
        case 70:
          increment = 238;
          break;
        case 71:
          increment = 116;
          break;
        case 72:
          increment = 194;
          break;
        case 73:
          increment = 150;
          break;
        case 74:
          increment = 44;
          break;
        case 75:
          increment = 195;
          break;
        case 76:
          increment = 4;
          break;
        case 77:
          increment = 129;
          break;
        case 78:
          increment = 52;
          break;
        case 79:
          increment = 63;
          break;
        case 80:
          increment = 71;
          break;
        case 81:
          increment = 65;
          break;
        case 82:
          increment = 180;
          break;
        case 83:
          increment = 8;
          break;
        case 84:
          increment = 239;
          break;
        case 85:
          increment = 90;
          break;
        case 86:
          increment = 62;
          break;
        case 87:
          increment = 15;
          break;
        case 88:
          increment = 109;
          break;
        case 89:
          increment = 99;
          break;
        case 90:
          increment = 25;
          break;
        case 91:
          increment = 89;
          break;
        case 92:
          increment = 58;
          break;
        case 93:
          increment = 103;
          break;
        case 94:
          increment = 73;
          break;
        case 95:
          increment = 214;
          break;
        case 96:
          increment = 14;
          break;
        case 97:
          increment = 23;
          break;
        case 98:
          increment = 77;
          break;
        case 99:
          increment = 70;
          break;
        case 100:
          increment = 46;
          break;
        case 101:
          increment = 66;
          break;
        case 102:
          increment = 192;
          break;
        case 103:
          increment = 130;
          break;
        case 104:
          increment = 138;
          break;
        case 105:
          increment = 153;
          break;
        case 106:
          increment = 184;
          break;
        case 107:
          increment = 221;
          break;
        case 108:
          increment = 208;
          break;
        case 109:
          increment = 181;
          break;
        case 110:
          increment = 199;
          break;
        case 111:
          increment = 186;
          break;
        case 112:
          increment = 157;
          break;
        case 113:
          increment = 163;
          break;
        case 114:
          increment = 189;
          break;
        case 115:
          increment = 32;
          break;
        case 116:
          increment = 136;
          break;
        case 117:
          increment = 246;
          break;
        case 118:
          increment = 96;
          break;
        case 119:
          increment = 37;
          break;
        case 120:
          increment = 55;
          break;
        case 121:
          increment = 105;
          break;
        case 122:
          increment = 196;
          break;
        case 123:
          increment = 197;
          break;
        case 124:
          increment = 22;
          break;
        case 125:
          increment = 41;
          break;
        case 126:
          increment = 178;
          break;
        case 127:
          increment = 84;
          break;
        case 128:
          increment = 1;
          break;
        case 129:
          increment = 78;
          break;
        case 130:
          increment = 179;
          break;
        case 131:
          increment = 251;
          break;
        case 132:
          increment = 142;
          break;
        case 133:
          increment = 12;
          break;
        case 134:
          increment = 69;
          break;
        case 135:
          increment = 203;
          break;
        case 136:
          increment = 169;
          break;
        case 137:
          increment = 219;
          break;
        case 138:
          increment = 72;
          break;
        case 139:
          increment = 101;
          break;
        case 140:
          increment = 47;
          break;
        case 141:
          increment = 233;
          break;
        case 142:
          increment = 165;
          break;
        case 143:
          increment = 244;
          break;
        case 144:
          increment = 235;
          break;
        case 145:
          increment = 49;
          break;
        case 146:
          increment = 209;
          break;
        case 147:
          increment = 252;
          break;
        case 148:
          increment = 140;
          break;
        case 149:
          increment = 80;
          break;
        case 150:
          increment = 223;
          break;
        case 151:
          increment = 106;
          break;
        case 152:
          increment = 108;
          break;
        case 153:
          increment = 220;
          break;
        case 154:
          increment = 40;
          break;
        case 155:
          increment = 85;
          break;
        case 156:
          increment = 218;
          break;
        case 157:
          increment = 9;
          break;
        case 158:
          increment = 3;
          break;
        case 159:
          increment = 185;
          break;
        case 160:
          increment = 151;
          break;
        case 161:
          increment = 187;
          break;
        case 162:
          increment = 88;
          break;
        case 163:
          increment = 127;
          break;
        case 164:
          increment = 2;
          break;
        case 165:
          increment = 100;
          break;
        case 166:
          increment = 59;
          break;
        case 167:
          increment = 114;
          break;
        case 168:
          increment = 210;
          break;
        case 169:
          increment = 87;
          break;
        case 170:
          increment = 122;
          break;
        case 171:
          increment = 172;
          break;
        case 172:
          increment = 224;
          break;
        case 173:
          increment = 5;
          break;
        case 174:
          increment = 234;
          break;
        case 175:
          increment = 225;
          break;
        case 176:
          increment = 82;
          break;
        case 177:
          increment = 61;
          break;
        case 178:
          increment = 68;
          break;
        case 179:
          increment = 33;
          break;
        case 180:
          increment = 26;
          break;
        case 181:
          increment = 126;
          break;
        case 182:
          increment = 19;
          break;
        case 183:
          increment = 162;
          break;
        case 184:
          increment = 174;
          break;
        case 185:
          increment = 42;
          break;
        case 186:
          increment = 120;
          break;
        case 187:
          increment = 95;
          break;
        case 188:
          increment = 123;
          break;
        case 189:
          increment = 200;
          break;
        case 190:
          increment = 17;
          break;
        case 191:
          increment = 86;
          break;
        case 192:
          increment = 146;
          break;
        case 193:
          increment = 170;
          break;
        case 194:
          increment = 202;
          break;
        case 195:
          increment = 245;
          break;
        case 196:
          increment = 242;
          break;
        case 197:
          increment = 237;
          break;
        case 198:
          increment = 67;
          break;
        case 199:
          increment = 137;
          break;
        case 200:
          increment = 28;
          break;
        case 201:
          increment = 243;
          break;
        case 202:
          increment = 104;
          break;
        case 203:
          increment = 253;
          break;
        case 204:
          increment = 222;
          break;
        case 205:
          increment = 56;
          break;
        case 206:
          increment = 250;
          break;
        case 207:
          increment = 190;
          break;
        case 208:
          increment = 167;
          break;
        case 209:
          increment = 125;
          break;
        case 210:
          increment = 81;
          break;
        case 211:
          increment = 159;
          break;
        case 212:
          increment = 97;
          break;
        case 213:
          increment = 226;
          break;
        case 214:
          increment = 133;
          break;
        case 215:
          increment = 24;
          break;
        case 216:
          increment = 18;
          break;
        case 217:
          increment = 212;
          break;
        case 218:
          increment = 141;
          break;
        case 219:
          increment = 248;
          break;
        case 220:
          increment = 205;
          break;
        case 221:
          increment = 160;
          break;
        case 222:
          increment = 188;
          break;
        case 223:
          increment = 112;
          break;
        case 224:
          increment = 35;
          break;
        case 225:
          increment = 74;
          break;
        case 226:
          increment = 204;
          break;
        case 227:
          increment = 45;
          break;
        case 228:
          increment = 139;
          break;
        case 229:
          increment = 166;
          break;
        case 230:
          increment = 20;
          break;
        case 231:
          increment = 158;
          break;
        case 232:
          increment = 39;
          break;
        case 233:
          increment = 207;
          break;
        case 234:
          increment = 111;
          break;
        case 235:
          increment = 247;
          break;
        case 236:
          increment = 92;
          break;
        case 237:
          increment = 216;
          break;
        case 238:
          increment = 135;
          break;
        case 239:
          increment = 93;
          break;
        case 240:
          increment = 134;
          break;
        case 241:
          increment = 168;
          break;
        case 242:
          increment = 171;
          break;
        case 243:
          increment = 211;
          break;
        case 244:
          increment = 119;
          break;
        case 245:
          increment = 152;
          break;
        case 246:
          increment = 228;
          break;
        case 247:
          increment = 98;
          break;
        case 248:
          increment = 54;
          break;
        case 249:
          increment = 145;
          break;
        case 250:
          increment = 115;
          break;
        case 251:
          increment = 36;
          break;
        case 252:
          increment = 31;
          break;
        case 253:
          increment = 229;
          break;
        case 254:
          increment = 110;
          break;
        default:
          increment = 241;
      }

      // second XOR third seeds two 8-bit masks: mask0 from bits 0..7 and mask1 from bits 8..15,
      // each reduced by the offset modulo 256. For example, a low byte of 16 with offset 32 gives
      // 16 - 32 = -16, which wraps to 240.
      int seed = second ^ third;
      int mask0 = (seed & 0xff) - increment;
      if (mask0 < 0) {
        mask0 += 256;
      }
      int mask1 = ((seed & 0xffff) >>> 8) - increment;
      if (mask1 < 0) {
        mask1 += 256;
      }

      // even and odd positions use separate rolling masks
      for (int i = 0; i < original.length; i++) {
        char d = original[i];
        if (i % 2 == 0) {
          original[i] = (char) (d ^ mask0);
          // The mask is rotated right by 3 within 8 bits and then XOR-ed with the decoded
          // character, so each output depends on every earlier character at the same parity. For
          // example, mask 1 rotates to 0x20 before the XOR.
          mask0 = ((mask0 >>> 3 | mask0 << 5) ^ original[i]) & 0xff;
        } else {
          original[i] = (char) (d ^ mask1);
          mask1 = ((mask1 >>> 3 | mask1 << 5) ^ original[i]) & 0xff;
        }
      }

      // Interning means equal decoded strings share one instance, and the cache ensures each slot
      // is decoded only once per slot.
      decodedStrings5[index] = new String(original).intern();
    }

    return decodedStrings5[index];
  }

  /**
   * The unchecked cast lets any Throwable, including checked ones, leave without a throws clause.
   * The RuntimeException return type lets callers write throw rethrow(t) so the compiler sees the
   * path end, although the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * The raw per-slot entries that decode works from, filled once in the static initializer with 18
   * slots.
   */
  private static final String[] encryptedStrings;

  /**
   * The decode cache, parallel to encryptedStrings: a null slot means not yet decoded.
   */
  private static final String[] decodedStrings5;

  static {
    // Each chunk is XOR-ed with the current key and a mask that repeats every 7 characters, then
    // interned into the next slot. The character after a chunk gives the next chunk's length, and
    // the position is advanced past it by the increment at the top of the loop.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u001f';
    int position = -1;
    int key = 3;
    boolean secondPart = false;

    // each chunk is prefixed by its length; the two parts use different keys
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Position modulo 7 selects one of seven masks, and each one is XOR-ed with the part key,
        // so the same character decodes differently in the two parts.
        switch (index % 7) {
          case 0:
            mask = 47;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 37;
            break;
          case 5:
            mask = 88;
            break;
          default:
            mask = 45;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // While data remains, the next length character is read; at the end of the first part the
      // state switches to the second part's data, starting length and key, and at the end of the
      // second part the loop stops.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
      } else if (!secondPart) {
        data = "";
        dataLength = data.length();
        chunkLength = '\u0015';
        position = -1;
        key = 11;
        secondPart = true;
      } else {
        break;
      }
    }

    encryptedStrings = strings;
    // Allocated empty and filled lazily by decode, one slot per entry.
    decodedStrings5 = new String[18];
  }
}
