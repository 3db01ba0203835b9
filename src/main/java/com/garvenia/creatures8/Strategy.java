package com.garvenia.creatures8;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;

public abstract class Strategy {
    /**
     * Shared by every being. Neither subclass has fields, so sharing holds no per-being state.
     */
    static final Strategy growStrategy = new GrowStrategy();
    static final Strategy conserveStrategy = new ConserveStrategy();
    // Adjusts your parameters for a birth (time to grow a little, guys)
    abstract BeingParams adjustParams(Biber from) ;
    // Finds a work site to grow at or null if all are taken and exhausted
    abstract WorkSite findTarget(BeingInterface bi, Biber me, boolean includeOccupied);

    // Checks if I want to eat
    abstract boolean wantsFood(BeingInterface bi, Biber me, float foodAmount);

    // Checks if there is enough food here compared to my bigger friendly neighbours
    abstract boolean canEat(BeingInterface bi, Biber me, float foodAmount);


}
