/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.work;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public final class TaskIterator {
	private final Deque<Task> tasks;

	public TaskIterator(Task... tasks) {
		this.tasks = new ArrayDeque<Task>(Arrays.asList(tasks));
	}

	public boolean hasNext() {
		return !tasks.isEmpty();
	}

	public Task next() {
		return tasks.poll();
	}
}
