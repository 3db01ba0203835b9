/*
 * A strategy for growing: children are 20% heavier up to maxMass, the target is the nearest
 * suitable source from the registry, and eating is also allowed on a growing point when no target
 * is set.
 */
package com.garvenia.creatures8;

import static com.garvenia.creatures8.Settings.*;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Location;
import universum.bi.PointInfo;

public class GrowStrategy extends Strategy {
    BeingParams adjustParams(Biber from) {
        BeingParams BP = from.getParams();
        BP.M = 1.2f * BP.M;
        // Caps at maxMass: 900 would give 1080, so the child gets 1000.
        if (BP.M > maxMass) {
            BP.M = maxMass;
        }
        return BP;
    }

    WorkSite findTarget(BeingInterface bi, Biber me, boolean includeOccupied) {

        Location whereAmI = bi.getPointInfo(me).getLocation();
        // Passes includeOccupied through to the registry's filtered nearest-source search.
        return me.colony.findNearestSourceFiltered(bi, whereAmI, me,includeOccupied);
    }

    public boolean wantsFood(BeingInterface bi, Biber me, float foodAmount) {
        float neighbourStrength = NeighborStats.sumBiggerFriendlyMass(bi, me);
        // Under the hunger rule the being eats once food exceeds epsilon times its own mass plus
        // its bigger friends' mass.
        if (bi.getEnergy(me) < hungerRatio * me.mass && foodAmount > epsilon * (neighbourStrength + me.mass)) {
            return true;
        }
        else {
            PointInfo pi = bi.getPointInfo(me);
            // Since && binds tighter than ||, the being eats with no target, growth above epsilon
            // times mass and no bigger friend here, or else when food covers a tenth of the bigger
            // friends' mass and exceeds epsilon times its own mass.
            return (me.target == null && pi.getGrowthRate(me) > epsilon * me.mass
                    && NeighborStats.countBiggerFriendly(bi, me) == 0 ||
                    0.1f * neighbourStrength <= foodAmount &&
                            foodAmount > epsilon * me.mass);
        }
    }

    public boolean canEat(BeingInterface bi, Biber me, float foodAmount) {
        float neighbourStrength = NeighborStats.sumBiggerFriendlyMass(bi, me);
        return foodAmount > 0.1f*neighbourStrength ;
    }
}
