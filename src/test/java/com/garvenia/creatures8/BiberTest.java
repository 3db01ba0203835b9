package com.garvenia.creatures8;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;

/** One test a job, driving Biber through the engine stand-in as the host does. */
class BiberTest extends HostFixture {

    @Test
    void reinitReplacesTheSharedRegistry() {
        en.food(5, 6, 0.9f, 0);
        Biber b = biber(5, 5, 10, 5);
        en.turn = 50;
        en.turn();
        assertNotNull(SourceRegistry.instance.findNearestSource(en, en.at(5, 5), b));
        new Biber().reinit(new UserGameInfo());
        assertNull(SourceRegistry.instance.findNearestSource(en, en.at(5, 5), b));
    }

    @Test
    void bornTakesTheParentsTargetOrFallsBackToGrow() {
        Biber child = new Biber();
        BeingParams p = child.getParams();
        p.parameter = new IndexedTarget(Strategy.conserveStrategy, 7);
        en.add(child, 1, 1, p, 5);
        assertSame(Strategy.conserveStrategy, child.strategy);
        assertEquals(7, child.birthBase);
        assertSame(SourceRegistry.instance, child.colony);
        Biber first = biber(1, 1, 10, 5);
        assertSame(Strategy.growStrategy, first.strategy);
        assertEquals(0, first.birthBase);
    }

    @Test
    void nameOwnerAndFirstParams() {
        Biber b = new Biber();
        assertEquals("Biber", b.getName());
        assertEquals("Demo_MegaBiber_1.1.9", b.getOwnerName());
        assertEquals(10f, b.getParams().M);
        assertEquals(4f, b.getParams().S);
    }

    @Test
    void openingTurnBearsALighterConserveChildAndDropsItsSite() {
        en.food(5, 5, 0.9f, 1);
        Biber b = biber(5, 5, 10, 10);
        // With a foreign being here, only the birth itself drops the site
        foreign(5, 5, 5);
        en.turn();
        assertEquals(1, en.tally.get("ACTION_BORN"));
        Biber child = (Biber) en.beings().get(2);
        assertEquals(8f, child.mass, 1e-4f);
        assertSame(Strategy.conserveStrategy, child.strategy);
        assertEquals(b.birthBase + 1, child.birthBase);
        assertNull(b.colony.findNearestSource(en, en.at(5, 5), b));
    }

    @Test
    void midGameTurnAttacksBearsOrMoves() {
        en.turn = 50;
        // On a growing cell with a lighter foreign being: attack it
        en.food(2, 2, 0.5f, 0);
        Biber hunter = biber(2, 2, 10, 5);
        Integer prey = foreign(2, 2, 5);
        assertEquals(new Event(EventKind.ACTION_ATTACK, prey), hunter.makeTurn(en));
        // Full energy and food: a child 20% heavier
        en.food(10, 10, 0.5f, 2);
        Event born = biber(10, 10, 10, 10).makeTurn(en);
        assertEquals(EventKind.ACTION_BORN, born.kind());
        assertEquals(12f, ((BeingParams) born.param()).M, 1e-4f);
        // No food and no site in reach: move to a reachable cell
        Biber walker = biber(15, 15, 10, 5);
        Event move = walker.makeTurn(en);
        assertEquals(EventKind.ACTION_MOVE_TO, move.kind());
        assertTrue(en.getReachableLocations(walker).contains(move.param()));
        assertNotEquals(en.at(15, 15), move.param());
        // A site on my own cell whose Location is equal but another instance, as a host may give
        WorkSite here = siteWithEqualLocation(walker, 15, 15);
        ChaseAction chase = new ChaseAction();
        assertNull(chase.findMoveTarget(en, walker));
        // Claimed and reached: the target is dropped
        here.claimant = walker;
        walker.target = here;
        chase.findMoveTarget(en, walker);
        assertNull(walker.target);
    }

    @Test
    void lateGameTurnAttacksFirstAndEatsWhenHungry() {
        en.turn = 120;
        // Full energy and food, where the mid game would bear a child
        en.food(2, 2, 0.5f, 2);
        Biber hunter = biber(2, 2, 10, 10);
        Integer prey = foreign(2, 2, 5);
        assertEquals(new Event(EventKind.ACTION_ATTACK, prey), hunter.makeTurn(en));
        en.food(10, 10, 0.5f, 2);
        assertEquals(EventKind.ACTION_EAT, biber(10, 10, 10, 2).makeTurn(en).kind());
        // Standing on the nearest site, or on the target, found under an equal Location: no move
        Biber still = biber(15, 15, 10, 5);
        WorkSite here = siteWithEqualLocation(still, 15, 15);
        ForageAction forage = new ForageAction();
        assertNull(forage.findMoveTarget(en, still));
        still.target = here;
        assertNull(forage.findMoveTarget(en, still));
    }

    // A free site on the being's cell, its Location a new instance equal to the cell's
    WorkSite siteWithEqualLocation(Biber b, int x, int y) {
        en.food(x, y, 0.9f, 0);
        WorkSite s = new WorkSite(en.getPointInfo(b), en, b);
        s.location = new Location(x, y);
        b.colony.addSource(s);
        return s;
    }

    @Test
    void attackedBeingOffersItsSiteBack() {
        en.turn = 50;
        en.food(5, 5, 0.9f, 0);
        Biber b = biber(5, 5, 10, 5);
        b.makeTurn(en);
        assertNull(b.colony.findNearestSource(en, en.at(5, 5), b));
        b.processEvent(en, new Event(EventKind.BEING_ATTACKED, 99));
        assertSame(b.source, b.colony.findNearestSource(en, en.at(5, 5), b));
    }

    @Test
    void deathReleasesTargetAndSite() {
        en.turn = 50;
        en.food(5, 5, 0.01f, 0);
        en.food(5, 6, 0.9f, 0);
        Biber b = biber(5, 5, 10, 5);
        assertEquals(new Event(EventKind.ACTION_MOVE_TO, en.at(5, 6)), b.makeTurn(en));
        WorkSite target = b.target, site = b.source;
        assertSame(b, target.claimant);
        assertFalse(site.isOccupied());
        b.processEvent(en, new Event(EventKind.BEING_DEAD, 99));
        assertNull(target.claimant);
        // The last claim on a site occupied within 2 turns is gone, so the site is marked occupied
        assertTrue(site.isOccupied());
    }

    @Test
    void statusText() {
        en.food(3, 4, 0.5f, 1);
        Biber b = biber(3, 4, 10, 6);
        assertEquals(b.entityId + " M:10.0: S:4.0 L: (3, 4) E: 6.0 BornPoint (3, 4) Point gr/av 0.5/1.0 target null source null",
                b.toString());
    }
}
