/*
 * Turns the option store's values into settings on a LayoutBuilder and runs the layout with them.
 * runLayout calls applyLayoutSettings, which picks a layout policy, node alignment and label
 * handling, and may build a GridDimensions that it attaches to the graph under
 * GridDimensions.PROVIDER_KEY after backing up the graph's previous provider. runLayout then
 * executes the layout and, in a finally block, removes that replacement and restores the backup.
 * The existingTable field is written during applyLayoutSettings and read by getOptions, so
 * getOptions reports the mode of the most recent run. createLayoutOptions declares the options and
 * ties each one's enabled state to the chosen layout mode.
 */
package app.layout.tabular;

import app.option.SizeConstraintBuilder;
import app.option.ChoiceOption;
import app.option.NumberOption;
import app.option.OptionStore;
import app.layout.grid.GridDimensions;
import app.layout.grid.RowBox;
import app.layout.grid.ColumnBox;
import app.layout.builder.LayoutBuilder;
import app.settings.LayoutOptions;
import app.settings.Label;
import app.util.ArrayConverter;

public class TabularLayout extends AbstractLayout {
    protected static final String TABULAR_LAYOUT_KEY = "TABULAR_LAYOUT";
    protected static final String VERTICAL_ALIGNMENT_KEY = "VERTICAL_ALIGNMENT";
    protected static final String HORIZONTAL_ALIGNMENT_KEY = "HORIZONTAL_ALIGNMENT";
    protected static final String CENTER_VALUE = "CENTER";
    protected static final String TOP_VALUE = "TOP";
    protected static final String BOTTOM_VALUE = "BOTTOM";
    protected static final String LEFT_VALUE = "LEFT";
    protected static final String RIGHT_VALUE = "RIGHT";
    protected static final String LAYOUT_MODE_KEY = "LAYOUT_MODE";
    protected static final String AUTO_SIZE_VALUE = "AUTO_SIZE";
    protected static final String FIXED_SIZE_VALUE = "FIXED_SIZE";
    protected static final String EXISTING_TABLE_VALUE = "EXISTING_TABLE";
    protected static final String SINGLE_ROW_VALUE = "SINGLE_ROW";
    protected static final String SINGLE_COLUMN_VALUE = "SINGLE_COLUMN";
    protected static final String FROM_SKETCH_VALUE = "FROM_SKETCH";
    protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
    protected static final String FIXED_ROW_COUNT_KEY = "FIXED_ROW_COUNT";
    protected static final String FIXED_COLUMN_COUNT_KEY = "FIXED_COLUMN_COUNT";
    protected static final String CELL_INSET_KEY = "CELL_INSET";
    protected static final String MINIMUM_ROW_HEIGHT_KEY = "MINIMUM_ROW_HEIGHT";
    protected static final String MINIMUM_COLUMN_WIDTH_KEY = "MINIMUM_COLUMN_WIDTH";
    /**
     * Reset to false at the start of every applyLayoutSettings call and set true only for
     * EXISTING_TABLE mode.
     */
    private boolean existingTable;

    public TabularLayout() {
        super(TABULAR_LAYOUT_KEY);
    }

    public LayoutOptions getOptions() {
        // Adds the existing-table flag on top of the superclass's options; before any run it is
        // still false.
        LayoutOptions options = super.getOptions();
        options.setUseExistingTable(existingTable);
        return options;
    }

    protected void runLayout() {
        OptionStore options = getOptionStore();
        Label sourceGraph = getGraph();

        LayoutBuilder builder = new LayoutBuilder();
        // The returned flag is true only when applyLayoutSettings backed up and replaced the grid
        // provider, and it decides whether the finally block below has anything to undo.
        boolean dimensionsSaved = applyLayoutSettings(builder, sourceGraph, options);

        try {
            executeLayout(builder);
        } finally {
            // put back the grid data that applyLayoutSettings replaced
            if (dimensionsSaved) {
                // Running in finally means the graph gets its own grid data back even if
                // executeLayout throws; the wrapper added by applyLayoutSettings is removed first,
                // then the key is handed to restoreDataProvider to pair with the earlier
                // backupDataProvider call.
                sourceGraph.removeDataProvider(GridDimensions.PROVIDER_KEY);
                restoreDataProvider(sourceGraph, GridDimensions.PROVIDER_KEY);
            }
        }
    }

    protected OptionStore createLayoutOptions() {
        OptionStore store = new OptionStore(getName());
        SizeConstraintBuilder sizeBuilder = new SizeConstraintBuilder(store);

        // Default index 0 selects AUTO_SIZE.
        ChoiceOption layoutMode = store.addChoice(LAYOUT_MODE_KEY, new String[]{
                AUTO_SIZE_VALUE, SINGLE_ROW_VALUE, SINGLE_COLUMN_VALUE, FIXED_SIZE_VALUE, EXISTING_TABLE_VALUE, FROM_SKETCH_VALUE}, 0);
        // Row and column counts range from 1 to 200, default 1, and are enabled only in FIXED_SIZE
        // mode because that is the only mode that reads them.
        NumberOption rowCount = store.addInt(FIXED_ROW_COUNT_KEY, 1, 1, 200);
        NumberOption columnCount = store.addInt(FIXED_COLUMN_COUNT_KEY, 1, 1, 200);
        sizeBuilder.enableOnValue(layoutMode, FIXED_SIZE_VALUE, rowCount);
        sizeBuilder.enableOnValue(layoutMode, FIXED_SIZE_VALUE, columnCount);

        // Default index 1 selects CENTER for both alignments.
        store.addChoice(VERTICAL_ALIGNMENT_KEY, new String[]{
                TOP_VALUE, CENTER_VALUE, BOTTOM_VALUE}, 1);
        store.addChoice(HORIZONTAL_ALIGNMENT_KEY, new String[]{
                LEFT_VALUE, CENTER_VALUE, RIGHT_VALUE}, 1);

        store.addBool(CONSIDER_NODE_LABELS_KEY, true);
        // The inset and both minimums are disabled for EXISTING_TABLE, matching
        // applyLayoutSettings, which ignores them in that mode.
        NumberOption insetOption = store.addInt(CELL_INSET_KEY, 0, 0, 50);
        applyMinimumSizeOverride(sizeBuilder, layoutMode, insetOption);

        // A value of 0 applies no minimum, since applyLayoutSettings acts only on values above
        // zero.
        NumberOption rowMinimum = store.addDouble(MINIMUM_ROW_HEIGHT_KEY, 0.0, 0.0, 100.0);
        applyMinimumSize(sizeBuilder, layoutMode, rowMinimum);

        NumberOption columnMinimum = store.addDouble(MINIMUM_COLUMN_WIDTH_KEY, 0.0, 0.0, 100.0);
        applyMinimumSize(sizeBuilder, layoutMode, columnMinimum);

        return OptionStoreSetup.complete(store);
    }

    // enables the option for every layout mode except EXISTING_TABLE
    protected void applyMinimumSize(SizeConstraintBuilder builder, ChoiceOption option, NumberOption gridDimensions) {
        // The five other modes are named one by one, so a mode added to the choice list would
        // leave this option disabled until it is added to this chain too.
        builder.enableOnCondition(builder.valueCondition(option, FIXED_SIZE_VALUE)
                .or(builder.valueCondition(option, AUTO_SIZE_VALUE)
                        .or(builder.valueCondition(option, FROM_SKETCH_VALUE)
                                .or(builder.valueCondition(option, SINGLE_COLUMN_VALUE)
                                        .or(builder.valueCondition(option, SINGLE_ROW_VALUE))))), gridDimensions);
    }

    // enables the option for every layout mode except EXISTING_TABLE
    protected void applyMinimumSizeOverride(SizeConstraintBuilder builder, ChoiceOption option, NumberOption gridDimensions) {
        builder.enableOnCondition(builder.valueCondition(option, FIXED_SIZE_VALUE)
                .or(builder.valueCondition(option, AUTO_SIZE_VALUE)
                        .or(builder.valueCondition(option, FROM_SKETCH_VALUE)
                                .or(builder.valueCondition(option, SINGLE_COLUMN_VALUE)
                                        .or(builder.valueCondition(option, SINGLE_ROW_VALUE))))), gridDimensions);
    }

    protected boolean applyLayoutSettings(LayoutBuilder builder, Label graph, OptionStore options) {
        boolean dimensionsUpdated = false;
        GridDimensions gridSize = null;
        existingTable = false;
        // If the value matches none of the branches, no policy is set and gridSize stays null.
        Object mode = options.getValue(LAYOUT_MODE_KEY);
        // policy 0: automatic size, 1: given grid, 2: from sketch
        if (AUTO_SIZE_VALUE.equals(mode)) {
            builder.setLayoutPolicy((byte) 0);
        } else if (FIXED_SIZE_VALUE.equals(mode)) {
            builder.setLayoutPolicy((byte) 1);
            int rows = options.getInt(FIXED_ROW_COUNT_KEY);
            int columns = options.getInt(FIXED_COLUMN_COUNT_KEY);
            // For example, 3 rows and 4 columns produce a 3 by 4 grid for policy 1.
            gridSize = new GridDimensions(rows, columns);
        } else if (EXISTING_TABLE_VALUE.equals(mode)) {
            // Policy 1 with no new GridDimensions, so the graph's own grid data is used as is and
            // nothing is backed up.
            builder.setLayoutPolicy((byte) 1);
            existingTable = true;
        } else if (FROM_SKETCH_VALUE.equals(mode)) {
            builder.setLayoutPolicy((byte) 2);
        } else if (SINGLE_ROW_VALUE.equals(mode)) {
            builder.setLayoutPolicy((byte) 1);
            // A graph with 5 nodes yields 1 row and 5 columns, one cell per node.
            gridSize = new GridDimensions(1, graph.nodeCount());
        } else if (SINGLE_COLUMN_VALUE.equals(mode)) {
            builder.setLayoutPolicy((byte) 1);
            gridSize = new GridDimensions(graph.nodeCount(), 1);
        }

        // Skipped for an existing table so its rows and columns are left as the graph defines
        // them.
        if (!existingTable) {
            double rowHeight = options.getDouble(MINIMUM_ROW_HEIGHT_KEY);
            if (rowHeight > 0) {
                if (gridSize == null) {
                    // AUTO_SIZE and FROM_SKETCH leave gridSize null, so a 1 by 1 grid is made just
                    // to carry the minimum; a row height of 20 in AUTO_SIZE gives one row of
                    // minimum height 20, and the graph's provider is then replaced.
                    gridSize = new GridDimensions(1, 1);
                }
                for (Object item : gridSize.getRows()) {
                    // The cast is needed because getRows yields untyped elements.
                    RowBox row = (RowBox) item;
                    row.setMinimumHeight(rowHeight);
                }
            }

            double columnWidth = options.getDouble(MINIMUM_COLUMN_WIDTH_KEY);
            if (columnWidth > 0) {
                if (gridSize == null) {
                    gridSize = new GridDimensions(1, 1);
                }
                for (Object item : gridSize.getColumns()) {
                    ColumnBox column = (ColumnBox) item;
                    column.setMinimumWidth(columnWidth);
                }
            }

            // Read as an int and widened to double; the default 0 skips the insets.
            double inset = options.getInt(CELL_INSET_KEY);
            if (inset > 0) {
                if (gridSize == null) {
                    gridSize = new GridDimensions(1, 1);
                }
                // The same inset goes on all four sides: an inset of 5 gives every row 5 above and
                // below and every column 5 left and right.
                for (Object item : gridSize.getRows()) {
                    RowBox row = (RowBox) item;
                    row.setTopInset(inset);
                    row.setBottomInset(inset);
                }
                for (Object item : gridSize.getColumns()) {
                    ColumnBox column = (ColumnBox) item;
                    column.setLeftInset(inset);
                    column.setRightInset(inset);
                }
            }
        }

        // Applied in every mode, including EXISTING_TABLE.
        builder.setConsiderNodeLabels(options.getBool(CONSIDER_NODE_LABELS_KEY));

        Object vertical = options.getValue(VERTICAL_ALIGNMENT_KEY);
        // Alignment is a fraction of the cell: 0.0 for top or left, 0.5 for center, 1.0 for bottom
        // or right; an unmatched value leaves the builder's default.
        if (CENTER_VALUE.equals(vertical)) {
            builder.getNodeAlignment().setVerticalAlignment(0.5);
        } else if (TOP_VALUE.equals(vertical)) {
            builder.getNodeAlignment().setVerticalAlignment(0.0);
        } else if (BOTTOM_VALUE.equals(vertical)) {
            builder.getNodeAlignment().setVerticalAlignment(1.0);
        }

        Object horizontal = options.getValue(HORIZONTAL_ALIGNMENT_KEY);
        if (CENTER_VALUE.equals(horizontal)) {
            builder.getNodeAlignment().setHorizontalAlignment(0.5);
        } else if (LEFT_VALUE.equals(horizontal)) {
            builder.getNodeAlignment().setHorizontalAlignment(0.0);
        } else if (RIGHT_VALUE.equals(horizontal)) {
            builder.getNodeAlignment().setHorizontalAlignment(1.0);
        }

        if (gridSize != null) {
            // save the graph's own grid data before replacing it
            backupDataProvider(graph, GridDimensions.PROVIDER_KEY);
            dimensionsUpdated = true;
            graph.addDataProvider(GridDimensions.PROVIDER_KEY, ArrayConverter.wrap(gridSize));
        }
        // True here tells runLayout to remove this provider and restore the backup after the
        // layout.
        return dimensionsUpdated;
    }
}
