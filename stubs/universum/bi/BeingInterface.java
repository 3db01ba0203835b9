// Stand-in of the Universum engine's API: what the engine answers a being, written from what this project calls.
package universum.bi;

import java.util.List;

public interface BeingInterface {
    float getEnergy(Being b);

    PointInfo getPointInfo(Being b);

    Object getOwner(Being b, Integer id);

    float getMass(Being b, Integer id);

    Integer getId(Being b);

    int getTurnsCount();

    float distance(Location a, Location b);

    Location stepToward(Being b, Location target);

    List<Location> getReachableLocations(Being b);

    List<PointInfo> getNeighbourInfo(Being b);
}
