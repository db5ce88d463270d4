/*
 * Plays a pooled sound sample once on a fresh Java Sound clip, panned left or right. The clip
 * listens to its own line and closes itself once playback stops, so each play call owns exactly
 * one clip.
 */
package client.model;

import client.services.Client;
import client.services.SoundPool;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

public class SoundClip implements LineListener, Serializable
{
	private static final long serialVersionUID = -8314979650163328994L;

	private String fileName;
	/**
	 * The pan is passed directly to the clip's BALANCE control, where -1.0 is fully left and 1.0
	 * fully right.
	 */
	private float pan;

	public SoundClip(String p_fileName, float p_pan)
	{
		this.setFileName(p_fileName);
		this.setPan(p_pan);
	}

	/**
	 * On STOP, the listener is removed and the line is stopped and closed, which releases the clip
	 * opened in play; other event types are ignored.
	 */
	@Override
	public void update(LineEvent p_event)
	{
		if (p_event.getType() == LineEvent.Type.STOP)
		{
			p_event.getLine().removeLineListener(this);
			((Clip) p_event.getLine()).stop();
			p_event.getLine().close();
		}
	}

	/**
	 * If a line cannot be obtained, or the sample cannot be opened, the call logs and returns
	 * without playing.
	 */
	public void play()
	{
		AudioInputStream l_audioInputStream;
		Clip l_clip;

		try
		{
			l_clip = AudioSystem.getClip();
			l_audioInputStream = SoundPool.getActive().getSound(getFileName());
			try
			{
				// The pool hands out the same stream again, so it is rewound before each open;
				// without this, a later play would start where the last one ended.
				l_audioInputStream.reset();// Go back to the beginning
				l_clip.open(l_audioInputStream);
			}
			catch (IOException l_e)
			{
				Client.getActive().getLogger().log(Level.SEVERE, "Sound: Sound sample", l_e);
				return;
			}
		}
		catch (LineUnavailableException l_e)
		{
			Client.getActive().getLogger().log(Level.WARNING, "No sound available", l_e);
			return;
		}

		// Without a balance control, the sound still plays, just unpanned.
		if (l_clip.isControlSupported(FloatControl.Type.BALANCE))
		{
			FloatControl l_panCtrl = (FloatControl) l_clip.getControl(FloatControl.Type.BALANCE);
			l_panCtrl.setValue(this.getPan());
		} else
		{
			Client.getActive().getLogger().log(Level.WARNING, "Sound: Panning not available");
		}

		// The listener is added before start so the STOP event that closes the clip is not missed.
		l_clip.addLineListener(this);
		l_clip.start();
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public float getPan()
	{
		return pan;
	}

	public void setPan(float pan)
	{
		this.pan = pan;
	}
}
