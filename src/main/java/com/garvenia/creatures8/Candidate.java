/*
 * Holds one foreign being as an attack candidate, keeping its id, a progress total and a
 * threshold, which WorkSite sets to that being's mass. Every advance adds a tenth of the
 * attacker's mass, and the candidate is ready once progress exceeds the threshold.
 */
package com.garvenia.creatures8;

// An attack target with a progress counter
public class Candidate implements Comparable<Candidate>{
    Integer entityId;
    float progress;
    float threshold;

    public Candidate(Integer entityId, float threshold) {
        this.entityId = entityId;
        this.threshold = threshold;
    }

    public synchronized void advance(Biber biber) {
        progress += 0.1f * biber.mass;
    }

    public boolean isReady() {
        return progress > threshold;
    }

    @Override
    public int compareTo(Candidate candidate) {
        // Larger thresholds sort first: comparing 5 against 3 gives signum(3 - 5) = -1; equal
        // thresholds fall back to ascending id.
        int retval = (int) (Math.signum(candidate.threshold - threshold));
        if (retval == 0) {
            return entityId - candidate.entityId;
        } else {
            return retval;
        }
    }
}
