/*
 * Keeps a registry of food sites, one WorkSite per location, plus the strategy and move-picking
 * helpers that creatures consult each turn. Sites are created lazily in getOrCreateSource and go
 * into one of two sorted sets according to whether their growth rate exceeds
 * Settings.offerThreshold. Each set has its own read-write lock, so searches share access while
 * inserts and removals are exclusive. Creatures feed it through registerPoint and
 * updateBiberSource, and query it through the nearest-source searches. initialize() must run
 * before instance is used.
 */
package com.garvenia.creatures8;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import universum.bi.BeingInterface;
import universum.bi.Location;
import universum.bi.PointInfo;

final class SourceRegistry {

	/**
	 * Null until initialize() assigns it.
	 */
	static SourceRegistry instance; // singleton

	// Sources with growth above the threshold are stored separately
	private final SortedSet<WorkSite> highSources = new TreeSet<WorkSite>();
	private final ReadWriteLock highLock = new ReentrantReadWriteLock();

	private final SortedSet<WorkSite> lowSources = new TreeSet<WorkSite>();
	private final ReadWriteLock lowLock = new ReentrantReadWriteLock();

	/**
	 * Nothing in this class removes entries, so its size counts every site ever created;
	 * selectStrategy and toString rely on that count.
	 */
	private final HashMap<Location, WorkSite> sourceByLocation = new HashMap<Location, WorkSite>();

	private final BeingBehavior openingStrategy = new BornAction();
	private final ChaseAction midStrategy = new ChaseAction();
	private final ForageAction lateStrategy = new ForageAction();
	private final OccupancyGrid locationPicker = new OccupancyGrid();

	/**
	 * Turn 0 gives the opening strategy, and any turn past 100 gives the late one. More than 100
	 * known sites also gives the late one, so turn 50 with 101 sites already returns lateStrategy.
	 */
	BeingBehavior selectStrategy(BeingInterface ctrl) {
		int ti = ctrl.getTurnsCount();
		if (ti == 0)
			return openingStrategy;
		else if (ti > 100 || sourceByLocation.size() > 100)
			return lateStrategy;
		else
			return midStrategy;
	}

	void addSource(WorkSite s) {
		s.setReserved(true);
		// A rate exactly equal to the threshold goes to the low set; removeSource repeats this
		// test to pick the set to search.
		if (s.growthRate > Settings.offerThreshold) {
			Lock lock = highLock.writeLock();
			lock.lock();
			highSources.add(s);
			lock.unlock();
		} else {
			Lock lock = lowLock.writeLock();
			lock.lock();
			lowSources.add(s);
			lock.unlock();
		}
	}

	void removeSource(WorkSite s) {
		if (s.growthRate > Settings.offerThreshold) {
			Lock lock = highLock.writeLock();
			lock.lock();
			// Sites absent from the set are ignored.
			if (highSources.contains(s))
				highSources.remove(s);
			lock.unlock();
		} else {
			Lock lock = lowLock.writeLock();
			lock.lock();
			if (lowSources.contains(s))
				lowSources.remove(s);
			lock.unlock();
		}
	}

	WorkSite findNearestSource(BeingInterface ctrl, Location homeLoc, Biber bb) {
		// bd starts as the search radius and then tracks the best candidate's distance, carrying
		// over from the high set into the low set. Each replacement must therefore be strictly
		// closer than the previous one.
		float bd = bb.relativeEnergy(ctrl), dist;
		WorkSite nearest = null;
		Lock lock = highLock.readLock();
		lock.lock();
		try {
			for (WorkSite ps : highSources) {
				dist = ctrl.distance(ps.location, homeLoc);
				if (dist < bd) {
					// stop once a closer source weighs less than the current one
					if (nearest != null && ps.growthRate * ps.growthRate * bd < nearest.growthRate * nearest.growthRate * dist)
						return nearest;
					// A best site with growth 4 at distance 10 against a candidate with growth 2
					// at distance 5 gives 4*10=40 < 16*5=80, so the earlier check returns the best
					// site. A candidate with growth 3 gives 90, which is not less than 80, so that
					// candidate takes over with bd=5.
					nearest = ps;
					bd = dist;
				}
			}
		} finally {
			lock.unlock();
		}

		lock = lowLock.readLock();
		lock.lock();
		try {
			for (WorkSite ps : lowSources) {
				dist = ctrl.distance(ps.location, homeLoc);
				if (dist < bd) {
					if (nearest != null && ps.growthRate * ps.growthRate * bd < nearest.growthRate * nearest.growthRate * dist)
						return nearest;
					// low sites only if occupied or growing enough for this mass
					if (ps.isOccupied() || ps.growthRate >= Settings.epsilon * bb.mass) {
						nearest = ps;
						bd = dist;
					}
				}
			}
		} finally {
			lock.unlock();
		}

		return nearest;
	}

	WorkSite findNearestSourceFiltered(BeingInterface ctrl, Location homeLoc, Biber bb, boolean includeOccupied) {
		// Only the high set is scanned, and range stays fixed, unlike the shrinking bd in
		// findNearestSource.
		float range = bb.relativeEnergy(ctrl);
		float bd = range;
		WorkSite nearest = null;
		float dist;
		Lock lock = highLock.readLock();
		lock.lock();
		try {
			for (WorkSite ps : highSources) {
				dist = ctrl.distance(ps.location, homeLoc);
				if ((includeOccupied || ps.claimant == null) && dist < range) {
					if (ps.growthRate <= Settings.epsilon * bb.mass)
						return nearest; // stop at the first source below the mass threshold
					if (nearest != null) {
						// Replaces the best site when growth squared over distance is higher. For
						// example, a best site with growth 2 at 8 against a candidate with growth
						// 3 at 12 gives 9*8=72 > 4*12=48, so the candidate wins.
						if (ps.growthRate * ps.growthRate * bd > nearest.growthRate * nearest.growthRate * dist) {
							nearest = ps;
							bd = dist;
						}
					} else {
						nearest = ps;
						bd = dist;
					}
				}
			}
			return nearest;
		} finally {
			lock.unlock();
		}
	}

	Location pickMoveLocation(BeingInterface ctrl, Biber bb) {
		List<Location> list = ctrl.getReachableLocations(bb);
		BeingBehavior bm = selectStrategy(ctrl);
		// dispersion
		if (bm.isRandomWalker()) {
			synchronized (locationPicker) {
				List<Location> vacant = locationPicker.findBestCells(list);
				if (!vacant.isEmpty()) {
					// birthBase spreads creatures over the candidates; birthBase 7 with 3 vacant
					// cells picks index 1.
					Location l = vacant.get(bb.birthBase % vacant.size());
					// Marking inside the same synchronized block makes the search and the mark one
					// step for other callers.
					locationPicker.markOccupied(l);
					return l;
				}
			}
		}
		// otherwise any reachable location at least one size away
		Location current = ctrl.getPointInfo(bb).getLocation();
		List<Location> l2 = new ArrayList<Location>();
		for (Location pl : list) {
			// With size 1.0, only locations farther than 0.9 from the current point qualify.
			if (ctrl.distance(pl, current) > bb.size.floatValue() - 0.1)
				l2.add(pl);
		}
		return l2.get(bb.birthBase % l2.size());
	}

	/**
	 * Searches for a neighbour beacon with max food amount
	 */
	Location pickBestNeighbour(BeingInterface ctrl, Biber bb) {
		List<PointInfo> npi = ctrl.getNeighbourInfo(bb);
		// f rises to each accepted count, so the result is the first neighbour with the largest
		// count above minGrowth*mass and no friendly beings. The method returns null if no
		// neighbour qualifies.
		float f = Settings.minGrowth * bb.mass;
		Location fp = null;
		for (PointInfo pi : npi) {
			float tc = pi.getCount(bb);
			if (tc > f) {
				int nc = NeighborStats.countFriendly(ctrl, pi, bb);
				if (nc != 0)
					continue;
				fp = pi.getLocation();
				f = tc;
			}
		}
		return fp;
	}

	WorkSite getOrCreateSource(PointInfo pi, BeingInterface ctrl, Biber bb) {
		WorkSite s;
		Location l = pi.getLocation();
		// One monitor over lookup and insertion guarantees a single WorkSite per location.
		// addSource takes a set lock while this monitor is held.
		synchronized (sourceByLocation) {
			s = sourceByLocation.get(l);
			if (s == null) {
				s = new WorkSite(pi, ctrl, bb);
				sourceByLocation.put(l, s);
				addSource(s);
			}
		}
		return s;
	}

	void registerPoint(PointInfo pi, BeingInterface ctrl, Biber bb) {
		WorkSite s;
		// mark the neighbourhood of this point in the grid
		locationPicker.markNeighborhood(pi.getLocation());
		// a food tile without foreign neighbours is taken out of the free sources
		if (pi.getGrowthRate(bb) > 0 && !NeighborStats.hasForeignNeighbor(ctrl, bb)) {
			// Site creation adds the site to a set and removeSource then drops it, so the site
			// stays in the map but leaves the searches. getOrCreateSource does not re-add sites it
			// already knows.
			s = getOrCreateSource(pi, ctrl, bb);
			removeSource(s);
		}

		List<PointInfo> npi = ctrl.getNeighbourInfo(bb);
		for (PointInfo ni : npi) {
			if (ni.getGrowthRate(bb) > 0)
				getOrCreateSource(ni, ctrl, bb);
		}
	}

	void updateBiberSource(PointInfo pi, BeingInterface ctrl, Biber bb) {
		WorkSite site;
		if (pi.getGrowthRate(bb) > 0) {
			site = getOrCreateSource(pi, ctrl, bb);
			if (bb.source != null && bb.source != site)
				bb.source.release(bb);
			// A site is claimed only when it changes, so repeated calls on the same tile leave it
			// claimed once.
			if (bb.source == null || bb.source != site) {
				site.claim(bb);
				bb.source = site;
			}
		} else {
			if (bb.source != null) {
				bb.source.release(bb);
				bb.source = null;
			}
		}
	}

	public static void initialize() {
		// Replacing the instance discards all sites held by the previous registry.
		SourceRegistry.instance = new SourceRegistry();
	}

	@Override
	public String toString() {
		return "ITOGO: Sources high/low/net " + highSources.size() + "/" + lowSources.size() + "/" + sourceByLocation.size();
	}
}
