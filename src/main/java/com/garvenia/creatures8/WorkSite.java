/*
 * Represents one field point as a food source: it records the location and the growth rate seen at
 * creation, the beings claiming it, recent occupancy by foreign beings and a per-turn list of
 * attack candidates. Beings join through claim and leave through release, and offerToColony and
 * release add it to or drop it from the shared SourceRegistry based on the reserved flag, growth
 * and claimant count. isAssignedTo picks one claimant per turn, the one whose mass best fits the
 * growth rate, and caches that pick for the turn. Equality and hashing use only the location,
 * while ordering puts faster-growing sites first.
 */
package com.garvenia.creatures8;

import static com.garvenia.creatures8.Settings.*;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import universum.bi.BeingInterface;
import universum.bi.Location;
import universum.bi.PointInfo;

public class WorkSite implements Comparable<WorkSite> {


    /**
     * Holds the single chaser heading here, set and cleared by ChaseAction and Biber; it is
     * separate from the claimants set.
     */
    volatile Biber claimant;
    Location location;
    float growthRate;
    private final Set<Biber> claimants = new HashSet<>();
    private final SourceRegistry colony;
    private final BeingInterface bi;
    /**
     * Stamped when a foreign neighbour is seen at creation or in claim, and on every
     * offerToColony; it is compared against the current turn with a window of about two turns.
     */
    private volatile int lastOccupiedTurn;
    private volatile boolean reserved = false, occupied = false;
    /**
     * The claimant chosen by isAssignedTo and the turn it was chosen on, reused for any later
     * calls in that same turn.
     */
    private Biber lastPicked = null;
    private int pickTurn = 0;
    /**
     * Candidates sorted by Candidate order, heaviest first, and rebuilt at most once per turn.
     */
    private final SortedSet<Candidate> targets = new TreeSet<>();

    private int targetsTurn = 0;
    WorkSite(PointInfo p, BeingInterface bi, Biber biber) {
        this.location = p.getLocation();
        this.growthRate = p.getGrowthRate(biber);
        colony = biber.colony;


        this.bi = bi;
        // A site created next to a foreign being starts out occupied.
        if (NeighborStats.hasForeignNeighbor(bi, biber)) {
            occupied = true;
            lastOccupiedTurn = bi.getTurnsCount();
        }
    }

    public int compareTo(WorkSite rhs) {
        // Higher growth sorts first; equal growth orders by x * 1000 + y, e.g. (2,5) with key 2005
        // before (3,1) with key 3001, a key that stays distinct while y is below 1000.
        int retval = (int) (Math.signum(rhs.growthRate - growthRate));
        if (retval != 0) {
            return retval;
        }
        if (location.equals(rhs.location)) {
            return 0;
        } else {
            return (location.getX() * 1000 + location.getY()) - (rhs.location.getX() * 1000 + rhs.location.getY());
        }
    }

    @Override
    public boolean equals(Object rhs) {

        if (rhs instanceof WorkSite) {
            return ((WorkSite) rhs).location.equals(this.location);
        } else {
            return false;
        }
    }

    void offerToColony() {
        lastOccupiedTurn = bi.getTurnsCount();
        // The stamp is updated every time, but the site is re-added only when it is unreserved,
        // grows faster than 0.6 and has fewer than 3 claimants.
        if (!reserved && growthRate > offerThreshold && claimants.size() < 3) {
            synchronized (claimants) {
                colony.addSource(this);
            }
        }
    }

    boolean isOccupied() {
        return occupied;
    }

    /**
     * Called on a biber withdraw from source
     *
     * @param biber the biber
     */
    void release(Biber biber) {
        synchronized (claimants) {
            claimants.remove(biber);
            // When the last claimant leaves an unreserved site, it is flagged occupied if it was
            // stamped in the last 2 turns, and it is then removed from the registry.
            if (!reserved && claimants.size() == 0) {

                if (bi.getTurnsCount() - lastOccupiedTurn <= 2) {
                    occupied = true;
                }
                colony.removeSource(this);
            }
        }
    }

    boolean isAssignedTo(Biber biber) {
        if (claimants.size() == 0) {
            System.err.println("This should not be!");
        }
        int nowTurn = bi.getTurnsCount();
        // Returns the cached pick for this turn without taking the lock.
        if (nowTurn == pickTurn) {
            return biber == lastPicked;
        }
        // With a single claimant, the answer is yes only for that being, and a yes is cached for
        // the turn.
        if (claimants.size() == 1) {

            synchronized (claimants) {
                boolean retval = claimants.contains(biber);
                if (retval) {
                    lastPicked = biber;
                    pickTurn = nowTurn;
                }
                return retval;
            }
        } else { //More than one
            synchronized (claimants) {
                // Checks again under the lock, because another caller may have picked a claimant
                // this turn in the meantime.
                if (nowTurn == pickTurn) {
                    return biber == lastPicked;
                }
                lastPicked = bestClaimant();
                pickTurn = nowTurn;
                return lastPicked == biber;

            }
        }
    }

    private Biber bestClaimant() {
        Biber retval = null;
        // Starting at 1000 means null is returned when no claimant fits better than that; with a
        // growth rate of 0.3, a claimant of mass 20 (difference 0) beats one of mass 10
        // (difference 0.15).
        float minDiff = 1000;
        synchronized (claimants) {
            for (Biber candidate : claimants) {
                float newDiff = Math.abs(candidate.mass * growthThreshold - growthRate);
                if (newDiff < minDiff) {
                    minDiff = newDiff;
                    retval = candidate;

                }


            }
        }
        return retval;
    }

    // Registers a biber as a claimant of this source
    void claim(Biber biber) {
        int nowTurn = bi.getTurnsCount();
        if (NeighborStats.hasForeignNeighbor(bi, biber)) {
            occupied = true;
            lastOccupiedTurn = nowTurn;
        }
        synchronized (claimants) {
            claimants.add(biber);
            biber.source = this;
            // A reserved site that has gone more than 2 turns without occupation is removed from
            // the registry and unreserved once it is claimed.
            if (reserved && nowTurn - lastOccupiedTurn > 2) {
                colony.removeSource(this);
                setReserved(false);
            }
        }
    }

    boolean isRecentlyOccupied() {
        // True on the stamp turn and the turn after: stamped at 10, it is true at 11 and false at
        // 12.
        return bi.getTurnsCount() - lastOccupiedTurn < 2;
    }

    void setReserved(boolean onOff) {
        // Clearing the reservation also clears the occupied flag.
        if (!onOff) {
            occupied = false;
        }
        reserved = onOff;
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    @Override
    public String toString() {
        return "WS " + location + " gr " + growthRate;
    }

    public Integer pickTarget(PointInfo pi, BeingInterface bi, Biber byWho) {
        //Ensure none are missed
        if (targetsTurn < bi.getTurnsCount()) {
            // The refresh runs at most once per turn, and refreshTargets checks the turn again
            // under its own lock.
            refreshTargets(pi, bi, byWho);
        }
        if (targets.size() == 0) {
            return null;
        }
        // The heaviest candidate that is not yet ready receives this attacker's progress and is
        // returned, and null means every candidate is ready.
        for (Candidate c : targets) {
            if (!c.isReady()) {
                c.advance(byWho);
                return c.entityId;
            }
        }

        return null;
    }

    private void refreshTargets(PointInfo pi, BeingInterface bi, Biber byWho) {
        synchronized (targets) {
            int nowTurn = bi.getTurnsCount();
            if (nowTurn > targetsTurn) {
                Integer[] neighbors = pi.getEntities(byWho, null);
                targets.clear();
                Object myOwner = bi.getOwner(byWho, bi.getId(byWho));

                for (Integer nbr : neighbors) {
                    // Only other beings with a different owner become candidates.
                    if (!nbr.equals(byWho.entityId) && myOwner != bi.getOwner(byWho, nbr)) {

                        // The threshold is the target's mass, so a target of mass 5 attacked by
                        // beings of mass 10 becomes ready after six advances of 1 each.
                        Candidate toAdd = new Candidate(nbr, bi.getMass(byWho, nbr));
                        targets.add(toAdd);
                    }

                }
            }
            // The turn is recorded even when no rebuild happened.
            targetsTurn = nowTurn;
        }
    }

}
