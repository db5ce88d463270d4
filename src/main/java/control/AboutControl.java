/*
 * Shows one client the game's about text. start() registers and activates the control through the
 * base class, then opens the view. The view gets its own name, its parent's view name and a single
 * text string built from the game's name and version plus a fixed credits and license block. An
 * "ok" event from that view runs the inherited ok flow: the "ok" callback, then stop(), which
 * closes the view, then "okDone". Any other event goes up the parent chain.
 */
package control;

import client.view.AboutView;

import java.util.List;
import java.util.UUID;

import model.Game;
import model.ServerClient;

import services.CommonOperation;

/**
 * An Control Class for AboutView
 * 
 */
public class AboutControl extends CommonControl
{
	/**
	 * Must be set before start(), because opening the view builds its ticket from this client's
	 * id.
	 */
	private ServerClient serverClient;
	
	/**
	 * @param c the Parent of the Control
	 * @param sc the ServerClient who own this instance
	 */
	public AboutControl(CommonControl c,ServerClient sc)
	{
		super(c);
		setServerClient(sc);
	}

	@Override
	public String getViewName()
	{
		return AboutView.class.getCanonicalName();
	}
	
	@Override
	public void start()
	{
		// The base start has to run first, so the control is registered and accepts events before
		// the view opens and the client can answer.
		super.start();
		openView();
	}
	
	@Override
	public void addAdditionalOpenViewArguments(List<Object> l)
	{
		// Appended after the view name and parent view name, so the view gets this as its third
		// argument, one string with embedded line breaks.
		String text = "About " + Game.getName() + " " + Game.getVersion() + "\n\n";
		text+="This Java-Programm was written by Jordan Example (jordan@mail.example)\n\n";
		text+="It is heavily based on the original MechForce game by Casey Sample\n";
		text+="for the Amiga-Plattform. One of the best games of all time.\n";
		text+="(http://www.aminet.net/search.php?query=MechForce-3.71.lha)\n\n";
		text+=Game.getName() + " is licensed under the BSD-License (see below)\n\n";
		text+="This product contains additional software licensed under different conditions.\n";
		text+="See the accompanying documentation for further information.\n\n";
		text+="Copyright (C) 2003-2010 Jordan Example (jordan@mail.example)\n\n";
		text+="Redistribution and use in source and binary forms, with or without\n";
		text+="modification, are permitted provided that the following conditions\n";
		text+="are met:\n\n";
		text+=" 1. Redistributions of source code must retain the above copyright\n";
		text+="   notice, this list of conditions and the following disclaimer.\n";
		text+=" 2. Redistributions in binary form must reproduce the above copyright\n";
		text+="   notice, this list of conditions and the following disclaimer in the\n";
		text+="   documentation and/or other materials provided with the distribution.\n";
		text+="THIS SOFTWARE IS PROVIDED BY THE AUTHOR ``AS IS'' AND ANY EXPRESS OR\n";
		text+="IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES\n";
		text+="OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED.\n";
		text+="IN NO EVENT SHALL THE AUTHOR BE LIABLE FOR ANY DIRECT, INDIRECT,\n";
		text+="INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT\n";
		text+="NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE,\n";
		text+="DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY\n";
		text+="THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT\n";
		text+="(INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF\n";
		text+=" THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\n";
		l.add(text);
	}
	
	@Override
	public void handleEvent(CommonOperation co)
	{
		if (co.getOperation().equals("ok"))
		{
			// Okay Button pressed
			ok();
		}
		else
		{
			// Unmatched operations bubble up through the parents; if none handles them, the root
			// logs them as SEVERE.
			super.handleEvent(co);
		}
	}
	
	/**
	 * Set the ServerClient.
	 * @param sc the ServerClient
	 */
	public void setServerClient(ServerClient sc)
	{
		serverClient = sc;
	}

	/**
	 * Return the ServerClient.
	 * @return the ServerClient
	 */
	public ServerClient getServerClient()
	{
		return serverClient;
	}

	@Override
	public UUID getClientIdentifier()
	{
		// A null id here would make putOperationTo send this control's operations to every client
		// instead of one.
		return getServerClient().getClientId();
	}
}
