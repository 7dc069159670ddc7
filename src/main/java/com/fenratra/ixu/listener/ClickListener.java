/*
 * Callback with one no-argument onClick method.
 */
package com.fenratra.ixu.listener;

public interface ClickListener {
	public void onClick();
}
