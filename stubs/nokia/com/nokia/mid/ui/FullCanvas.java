// Stand-in for the phone's Nokia UI API: a full-screen Canvas, so the soft keys reach keyPressed as -6 / -7.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
