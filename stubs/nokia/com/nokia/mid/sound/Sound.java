// Stand-in for the phone's Nokia UI API: the sound the game's SoundListener is told about (the game plays through MMAPI).
package com.nokia.mid.sound;

public class Sound
{
}
