// Stand-in for Minecraft's GridLayout: widgets added row by row, with the spacing between rows.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout {
    private final List<AbstractWidget> children = new ArrayList<>();
    private int rowSpacing;

    public GridLayout rowSpacing(int spacing) {
        rowSpacing = spacing;
        return this;
    }

    public RowHelper createRowHelper(int columns) {
        return new RowHelper(columns);
    }

    /** Adds widgets in rows of the given number of columns. */
    public final class RowHelper {
        RowHelper(int columns) {
        }

        public <T extends AbstractWidget> T addChild(T widget) {
            children.add(widget);
            return widget;
        }
    }
}
