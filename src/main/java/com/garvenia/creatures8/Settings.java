/*
 * Holds the tuning constants the other classes import statically; growthThreshold is derived as 3
 * × epsilon and minGrowth as 0.1 × epsilon.
 */
package com.garvenia.creatures8;

public class Settings {
static float minMass = 1, maxMass = 1000;
static Float initialMass = 10f ;
static Float initialSize = 4f ;

     static float hungerRatio = 0.45000002f;
     static float epsilon = 0.0050000004f, growthThreshold = epsilon*3;
     static float offerThreshold = 0.6f;
     public static final float minGrowth = 0.1f*epsilon;
}
