package com.intellij.ide.D.D.A;

import com.intellij.icons.AllIcons;
import com.intellij.ide.D.C.bo;
import com.intellij.ide.D.D.D.Dg;
import com.intellij.ide.D.D.D.M;
import com.intellij.ide.D.D.DX;
import com.intellij.ide.D.J;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members and helpers are reached through bo; the long arguments are lookup keys.
class D4 extends JBPanel<D4> {

  private final j owner;
  @NotNull
  private final AtomicBoolean expanded = new AtomicBoolean(false);

  @Nullable
  private DX arrowLabel;
  @Nullable
  private JEditorPane descriptionPane;

  D4(@NotNull j owner,
     long key,
     @NotNull M model) {
    super(new GridBagLayout());
    long setupKey = key ^ 0x79be9a9e1c4fL;
    long listenerKey = key ^ 0x42a9bb9e6e8bL;
    this.owner = owner;
    try {
      Object[] setupArgs = bo.a(setupKey, this);
      Method setup = bo.d(3597018866884615402L, key);
      try {
        setup.invoke(null, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeArgs = bo.a(bo.c(3464423581915060696L, key).get(null), bo.c(3464675436355754352L, key).get(null),
        (Consumer<Pair>) result -> rebuild(model, result), listenerKey);
      Method subscribe = bo.d(3597970735500076166L, key);
      try {
        subscribe.invoke(model, subscribeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void buildItems(@NotNull M model,
                          List items,
                          int keyHigh,
                          int keyMid,
                          boolean withHeader,
                          byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long headerKey = key ^ 0x3d19c74f4d46L;
      long rowKey = key ^ 0x39065d540842L;
      long checkBoxKey = key ^ 0x3227307ff422L;
      long enabledKey = key ^ 0x48b02f9fa5a5L;
      long messageKey = key ^ 0x3a166dd18b8aL;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 40);
      int messageKeyLow = (int) (messageKey << 56 >>> 56);
      long paneKey = key ^ 0x23a6310fffcL;
      int paneKeyHigh = (int) (paneKey >>> 32);
      int paneKeyMid = (int) (paneKey << 32 >>> 40);
      int paneKeyLow = (int) (paneKey << 56 >>> 56);
      long arrowKey = key ^ 0x711f4179088aL;
      J[] flags = W.D();

      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      IllegalArgumentException error;
      IllegalArgumentException lastError;
      body:
      {
        int state;
        J[] currentFlags;
        stateReady:
        {
          emptyChecked:
          {
            headerDone:
            {
              IllegalArgumentException pending;
              try {
                state = withHeader ? 1 : 0;
                currentFlags = flags;
                if (keyMid < 0) {
                  break stateReady;
                }
                if (currentFlags == null) {
                  break emptyChecked;
                }
                if (state == 0) {
                  break headerDone;
                }
              }
              catch (IllegalArgumentException caught) {
                try {
                  throw wrapError(caught);
                }
                catch (IllegalArgumentException wrapped) {
                  pending = wrapped;
                  throw wrapError(pending);
                }
              }
              try {
                Object outer = bo.c(6531985406936218369L, key).get(this);
                Object[] headerArgs = bo.a(headerKey);
                Method createHeader = bo.d(6532192464953941647L, key);
                JPanel panel;
                try {
                  panel = (JPanel) createHeader.invoke(outer, headerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                add(panel, bag.nextLine().insetBottom(20));
                break headerDone;
              }
              catch (IllegalArgumentException caught) {
                pending = caught;
              }
              throw wrapError(pending);
            }
            Object[] emptyArgs = bo.d();
            Method isEmpty = bo.d(6363330838184556071L, key);
            try {
              state = ((Boolean) isEmpty.invoke(items, emptyArgs)).booleanValue() ? 1 : 0;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            currentFlags = flags;
          }
          catch (IllegalArgumentException caught) {
            error = caught;
            break body;
          }
        }
        indexReady:
        {
          emptyHandled:
          {
            try {
              if (currentFlags == null) {
                break indexReady;
              }
              if (state == 0) {
                break emptyHandled;
              }
            }
            catch (IllegalArgumentException caught) {
              error = caught;
              break body;
            }
            try {
              Object outer = bo.c(6531985406936218369L, key).get(this);
              Object outerAgain = bo.c(6531985406936218369L, key).get(this);
              Object[] emptyRowArgs = bo.a(bo.c(6532444421516103453L, key).get(outerAgain), rowKey);
              Method addRow = bo.d(6545159611446533139L, key);
              try {
                addRow.invoke(outer, emptyRowArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              lastError = caught;
              throw wrapError(lastError);
            }
          }
          state = 0;
        }
        int index = state;
        Object value;
        int leadKey;
        while (true) {
          int current = index;
          Object[] sizeArgs = bo.d();
          Method size = bo.d(6378595719758255466L, key);
          int count;
          try {
            count = (Integer) size.invoke(items, sizeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          messageReady:
          {
            rowsDone:
            {
              if (current < count) {
                Object[] getArgs = bo.a(index);
                Method get = bo.d(6379042950088815280L, key);
                Object element;
                try {
                  element = get.invoke(items, getArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Dg item = (Dg) element;
                Object[] labelArgs = bo.d();
                Method label = bo.d(6531917502092060544L, key);
                Object text;
                try {
                  text = label.invoke(item, labelArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkBoxArgs = bo.a(checkBoxKey, text);
                Method createCheckBox = bo.d(6558056043377553238L, key);
                JCheckBox created;
                try {
                  created = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                JCheckBox checkBox = created;
                Object[] idArgs = bo.d();
                Method id = bo.d(6554297108166207291L, key);
                Object itemId;
                try {
                  itemId = id.invoke(item, idArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] enabledArgs = bo.a(enabledKey, itemId);
                Method isEnabled = bo.d(6530401413518096334L, key);
                boolean enabled;
                try {
                  enabled = (Boolean) isEnabled.invoke(model, enabledArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkBox.setSelected(enabled);
                checkBox.addActionListener(event -> onItemToggled(model, item, checkBox, event));

                GridBag currentRow = bag.nextLine();
                J[] rowFlags;
                rowFinished:
                {
                  rowIndexed:
                  {
                    int rowIndex;
                    rowAdded:
                    {
                      IllegalArgumentException pending;
                      try {
                        value = flags;
                        if (keyMid <= 0) {
                          break messageReady;
                        }
                        if (value == null) {
                          break rowsDone;
                        }
                        rowIndex = index;
                        if (keyMid <= 0 || flags == null) {
                          break rowAdded;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        try {
                          throw wrapError(caught);
                        }
                        catch (IllegalArgumentException wrapped) {
                          pending = wrapped;
                          throw wrapError(pending);
                        }
                      }
                      insetDone:
                      {
                        try {
                          Object[] lastArgs = bo.d();
                          Method lastSize = bo.d(6378595719758255466L, key);
                          int total;
                          try {
                            total = (Integer) lastSize.invoke(items, lastArgs);
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (rowIndex == total - 1) {
                            break insetDone;
                          }
                        }
                        catch (IllegalArgumentException caught) {
                          pending = caught;
                          throw wrapError(pending);
                        }
                        currentRow = currentRow.insetBottom(4);
                      }
                      try {
                        add(checkBox, currentRow);
                        rowFlags = flags;
                        if (keyHigh > 0) {
                          if (rowFlags != null) {
                            rowIndex = index;
                            break rowAdded;
                          }
                          break rowIndexed;
                        }
                        break rowFinished;
                      }
                      catch (IllegalArgumentException caught) {
                        throw wrapError(caught);
                      }
                    }
                    try {
                      if (rowIndex == 0) {
                        Object outer = bo.c(6531985406936218369L, key).get(this);
                        Object[] rowArgs = bo.a(checkBox, rowKey);
                        Method addRow = bo.d(6545159611446533139L, key);
                        try {
                          addRow.invoke(outer, rowArgs);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                    }
                    catch (IllegalArgumentException caught) {
                      throw wrapError(caught);
                    }
                    index++;
                  }
                  rowFlags = flags;
                }
                if (rowFlags != null) {
                  continue;
                }
              }
              value = this;
              leadKey = messageKeyHigh;
              if (keyMid < 0) {
                break;
              }
              Object[] hintArgs = bo.a(leadKey, messageKeyMid, (byte) messageKeyLow,
                decode(51510510 + (char) -32032, 51510510 + (char) -32601, (int) key), new Object[0]);
              Method message = bo.d(6372155034671293760L, key);
              Object hint;
              try {
                hint = message.invoke(null, hintArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] hintPaneArgs = bo.a(paneKeyHigh, paneKeyMid, hint, (byte) paneKeyLow, JBUI.Fonts.label());
              Method createHintPane = bo.d(6532268105619271943L, key);
              Object hintPane;
              try {
                hintPane = createHintPane.invoke(null, hintPaneArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              bo.c(6532138220638624189L, key).set(value, hintPane);
              ((JEditorPane) bo.c(6532138220638624189L, key).get(this))
                .addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane) bo.c(6532138220638624189L, key).get(this)).setVisible(false);
              Object hidden = bo.c(6532086907462798991L, key).get(this);
              Object[] hideArgs = bo.a(false);
              Method hide = bo.d(6374465063187508512L, key);
              try {
                hide.invoke(hidden, hideArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] titleArgs = bo.a(messageKeyHigh, messageKeyMid, (byte) messageKeyLow,
              decode(51510510 + (char) -32031, 51510510 + 14750, (int) key), new Object[0]);
            Method title = bo.d(6372155034671293760L, key);
            try {
              value = title.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          leadKey = paneKeyHigh;
          break;
        }

        Object[] paneArgs = bo.a(leadKey, paneKeyMid, value, (byte) paneKeyLow, JBUI.Fonts.label());
        Method createPane = bo.d(6532268105619271943L, key);
        JEditorPane pane;
        try {
          pane = (JEditorPane) createPane.invoke(null, paneArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JEditorPane groupTitlePane = pane;
        groupTitlePane.addHyperlinkListener(new s(this));
        groupTitlePane.setFont(JBUI.Fonts.smallFont());
        Object[] arrowArgs = bo.a(arrowKey, null, AllIcons.General.ArrowRight, (Runnable) this::onArrowClicked);
        Method createArrow = bo.d(6530477029859309541L, key);
        Object arrow;
        try {
          arrow = createArrow.invoke(null, arrowArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        bo.c(6531744604801883043L, key).set(this, arrow);
        Box horizontal = JBBox.createHorizontalBox();
        horizontal.add((DX) bo.c(6531744604801883043L, key).get(this));
        horizontal.add(groupTitlePane);
        add(horizontal, bag.nextLine().insetTop(15));
        add((JEditorPane) bo.c(6532138220638624189L, key).get(this), bag.nextLine().insetTop(10));
        return;
      }
      try {
        throw wrapError(error);
      }
      catch (IllegalArgumentException caught) {
        lastError = caught;
      }
      throw wrapError(lastError);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void applyExpanded(int keyHigh, int keyMid, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      J[] flags = W.D();
      AtomicBoolean state;
      boolean next;
      try {
        state = (AtomicBoolean) bo.c(227605189165029121L, key).get(this);
        Object current = bo.c(227605189165029121L, key).get(this);
        Object[] getArgs = bo.d();
        Method get = bo.d(115055754356809693L, key);
        try {
          next = (Boolean) get.invoke(current, getArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          next = !next;
        }
      }
      catch (IllegalArgumentException caught) {
        throw wrapError(caught);
      }
      Object target;
      done:
      {
        IllegalArgumentException error;
        IllegalArgumentException lastError;
        failed:
        {
          IllegalArgumentException pending;
          rethrown:
          {
            J[] currentFlags;
            visibilitySet:
            {
              flagsMissing:
              {
                paneUpdated:
                {
                  IllegalArgumentException inner;
                  try {
                    Object[] setArgs = bo.a(next);
                    Method set = bo.d(142032619571688622L, key);
                    try {
                      set.invoke(state, setArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    target = this;
                    currentFlags = flags;
                    if (keyHigh <= 0) {
                      break visibilitySet;
                    }
                    if (currentFlags == null) {
                      break flagsMissing;
                    }
                    if ((JEditorPane) bo.c(227694306638528563L, key).get(target) == null) {
                      break paneUpdated;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw wrapError(caught);
                    }
                    catch (IllegalArgumentException wrapped) {
                      inner = wrapped;
                      throw wrapError(inner);
                    }
                  }
                  try {
                    JEditorPane pane = (JEditorPane) bo.c(227694306638528563L, key).get(this);
                    Object flag = bo.c(227605189165029121L, key).get(this);
                    Object[] getArgs = bo.d();
                    Method get = bo.d(115055754356809693L, key);
                    boolean visible;
                    try {
                      visible = (Boolean) get.invoke(flag, getArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    pane.setVisible(visible);
                    break paneUpdated;
                  }
                  catch (IllegalArgumentException caught) {
                    inner = caught;
                  }
                  throw wrapError(inner);
                }
                target = this;
              }
              try {
                if (keyHigh < 0) {
                  break done;
                }
                currentFlags = flags;
              }
              catch (IllegalArgumentException caught) {
                pending = caught;
                break rethrown;
              }
            }
            iconSet:
            {
              Object component;
              repaintTarget:
              {
                arrowUpdated:
                {
                  try {
                    if (currentFlags == null) {
                      break iconSet;
                    }
                    component = (DX) bo.c(228369411813212717L, key).get(target);
                    if (keyLow < 0) {
                      break repaintTarget;
                    }
                    if (component == null) {
                      break arrowUpdated;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    pending = caught;
                    break rethrown;
                  }
                  DX arrow;
                  Icon icon;
                  iconChosen:
                  {
                    collapsedIcon:
                    {
                      try {
                        try {
                          arrow = (DX) bo.c(228369411813212717L, key).get(this);
                          Object flag = bo.c(227605189165029121L, key).get(this);
                          Object[] getArgs = bo.d();
                          Method get = bo.d(115055754356809693L, key);
                          boolean isExpanded;
                          try {
                            isExpanded = (Boolean) get.invoke(flag, getArgs);
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (!isExpanded) {
                            break collapsedIcon;
                          }
                        }
                        catch (IllegalArgumentException caught) {
                          error = caught;
                          break failed;
                        }
                        icon = AllIcons.General.ArrowDown;
                        break iconChosen;
                      }
                      catch (IllegalArgumentException caught) {
                        lastError = caught;
                        throw wrapError(lastError);
                      }
                    }
                    icon = AllIcons.General.ArrowRight;
                  }
                  arrow.setIcon(icon);
                }
                component = bo.c(227565676822045327L, key).get(this);
              }
              ((j) component).revalidate();
              target = this;
            }
            target = bo.c(227565676822045327L, key).get(target);
            break done;
          }
          try {
            throw wrapError(pending);
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
        }
        try {
          throw wrapError(error);
        }
        catch (IllegalArgumentException caught) {
          lastError = caught;
        }
        throw wrapError(lastError);
      }
      ((j) target).repaint();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void onArrowClicked() {
    try {
      long key = 10564076305559L;
      long toggleKey = key ^ 0x6ee6076afcf2L;
      Object[] args = bo.a((int) (toggleKey >>> 32), (int) (toggleKey << 32 >>> 40),
        (byte) (int) (toggleKey << 56 >>> 56));
      Method toggle = bo.d(-10701284018059230L, key);
      try {
        toggle.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void onItemToggled(M model, Dg item, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 16935641607820L;
      long setKey = key ^ 0x59b6a621b47L;
      int setKeyHigh = (int) (setKey >>> 32);
      int setKeyMid = (int) (setKey << 32 >>> 40);
      int setKeyLow = (int) (setKey << 56 >>> 56);
      Object[] idArgs = bo.d();
      Method id = bo.d(-1327755135137787812L, key);
      Object itemId;
      try {
        itemId = id.invoke(item, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setArgs = bo.a(setKeyHigh, itemId, setKeyMid, checkBox.isSelected(), (byte) setKeyLow);
      Method setEnabled = bo.d(-1314352808412602143L, key);
      try {
        setEnabled.invoke(model, setArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void rebuild(M model, Pair result) {
    try {
      long key = 62094856691174L;
      long buildKey = key ^ 0x60dd96f2440dL;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 40);
      int buildKeyLow = (int) (buildKey << 56 >>> 56);
      List groups = (List) result.first;
      Boolean withHeader = (Boolean) result.second;
      removeAll();
      Object[] args = bo.a(model, groups, buildKeyHigh, buildKeyMid, Boolean.TRUE.equals(withHeader), (byte) buildKeyLow);
      Method build = bo.d(2209211174679395220L, key);
      try {
        build.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((j) bo.c(2209902661997018892L, key).get(this)).revalidate();
      ((j) bo.c(2209902661997018892L, key).get(this)).repaint();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException wrapError(IllegalArgumentException iae) {
    return iae;
  }

  private final static String[] encodedStrings;
  private final static String[] decodedStrings;

  // Decrypts and caches the string table entry selected by the arguments.
  private static String decode(int index, int salt, int key) {
    final int stringIndex = (index ^ key ^ 0x2625) & 0xFFFF;
    if (decodedStrings[stringIndex] == null) {
      final char[] chars = encodedStrings[stringIndex].toCharArray();
      int seed;
      switch (chars[0] & 0xFF) {
        case 0: seed = 21; break;
        case 1: seed = 156; break;
        case 2: seed = 96; break;
        case 3: seed = 205; break;
        case 4: seed = 237; break;
        case 5: seed = 132; break;
        case 6: seed = 180; break;
        case 7: seed = 77; break;
        case 8: seed = 126; break;
        case 9: seed = 174; break;
        case 10: seed = 251; break;
        case 11: seed = 111; break;
        case 12: seed = 161; break;
        case 13: seed = 166; break;
        case 14: seed = 93; break;
        case 15: seed = 24; break;
        case 16: seed = 120; break;
        case 17: seed = 220; break;
        case 18: seed = 213; break;
        case 19: seed = 198; break;
        case 20: seed = 239; break;
        case 21: seed = 127; break;
        case 22: seed = 105; break;
        case 23: seed = 165; break;
        case 24: seed = 139; break;
        case 25: seed = 14; break;
        case 26: seed = 179; break;
        case 27: seed = 36; break;
        case 28: seed = 243; break;
        case 29: seed = 83; break;
        case 30: seed = 148; break;
        case 31: seed = 119; break;
        case 32: seed = 214; break;
        case 33: seed = 151; break;
        case 34: seed = 91; break;
        case 35: seed = 250; break;
        case 36: seed = 238; break;
        case 37: seed = 60; break;
        case 38: seed = 118; break;
        case 39: seed = 186; break;
        case 40: seed = 98; break;
        case 41: seed = 79; break;
        case 42: seed = 200; break;
        case 43: seed = 224; break;
        case 44: seed = 246; break;
        case 45: seed = 68; break;
        case 46: seed = 242; break;
        case 47: seed = 178; break;
        case 48: seed = 163; break;
        case 49: seed = 252; break;
        case 50: seed = 199; break;
        case 51: seed = 57; break;
        case 52: seed = 235; break;
        case 53: seed = 249; break;
        case 54: seed = 142; break;
        case 55: seed = 219; break;
        case 56: seed = 50; break;
        case 57: seed = 171; break;
        case 58: seed = 16; break;
        case 59: seed = 117; break;
        case 60: seed = 45; break;
        case 61: seed = 11; break;
        case 62: seed = 82; break;
        case 63: seed = 8; break;
        case 64: seed = 187; break;
        case 65: seed = 99; break;
        case 66: seed = 244; break;
        case 67: seed = 109; break;
        case 68: seed = 112; break;
        case 69: seed = 185; break;
        case 70: seed = 63; break;
        case 71: seed = 73; break;
        case 72: seed = 184; break;
        case 73: seed = 232; break;
        case 74: seed = 106; break;
        case 75: seed = 189; break;
        case 76: seed = 18; break;
        case 77: seed = 104; break;
        case 78: seed = 207; break;
        case 79: seed = 155; break;
        case 80: seed = 206; break;
        case 81: seed = 23; break;
        case 82: seed = 35; break;
        case 83: seed = 208; break;
        case 84: seed = 107; break;
        case 85: seed = 212; break;
        case 86: seed = 228; break;
        case 87: seed = 175; break;
        case 88: seed = 138; break;
        case 89: seed = 6; break;
        case 90: seed = 190; break;
        case 91: seed = 15; break;
        case 92: seed = 141; break;
        case 93: seed = 193; break;
        case 94: seed = 195; break;
        case 95: seed = 168; break;
        case 96: seed = 181; break;
        case 97: seed = 164; break;
        case 98: seed = 0; break;
        case 99: seed = 218; break;
        case 100: seed = 248; break;
        case 101: seed = 37; break;
        case 102: seed = 108; break;
        case 103: seed = 26; break;
        case 104: seed = 95; break;
        case 105: seed = 229; break;
        case 106: seed = 66; break;
        case 107: seed = 254; break;
        case 108: seed = 133; break;
        case 109: seed = 146; break;
        case 110: seed = 38; break;
        case 111: seed = 128; break;
        case 112: seed = 202; break;
        case 113: seed = 78; break;
        case 114: seed = 145; break;
        case 115: seed = 222; break;
        case 116: seed = 154; break;
        case 117: seed = 196; break;
        case 118: seed = 70; break;
        case 119: seed = 55; break;
        case 120: seed = 62; break;
        case 121: seed = 86; break;
        case 122: seed = 101; break;
        case 123: seed = 85; break;
        case 124: seed = 247; break;
        case 125: seed = 225; break;
        case 126: seed = 153; break;
        case 127: seed = 29; break;
        case 128: seed = 143; break;
        case 129: seed = 234; break;
        case 130: seed = 253; break;
        case 131: seed = 231; break;
        case 132: seed = 13; break;
        case 133: seed = 20; break;
        case 134: seed = 210; break;
        case 135: seed = 27; break;
        case 136: seed = 40; break;
        case 137: seed = 122; break;
        case 138: seed = 25; break;
        case 139: seed = 59; break;
        case 140: seed = 158; break;
        case 141: seed = 201; break;
        case 142: seed = 102; break;
        case 143: seed = 76; break;
        case 144: seed = 64; break;
        case 145: seed = 19; break;
        case 146: seed = 33; break;
        case 147: seed = 226; break;
        case 148: seed = 140; break;
        case 149: seed = 221; break;
        case 150: seed = 160; break;
        case 151: seed = 217; break;
        case 152: seed = 162; break;
        case 153: seed = 80; break;
        case 154: seed = 5; break;
        case 155: seed = 42; break;
        case 156: seed = 194; break;
        case 157: seed = 211; break;
        case 158: seed = 137; break;
        case 159: seed = 121; break;
        case 160: seed = 215; break;
        case 161: seed = 176; break;
        case 162: seed = 209; break;
        case 163: seed = 136; break;
        case 164: seed = 227; break;
        case 165: seed = 4; break;
        case 166: seed = 183; break;
        case 167: seed = 177; break;
        case 168: seed = 230; break;
        case 169: seed = 74; break;
        case 170: seed = 47; break;
        case 171: seed = 245; break;
        case 172: seed = 9; break;
        case 173: seed = 75; break;
        case 174: seed = 53; break;
        case 175: seed = 149; break;
        case 176: seed = 12; break;
        case 177: seed = 89; break;
        case 178: seed = 41; break;
        case 179: seed = 197; break;
        case 180: seed = 28; break;
        case 181: seed = 182; break;
        case 182: seed = 10; break;
        case 183: seed = 88; break;
        case 184: seed = 152; break;
        case 185: seed = 135; break;
        case 186: seed = 116; break;
        case 187: seed = 124; break;
        case 188: seed = 44; break;
        case 189: seed = 54; break;
        case 190: seed = 114; break;
        case 191: seed = 167; break;
        case 192: seed = 52; break;
        case 193: seed = 233; break;
        case 194: seed = 172; break;
        case 195: seed = 94; break;
        case 196: seed = 255; break;
        case 197: seed = 147; break;
        case 198: seed = 51; break;
        case 199: seed = 130; break;
        case 200: seed = 34; break;
        case 201: seed = 65; break;
        case 202: seed = 31; break;
        case 203: seed = 170; break;
        case 204: seed = 203; break;
        case 205: seed = 30; break;
        case 206: seed = 48; break;
        case 207: seed = 3; break;
        case 208: seed = 92; break;
        case 209: seed = 61; break;
        case 210: seed = 56; break;
        case 211: seed = 39; break;
        case 212: seed = 216; break;
        case 213: seed = 43; break;
        case 214: seed = 71; break;
        case 215: seed = 46; break;
        case 216: seed = 110; break;
        case 217: seed = 129; break;
        case 218: seed = 17; break;
        case 219: seed = 49; break;
        case 220: seed = 191; break;
        case 221: seed = 97; break;
        case 222: seed = 188; break;
        case 223: seed = 32; break;
        case 224: seed = 100; break;
        case 225: seed = 67; break;
        case 226: seed = 2; break;
        case 227: seed = 22; break;
        case 228: seed = 1; break;
        case 229: seed = 236; break;
        case 230: seed = 150; break;
        case 231: seed = 90; break;
        case 232: seed = 72; break;
        case 233: seed = 131; break;
        case 234: seed = 192; break;
        case 235: seed = 84; break;
        case 236: seed = 240; break;
        case 237: seed = 169; break;
        case 238: seed = 69; break;
        case 239: seed = 115; break;
        case 240: seed = 144; break;
        case 241: seed = 87; break;
        case 242: seed = 123; break;
        case 243: seed = 134; break;
        case 244: seed = 223; break;
        case 245: seed = 125; break;
        case 246: seed = 159; break;
        case 247: seed = 241; break;
        case 248: seed = 58; break;
        case 249: seed = 157; break;
        case 250: seed = 204; break;
        case 251: seed = 7; break;
        case 252: seed = 113; break;
        case 253: seed = 173; break;
        case 254: seed = 81; break;
        default: seed = 103; break;
      }
      int xorKey = salt ^ key;
      int k1 = (xorKey & 0xFF) - seed;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((xorKey & 0xFFFF) >>> 8) - seed;
      if (k2 < 0) {
        k2 += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[stringIndex] = new String(chars).intern();
    }
    return decodedStrings[stringIndex];
  }

  // Unpacks the encrypted string table used by decode.
  static {
    String[] strings = new String[7];
    int encodedCount = 0;
    String encodedData = "";
    int encodedDataLength = "".length();
    char chunkLength = '=';
    int charPos = -1;
    chunks:
    while (true) {
      int xorKey = 98;
      charPos++;
      String chunk = encodedData.substring(charPos, charPos + chunkLength);
      int mode = -1;
      while (true) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
          int shift;
          switch (i % 7) {
            case 0: shift = 2; break;
            case 1: shift = 16; break;
            case 2: shift = 63; break;
            case 3: shift = 5; break;
            case 4: shift = 10; break;
            case 5: shift = 15; break;
            default: shift = 50; break;
          }
          chars[i] = (char) (chars[i] ^ (xorKey ^ shift));
          i++;
        }
        while (i < chars.length);

        final String decoded = new String(chars).intern();
        switch (mode) {
          case 0:
            strings[encodedCount++] = decoded;
            if ((charPos += chunkLength) < encodedDataLength) {
              chunkLength = encodedData.charAt(charPos);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[7];
            break chunks;
          default:
            strings[encodedCount++] = decoded;
            if ((charPos += chunkLength) < encodedDataLength) {
              chunkLength = encodedData.charAt(charPos);
              continue chunks;
            }
            encodedData = "";
            encodedDataLength = "".length();
            chunkLength = '\u0006';
            charPos = -1;
            break;
        }
        xorKey = 48;
        charPos++;
        chunk = encodedData.substring(charPos, charPos + chunkLength);
        mode = 0;
      }
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
