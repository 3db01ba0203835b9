/*
 * A strategy that shrinks children and never proposes a work site. Its eating checks weigh the
 * food at the point against the mass of heavier friendly beings on the same point.
 */
package com.garvenia.creatures8;

import static com.garvenia.creatures8.Settings.*;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;

public class ConserveStrategy extends Strategy {

    BeingParams adjustParams(Biber from) {
        BeingParams BP = from.getParams();
        BP.M = 0.8f * BP.M;
        // Floors at minMass: a parent of mass 1.2 would give 0.96, so the child gets 1.
        if (BP.M < minMass) {
            BP.M = minMass;
        }
        return BP;
    }

    WorkSite findTarget(BeingInterface bi, Biber me, boolean includeOccupied) {
        return null;
    }
    public boolean wantsFood(BeingInterface bi, Biber me, float foodAmount) {
        float neighbourStrength = NeighborStats.sumBiggerFriendlyMass(bi, me);
        // A hungry being, with energy below 0.45 of its mass, eats once food exceeds epsilon times
        // its own mass plus its bigger friends' mass; mass 10 alone needs more than 0.05.
        if (bi.getEnergy(me) < hungerRatio * me.mass && foodAmount > epsilon * (neighbourStrength + me.mass)) {
            return true;
        } else {



            return (foodAmount > epsilon * me.mass &&
                            0.1f * neighbourStrength <= foodAmount);

        }
    }

    public boolean canEat(BeingInterface bi, Biber me, float foodAmount) {
        float neighbourStrength = NeighborStats.sumBiggerFriendlyMass(bi, me);
        // Food must exceed a tenth of the bigger friends' mass; with no bigger friends any
        // positive amount passes, while zero food fails.
        return foodAmount > 0.1f*neighbourStrength ;
    }
}
