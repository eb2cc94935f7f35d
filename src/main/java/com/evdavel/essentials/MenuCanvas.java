package com.evdavel.essentials;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Flags;
import unnamed.GameUtil;

/**
 * Menu between the pre-menu and the game, with three items: play, sound on/off and exit.
 */
public final class MenuCanvas extends Canvas
{
	private static final int PLAY=0,SOUND=1,EXIT=2,ITEMS=3;
	private Midlet midlet;
	private Image background;
	private int selected=PLAY;
	
	public MenuCanvas(Midlet midlet)//constructor 
	{
		setFullScreenMode(true);
		this.midlet=midlet;
	}
	/**
	 * Loads the background, scaled to the screen. Called while the splash shows.
	 */
	public void show()
	{
		if(background==null)
		{
			try {
				background=GameUtil.scaleImage(Image.createImage("/images/menu/background.png"),GameUtil.screenWidth,GameUtil.screenHeight);
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Called when the menu is displayed: the selection goes back to the first item.
	 */
	public void startMenu()
	{
		selected=PLAY;
		repaint();
	}
	private String label(int item)
	{
		if(item==PLAY)
			return "PLAY";
		else if(item==SOUND)
			return Flags.isSoundOn()?"SOUND: ON":"SOUND: OFF";
		return "EXIT";
	}
	// The items are stacked one itemHeight apart, the middle one centred on the screen.
	private int itemHeight()
	{
		return midlet.fontBoldL.getHeight()*2;
	}
	private int itemTop(int item)
	{
		return GameUtil.screenHeight/2-itemHeight()/2+(item-SOUND)*itemHeight();
	}
	protected final void paint(Graphics g) 
	{
		g.setColor(116,115,110);
		g.fillRect(0, 0, getWidth(), getHeight());
		if(background!=null)
			g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
		for(int i=0;i<ITEMS;i++)
		{
			if(i==selected)
			{
				g.setFont(midlet.fontBoldL);
				g.setColor(255,255,0);//yellow
			}
			else
			{
				g.setFont(midlet.fontBoldM);
				g.setColor(255,255,255);
			}
			g.drawString(label(i), GameUtil.screenWidth/2, itemTop(i)+(itemHeight()-g.getFont().getHeight())/2, Graphics.TOP|Graphics.HCENTER);
		}
	}

	protected final void keyPressed(int keyCode) 
	{
		switch(keyCode)
		{
		   case -1://up
				selected=(selected+ITEMS-1)%ITEMS;
				midlet.sound.playSound(1);
				repaint();
				break;
				
		   case -2://down
				selected=(selected+1)%ITEMS;
				midlet.sound.playSound(1);
				repaint();
				break;
				
		   case -5:
				activate(selected);
				break;
		}
	}
	
	/**
	 * A tap released on an item selects and activates it.
	 */
	protected final void pointerReleased(int x, int y)
	{
		for(int i=0;i<ITEMS;i++)
		{
			if(y>=itemTop(i) && y<itemTop(i)+itemHeight())
			{
				selected=i;
				activate(i);
			}
		}
	}
	private void activate(int item)
	{
		if(item==PLAY)
			midlet.Display_Canvas_MemoryCleaner(Midlet.GAME_SCREEN);
		else if(item==SOUND)
		{
			Flags.toggleSound();
			repaint();
		}
		else if(item==EXIT)
			midlet.exitApp();
	}
}
