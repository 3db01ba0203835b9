/*
 * Keeps a boolean grid the size of the field to mark occupied cells on a wrapping, toroidal
 * layout. markOccupied sets one cell and markNeighborhood sets a 3x3 block, while findBestCells
 * scores each candidate by the free cells in its own 3x3 block and returns every candidate tied at
 * the top score. Nothing in the class clears a cell, so marks build up for the life of the grid.
 */
package com.garvenia.creatures8;

import java.util.ArrayList;
import java.util.List;

import universum.bi.Constants;
import universum.bi.Location;

public class OccupancyGrid {

    /**
     * Sizes are read from Constants when the grid is built, and unwrapped coordinates must already
     * lie within them.
     */
    private int width = Constants.getWidth(), height = Constants.getHeight();
    private boolean[][] cells = new boolean[width][height];

    /**
     * Picks the locations with the maximum number (>0) of free neighbors
     *
     * @param from The locations to choose from
     */
    public List<Location> findBestCells(List<Location> from) {
        // The best score starts at 0, so candidates with no free cell are never returned, and
        // empty input gives an empty list.
        int freeNeighbors = 0, maxFreeNeighbors = 0;
        List<Location> retval = new ArrayList<>();
        for (Location loc : from) {
            // The score counts free cells among the 9, including the cell itself: a location whose
            // only occupied cell is its own scores 8.
            freeNeighbors = (0) + (cells[mod(loc.getX() - 1, width)][mod(loc.getY() - 1, height)] ? 0 : 1) +
                    (cells[(loc.getX())][mod(loc.getY() - 1, height)] ? 0 : 1) + (cells[mod(loc.getX() + 1, width)][mod(loc.getY() - 1, height)] ? 0 : 1) +
                    (cells[mod(loc.getX() - 1, width)][(loc.getY())] ? 0 : 1) + (cells[mod(loc.getX() + 1, width)][(loc.getY())] ? 0 : 1) +
                    (cells[mod(loc.getX() - 1, width)][mod(loc.getY() + 1, height)] ? 0 : 1) + (cells[(loc.getX())][mod(loc.getY() + 1, height)] ? 0 : 1) + (cells[mod(loc.getX() + 1, width)][mod(loc.getY() + 1, height)] ? 0 : 1) +
                    (cells[(loc.getX())][(loc.getY())] ? 0 : 1);
            if (freeNeighbors > maxFreeNeighbors) {
                maxFreeNeighbors = freeNeighbors;
                retval.clear();
                retval.add(loc);
            } else if (freeNeighbors != 0 && freeNeighbors == maxFreeNeighbors) {
                retval.add(loc);
            }

        }
        return retval;
    }

    // Wraps a coordinate around the toroidal field
    private static int mod(int value, int size) {
        // Java's % keeps the sign, so the second step wraps negatives: mod(-1, 10) = (-1 + 10) %
        // 10 = 9.
        return ((value % size) + size) % size;
    }

    public void markOccupied(Location loc) {
        cells[(loc.getX())][(loc.getY())] = true;
    }

    /**
     * Marks the neighborhood of this location as occupied
     */
    public void markNeighborhood(Location loc) {
        // The eight neighbours wrap across the edges, while the centre row and column use the raw
        // coordinates.
        cells[mod(loc.getX() - 1, width)][mod(loc.getY() - 1, height)] = true;
        cells[(loc.getX())][mod(loc.getY() - 1, height)] = true;
        cells[mod(loc.getX() + 1, width)][mod(loc.getY() - 1, height)] = true;

        cells[mod(loc.getX() - 1, width)][(loc.getY())] = true;
        cells[mod(loc.getX() + 1, width)][(loc.getY())] = true;

        cells[mod(loc.getX() - 1, width)][mod(loc.getY() + 1, height)] = true;
        cells[(loc.getX())][mod(loc.getY() + 1, height)] = true;
        cells[mod(loc.getX() + 1, width)][mod(loc.getY() + 1, height)] = true;

        cells[(loc.getX())][(loc.getY())] = true;
    }

}
