package com.intellij.ide.agreement.ui;

import com.intellij.ide.agreement.ProductInfo;
import com.intellij.ide.consent2.ActionHandler;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.settings.model.Dispatchable;
import com.intellij.ide.settings.model.Presenter;
import com.intellij.ide.agreement.reflect.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presents products as a list of items next to a details panel.
 */
class ItemListPanel extends PresenterPanel<Presenter> implements Refreshable {
  @NotNull private final ActionHandler owner;
  @NotNull private final DefaultListModel<ProductInfo> items = new DefaultListModel<>();
  @NotNull private final ItemList list;
  @NotNull private final JPanel panel;
  @NotNull private final Disposable disposable;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  ItemListPanel(@NotNull Presenter presenter,
                @NotNull ActionHandler2 listHandler,
                @NotNull ActionHandler handler,
                long key) throws IllegalAccessException {
    super((ActionPresenter)ReflectionHelper.field(-4579626643081366415L, key).get(null), presenter, key ^ 0x65118d5e5441L);
    try {
      // the subscriptions below receive this key split into three parts
      long subscriptionKey = key ^ 0xa8de8660857L;
      int keyHigh = (int)(subscriptionKey >>> 48);
      int keyMiddle = (int)(subscriptionKey << 16 >>> 32);
      int keyLow = (int)(subscriptionKey << 48 >>> 48);

      Object[] panelArgs = ReflectionHelper.args(key ^ 0x3d9b113d3127L);
      Method createPanel = ReflectionHelper.method(-4568054303588771168L, key);
      JBPanel created;
      try {
        created = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel = created;
      disposable = Disposer.newDisposable();
      owner = handler;
      list = new ItemList(key ^ 0x5295b641532fL, (DefaultListModel)ReflectionHelper.field(-4501340279949779751L, key).get(this), listHandler);

      Object[] bindArgs = ReflectionHelper.args(key ^ 0x70bb2eb65923L, ReflectionHelper.field(-4501126380233428224L, key).get(this));
      Method bind = ReflectionHelper.method(-4568603788163239645L, key);
      try {
        bind.invoke(null, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ItemList)ReflectionHelper.field(-4501126380233428224L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((ItemList)ReflectionHelper.field(-4501126380233428224L, key).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((ItemList)ReflectionHelper.field(-4501126380233428224L, key).get(this)).getAccessibleContext();
      Object[] messageArgs = ReflectionHelper.args(key ^ 0x6d70279b99f3L, decrypt(243790200 + 9565, -243790200 - 21803, (int)key), new Object[0]);
      Method message = ReflectionHelper.method(-4340780942648952459L, key);
      String accessibleName;
      try {
        accessibleName = (String)message.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionHelper.args(ReflectionHelper.field(-4501126380233428224L, key).get(this), key ^ 0x6cc577a35112L);
      Method createScrollPane = ReflectionHelper.method(-4538249390102301631L, key);
      JScrollPane pane;
      try {
        pane = (JScrollPane)createScrollPane.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      pane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4))
      );

      ((JPanel)ReflectionHelper.field(-4497095690479477010L, key).get(this)).setBorder(
        JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                              JBUI.Borders.emptyRight(20)));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      GroupLayout.SequentialGroup h = layout.createSequentialGroup();
      GroupLayout.ParallelGroup v = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      layout.setHorizontalGroup(h);
      layout.setVerticalGroup(v);

      h
        .addComponent(pane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE) /* list panel */
        .addComponent((JPanel)ReflectionHelper.field(-4497095690479477010L, key).get(this));
      v
        .addComponent(pane) /* list panel */
        .addComponent((JPanel)ReflectionHelper.field(-4497095690479477010L, key).get(this));

      ((ItemList)ReflectionHelper.field(-4501126380233428224L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long listenerKey = 74704668551988L;
          Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(7498169319938153483L, listenerKey).get(null),
                                                         (ProductInfo)((ItemList)ReflectionHelper.field(7564892636612876915L, listenerKey).get(this)).getSelectedValue(),
                                                         listenerKey ^ 0x1b11ca8d80dcL);
          Method select = ReflectionHelper.method(7609237926780643768L, listenerKey);
          try {
            select.invoke(presenter, selectionArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      Object[] itemsArgs = ReflectionHelper.args((char)keyHigh, ReflectionHelper.field(-4504617890298902388L, key).get(null), keyMiddle, (char)keyLow,
        (Consumer<List>)values -> {
          try {
            long handlerKey = 13035896552284L;
            boolean disabled = FeatureFlags.isDisabled();
            List current = values;
            if (!disabled && current == null) {
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method fallback = ReflectionHelper.method(-4985870595893248909L, handlerKey);
              try {
                current = (List)fallback.invoke(null, emptyArgs);
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            Object[] setArgs = ReflectionHelper.args(current, handlerKey ^ 0x7b8702743474L);
            Method set = ReflectionHelper.method(-5148545167532630015L, handlerKey);
            try {
              set.invoke(this, setArgs);
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method subscribeItems = ReflectionHelper.method(-4544998633786443041L, key);
      try {
        subscribeItems.invoke(presenter, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] productArgs = ReflectionHelper.args((char)keyHigh, ReflectionHelper.field(-4504173681879419528L, key).get(null), keyMiddle, (char)keyLow,
        (Consumer<ProductInfo>)product -> {
          try {
            long handlerKey = 119936691376984L;
            Object[] selectArgs = ReflectionHelper.args(product, handlerKey ^ 0x10572cc6c4cbL);
            Method select = ReflectionHelper.method(-8031692636034994804L, handlerKey);
            try {
              select.invoke(this, selectArgs);
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method subscribeProduct = ReflectionHelper.method(-4544998633786443041L, key);
      try {
        subscribeProduct.invoke(presenter, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] detailsArgs = ReflectionHelper.args((char)keyHigh, ReflectionHelper.field(-4504424234018318707L, key).get(null), keyMiddle, (char)keyLow,
        (Consumer<Dispatchable>)dispatchable -> {
          try {
            long handlerKey = 60925467034991L;
            Object[] showArgs = ReflectionHelper.args(handlerKey ^ 0x324c56dc424eL, dispatchable);
            Method show = ReflectionHelper.method(485980533299754407L, handlerKey);
            try {
              show.invoke(this, showArgs);
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method subscribeDetails = ReflectionHelper.method(-4544998633786443041L, key);
      try {
        subscribeDetails.invoke(presenter, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void onUpdate(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionHelper.field(-1582941637326094579L, 118960914295257L).get(this));
      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      Presenter presenter = (Presenter)ReflectionHelper.field(7315919696171637873L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args(key ^ 0x296c509d48cL);
      Method refresh = ReflectionHelper.method(7245081503372674880L, key);
      try {
        refresh.invoke(presenter, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setItems(@NotNull List list, long key) {
    try {
      boolean enabled = FeatureFlags.isEnabled();
      Object selection = list;
      if (enabled) {
        Presenter presenter = (Presenter)ReflectionHelper.field(-8217860358760762366L, key).get(this);
        Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(-8353356071027230697L, key).get(null), key ^ 0x692fd950fe51L);
        Method selected = ReflectionHelper.method(-8250178193930939239L, key);
        try {
          selection = selected.invoke(presenter, selectionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ProductInfo product = (ProductInfo)selection;

      ((DefaultListModel)ReflectionHelper.field(-8293631796821110346L, key).get(this)).clear();
      ((DefaultListModel)ReflectionHelper.field(-8293631796821110346L, key).get(this)).addAll(list);

      Object itemList = ReflectionHelper.field(-8293424444769845649L, key).get(this);
      Object[] updateArgs = ReflectionHelper.args(key ^ 0x709d71f63135L);
      Method updateList = ReflectionHelper.method(-8288793924350893705L, key);
      try {
        updateList.invoke(itemList, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // when false, the first item gets selected
      boolean keepSelection;
      if (key <= 0L) {
        keepSelection = (Boolean)(Object)product;
      }
      else {
        boolean checked = false;
        keepSelection = false;
        if (product != null) {
          Object[] containsArgs = ReflectionHelper.args(product);
          Method contains = ReflectionHelper.method(-8146795039585453325L, key);
          boolean contained;
          try {
            contained = (Boolean)contains.invoke(list, containsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!enabled) {
            keepSelection = contained;
            checked = true;
          }
          else if (contained) {
            ((ItemList)ReflectionHelper.field(-8293424444769845649L, key).get(this)).setSelectedValue(product, true);
            return;
          }
        }
        if (!checked) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method check = ReflectionHelper.method(-8175104089107515216L, key);
          try {
            keepSelection = (Boolean)check.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      if (!keepSelection) {
        ((ItemList)ReflectionHelper.field(-8293424444769845649L, key).get(this)).setSelectedIndex(0);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Selects the given product in the list.
   */
  private void selectItem(@Nullable ProductInfo product, long key) {
    try {
      Object target = product;
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(6078974903528744660L, key).get(this);
      }
      ((ItemList)target).setSelectedValue(product, true);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildDetails(@Nullable long key, @Nullable Dispatchable dispatchable) {
    try {
      ((JPanel)ReflectionHelper.field(4967876371435903880L, key).get(this)).removeAll();
      GroupLayout layout = new GroupLayout((JPanel)ReflectionHelper.field(4967876371435903880L, key).get(this));
      ((JPanel)ReflectionHelper.field(4967876371435903880L, key).get(this)).setLayout(layout);

      GroupLayout.SequentialGroup h = layout.createSequentialGroup();
      GroupLayout.SequentialGroup v = layout.createSequentialGroup();
      layout.setHorizontalGroup(h);
      layout.setVerticalGroup(v);

      boolean enabled = FeatureFlags.isEnabled();

      h.addGap(JBUI.scale(20));
      v.addGap(JBUI.scale(20));

      if (!enabled) {
        return;
      }

      Object target = dispatchable;
      if (key >= 0L) {
        if (dispatchable != null) {
          Object[] detailsArgs = ReflectionHelper.args(dispatchable,
                                                       ReflectionHelper.field(4967583203685392186L, key).get(this),
                                                       ReflectionHelper.field(4967518643182572021L, key).get(this),
                                                       key ^ 0x2229ab083ef4L);
          Method createDetails = ReflectionHelper.method(4935349853412506628L, key);
          FeatureFlags details;
          try {
            details = (FeatureFlags)createDetails.invoke(null, detailsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          h.addComponent(details);
          v.addComponent(details);
        }

        v.addGap(JBUI.scale(8));
        ((JPanel)ReflectionHelper.field(4967876371435903880L, key).get(this)).revalidate();
        target = ReflectionHelper.field(4967876371435903880L, key).get(this);
      }
      ((JPanel)target).repaint();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes the string at the index derived from the arguments and caches the result.
   */
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffd492) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0 -> shift = 118;
        case 1 -> shift = 179;
        case 2 -> shift = 30;
        case 3 -> shift = 3;
        case 4 -> shift = 18;
        case 5 -> shift = 31;
        case 6 -> shift = 128;
        case 7 -> shift = 135;
        case 8 -> shift = 73;
        case 9 -> shift = 202;
        case 10 -> shift = 146;
        case 11 -> shift = 110;
        case 12 -> shift = 39;
        case 13 -> shift = 216;
        case 14 -> shift = 53;
        case 15 -> shift = 37;
        case 16 -> shift = 237;
        case 17 -> shift = 58;
        case 18 -> shift = 142;
        case 19 -> shift = 143;
        case 20 -> shift = 192;
        case 21 -> shift = 139;
        case 22 -> shift = 120;
        case 23 -> shift = 57;
        case 24 -> shift = 195;
        case 25 -> shift = 4;
        case 26 -> shift = 76;
        case 27 -> shift = 153;
        case 28 -> shift = 152;
        case 29 -> shift = 194;
        case 30 -> shift = 169;
        case 31 -> shift = 172;
        case 32 -> shift = 109;
        case 33 -> shift = 240;
        case 34 -> shift = 63;
        case 35 -> shift = 60;
        case 36 -> shift = 123;
        case 37 -> shift = 190;
        case 38 -> shift = 212;
        case 39 -> shift = 93;
        case 40 -> shift = 210;
        case 41 -> shift = 173;
        case 42 -> shift = 247;
        case 43 -> shift = 83;
        case 44 -> shift = 228;
        case 45 -> shift = 74;
        case 46 -> shift = 185;
        case 47 -> shift = 25;
        case 48 -> shift = 71;
        case 49 -> shift = 148;
        case 50 -> shift = 233;
        case 51 -> shift = 132;
        case 52 -> shift = 8;
        case 53 -> shift = 98;
        case 54 -> shift = 124;
        case 55 -> shift = 1;
        case 56 -> shift = 6;
        case 57 -> shift = 197;
        case 58 -> shift = 168;
        case 59 -> shift = 222;
        case 60 -> shift = 217;
        case 61 -> shift = 29;
        case 62 -> shift = 236;
        case 63 -> shift = 206;
        case 64 -> shift = 38;
        case 65 -> shift = 234;
        case 66 -> shift = 13;
        case 67 -> shift = 61;
        case 68 -> shift = 108;
        case 69 -> shift = 117;
        case 70 -> shift = 91;
        case 71 -> shift = 51;
        case 72 -> shift = 78;
        case 73 -> shift = 187;
        case 74 -> shift = 20;
        case 75 -> shift = 221;
        case 76 -> shift = 96;
        case 77 -> shift = 95;
        case 78 -> shift = 27;
        case 79 -> shift = 94;
        case 80 -> shift = 86;
        case 81 -> shift = 129;
        case 82 -> shift = 248;
        case 83 -> shift = 7;
        case 84 -> shift = 140;
        case 85 -> shift = 207;
        case 86 -> shift = 47;
        case 87 -> shift = 105;
        case 88 -> shift = 252;
        case 89 -> shift = 82;
        case 90 -> shift = 183;
        case 91 -> shift = 35;
        case 92 -> shift = 15;
        case 93 -> shift = 157;
        case 94 -> shift = 178;
        case 95 -> shift = 134;
        case 96 -> shift = 49;
        case 97 -> shift = 46;
        case 98 -> shift = 166;
        case 99 -> shift = 126;
        case 100 -> shift = 59;
        case 101 -> shift = 24;
        case 102 -> shift = 177;
        case 103 -> shift = 9;
        case 104 -> shift = 250;
        case 105 -> shift = 154;
        case 106 -> shift = 84;
        case 107 -> shift = 97;
        case 108 -> shift = 116;
        case 109 -> shift = 188;
        case 110 -> shift = 150;
        case 111 -> shift = 65;
        case 112 -> shift = 0;
        case 113 -> shift = 253;
        case 114 -> shift = 40;
        case 115 -> shift = 90;
        case 116 -> shift = 64;
        case 117 -> shift = 55;
        case 118 -> shift = 149;
        case 119 -> shift = 245;
        case 120 -> shift = 147;
        case 121 -> shift = 244;
        case 122 -> shift = 12;
        case 123 -> shift = 144;
        case 124 -> shift = 100;
        case 125 -> shift = 243;
        case 126 -> shift = 167;
        case 127 -> shift = 184;
        case 128 -> shift = 193;
        case 129 -> shift = 133;
        case 130 -> shift = 23;
        case 131 -> shift = 214;
        case 132 -> shift = 220;
        case 133 -> shift = 198;
        case 134 -> shift = 224;
        case 135 -> shift = 32;
        case 136 -> shift = 52;
        case 137 -> shift = 225;
        case 138 -> shift = 89;
        case 139 -> shift = 238;
        case 140 -> shift = 254;
        case 141 -> shift = 43;
        case 142 -> shift = 203;
        case 143 -> shift = 151;
        case 144 -> shift = 87;
        case 145 -> shift = 26;
        case 146 -> shift = 99;
        case 147 -> shift = 138;
        case 148 -> shift = 219;
        case 149 -> shift = 111;
        case 150 -> shift = 255;
        case 151 -> shift = 239;
        case 152 -> shift = 182;
        case 153 -> shift = 121;
        case 154 -> shift = 75;
        case 155 -> shift = 56;
        case 156 -> shift = 199;
        case 157 -> shift = 145;
        case 158 -> shift = 215;
        case 159 -> shift = 103;
        case 160 -> shift = 223;
        case 161 -> shift = 107;
        case 162 -> shift = 77;
        case 163 -> shift = 161;
        case 164 -> shift = 180;
        case 165 -> shift = 162;
        case 166 -> shift = 176;
        case 167 -> shift = 218;
        case 168 -> shift = 50;
        case 169 -> shift = 102;
        case 170 -> shift = 160;
        case 171 -> shift = 34;
        case 172 -> shift = 186;
        case 173 -> shift = 164;
        case 174 -> shift = 62;
        case 175 -> shift = 122;
        case 176 -> shift = 189;
        case 177 -> shift = 10;
        case 178 -> shift = 104;
        case 179 -> shift = 137;
        case 180 -> shift = 11;
        case 181 -> shift = 230;
        case 182 -> shift = 88;
        case 183 -> shift = 5;
        case 184 -> shift = 232;
        case 185 -> shift = 131;
        case 186 -> shift = 22;
        case 187 -> shift = 42;
        case 188 -> shift = 209;
        case 189 -> shift = 159;
        case 190 -> shift = 191;
        case 191 -> shift = 156;
        case 192 -> shift = 28;
        case 193 -> shift = 170;
        case 194 -> shift = 113;
        case 195 -> shift = 130;
        case 196 -> shift = 251;
        case 197 -> shift = 141;
        case 198 -> shift = 72;
        case 199 -> shift = 226;
        case 200 -> shift = 92;
        case 201 -> shift = 48;
        case 202 -> shift = 80;
        case 203 -> shift = 106;
        case 204 -> shift = 171;
        case 205 -> shift = 200;
        case 206 -> shift = 127;
        case 207 -> shift = 241;
        case 208 -> shift = 45;
        case 209 -> shift = 204;
        case 210 -> shift = 246;
        case 211 -> shift = 17;
        case 212 -> shift = 21;
        case 213 -> shift = 125;
        case 214 -> shift = 33;
        case 215 -> shift = 68;
        case 216 -> shift = 205;
        case 217 -> shift = 114;
        case 218 -> shift = 69;
        case 219 -> shift = 201;
        case 220 -> shift = 2;
        case 221 -> shift = 101;
        case 222 -> shift = 119;
        case 223 -> shift = 196;
        case 224 -> shift = 67;
        case 225 -> shift = 81;
        case 226 -> shift = 19;
        case 227 -> shift = 41;
        case 228 -> shift = 242;
        case 229 -> shift = 174;
        case 230 -> shift = 155;
        case 231 -> shift = 70;
        case 232 -> shift = 85;
        case 233 -> shift = 165;
        case 234 -> shift = 249;
        case 235 -> shift = 158;
        case 236 -> shift = 136;
        case 237 -> shift = 175;
        case 238 -> shift = 44;
        case 239 -> shift = 213;
        case 240 -> shift = 211;
        case 241 -> shift = 163;
        case 242 -> shift = 115;
        case 243 -> shift = 36;
        case 244 -> shift = 235;
        case 245 -> shift = 16;
        case 246 -> shift = 54;
        case 247 -> shift = 79;
        case 248 -> shift = 66;
        case 249 -> shift = 231;
        case 250 -> shift = 181;
        case 251 -> shift = 112;
        case 252 -> shift = 208;
        case 253 -> shift = 229;
        case 254 -> shift = 227;
        default -> shift = 14;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Unpacks the encoded string table: two blobs of length-prefixed chunks, each chunk xor-masked.
  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '"';
    int position = -1;
    int mask = 79;
    boolean lastPart = false;

    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0 -> salt = 26;
          case 1 -> salt = 99;
          case 2 -> salt = 61;
          case 3 -> salt = 13;
          case 4 -> salt = 121;
          case 5 -> salt = 77;
          default -> salt = 56;
        }
        chars[index] = (char)(chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);

      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      mask = 51;
      lastPart = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[9];
  }
}
