/*
 * Runs the MIDlet lifecycle, switches between the app's canvases and draws or opens the ads.
 * startApp only creates the full-screen ad manager; constructorMainApp then builds the canvases
 * and loads the scaled images, and startMainApp shows whichever screen CURRENT_SCREEN names and
 * starts one repeating ScreenTimer. The Display_Canvas_* methods record the screen in the static
 * CURRENT_SCREEN before showing it. showMidBillboard and resumeMainApp share
 * DisplayableMidWrapper, so the screen to return to after a mid-screen ad is captured before the
 * ad and handed back afterwards. AdHeight is shared by ShowAd, the image scaling and other classes
 * that read these statics.
 */
package com.evdavel.essentials;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import lib.AdManager;
import lib.AdService;
import unnamed.AppCallbacks;
import unnamed.GameScreen;
import unnamed.GameUtil;
import unnamed.RepaintTask;
import unnamed.ScreenTimer;
import unnamed.SoundManager;
import unnamed.SplashCanvas;

public class Midlet extends MIDlet implements AppCallbacks
{
	
	
	/**
	 * ======================================================================================
	 *                                  AD VARIABLES                     
	 * ======================================================================================
	 */
	public static final int First_AD=1;
	public static final int Second_AD=2;
	/**
	 * Reset to First_AD on every startMainApp call.
	 */
	public static int AD_STATE=First_AD;
	/**
	 * Period of the ScreenTimer scheduled in startMainApp; 50 ms gives about 20 ticks per second.
	 */
	public static int AppTimerSpeed=50;//timer speed in ms
	/**
	 * Only a default: initAdLayout replaces it with 10% of the screen height.
	 */
	public static int AdHeight=35 ;
	public static int ExtraAdSpace=5;
	//displayable wrapper for mid screen ad display
	public Displayable DisplayableMidWrapper;
	
	
	/**
	 * ======================================================================================
	 *                                  APP VARIABLES                     
	 * ======================================================================================
	 */
	public static boolean logic=true;
	public static final int PREMENU_SCREEN=1;
	public static final int MENU_SCREEN=2;
	public static final int GAME_SCREEN=3;
	public static final int LEVEL_SCREEN=4;
	public static final int MEMORYCLEANER_SCREEN=5;
	/**
	 * Starts on the memory cleaner screen, so the first startMainApp shows the splash on the way to
	 * the pre-menu.
	 */
	public static int CURRENT_SCREEN=MEMORYCLEANER_SCREEN;//the current app screen
	public ScreenTimer timeRate;
    public PreMenuCanvas canvasPreMenu;//pre menu variable 
	public MenuCanvas canvasMenu;//menu canvas
	public GameScreen canvasGame;//game object
	public Image I_Logo;//logo image for splash screen
	public SplashCanvas memoryCleaner;//memory cleaner
	public SoundManager sound;//sound manager
	public Image inHouseAd,imageBackButton,adSelected,imagePause;//inHouseAd icon + back button + ad selected icon + pause icon
	public Font font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	public static boolean TouchPad;//If application is running on a touch pad
	public  Font fontBoldL=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	public Font fontBoldM=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public Font fontBoldS=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	

	
	/**
	 * ======================================================================================
	 *                            ESSENTIAL  LIB OBJECTS DECLARATIONS                     
	 * ======================================================================================
	 */
	/* ===========================  AD API ============================ 
	 * bannerAdId is the project id used by the banner ad service,
	 * fullScreenAdId the project id used by the full-screen ad service.
	 */
	public AdService bannerAd;//ad service
	/**
	 * Created in startApp, so showMidBillboard, exitApp and resumeMainApp need startApp to have
	 * run first.
	 */
	public AdManager fullScreenAd;	
	
	/*
	 * Link opened when the user clicks the banner ad
	 */
	private String adUrl="http://rate.example/app";
	private String bannerAdId="YOUR_BANNER_AD_ID"; //Project ID for the banner ad API
	private String fullScreenAdId="YOUR_FULLSCREEN_AD_ID";//project ad 

	
	public void beginApp()
	{
	}
	
	private static void initAdLayout()
	{
		// The cast truncates: a 320 px screen gives 32, a 325 px screen gives 32.5, stored as 32.
		// GameUtil.screenHeight must already hold the real height, which the PreMenuCanvas
		// constructor sets.
		AdHeight=(int)(GameUtil.screenHeight*.10);
		ExtraAdSpace=5;
		// PreMenuCanvas.keyPressed ignores every key until this flag is true.
		GameUtil.aligned=true;
	}
	public void startApp()
	{
		// The MIDP platform may call startApp again after a pause; each call replaces the ad
		// manager with a new one.
		fullScreenAd=new AdManager(this,fullScreenAdId);
	}

	
	
	public void pauseApp() 
	{
		
	}

	public void destroyApp(boolean unconditional)
	{
		// Tells the platform the MIDlet has entered the destroyed state; it is called whatever the
		// unconditional flag says.
		notifyDestroyed();		
	}
	
	
	/**
	 * ======================================================================================
	 *                                  DISPLAY APP SCREENS                     
	 * ======================================================================================
	 */
	
	public void Display_Canvas_PreMenu()
	{
		CURRENT_SCREEN=PREMENU_SCREEN;
		
		//start thread
		PreMenuCanvas canvas=canvasPreMenu;
		// The repaint timer is created only once, so showing the pre-menu again does not stack a
		// second RepaintTask. It first fires after 50 ms, then every refreshPeriod ms.
		if(canvas.refreshTimer==null)
		{
				canvas.refreshTimer=new Timer();
				canvas.refreshTimer.schedule(new RepaintTask(canvas),50,canvas.refreshPeriod);
				
		}
				
		Display.getDisplay(this).setCurrent(canvasPreMenu);
		
	}
	public void Display_Canvas_MemoryCleaner(int stage)
	{
		CURRENT_SCREEN=MEMORYCLEANER_SCREEN;
		// The splash timer starts before the canvas becomes current; stage is the screen code
		// passed on to openMenu, for example PREMENU_SCREEN from startMainApp or MENU_SCREEN from
		// PreMenuCanvas.
		memoryCleaner.startTimer();
		Display.getDisplay(this).setCurrent(memoryCleaner);
		memoryCleaner.openMenu(stage);
		
	}
	public void Display_Canvas_Level()
	{
		// Only records the screen; no displayable is made current here.
		CURRENT_SCREEN=LEVEL_SCREEN;
	}
	
		
	public void Display_Canvas_Menu()
	{
		CURRENT_SCREEN=MENU_SCREEN;
		// startMenu runs before the menu is made current, so the menu is started before it is
		// first painted.
		canvasMenu.startMenu();
		Display.getDisplay(this).setCurrent(canvasMenu);
	}

	
	public void Display_Canvas_Game()
	{
		CURRENT_SCREEN=GAME_SCREEN;
		canvasGame.startGame();
		Display.getDisplay(this).setCurrent(canvasGame);
	}
	
	
	
	/**
	 * The Resume methods re-show an existing canvas without calling its start method and without
	 * changing CURRENT_SCREEN, so the canvas keeps its state.
	 */
	public void ResumeMenu()
	{
		Display.getDisplay(this).setCurrent(canvasMenu);
	}
	public void ResumeLevel()
	{
		
	}

	public void ResumeLoading()
	{
		Display.getDisplay(this).setCurrent(memoryCleaner);
		
	}

	
	public void ResumeGame()
	{
		Display.getDisplay(this).setCurrent(canvasGame);
	}
	
	
	
	/**
	 * ======================================================================================
	 *                                  AD FUNCTIONS                     
	 * ======================================================================================
	 */
	
	/**
	 * Draws the banner ad, or the in-house ad when no banner image is loaded,
	 * at position 0 (top), 1 (middle) or 2 (bottom).
	 */
	public void ShowAd(Graphics g,int position)
	{
		// AdService.adImage is static, so any loaded banner replaces the in-house image on every
		// screen.
		if(AdService.adImage!=null)
		{
			if(position==0)
			{
				// Anchored by its bottom edge at AdHeight, so the image fills the top band from 0
				// to AdHeight.
				g.drawImage(AdService.adImage, GameUtil.screenWidth/2, AdHeight, Graphics.BOTTOM|Graphics.HCENTER);
			}
			else if(position==1)
			{
				g.drawImage(AdService.adImage,GameUtil.screenWidth/2,GameUtil.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			}
			else if(position==2)
			{
				// Anchored by its top edge: on a 320 px screen with AdHeight 32 the band runs from
				// 288 to 320. Positions other than 0, 1 and 2 draw nothing.
				g.drawImage(AdService.adImage, GameUtil.screenWidth/2,GameUtil.screenHeight-AdHeight, Graphics.TOP|Graphics.HCENTER);
			}
		}
		else
		{
			/*
			 * This part handles local in-house ads while api ads aren't available
			 */
			if(position==0)
			{
				g.drawImage(inHouseAd, GameUtil.screenWidth/2, AdHeight, Graphics.BOTTOM|Graphics.HCENTER);
			}
			else if(position==1)
			{
				g.drawImage(inHouseAd,GameUtil.screenWidth/2,GameUtil.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			}
			else if(position==2)
			{
				g.drawImage(inHouseAd, GameUtil.screenWidth/2,GameUtil.screenHeight-AdHeight, Graphics.TOP|Graphics.HCENTER);
			}
		}
		
	}
	public void ClickAd()
	{
		// bannerAd is created in constructorMainApp, which must have run before a click is
		// handled.
		bannerAd.openUrl(adUrl);
	}
	public void constructorMainApp()
	{ 
		
		// Order matters: the PreMenuCanvas constructor stores the screen size in GameUtil,
		// initAdLayout then derives AdHeight from it, and the canvases and images built afterwards
		// see the final AdHeight.
		bannerAd=new AdService(this,bannerAdId);
		
		canvasPreMenu=new PreMenuCanvas(this);
		
		canvasMenu=new MenuCanvas(this);
		
		initAdLayout();
		
		canvasGame=new GameScreen(this);
		
		sound=new SoundManager(this);
		
		memoryCleaner=new SplashCanvas(this);
		
		// Each image has its own try block, so a missing resource leaves only that field null
		// while the rest still load.
		try {
			inHouseAd=GameUtil.scaleImage(Image.createImage("/images/essentials/inHouseAd.png"),GameUtil.screenWidth,AdHeight);
		} catch (IOException e) 
			{
				
				System.out.println("MidLET GET IMAGES ERROR");
			}
			try {
				imageBackButton= GameUtil.scaleImage(Image.createImage("/images/essentials/back.png"),AdHeight, AdHeight);
			} catch (IOException e) 
			{
				
				System.out.println("MidLET GET IMAGES ERROR");
			}
			try {
				// Scaled to a strip the full screen width by ExtraAdSpace (5 px) tall.
				adSelected=GameUtil.scaleImage(Image.createImage("/images/essentials/adSelected.png"), GameUtil.screenWidth, ExtraAdSpace);
			} catch (IOException e) 
			{
				
				System.out.println("MidLET GET IMAGES ERROR");
			}
			try {
				// This block catches any Exception, not only IOException.
				imagePause=GameUtil.scaleImage(Image.createImage("/images/essentials/pause.png"), AdHeight, AdHeight);
			} catch (Exception e) 
			{
				
				System.out.println("MidLET GET IMAGES ERROR");
			}
			// Portrait screens scale the logo to the screen width and landscape screens to the
			// screen height; the logo height is 30% of the width in both cases, e.g. 72 px on a
			// 240 px-wide screen.
			if (GameUtil.screenWidth < GameUtil.screenHeight)
			{
				try {
					I_Logo = GameUtil.scaleImage(
							Image.createImage("/images/essentials/logo.png"),
							GameUtil.screenWidth,(int)(GameUtil.screenWidth*.3));
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try {
					I_Logo = GameUtil.scaleImage(
							Image.createImage("/images/essentials/logo.png"),
							GameUtil.screenHeight,(int)(GameUtil.screenWidth*.3));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			GameUtil.loadFlipImage();
    }
	
	
	public void startMainApp()
	{
		AD_STATE=First_AD;  
		initAdLayout();   
	    // On the first run CURRENT_SCREEN is still MEMORYCLEANER_SCREEN, so the splash opens with
	    // PREMENU_SCREEN as its stage.
	    if(CURRENT_SCREEN==PREMENU_SCREEN)
		 Display_Canvas_PreMenu();
	    else if(CURRENT_SCREEN==MENU_SCREEN)
	    	Display_Canvas_Menu();
	    else if(CURRENT_SCREEN==GAME_SCREEN)
	    	Display_Canvas_Game();
	    else if(CURRENT_SCREEN==LEVEL_SCREEN)
	    	Display_Canvas_Level();
	    else if(CURRENT_SCREEN==MEMORYCLEANER_SCREEN)
	    	Display_Canvas_MemoryCleaner(PREMENU_SCREEN);
	  
	    // Created only once, so later startMainApp calls do not add more ScreenTimers. It first
	    // fires after 10 ms, then every AppTimerSpeed ms.
	    if(appTimer==null) 
	    {
	    	appTimer=new Timer();
	    	appTimer.schedule(new ScreenTimer(this,canvasGame), 10,AppTimerSpeed);	
	    }
	    
	}
	
	public void showMidBillboard()
	{
		
		// For LEVEL_SCREEN the wrapper keeps whatever screen was recorded before.
		if(CURRENT_SCREEN==MENU_SCREEN)
			DisplayableMidWrapper=canvasMenu;
		else if(CURRENT_SCREEN==GAME_SCREEN)
			DisplayableMidWrapper=canvasGame;
		else if(CURRENT_SCREEN==PREMENU_SCREEN)
			DisplayableMidWrapper=canvasPreMenu;
		else if(CURRENT_SCREEN==LEVEL_SCREEN)
		{
			
		}
		else if(CURRENT_SCREEN==MEMORYCLEANER_SCREEN)
			DisplayableMidWrapper=memoryCleaner;
		
		fullScreenAd.showMidAd();
	}
	
	public void exitApp() 
	{
		fullScreenAd.showEndAd();
	}
	public void resumeMainApp()
	{
		// Returns to the screen recorded by the last showMidBillboard call; it stays null if
		// showMidBillboard has never run.
		fullScreenAd.showDisplayable(DisplayableMidWrapper);
	}
	
	
	/**
	 * Null until the first startMainApp, which uses that as its cue to schedule the screen timer.
	 */
	private Timer appTimer;

}
