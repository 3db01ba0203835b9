/*
 * A behavior for hunting: pickEvent tries birth, attack, a strategy-driven meal, a move and
 * finally a plain meal, taking the first that yields an event. Movement prefers the registry's
 * best neighbour, then the site this being has claimed, then a new site from the strategy, then a
 * location picked by the registry. A site's claimant field ensures only one chaser heads for each
 * site; any chaser that finds another claimant drops its target.
 */
package com.garvenia.creatures8;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.Location;
import universum.bi.PointInfo;

public class ChaseAction extends BeingBehavior {
    BeingParams buildParams(Biber me, BeingInterface bi) {
        BeingParams BP = me.strategy.adjustParams(me);
        // The child keeps the parent's strategy, and its mass comes from that strategy's
        // adjustParams.
        BP.parameter = new IndexedTarget(me.strategy, me.birthBase + ++birthCounter);
        return BP;
    }

    @Override
    Event pickEvent(BeingInterface bi, Biber me) {


        Event retval = null;
        PointInfo pi = bi.getPointInfo(me);
        float foodAmount = pi.getCount(me);

        // The checks run in priority order, and each one runs only if no earlier one produced an
        // event.
        if (retval == null && me.strategy.canEat(bi, me, foodAmount)) {
            retval = bornEvent(bi, me);
        }

        // Attacking is tried only with energy above 30% of mass, which for mass 10 means energy
        // above 3.
        if (retval == null && bi.getEnergy(me) > 0.3f * me.mass) {
            retval = attackEvent(bi, me);
        }
        if (retval == null && me.strategy.wantsFood(bi, me, foodAmount)) {
            retval = eatEvent(bi, me);
        }
        if (retval == null) {
            retval = moveEvent(bi, me);
        }
        // If the move step yields nothing, the being eats instead.
        if (retval == null) {
            retval = eatEvent(bi, me);
        }

        return retval;
    }


    @Override
    void onTurn(BeingInterface bi, Biber me) {
        me.colony.registerPoint(bi.getPointInfo(me), bi, me);

    }

    @Override
    boolean isRandomWalker() {
        return true;
    }

    @Override
    Location findMoveTarget(BeingInterface bi, Biber me) {

        Location whereAmI = bi.getPointInfo(me).getLocation();
        Location nbr = me.colony.pickBestNeighbour(bi, me);
        // A best neighbour overrides the current target, and its claim is released so another
        // chaser can take the site.
        if (nbr != null) {
            if (me.target != null) {
                me.target.claimant = null;
                me.target = null;
            }
            return nbr;
        }
        if (me.target != null) {
            if (!whereAmI.equals(me.target.location)) {
                // The being keeps following only while it is still the claimant; if another being
                // holds the claim, it drops the target.
                if (me == me.target.claimant) {
                    return bi.stepToward(me, me.target.location);
                } else {
                    me.target = null;
                }

            } else {
                me.target = null; //I've arrived

            }

        }
        // When the being already stands on the found site, it returns null without claiming;
        // otherwise it claims the site before stepping toward it.
        WorkSite ws = me.strategy.findTarget(bi, me, false);
        if (ws != null) {
            if (whereAmI.equals(ws.location)) {
                return null;
            } else {
                ws.claimant = me;
                me.target = ws;
                return bi.stepToward(me, me.target.location);
            }
        } else {
            me.target = null;
            return me.colony.pickMoveLocation(bi, me);
        }
    }
}
