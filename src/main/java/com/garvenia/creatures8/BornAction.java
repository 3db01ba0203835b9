/*
 * A behavior whose only event is a birth: it first withdraws the registry's work site at the
 * current point, then gives the child 80% of the parent's mass and the conserve strategy. Its
 * onTurn registers the point with the registry, and it offers no move target.
 */
package com.garvenia.creatures8;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;

public class BornAction extends BeingBehavior {

    BeingParams buildParams(Biber me, BeingInterface bi) {

        BeingParams BP = me.getParams();
        // With a parent mass of 10 the child gets 8; unlike ConserveStrategy there is no minMass
        // floor here.
        BP.M = 0.8f * BP.M;
        // The pre-increment bumps birthCounter before adding, so each birth here gets a new index
        // above birthBase.
        BP.parameter = new IndexedTarget(Strategy.conserveStrategy, me.birthBase + ++birthCounter);
        return BP;

    }

    @Override
    Event pickEvent(BeingInterface bi, Biber me) {
        // getOrCreateSource followed by removeSource takes the birthplace out of the registry
        // before the birth event is returned.
        WorkSite myTerf = me.colony.getOrCreateSource(bi.getPointInfo(me), bi, me);
        if (myTerf != null) {
            me.colony.removeSource(myTerf);
        }
        return new Event(EventKind.ACTION_BORN, buildParams(me, bi));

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
        throw new RuntimeException("Unimplemented");
    }
}
