// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/**
 * Each face keeps its name and a unit step along one axis, and each plane lists its faces in a
 * fixed order.
 */
public enum Direction {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1), SOUTH("south", 0, 0, 1),
    WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);

    private final String name;
    private final int stepX, stepY, stepZ;

    Direction(String name, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public String getName() { return name; }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    @Override public String toString() { return name; }

    /** The horizontal and vertical sets of faces. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)), VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
