/*
 * Pairs a Strategy with an integer index; the constructor sets both, and they are only read
 * afterwards.
 */
package com.garvenia.creatures8;

final class IndexedTarget {
	private Strategy target;

	private int index;

	public IndexedTarget(Strategy target, int index) {
		this.target = target;
		this.index = index;
	}

	public Strategy getTarget() {
		return target;
	}

	public int getIndex() {
		return index;
	}

}
