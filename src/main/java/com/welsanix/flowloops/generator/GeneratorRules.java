package com.welsanix.flowloops.generator;

public class GeneratorRules {

	/**
	 * Number of interior hinted fields whose connections stay in the puzzle. Generation retries
	 * when fewer exist.
	 */
	public int leaveConnections;
	public int minStraightHints; // at least X
	public int maxStraightHints; // at most X
}
