package com.garvenia.creatures8;

import universum.bi.BeingInterface;
import universum.bi.PointInfo;

/**
 * Owners are compared by reference with what getOwner returns for my id.
 */
public class NeighborStats {
    //Sums up the mass of my friendly neighbors that are bigger than me (ties broken by id)
    static float sumBiggerFriendlyMass(BeingInterface bi, Biber me) {
        // Skips my own id and beings of other owners.
        PointInfo pi = bi.getPointInfo(me);
        Integer[] neighbors = pi.getEntities(me, null);
        // We need this to break ties
        Integer myId = me.entityId;
        float myMass = bi.getMass(me, myId);
        float neighbourStrength = 0;
        Object myOwner = bi.getOwner(me, myId);
        for (Integer neighbor : neighbors) {
            if (me.entityId != neighbor && bi.getOwner(me, neighbor) == myOwner) {
                float otherMass = bi.getMass(me, neighbor);
                // Counted when heavier, or equal in mass with a smaller id. With mass 5 for both
                // and ids 7 and 3, id 7 counts id 3, not the other way round.
                if (myMass < otherMass || myMass == otherMass && me.entityId > neighbor)
                    neighbourStrength += otherMass;
            }
        }
        return neighbourStrength;

    }

    static int countFriendly(BeingInterface bi, PointInfo pi, Biber me) {
         Integer[] neighbors = pi.getEntities(me, null);
        Integer myId = me.entityId;
        int retVal = 0;
        Object myOwner = bi.getOwner(me, myId);
        for (Integer neighbor : neighbors) {
            if (bi.getOwner(me, neighbor) == myOwner) {
                retVal++;
            }
        }
        return retVal;
    }

    //Sums up the total strength of my friendly neigbors
    static float sumFriendlyMass(BeingInterface bi, Biber me) {
        // Like countFriendly, includes my own mass if the point lists me.
        PointInfo pi = bi.getPointInfo(me);
        Integer[] neighbors = pi.getEntities(me, null);
        Integer myId = me.entityId;
        float retVal = 0;
        Object myOwner = bi.getOwner(me, myId);
        for (Integer neighbor : neighbors) {
            if (bi.getOwner(me, neighbor) == myOwner) {
                retVal += bi.getMass(me, neighbor);
            }
        }
        return retVal;
    }

    //Counts my friendly neighbors that are bigger than me (ties broken by id)
    static int countBiggerFriendly(BeingInterface bi, Biber me) {
        // Uses the same heavier-or-lower-id rule as sumBiggerFriendlyMass.
        PointInfo pi = bi.getPointInfo(me);
        Integer[] neighbors = pi.getEntities(me, null);
        // We need this to break ties
        Integer myId = me.entityId;
        float myMass = bi.getMass(me, myId);
        int retVal = 0;
        Object myOwner = bi.getOwner(me, myId);
        for (Integer neighbor : neighbors) {
            if (me.entityId != neighbor && bi.getOwner(me, neighbor) == myOwner) {
                float otherMass = bi.getMass(me, neighbor);
                if (myMass < otherMass || myMass == otherMass && me.entityId > neighbor)
                    retVal++;
            }
        }
        return retVal;
    }


    //Do I have at least one neighbor of different kind?
    static boolean hasForeignNeighbor(BeingInterface bi, Biber me) {
        // False when the point lists no one.
        PointInfo pi = bi.getPointInfo(me);
        Integer[] neighbors = pi.getEntities(me, null);
        Object myOwner = bi.getOwner(me, me.entityId);
        for (Integer neighbor : neighbors) {
            if (bi.getOwner(me, neighbor) != myOwner) {
                return true;
            }
        }
        return false;
    }

}
