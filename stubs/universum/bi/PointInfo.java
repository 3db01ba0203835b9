// Stand-in of the Universum engine's API: what a being sees of a cell.
package universum.bi;

public interface PointInfo {
    Location getLocation();

    float getGrowthRate(Being b);

    // Food lying at the cell
    float getCount(Being b);

    // Ids of the beings at the cell
    Integer[] getEntities(Being b, Integer[] a);
}
