/*
 * Full-screen canvas shown before the menu; its constructor stores the screen size in GameUtil for
 * the rest of the app. While loading is true paint draws nothing; after that it fills grey and
 * centres the logo, or adImage once adReady is set. Once adReady is set, key code -5 or a pointer
 * release opens the splash screen with MENU_SCREEN as its stage, first setting Midlet.TouchPad to
 * match the input used. refreshTimer belongs to Midlet.Display_Canvas_PreMenu, which schedules
 * repaints every refreshPeriod ms.
 */
package com.evdavel.essentials;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameUtil;

/**
 * Splash shown before the menu. It shows the logo until adReady, then adImage, and advances to the
 * memory cleaner on the way to the menu.
 */
public final class PreMenuCanvas extends Canvas
{
	private Midlet midlet;
	public int refreshPeriod=50;
	public Timer refreshTimer;
	public boolean adReady=false,loading=true;
	public Image adImage;
	protected final void sizeChanged(int w, int h)
	{
		// Passes the stored size and the new size w by h to GameUtil.checkAlignment.
		GameUtil.checkAlignment(GameUtil.screenWidth,GameUtil.screenHeight,w,h);
	}
	
	public PreMenuCanvas(Midlet midlet)//constructor 
	{
		// Full-screen mode is set before getWidth and getHeight are read, so the stored size is
		// the whole screen.
		setFullScreenMode(true);
		this.midlet=midlet;
		GameUtil.screenWidth=getWidth();
		GameUtil.screenHeight=getHeight();
	
	}
	protected final void paint(Graphics g) 
	{
		if(!loading)
		{
			g.setColor(116,115,110);
			g.fillRect(0, 0, getWidth(), getHeight());
			if(!adReady)
			{
				g.drawImage(midlet.I_Logo, GameUtil.screenWidth/2, GameUtil.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
				g.setColor(116,115,110);//dark grey
			}		
			else
			{
				g.drawImage(adImage, GameUtil.screenWidth/2, GameUtil.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			}
		}
		
	}

	protected final void keyPressed(int keyCode) 
	{
		// Keys are ignored until GameUtil.aligned is set, which Midlet.initAdLayout does.
		if(GameUtil.aligned)
		{
			switch(keyCode)
			{
			   case Canvas.KEY_STAR:
				break;
				
			   case Canvas.KEY_NUM0:
				break;
				
			   case Canvas.KEY_NUM1:
					break;
			   
			   case Canvas.KEY_NUM2:
					break;
			   
			   case Canvas.KEY_NUM3:
					break;
			   
			   case Canvas.KEY_NUM4:
					break;
			   
			   case Canvas.KEY_NUM5:
					break;
			   
			   case Canvas.KEY_NUM6:
					break;
			   
			   case Canvas.KEY_NUM7:
					break;
			   
			   case Canvas.KEY_NUM8:
					break;
			   
			   case Canvas.KEY_NUM9:
					break;
			   
			   case Canvas.KEY_POUND:
					break;
			   
			   case Canvas.UP:
					break;
			   
			   case Canvas.DOWN:
					break;
			   
			   case Canvas.LEFT:
					break;
			   
			   case Canvas.RIGHT:
					break;
			   
			   case Canvas.FIRE://OK
					break;
			   	
			   case -7://right softkey
					break;
					
			   case -6:
					break;
					
			   case -5:
					// Key code -5 is the only key that acts; every other case only breaks.
					if(adReady)
					{
						Midlet.TouchPad=false;
						midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
						
					}
					break;
					
			}
		}
		
	}

	protected final void pointerPressed(int x, int y) {}
	
	protected final void pointerReleased(int x, int y)
	{
		// The pointer acts on release, not press, and does nothing until adReady.
		if(adReady)
		{
			Midlet.TouchPad=true;
			midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
		
		}
	}
	protected final void hideNotify() 
	{
		super.hideNotify();
	}
}
