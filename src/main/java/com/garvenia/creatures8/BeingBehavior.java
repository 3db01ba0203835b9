package com.garvenia.creatures8;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;

/** Behaviour of a single creature */
public abstract class BeingBehavior {

	int birthCounter = 0;

	/** Builds birth params for the child creature */
	abstract BeingParams buildParams(Biber bb, BeingInterface ctrl);

	/** Selects the event for this turn */
	abstract Event pickEvent(BeingInterface ctrl, Biber bb);

	/** Per-turn hook */
	abstract void onTurn(BeingInterface ctrl, Biber bb);

	/** Whether moves are picked from the occupancy grid */
	abstract boolean isRandomWalker();

	/** Returns target location for next move action */
	abstract Location findMoveTarget(BeingInterface ctrl, Biber bb);

	/** Probes birth event */
	final Event bornEvent(BeingInterface ctrl, Biber bb) {
		// Birth needs energy above 80% of mass; with mass 10 that means more than 8. A null result
		// lets the caller try another event.
		if (ctrl.getEnergy(bb) > 0.8F * bb.mass)
			return new Event(EventKind.ACTION_BORN, buildParams(bb, ctrl));
		return null;
	}

	/** Probes eat event */
	final Event eatEvent(BeingInterface ctrl, Biber bb) {
		return new Event(EventKind.ACTION_EAT, bb.mass * 0.1F);
	}

	/** Probes moveto event */
	final Event moveEvent(BeingInterface ctrl, Biber bb) {
		// Moving needs energy above 0.01 per unit of size plus 0.001 per unit of mass; size 2 and
		// mass 10 need more than 0.03.
		if (ctrl.getEnergy(bb) > 0.01F * bb.size + 0.001F * bb.mass) {
			Location target = findMoveTarget(ctrl, bb);
			if (target != null)
				return new Event(EventKind.ACTION_MOVE_TO, target);
		}
		return null;
	}

	/** Probes attack event */
	final Event attackEvent(BeingInterface ctrl, Biber bb) {
		Event attack = null;
		boolean canFight = false, haveFood = false;
		PointInfo pi = ctrl.getPointInfo(bb);
		Integer[] ids = pi.getEntities(bb, null);
		// With a single entity at the point there is no other being to attack or eat from.
		if (ids.length == 1)
			return null;
		canFight = ctrl.getEnergy(bb) > 0.01F * bb.mass.floatValue();
		// On a growing tile the work site alone picks the target, and the scan below is skipped
		// even when it finds none.
		if (canFight && pi.getGrowthRate(bb) > 0) {
			WorkSite sr = bb.colony.getOrCreateSource(pi, ctrl, bb);
			Integer target = sr.pickTarget(pi, ctrl, bb);
			if (target != null) {
				return new Event(EventKind.ACTION_ATTACK, target);
			} else {
				return null;
			}
		}
		for (int i = 0; attack == null && i < ids.length; i++) {
			if (ids[i].equals(bb.entityId))
				continue;
			if (ctrl.getOwner(bb, ctrl.getId(bb)) != ctrl.getOwner(bb, ids[i])) {
				haveFood = true;
				// Only beings of another owner with mass under four times ours are attacked; mass
				// 10 attacks anything below 40.
				if (ctrl.getMass(bb, ids[i]) / 4 < bb.mass)
					attack = new Event(EventKind.ACTION_ATTACK, ids[i]);
			}
		}
		if (attack != null && canFight)
			return attack;
		// A foreign being was present but could not be attacked, so eating is tried instead.
		if (haveFood && bb.maxIntake(ctrl) > 0 && ctrl.getPointInfo(bb).getCount(bb) > 0)
			return eatEvent(ctrl, bb);
		return null;
	}
}
