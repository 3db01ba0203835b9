/*
 * A behavior for feeding at sources. pickEvent tries attack, birth, a shouldEat meal, a move and
 * finally a plain meal, taking the first that yields an event. shouldEat weighs hunger, the growth
 * rate at the point, crowding by friendly beings and the WorkSite's per-turn assignment. Movement
 * prefers the registry's best neighbour, then the current target, then the nearest registry
 * source, then a location from the registry, and unlike ChaseAction it never sets a site's
 * claimant.
 */
package com.garvenia.creatures8;

import static com.garvenia.creatures8.Settings.*;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.Location;
import universum.bi.PointInfo;

public class ForageAction extends BeingBehavior {
    // Shrinks the child where growth is poor, enlarges it otherwise
    BeingParams buildParams(Biber me, BeingInterface bi) {
        BeingParams BP = me.getParams();
        // Mass 10 times growthThreshold 0.015 is 0.15, so a growth rate below 0.15 gives a child
        // of mass 8, and 0.15 or more gives 12.
        if (me.mass * growthThreshold > bi.getPointInfo(me).getGrowthRate(me)) {
            BP.M = 0.8f * BP.M;
        } else {
            BP.M = 1.2f * BP.M;
        }
        // Floors the child's mass at 0.1.
        if (BP.M < 0.1f) {
            BP.M = 0.1f;
        }
        BP.parameter = new IndexedTarget(me.strategy, me.birthBase + ++birthCounter);
        return BP;
    }

    @Override
    Event pickEvent(BeingInterface bi, Biber me) {


        Event retval = null;
        PointInfo pi = bi.getPointInfo(me);
        float foodAmount = pi.getCount(me);

        // Attack is checked before birth here, the reverse of ChaseAction's order.
        if (retval == null && bi.getEnergy(me) > 0.3f * me.mass) {
            retval = attackEvent(bi, me);
        }

        if (retval == null && me.strategy.canEat(bi, me, foodAmount)) {
            retval = bornEvent(bi, me);
        }
        if (retval == null && shouldEat(bi, me, foodAmount, pi)) {
            retval = eatEvent(bi, me);
        }
        if (retval == null) {
            retval = moveEvent(bi, me);
        }
        if (retval == null) {
            retval = eatEvent(bi, me);
        }

        return retval;
    }

    public boolean shouldEat(BeingInterface bi, Biber me, float foodAmount, PointInfo pi) {

        // Hunger is energy below 0.45 of mass; for mass 10 it means eating once food exceeds 0.05.
        if (bi.getEnergy(me) < hungerRatio * me.mass && foodAmount > epsilon * me.mass) {

            return true;
        }

        float possibleGrowth = pi.getGrowthRate(me);

        if (possibleGrowth > 0) {
            int currFriendlyNeighbors = NeighborStats.countFriendly(bi, pi, me);
            // With a crowded point, the site is fetched or created so its occupancy and assignment
            // can be checked.
            if (currFriendlyNeighbors > 1) {
                WorkSite site = me.colony.getOrCreateSource(pi, bi, me);
                float friendlyStrength = NeighborStats.sumFriendlyMass(bi, me);

                // Since && binds tighter than ||, the being eats if the site was occupied in the
                // last two turns, or if growth beats epsilon times mass and the site picks this
                // being, or if food covers a tenth of all friendly mass and exceeds epsilon times
                // mass.
                return (site.isRecentlyOccupied() ||
                                (possibleGrowth > epsilon * me.mass && site.isAssignedTo(me) ||
                                        0.1f * friendlyStrength <= foodAmount &&
                                                foodAmount > epsilon * me.mass)
                );


            } else {

                // A being with no other friends here eats only if growth exceeds epsilon times
                // mass, e.g. above 0.05 for mass 10.
                return (possibleGrowth > epsilon * me.mass);
            }
        } else {


            // With no growth the being eats only if the food covers a tenth of its bigger friends'
            // mass and exceeds epsilon times its own mass.
            float neighbourStrength = NeighborStats.sumBiggerFriendlyMass(bi, me);
            return 0.1f * neighbourStrength <= foodAmount &&
                    foodAmount > epsilon * me.mass;


        }

    }


    /**
     * Unlike ChaseAction and BornAction, this behavior does not register the point with the
     * registry.
     */
    @Override
    void onTurn(BeingInterface bi, Biber me) {


    }

    @Override
    boolean isRandomWalker() {
        return false;
    }

    @Override
    Location findMoveTarget(BeingInterface bi, Biber me) {

        Location whereAmI = bi.getPointInfo(me).getLocation();
        Location nbr = me.colony.pickBestNeighbour(bi, me);
        if (nbr != null) {
            if (me.target != null) {
                me.target = null;
            }
            return nbr;
        }
        if (me.target != null) {
            // The target is followed without any claimant check.
            if (!whereAmI.equals(me.target.location)) {
                return bi.stepToward(me, me.target.location);
            } else {
                me.target = null; //I've arrived
            }

        }
        // Standing on the nearest source returns null; otherwise that source becomes the target.
        WorkSite targetTerf = me.colony.findNearestSource(bi, bi.getPointInfo(me).getLocation(), me);
        if (targetTerf != null) {
            if (targetTerf.location.equals(whereAmI)) {
                return null;
            } else {
                me.target = targetTerf;
                return bi.stepToward(me, me.target.location);
            }

        } else {
            me.target = null;
            return me.colony.pickMoveLocation(bi, me);
        }
    }
}
