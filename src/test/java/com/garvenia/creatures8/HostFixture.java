package com.garvenia.creatures8;

import org.junit.jupiter.api.BeforeEach;

import universum.bi.BeingParams;
import universum.bi.UserGameInfo;
import universum.engine.Engine;
import universum.engine.ForeignBeing;

/** A 20 x 20 field of the engine stand-in, with the game started as the host starts it. */
abstract class HostFixture {
    Engine en;

    @BeforeEach
    void startGame() {
        en = new Engine(20, 20);
        new Biber().reinit(new UserGameInfo());
    }

    // A Biber born as the host does it, with no parent's IndexedTarget
    Biber biber(int x, int y, float mass, float energy) {
        Biber b = new Biber();
        BeingParams p = b.getParams();
        p.M = mass;
        en.add(b, x, y, p, energy);
        return b;
    }

    Integer foreign(int x, int y, float mass) {
        ForeignBeing f = new ForeignBeing(mass);
        return en.add(f, x, y, f.getParams(), mass);
    }
}
