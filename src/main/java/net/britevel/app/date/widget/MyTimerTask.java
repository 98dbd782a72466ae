/*
 * Steps a LoopView toward targetIndex by 10 per run, posting 1000 after each step and 2000 once
 * less than one unit remains.
 */
package net.britevel.app.date.widget;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask
{

	float distance;
	final LoopView loopView;
	final int targetIndex;
	final Timer timer;
	float velocity;

	MyTimerTask(LoopView loopView, int targetIndex, Timer timer)
	{
		this.loopView = loopView;
		this.targetIndex = targetIndex;
		this.timer = timer;
		distance = 2147483647F;
		velocity = 0.0F;
	}

	public final void run()
	{
		if (distance == 2147483647F)
		{
			// First run only: target 3 from selected 1 gives distance 2·l·h and velocity -1000, so
			// each step raises totalScrollY by 10.
			distance = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.l * loopView.h;
			if (targetIndex > LoopView.getSelectItem(loopView))
			{
				velocity = -1000F;
			} else
			{
				velocity = 1000F;
			}
		}
		if (Math.abs(distance) < 1.0F)
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else
		{
			int i = (int) ((velocity * 10F) / 1000F);
			int j = i;
			// The last step is cut to the remainder, truncated: distance 5.6 moves 5 and leaves
			// 0.6, which ends the next run.
			if (Math.abs(distance) < Math.abs(i))
			{
				j = (int) (-distance);
			}
			loopView.totalScrollY = loopView.totalScrollY - j;
			distance = distance + (float) j;
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
