// Stand-in for the phone's Nokia UI API: told when a Nokia Sound changes state.
package com.nokia.mid.sound;

public interface SoundListener
{
	void soundStateChanged(Sound sound, int event);
}
