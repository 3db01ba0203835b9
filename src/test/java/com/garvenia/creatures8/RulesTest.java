/*
 * Checks the rules the Biber's jobs rest on: child sizes, attack order at a site, the order and
 * assignment of work sites, the wrapping occupancy grid, counts of heavier friends and the target
 * search. Each test lays food, places beings and sets en.turn by hand, then calls the class under
 * test directly, without running a turn.
 */
package com.garvenia.creatures8;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import universum.bi.Location;
import universum.bi.PointInfo;

/** The rules the jobs rest on, through the engine stand-in. */
class RulesTest extends HostFixture {

    @Test
    void childSizes() {
        Biber b = new Biber();
        b.mass = 900f;
        // 900 x 1.2 would give 1080, so the expected 1000 puts an upper bound on the grown child.
        assertEquals(1000f, Strategy.growStrategy.adjustParams(b).M);
        b.mass = 10f;
        assertEquals(8f, Strategy.conserveStrategy.adjustParams(b).M, 1e-4f);
        b.mass = 1.1f;
        // 1.1 x 0.8 is 0.88, but 1 is expected, so the shrunk child has a floor of 1.
        assertEquals(1f, Strategy.conserveStrategy.adjustParams(b).M);
        // ForageAction shrinks the child where growth is under 0.015 x mass, enlarges it otherwise
        en.food(1, 1, 0.1f, 0);
        en.food(9, 9, 0.2f, 0);
        ForageAction forage = new ForageAction();
        // For mass 10 the line is 0.15: rate 0.1 gives 10 x 0.8 = 8, and rate 0.2 gives 10 x 1.2 =
        // 12.
        assertEquals(8f, forage.buildParams(biber(1, 1, 10, 5), en).M, 1e-4f);
        assertEquals(12f, forage.buildParams(biber(9, 9, 10, 5), en).M, 1e-4f);
    }

    @Test
    void attackTargetsGoHeaviestFirstThenLowerIdUntilEachIsReady() {
        en.turn = 50;
        en.food(2, 2, 0.5f, 0);
        Biber b = biber(2, 2, 10, 5);
        // On a fresh engine b gets id 1, light 2, heavy 3 and light2 4, so the lower id puts light
        // before light2.
        Integer light = foreign(2, 2, 1.5f), heavy = foreign(2, 2, 2.5f), light2 = foreign(2, 2, 1.5f);
        PointInfo pi = en.getPointInfo(b);
        WorkSite site = b.colony.getOrCreateSource(pi, en, b);
        // Each attack by mass 10 adds 1: ready once past the target's mass
        for (Integer id : List.of(heavy, heavy, heavy, light, light, light2, light2))
            assertEquals(id, site.pickTarget(pi, en, b));
        // After three hits on the 2.5 being and two on each 1.5 being, every target is past its
        // mass and no target is left.
        assertNull(site.pickTarget(pi, en, b));
    }

    @Test
    void workSitesOrderAndAssignTheBestFittingClaimant() {
        en.turn = 50;
        en.food(6, 4, 0.3f, 0);
        en.food(4, 6, 0.3f, 0);
        en.food(5, 6, 0.6f, 0);
        Biber light = biber(5, 5, 10, 5), heavy = biber(5, 5, 40, 5);
        TreeSet<WorkSite> sites = new TreeSet<>();
        for (PointInfo pi : en.getNeighbourInfo(light))
            if (pi.getGrowthRate(light) > 0)
                sites.add(new WorkSite(pi, en, light));
        // Highest rate first, (5, 6) at 0.6; the two 0.3 sites follow in the order asserted.
        assertEquals(List.of(en.at(5, 6), en.at(4, 6), en.at(6, 4)), sites.stream().map(s -> s.location).toList());
        // Mass 40 needs 0.6, the site's rate: it fits better than mass 10
        WorkSite site = sites.first();
        site.claim(light);
        site.claim(heavy);
        assertTrue(site.isAssignedTo(heavy));
        assertFalse(site.isAssignedTo(light));
        // Light is still claimed, but its assignment waits for the next turn number.
        site.release(heavy);
        // One pick a turn
        assertFalse(site.isAssignedTo(light));
        en.turn++;
        assertTrue(site.isAssignedTo(light));
    }

    @Test
    void occupancyGridWrapsAtTheEdgeAndKeepsTies() {
        OccupancyGrid grid = new OccupancyGrid();
        grid.markNeighborhood(en.at(0, 0));
        // (18, 18) loses (19, 19) across the edge and (2, 2) loses (1, 1): 8 free each; (1, 1) has 5
        List<Location> from = List.of(en.at(1, 1), en.at(18, 18), en.at(2, 2));
        assertEquals(List.of(en.at(18, 18), en.at(2, 2)), grid.findBestCells(from));
        assertEquals(List.of(), grid.findBestCells(List.of(en.at(0, 0))));
    }

    @Test
    void neighbourStatsCountFriendsHeavierOrEqualWithLowerId() {
        Biber first = biber(3, 3, 5, 5), second = biber(3, 3, 5, 5);
        biber(3, 3, 8, 5);
        biber(3, 3, 2, 5);
        foreign(3, 3, 50);
        // For second, first (mass 5, lower id) and the 8 count, giving 5 + 8 = 13. For first, only
        // the 8 counts, since second has the same mass but a higher id.
        assertEquals(13f, NeighborStats.sumBiggerFriendlyMass(en, second));
        assertEquals(1, NeighborStats.countBiggerFriendly(en, first));
    }

    @Test
    void filteredSearchPicksTheHeaviestUnclaimedSite() {
        en.turn = 50;
        en.food(6, 6, 0.9f, 0);
        en.food(5, 6, 0.8f, 0);
        Biber b = biber(5, 5, 10, 5);
        b.colony.registerPoint(en.getPointInfo(b), en, b);
        // 0.8 squared over 1 outweighs 0.9 squared over 1.41
        WorkSite best = Strategy.growStrategy.findTarget(en, b, false);
        assertEquals(en.at(5, 6), best.location);
        // Once another being holds the claim, the search moves on to the 0.9 site at (6, 6).
        best.claimant = biber(1, 1, 10, 5);
        assertEquals(en.at(6, 6), Strategy.growStrategy.findTarget(en, b, false).location);
    }
}
