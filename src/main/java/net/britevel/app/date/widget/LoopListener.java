/*
 * Callback interface whose single method receives a selected item index.
 */
package net.britevel.app.date.widget;

public interface LoopListener
{ 
	void onItemSelect(int item);
}
