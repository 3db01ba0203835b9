/*
 * Plays one being for the game engine, which calls processEvent for life events and makeTurn once
 * per turn. BEING_BORN must arrive first, because init sets the colony registry, the
 * BeingInterface, the strategy and birthBase that makeTurn relies on. Each turn the being reports
 * its point to the shared SourceRegistry, asks it for a behavior, runs that behavior's onTurn and
 * then takes its event from pickEvent. The target and source work sites are shared with other
 * beings, so claims are dropped whenever the being stops moving, leaves, is attacked or dies.
 */
package com.garvenia.creatures8;

import static com.garvenia.creatures8.Settings.*;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;

public final class Biber implements Being {

    Integer entityId;
    /**
     * Start from the Settings values, which getParams reports until init replaces them with the
     * birth parameters.
     */
    Float mass = initialMass, size = initialSize;
    Strategy strategy;
    SourceRegistry colony;
    // My current target
    WorkSite target;
    //The work site I have claimed
    WorkSite source;
    /**
     * Index inherited from the parent's IndexedTarget; behaviors add their birth counter to it to
     * number children, and it is 0 when there is no parameter.
     */
    int birthBase;
    // Beginning location: the one I was born at, refreshed every 30 turns
    Location bornPoint;
    BeingInterface bi;
    int turnCount;

    @Override
    public void reinit(UserGameInfo ugi) {
        // Resets the registry through its static initialize, so state from an earlier game is not
        // reused.
        SourceRegistry.initialize();
    }

    @Override
    public String getName() {
        return "Biber";
    }

    @Override
    public String getOwnerName() {
        return "Demo_MegaBiber_1.1.9";
    }

    @Override
    public BeingParams getParams() {
        return new BeingParams(mass, size);
    }

    @Override
    public void processEvent(BeingInterface bi, Event event) {
        switch (event.kind()) {
            case BEING_BORN:
                init(bi, (BeingParams) event.param());
                return;
            case BEING_ATTACKED:
                // Offering the claimed site stamps it as recently occupied and may put it back in
                // the registry for others.
                if (source != null) {
                    source.offerToColony();
                }
                return;
            case BEING_DEAD:
                // On death the target's claimant is cleared so another chaser can take the site,
                // then the source is offered and released, which removes this being from its
                // claimants.
                if (target != null) {
                    target.claimant = null;
                }
                if (source != null) {
                    source.offerToColony();
                    source.release(this);
                }
                return;
            default:
                break;
        }
    }

    private void init(BeingInterface bi, BeingParams p) {
        mass = p.M;
        size = p.S;
        entityId = bi.getId(this);
        colony = SourceRegistry.instance;
        this.bi = bi;
        // A null birth parameter, such as for a being not born from a Biber parent, falls back to
        // the grow strategy with base 0.
        IndexedTarget it = (IndexedTarget) p.parameter;
        bornPoint = bi.getPointInfo(this).getLocation();
        if (it != null) {
            strategy = it.getTarget();
            birthBase = it.getIndex();
        } else {
            strategy = Strategy.growStrategy;
            birthBase = 0;
        }
    }

    @Override
    public Event makeTurn(BeingInterface bi) {
        turnCount ++;
        // Refreshes the remembered point on turns 30, 60, 90 and so on.
        if (turnCount % 30 == 0) {
            bornPoint = bi.getPointInfo(this).getLocation();
        }

        // The registry is updated with the current point before it chooses the behavior for this
        // turn.
        colony.updateBiberSource(bi.getPointInfo(this), bi, this);

        BeingBehavior ba = colony.selectStrategy(bi);
        ba.onTurn(bi, this);
        Event retVal = ba.pickEvent(bi, this);
        if (retVal.kind() == EventKind.ACTION_ATTACK && source != null) {
            source.offerToColony();
        }
        // A target claim survives only while the chosen event is a move; any other event frees the
        // site's claimant, but the target field itself is kept.
        if (target != null && retVal.kind() != EventKind.ACTION_MOVE_TO && retVal.kind() != EventKind.ACTION_MOVE_ATTACK) {
            target.claimant = null;
        }
        return retVal;
    }

    float relativeEnergy(BeingInterface bi) {
        // Energy above 15% of mass, per 1% of size: with mass 10, size 4 and energy 3.5 this gives
        // (3.5 - 1.5) / 0.04 = 50.
        return (bi.getEnergy(this) - 0.15f * mass) / (0.01f * size);
    }

    // The biggest amount of protein I can add to my body
    float maxIntake(BeingInterface bi) {
        // With mass 10 and energy 8, this gives min(2, 1) = 1; it goes negative once energy
        // exceeds mass.
        return Math.min(mass - bi.getEnergy(this), 0.1f * mass);
    }

    @Override
    public String toString() {
        if (bi == null) {
            return super.toString();
        } else {
            return "" + entityId + " M:" + mass + ": S:" + size + " L: " + bi.getPointInfo(this).getLocation() + " E: " +
                    bi.getEnergy(this) + " BornPoint " + bornPoint + " Point gr/av " + bi.getPointInfo(this).getGrowthRate(this) + "/" + bi.getPointInfo(this).getCount(this) + " target " + target + " source " + source;
        }
    }
}
