/*
 * Runs a three-lane driving game on a 176x208 Nokia full-screen display, where the player dodges
 * oncoming cars and steers over speed breakers until the speed counter reaches zero. All state
 * lives in fields of one MIDlet, and the nested canvases and forms reach it through an outer
 * reference. A 40 ms timer calls the scroll method of the screen chosen by the shared screen
 * number; scroll advances counters and repaints. Key handlers mostly set flags that the next tick
 * or paint acts on. Six local scores persist as one delimited string through SaveGame, and the
 * online listing and submission use HTTP.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet itself. Its fields are package-visible so the static nested classes can read and
 * write them through their outer field. The screen field is the single switch that decides which
 * screen the timer drives and which page the Intro canvas draws.
 */
public class VitesseIllimitee_N60 extends MIDlet implements  SoundListener
{
	Display display;
    Intro intro;
    GameCanvas gameCanvas;
    /**
     * Created with this MIDlet as its target but scheduled only in startApp, so no tick runs
     * before the images and players are loaded.
     */
    FieldMover mover=new FieldMover(this);//scroller class
	/**
	 * Stays null until the first startApp, which treats a non-null value as a resume.
	 */
	Timer timer;
	
	SubmitPoints subPts;
	ShowScore shwScr;
	/**
	 * Set true by Yes (FIRE or the left soft key) on screen 13 and false by No. Entername reads it
	 * after saving to decide whether to open the online submission form.
	 */
	public boolean yes;
	
	/**
	 * The three players are built in startApp and may remain null if media creation throws. Every
	 * start call on them sits in a try block that swallows the failure.
	 */
	Player introSound;
	Player crashSound;
	Player breakerSound;
	
	int level,in;
	/**
	 * Final score of a race, copied from dspeed when the player confirms the end of a race. Lower
	 * is better, because the table is sorted ascending and the worst score drops into the hidden
	 * sixth slot.
	 */
	int tscore;
	/**
	 * speed is the whole tens of dspeed and is refreshed only when dspeed is an exact multiple of
	 * SCORE_DIV. endz set to 1 stops the race logic. move is always (speed+2)-speed = 2, so
	 * breakers and scenery advance on every second tick.
	 */
	int speed,speedcnt,endz,move;
	/**
	 * carpos is the player's lane (1 left, 2 middle, 3 right), and carx, cary is the middle-lane
	 * drawing anchor. midcnt, leftcnt and rightcnt are each lane's oncoming-car step index into
	 * the path tables below.
	 */
	int lampcnt,roadcnt,stripcnt,soff,carx,cary,carpos,midcnt,leftcnt,rightcnt;
	/**
	 * midcar, leftcar and rightcar select the size frame, 0 to 4, from cara, carc and carb. bgback
	 * picks the length of the background shake cycle.
	 */
	int midcar,leftcar,rightcar,bgback;
	/**
	 * rate is the tick gap between spawn attempts and is set from speed. dspeed is the shown speed
	 * and the value the breakers change. rush picks the lane for a new car. rushcnt counts ticks
	 * toward the next attempt, and -1 means retry after one more tick.
	 */
	int rate,dspeed,dspeedcnt,rush,rushcnt;
	/**
	 * breakcnt counts ticks toward the next breaker and breakran picks its lane. over1 to over3
	 * record that the player already crossed the breaker in that lane, so each breaker lowers
	 * dspeed only once.
	 */
	int breakcnt,breakran,over1,over2,over3;
	/**
	 * fired counts the first 13 ticks of a race, during which the traffic timer does not run. bgy
	 * is the background's vertical pixel offset, which bgcnt and bgran move to shake the view.
	 */
	int fired,bgy,bgcnt,bgran;
	int rushcnt1=0;
	private Random sRandom;
	/**
	 * State of the oncoming car in the left, middle and right lanes: 0 idle, 1 moving, 2 the car
	 * that hit the player, which stays drawn but no longer moves.
	 */
	int go1,go2,go3;
	/**
	 * bang is 0 while racing, 1 after a crash and 2 after a win. bcnt1 to bcnt3 are breaker step
	 * indexes per lane, and bgo1 to bgo3 mark a breaker as active.
	 */
	int bang,bcnt1,bcnt2,bcnt3,bgo1,bgo2,bgo3;
	/**
	 * Screen positions of an oncoming car at each of its 20 steps. y grows as the car nears the
	 * player, and the side lanes drift outward so the cars follow the road's perspective.
	 */
	int []midx={65,65,65,65,65,65,65,65,65,65,65,65,65,65,65,65,65,65,65,65};
	int []midy={45,54,62,71,79,88,96,105,113,122,130,139,147,156,164,173,181,190,199,207};
	int []leftx={45,42,39,36,33,30,27,24,21,18,16,13,10,7,4,1,-2,-5,-8,-11};
	int []lefty={45,54,62,71,79,88,96,105,113,122,130,139,147,156,164,173,181,190,199,207};
	int []rightx={88,90,93,95,98,100,103,105,108,110,113,115,117,120,122,125,127,130,132,135};
	int []righty={45,54,62,71,79,88,96,105,113,122,130,139,147,156,164,173,181,190,199,207};
	
	/**
	 * Top-left corners of a middle-lane speed breaker at each of its 20 steps. The x values move
	 * left while paint widens the bar by 3 pixels per step, keeping it roughly centred.
	 */
	int []breakx2={77,76,75,73,72,70,69,68,66,65,63,62,61,59,58,57,55,54,53,51};
	int []breaky2={67,74,82,90,97,105,113,120,128,135,143,151,158,166,173,181,188,196,204,211};
	
	/**
	 * Breaker path for the left lane, drifting left faster than the bar grows.
	 */
	int []breakx1={57,53,49,45,41,37,33,29,25,20,16,12,8,4,0,-4,-8,-12,-16,-20};
    int []breaky1={67,74,82,90,97,105,113,120,128,135,143,151,158,166,177,181,189,196,204,211};
	
	/**
	 * Breaker path for the right lane, drifting right as it nears the player.
	 */
	int []breakx3={98,100,101,103,104,106,107,109,110,112,113,115,116,117,119,120,122,123,125,126};
	int []breaky3={67,74,82,90,97,105,113,120,128,135,143,151,158,166,173,181,189,196,204,211};
	
	
	public Image gamebg,ucar1,ucar2,blast;
	public Image cara [] = new Image [5];
	public Image carb [] = new Image [5];
	public Image carc [] = new Image [5];
	public Image strip [] = new Image [6];
	public Image lamp [] = new Image [3];
	public Image road [] = new Image [2];
	/**
	 * Intro.keyPressed sets up, down and fire to 1, and Intro.scroll clears them once handled.
	 * startApp sets fire to 5, so FIRE and the left soft key are ignored until the intro screen
	 * resets it to 0. selectno is the highlighted menu entry. introStep is 5 while the intro is
	 * shown. sound is 0 for on and 1 for off.
	 */
	int screen,count,introcnt,introStep,selectno,up,down,fire,sound;
	
	//screen 0 - loading screen
	//screen 1 - intro screen
	//screen 2 - menu page
	//screen 3 - game description
	//screen 4 - how to play
	//screen 5 - top scores
	//screen 6 - hall of fame info
	//screen 7 - about
	//screen 8 - exit
	//screen 10 - start play
	//screen 11 - submit score page
	//screen 12 - online scores
	//screen 13 - choice to submit score online
	//screen 15 - in-game menu
	
	int gameend=0;
    /**
     * paintcnt counts game canvas paints and stops at 5. GameCanvas.scroll treats a hidden canvas
     * as a reason to pause only once it reaches 5, so the first frames after the canvas is set
     * current cannot trigger a pause.
     */
    int width,height,paintcnt,fsc;
    
    /**
     * Set to 1 on every game paint and back to 0 when a race ends. Together with gameend it
     * chooses the label of the first menu entry.
     */
    int game=0;//for check game start to anywhere if restart else start game
    /**
     * hpos is the y of the menu label row. cnt runs 0 to 12 to pulse the menu arrows.
     */
    int xy11,hpos=193,cnt;
    /**
     * next is 2 when the menu label may be drawn. A LEFT or RIGHT press sets it to 0, and each
     * menu paint raises it by one while drawing imgmenu, so the label returns two frames later and
     * further presses wait until then. pausecnt is the pause-menu cursor: 1 for Continue, 2 for
     * Exit.
     */
    int next,pausecnt;
    /**
     * x centres of the sliding text lines on the info pages. line1 enters from the left and line2
     * from the right; each main-menu paint resets both.
     */
    int line1,line2;
    
    
    
	public Image imgmenu,imgintro,imgjoy;
	public Image loading,arrow,text;
	
	/**
	 * Divides dspeed into speed. resetRace sets dspeed to 7*10+20 = 90, so the first running tick
	 * turns speed into 9.
	 */
	static final int SCORE_DIV = 10;
	String store;
	String temp1,name1;
	/**
	 * Six name and score slots. Only the first five are shown and compared; slot 5 takes a new
	 * score before sorting pushes the worst entry there.
	 */
	String names[]={"Max","Suzan","Joan","Andie","Jeff","Nikki"};
	int scores[]={70,70,70,70,70,70};
	/**
	 * Scratch values for the swaps in Sorting.
	 */
	public int temp;
	public int xch;
	
	/**
	 * Created as a field, so its constructor assigns the name text field before the MIDlet
	 * constructor body runs. Later uses build fresh instances.
	 */
	public Entername enterName=new Entername(this);
	public TextField name;
	/**
	 * True while the race is paused. GameCanvas.scroll advances nothing while it is set.
	 */
	public boolean checkPause;
	/**
	 * Builds the two canvases and fetches the display. The GameCanvas constructor also creates the
	 * shared random generator. Images and sounds wait for startApp.
	 */
	public VitesseIllimitee_N60()
	{
		intro = new Intro(this);
	    gameCanvas = new GameCanvas(this);
	   	display=Display.getDisplay(this);
	   	
		
	}

	/**
	 * Called from the game canvas once the player confirms a finished race. It clears game and
	 * paintcnt and switches back to the Intro canvas on screen 13, which asks about online
	 * submission.
	 */
	public void End()//call end method for end game
    {
		gameend=1;
		paintcnt=0;
		game=0;
		screen=13;// go to the submit score choice screen
		display.setCurrent(intro);// set intro screen as current
	}

	/**
	 * Bubble sort that keeps each name with its score, lowest score first. Each pass carries one
	 * large value to the end, but a small value moves only one slot left per pass. For
	 * {70,70,70,70,70,45}, the 45 needs five passes to reach slot 0. The method returns early
	 * after a pass with no swap.
	 */
	public void Sorting()//sorts the scores in ascending order
	{
		for (int i=0; i<scores.length; i++)
		{
			// Counts swaps in this pass; zero means the arrays are already in order.
			xch = 0;
		    for (int k=0; k<(scores.length-i-1); k++)
		    {
		    	if (scores[k] > scores[k+1])
		        {
		              temp = scores[k];
		              temp1= names[k];
		              scores[k] = scores[k+1];
		              names[k] = names[k+1];
		              scores[k+1] = temp;
		              names[k+1] = temp1;
		              xch++;
		        }
		    }
		    if (xch == 0)         //if no exchanges are made then the list must be sorted
		    {
		     return;
		    }
		}
		
	}
	
	/**
	 * Full reset for a fresh game from the menu: score, menu position, label state and race
	 * fields, plus soff so the end-of-race sound can play again.
	 */
	public void PlayAgain()//resets the state for a new game
	{
		tscore = 0;
		selectno=1;
		next=2;
		level=1;
		in=3;
		resetRace();
		soff=0;
	}
	
	/**
	 * Puts every race counter back to its starting value. rushcnt starts at -1 and fired at 0, so
	 * the first car is tried only after the 13-tick warm-up.
	 */
	public void resetRace()//call method for reset some variables
    {
    	
	  // Only a starting value: the first running tick replaces it with dspeed/10 = 9.
	  speed=7;
	  speedcnt=1;
	  pausecnt=1;
	  endz=0;
	  move=(speed+2)-speed;
	  lampcnt=0;
	  roadcnt=0;
	  stripcnt=0;
	  carx=68;
	  cary=160;
	  carpos=2;
	  midcnt=0;
	  leftcnt=0;
	  rightcnt=0;
	  midcar=0;
	  leftcar=0;
	  rightcar=0;
	  bang=0;
	  // 7*10+20 = 90. This is both the starting speed and the cap that missed breakers cannot
	  // raise dspeed above.
	  dspeed=(speed*SCORE_DIV)+20;
	  dspeedcnt=0;
	  rushcnt=-1;
	  go1=0;
	  go2=0;
	  go3=0;
	  breakcnt=0;
	  bcnt1=0;
	  bcnt2=0;
	  bcnt3=0;
	  bgo1=0;
	  bgo2=0;
	  bgo3=0;
	  breakran=0;
	  over1=0;
	  over2=0;
	  over3=0;
	  fired=0;
	  bgy=0;
	  bgcnt=0;
	  bgran=0;
	  bgback=0;
		
    }
	
	/**
	 * Loads the saved table, sets the fixed screen size and starting fields, loads every image and
	 * sound, then starts the tick timer and shows the Intro canvas on the loading screen.
	 */
	public void startApp() 
	{
		if(timer!=null)return;//resumed after pauseApp: the game and its timer go on
		// The saved string is passed on unchecked. restartGame swallows any parse failure and
		// keeps the defaults for entries it did not reach.
		store=SaveGame.getGameData();
		restartGame(store);//load the saved scores
		tscore=0;
		selectno=1;
		screen=0;
		width=176;
		height=208;
		level=1;
		fire=5;
		next=2;
		in=3;
		resetRace();
		try
		{
		    // All images share one try block, so the first resource that fails ends it and every
		    // later image stays null.
		    imgintro=Image.createImage("/imgintro.gif");
		    text=Image.createImage("/text.gif");
		    imgmenu=Image.createImage("/imgmenu.gif");
		    imgjoy=Image.createImage("/imgjoy.png");
		    loading=Image.createImage("/loading.gif");
		    arrow=Image.createImage("/arrow.gif");
		    gamebg=Image.createImage("/gamebg.gif");
		    ucar1=Image.createImage("/ucar1.gif");
		    ucar2=Image.createImage("/ucar2.gif");
		    blast=Image.createImage("/blast.png");
			
		    
		    // The five passes load strip0 to strip4 and cara, carb and carc 0 to 4. The inner
		    // limits load lamp0 to lamp2 and road0 and road1, matching their array sizes.
		    for(int i = 0 ; i<5 ; i++ )
		    {
		    	strip[i]=Image.createImage("/strip" +i + ".gif");
		    	
		    	if(i<=4)
		    	{ 
		    		cara[i]=Image.createImage("/cara" +i + ".gif");
		    		carb[i]=Image.createImage("/carb" +i + ".gif");
		    		carc[i]=Image.createImage("/carc" +i + ".gif");
		    	}
		    	if(i<=2)
		    	{ 
		    		lamp[i]=Image.createImage("/lamp" +i + ".gif");
		    	}
		    	if(i<=1)
		    	{ 
		    		road[i]=Image.createImage("/road" +i + ".gif");
		    	}
		    	
		    }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		try
		{
		    // Each player is built from a jar resource and prefetched here, which acquires its
		    // resources before start is first called during play.
		    introSound=Manager.createPlayer(this.getClass().getResourceAsStream("/intro.mid"),"audio/midi");
		    introSound.prefetch();
		    introSound.realize();
		    
		    crashSound=Manager.createPlayer(this.getClass().getResourceAsStream("/crash1.wav"),"audio/x-wav");
		    crashSound.prefetch();
		    crashSound.realize();

		    breakerSound=Manager.createPlayer(this.getClass().getResourceAsStream("/breaker.mid"),"audio/midi");
		    breakerSound.prefetch();
		    breakerSound.realize();
		}
		catch (IOException e)
		{
			System.out.println(""+e); 
		}

		catch(MediaException e)
		{
			System.out.println(""+e); 
		}
    	// About 25 ticks per second; every animation and spawn interval in the game counts these
    	// ticks.
    	timer=new Timer();
    	timer.schedule(mover,0,40);  //call execution in every 40ms
		// The Intro canvas opens on screen 0, the loading bar.
		display.setCurrent(intro);
	}

	/**
	 * Nothing is stopped here, so the timer keeps running across a pause.
	 */
	public void pauseApp() 
		{
		}

	public void destroyApp(boolean unconditional) 
		{
		}

	/**
	 * Required by SoundListener; no sound events are handled.
	 */
	public void soundStateChanged(Sound snd, int mediaType)
	{
	}


	/**
	 * Parses the string Entername writes,
	 * name@score/name*score~name^score(name)score!name#score%name&score, into the six slots. Each
	 * field lies between the first occurrences of its two delimiters, and the last score runs to
	 * the end. On any exception, from null data, a missing delimiter or a non-numeric score, the
	 * catch keeps the slots already parsed and leaves the rest at their defaults.
	 */
	void restartGame(String data)//load the saved names and scores
   {
       try
       {// method for getdata from the save game
            names[0]=data.substring(0,data.indexOf('@'));
     	  	scores[0]=Integer.parseInt(data.substring(data.indexOf('@')+1, data.indexOf('/')));
     	  	names[1]=data.substring(data.indexOf('/')+1,data.indexOf('*'));
     	  	scores[1]=Integer.parseInt(data.substring(data.indexOf('*')+1,data.indexOf('~')));
     	  	names[2]=data.substring(data.indexOf('~')+1,data.indexOf('^'));
     	  	scores[2]=Integer.parseInt(data.substring(data.indexOf('^')+1,data.indexOf('(')));
     	  	names[3]=data.substring(data.indexOf('(')+1,data.indexOf(')'));
     	  	scores[3]=Integer.parseInt(data.substring(data.indexOf(')')+1,data.indexOf('!')));
     	  	names[4]=data.substring(data.indexOf('!')+1,data.indexOf('#'));
     	  	scores[4]=Integer.parseInt(data.substring(data.indexOf('#')+1,data.indexOf('%')));
     	  	names[5]=data.substring(data.indexOf('%')+1,data.indexOf('&'));
     	  	scores[5]=Integer.parseInt(data.substring(data.indexOf('&')+1,data.length()));
       }catch(Exception e){}
   }
	
	
	
	//all canvases extends from fullcanvas amd all forms extends from form class
	
	
	static class ShowScore extends Form implements CommandListener 
	{
		private Command cmBack;
		private Alert altErr;
		int cnt;
		private String score[][];
		private String str;
		/**
		 * TOP sizes the score array, plus one spare row, and bounds the listing loop. ROW is the
		 * count requested from the server.
		 */
		public static final int TOP=10; // Number of top records (at base)
		public static final int ROW=10; // ROW
		public static final int COL=2;  //col
	   	private final VitesseIllimitee_N60 outer;
		/**
		 * Builds the empty form and its error alert. Back is added only after a listing is
		 * formatted. The Intro canvas sets cnt to 1 right after construction to start the fetch
		 * sequence.
		 */
		ShowScore(VitesseIllimitee_N60 midlet)
		{
	     super("Hall of fame");
	     outer=midlet;
	     cmBack=new Command("Back",Command.BACK,1);
	     altErr=new Alert("Connection Error");//create connection alert
	     altErr.setString("Couldn't retirve data from the server.");
	     altErr.setType(AlertType.ERROR);
	     altErr.setTimeout(3000);
	     this.setCommandListener(this);//setcommand listener 
	    }
		/**
		 * Driven by the timer while screen is 12. With cnt at 1 it appends the wait message, then
		 * counts up and fetches on the tick where cnt is 10, nine ticks (about 360 ms) later, so
		 * the message can show before the blocking request. formatScore sets cnt to 0, which stops
		 * the counting.
		 */
		public void scroll()
		{
			if(cnt==10)
				getScore();//calls getscore
	        if(cnt==1)
		        append("Please wait while retrieving online scores...");
	        if(cnt>0)
		    	cnt++;
		}
		 /**
		  * Fetches the listing over HTTP on the timer thread, so further ticks wait until it
		  * returns. A known content length is read in one call; otherwise bytes are read until the
		  * stream ends, and each byte becomes one char. Any exception returns to the main menu
		  * behind the error alert and empties the form.
		  */
		 public void getScore()
		  {
		   try
		    {
		    score = new String [TOP + 1][COL];//for storing getscore during fetch
		   	str="";
		    // The base address comes from the Score-Server application property. order=asc matches
		    // the local table, where the lowest score ranks first.
		    String url = outer.getAppProperty("Score-Server")+"/wapsite/ShowScore.asp?game=VitesseIllimitee_N60&series=N60&order=asc&top="+ROW;//provides connection
		   	
		    HttpConnection conn = (HttpConnection) Connector.open(url);
			InputStream in = conn.openInputStream();
			conn.getType();
			int length = (int) conn.getLength();
			conn.getResponseCode();
			if (length > 0) 
			{// if Http length of input stream greater then zero 
			    byte[] data = new byte[length];
			    in.read(data);
			    
			    for(int i=0;i<data.length;i++)
			    {
			     str = str + (char) data[i];
				}
			}
			else
			{
		        int chr;
		        while((chr = in.read()) != -1)
		        {
		            str = str + (char) chr;
		        }
			} 
			formatScore();//parses the incoming data from the server 
			}
			catch(Exception e)
			{
				outer.screen=2;
	 		  	outer.display.setCurrent(altErr, outer.intro);
	 		  	while ( this.size() > 0 )
	 		  		delete( this.size()-1 );        // by using the loop, the particular no of data removed in the form one by one
	              	e.printStackTrace();
	     	}
		  }
		 /**
		  * Splits the reply on the two-character separator "~~", alternating name and score and
		  * moving to the next row after each score. For "Ann~~40~~Bob~~55" this gives rows
		  * {Ann,40} and {Bob,55}. It then replaces the form content with a numbered list. Back is
		  * added last and is added even when parsing throws.
		  */
		 private void formatScore()
		  {
		    try
		     {
		      // Removes the wait message that scroll appended.
		      delete(0);
		      int x = 0, y = 0; score[x][y] = "";
		      for(int i = 0; i < str.length(); i++)
		      {
		       if(str.charAt(i) == '~' && str.charAt(i+1) == '~')  //str: contains server output
		       {
		        if(y == 1)
		        {
		         x++; y = 0;
		        }
		        else
		        {
		         y++;
		        }
		        score[x][y] = "";
		        // Skips the second '~' of the separator.
		        i++;
		       }
		       else
		       {
		        score[x][y] = score[x][y] + str.charAt(i);
		       }
		      }
		      // Empties the form before writing the list.
		      try { while ( this.size() > 0 ) delete( this.size()-1 ); } catch (Exception e) {}
		      append("Top 10 scores\n");
		      for(int i = 0; i<TOP; i++)   
		      {
		       if((score[i][0].length() != 0) || (score[i][0] != "null"))
		       {
		        append(""+(i+1)+". " + score[i][0] + " - " + score[i][1] + "\n");
		       }
		       cnt=0;
				}
		      }catch (Exception e){}
		      addCommand(cmBack);
		     }


		/**
		 * Back returns to the main menu and empties this form. The Intro canvas builds a new
		 * instance for the next visit.
		 */
		public void commandAction(Command command, Displayable displayable)
		{

			if(command == cmBack)
			{
			    outer.screen=2;
			    outer.display.setCurrent(outer.intro);
			    	while ( this.size() > 0 )
	 		  		delete( this.size()-1 );  
			    removeCommand(cmBack); //return page
			}
		}
	}
	
	/**
	 * setData fills this form and adds OK. OK starts a countdown that scroll turns into the
	 * request about nine ticks later. A failure offers Try Again in place of OK.
	 */
	static class SubmitPoints extends Form implements CommandListener//class for submitpoints in online score
	{
		private Command cmOK, cmCancel, cmTry;
		private TextField txtName;
		private String strName;
		private int points;
		/**
		 * Counts OK or Try Again presses since the last reset. Only the press that makes it 1
		 * starts a submission, so repeated presses do not queue more requests.
		 */
		private int checkSub;
		/**
		 * Tick countdown: 0 is idle. Once set to 1, scroll raises it each tick and submits when it
		 * reaches 10; it keeps rising afterwards, so each countdown sends one request.
		 */
		public int cnt;
		HttpConnection conn;
		private final VitesseIllimitee_N60 outer;
		SubmitPoints(VitesseIllimitee_N60 midlet) 
		{
	       super("Submit Points");
	       outer=midlet;
	       cmOK=new Command("OK", Command.SCREEN, 1);//get command ok
	       cmTry=new Command("Try Again", Command.SCREEN, 1);
	       cmCancel=new Command("Cancel", Command.CANCEL, 1);
	       this.addCommand(cmCancel);
	       this.setCommandListener(this);
		} 
		/**
		 * Increments before testing, so from cnt 1 the request goes out on the ninth tick, about
		 * 360 ms later, leaving time for the wait message to show.
		 */
		public void scroll()
		{
			if(cnt>0)
				cnt++;
			if(cnt==10)
				subPoints();
		}
		/**
		 * Sends the score as a GET request with spaces in the name replaced by underscores; the
		 * response body is not read. Success clears the form and returns to the main menu. Failure
		 * swaps OK for Try Again, resets checkSub so the next press counts, shows the failure line
		 * and closes the connection.
		 */
		public void subPoints() 
		{
	       
		  try 
		  { 
		   conn = (HttpConnection) Connector.open(outer.getAppProperty("Score-Server")+"/wapsite/SubmitScore.asp?game=VitesseIllimitee_N60&name="+strName.replace(' ','_')+"&score="+points+"&series=N60");
		   conn.getResponseCode();//sends the request; throws when the server is unreachable
		   while ( this.size() > 0 ) 
		    delete( this.size()-1 );  //to clear the form
		   this.removeCommand(cmOK);
		   this.removeCommand(cmTry);
		   outer.screen=2;
		   outer.display.setCurrent(outer.intro);
		  } 
		  catch (Exception e) 
		  {
		   this.removeCommand(cmOK);
		   this.addCommand(cmTry);
		   while(this.size()>=1)
		    delete(this.size()-1);
		   checkSub=0;
		    append("Connection Failed\n");
		    if(conn != null) 
		    {
		     try { conn.close(); } catch (Exception close) {}     //CLOSE CONNECTION (OR) TERMINATE IT
		     conn = null;
		    }
		     }
		    }

		 /**
		  * Cancel closes any open connection, clears the form and its commands and returns to the
		  * main menu. OK and Try Again both arm the countdown on the first press.
		  */
		 public void commandAction(Command command, Displayable displayable) 
		 {
		   if(command == cmCancel) 
		   {
		    if(conn != null) 
		    {
		    try { conn.close(); } catch (Exception ea) {}
		     conn = null;
		    }
		    while ( this.size() > 0 )
		    delete( this.size()-1 );
		    this.removeCommand(cmOK);
		    this.removeCommand(cmTry);
		    outer.screen=2;
		    outer.display.setCurrent(outer.intro);
		    checkSub=0;
		   }
		   else if(command==cmOK)// getcommand ok
		   {
		    checkSub++;
		    if(checkSub == 1)
			    {
			     cnt=1;
			     this.append("Submiting your score please wait...");
			    }
		   }
		   else if(command==cmTry)         // for same function Try again the separte commands working in online score
		   {
		    checkSub++;
		    if(checkSub == 1)
			      {
			       cnt=1;
			       // After a failure the form holds only the failure line, so this keeps it and
			       // drops anything after it before adding the wait message.
			       while(this.size()>1)
			       delete(this.size()-1);
			       this.append("Submiting your score please wait...");
			      }
			   }
			}

			/**
			 * Must run before the form is shown. It stores the values, resets both counters and
			 * shows the summary together with OK.
			 */
			public void setData(int pts, String name)//sets the name and score to submit
			{
			   points = pts;
			   cnt=0;
			   checkSub=0;
			   strName=name;
			   this.append("Name "+name+"\nScore "+pts+"\n");
			    this.addCommand(cmOK);
			}
			public int getData()
			{
			return points;
			}
		}
	
	/**
	 * OK with a non-empty name writes the score into slot 5, sorts, saves the table in the format
	 * restartGame reads, and then opens the online form or returns to the menu. An empty name
	 * leaves the form open. Cancel returns to the menu without saving.
	 */
	static class Entername extends Form implements CommandListener//for taking name after game play
	{
		private Command cmOK;
		private Command cmCancel;
		private final VitesseIllimitee_N60 outer;
		/**
		 * Each construction replaces the MIDlet's name field with a new empty text field, and this
		 * form reads that field when OK is pressed.
		 */
		Entername(VitesseIllimitee_N60 midlet) 
		{
		    super("Enter Your Name");
		    outer = midlet;
		    cmOK=new Command("OK", Command.SCREEN, 1);//gets command ok
		    cmCancel=new Command("Cancel", Command.CANCEL, 1);
		    outer.name=new TextField("Your name:", "", 7, TextField.ANY);//name of at most 7 characters
		    this.addCommand(cmOK);
		    this.addCommand(cmCancel);
		    this.append(outer.name);
		    this.setCommandListener(this);
		} 
		public void commandAction(Command command, Displayable displayable) 
		{                          
		   if(command == cmOK) 
		   {
		    if(outer.name.getString().length() != 0)//check length of name
		    {
		     outer.name1 = outer.name.getString();
		     // The new score takes the hidden sixth slot and stays there after sorting when no
		     // other score is higher.
		     outer.scores[5]=outer.tscore;
			 outer.names[5]=outer.name1;
			 outer.gameend=1;
			 outer.game=0;
		     outer.Sorting();
		     // Written in exactly the delimiter order that restartGame parses, so the next start
		     // restores the same six entries.
		     outer.store=outer.names[0] + "@" + outer.scores[0]+"/" + outer.names[1] + "*" + outer.scores[1]+"~" + outer.names[2] + "^" + outer.scores[2]+"(" + outer.names[3] + ")" + outer.scores[3]+"!" + outer.names[4] + "#" + outer.scores[4]+"%" + outer.names[5] + "&" + outer.scores[5];
		     SaveGame.saveGame(outer.store);// to store and save game
		     System.out.println("store "+outer.store);
		     outer.paintcnt = 0;
		     outer.gameend = 1;
		     
		     // yes comes from the choice made on screen 13.
		     if(outer.yes)//check online submit choice
		     {
		      outer.screen = 11;
		      outer.gameend = 1;
		      outer.game = 0;
		      // A fresh form per submission, so no text or commands carry over from an earlier
		      // attempt.
		      outer.subPts = new SubmitPoints(outer);
		      outer.subPts.setData(outer.tscore,outer.name1);
		      outer.display.setCurrent(outer.subPts);
		     }
			 else
			 {
			  outer.screen = 2;
			  outer.gameend=1;
			  outer.game=0;
			  outer.display.setCurrent(outer.intro);
			 }		
			}
		   }
		   
		   else if(command == cmCancel)//getcommand cancel
		     {
		      outer.screen = 2;
		      outer.gameend = 1;
		      outer.game=0;
		      outer.display.setCurrent(outer.intro);// get intoduction screen
		     }
		}
	}
	
	/**
	 * Runs on the timer thread. Screens 10, 12 and 11 go to the game canvas, the score list and
	 * the submit form. Every other screen number, including the loading screen and both menus,
	 * goes to Intro.scroll.
	 */
	static class FieldMover extends TimerTask
	{//timer tick, forwards to the current screen
		private final VitesseIllimitee_N60 outer;
		FieldMover(VitesseIllimitee_N60 midlet)
		{
	       outer=midlet;
		}
		public void run()
		{
		     if(outer.screen == 10)
		     {
		      outer.gameCanvas.scroll();
		     }
		    else if(outer.screen == 12)
		     {
		      outer.shwScr.scroll();
		     }
		    else if(outer.screen == 11)
		     {
		      outer.subPts.scroll();
		     }
		   
			 else
		     {
			  outer.intro.scroll();
		     }
		}
    }
    /**
     * Full-screen canvas for every screen except the race and the forms. paint draws the page
     * chosen by the screen number, scroll applies pending key flags each tick, and keyPressed
     * records presses as flags.
     */
    public static class Intro extends FullCanvas//for Intro screen
   	{
		private final VitesseIllimitee_N60 outer;
		public Intro(VitesseIllimitee_N60 midlet){
	    outer=midlet;
    }
  
    /**
     * Besides drawing, paint performs two switches: screen 8 ends the MIDlet and screen 10 hands
     * the display to the game canvas.
     */
    public void paint(Graphics g)//paint method
    {
    	DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    	
    	// Frame counter for the loading bar, reset to 0 when the bar completes.
    	outer.count++;

    	if(outer.screen==0)
    	{			
    		g.drawImage(outer.loading,0,0,Graphics.LEFT|Graphics.TOP);
  	    
    		g.setColor(0xff0000);
    		g.fillRect(39,194,105,8);	    	  
    		g.setColor(0x000000);
    		// Fills 5 pixels per paint. At count 21 the fill reaches 105 pixels, the full width of
    		// the red track, and the intro screen takes over.
    		g.fillRect(39,194,outer.count*5,8);	
    		if(outer.count>20)
    		{
    			outer.screen=1;
    			outer.count=0;			  
    			outer.introStep=0;
    			try{
    				outer.introSound.stop();
    				// The intro music starts only with sound on and a player that is not closed. A
    				// null player throws here, and the catch ignores it.
    				if(outer.sound==0){if(outer.introSound.getState()!=Player.CLOSED)outer.introSound.start();}
    			}catch(Exception e){}			 
    		
		
    		}	
    	}
    	else if(outer.screen==1)
    	{
    		g.drawImage(outer.imgintro,0,0,Graphics.LEFT|Graphics.TOP);


    		g.drawImage(outer.text,outer.width/2,25,Graphics.HCENTER|Graphics.TOP);
    		// Hides the joystick image when introcnt is a multiple of 5. After the first pass
    		// introcnt cycles 2 to 9, so the image blinks off one frame in eight.
    		if(outer.introcnt%5!=0)
    			g.drawImage(outer.imgjoy,39,194,Graphics.LEFT|Graphics.TOP);
    		outer.introcnt++;			
    		if(outer.introcnt>=10)
    			outer.introcnt=2;


    		// Marks the intro as showing and clears the fire flag each frame, so the next FIRE
    		// press can take the player to the menu.
    		outer.introStep=5;
    		outer.fire=0;
    	}
    	else if (outer.screen==2)
    	{
    		// Reset on every menu frame so each info page starts its slide-in from the screen
    		// edges.
    		outer.xy11=0;
    		outer.line1=-90;
			outer.line2=266;
    		
    		g.drawImage(outer.imgintro,0,0,Graphics.LEFT|Graphics.TOP);
    		g.drawImage(outer.text,outer.width/2,25,Graphics.HCENTER|Graphics.TOP);
    		g.setColor(0x000000);	        	    	
    		g.fillRect(0,outer.height-20,outer.width,outer.height);
    		// The arrows sit at x 30 and 139 while cnt is 0 to 9, and 2 pixels further in while
    		// cnt is 10 to 12, a short pulse every 13 frames.
    		if(outer.cnt<10)
    		{
    			dg.drawImage(outer.arrow, 30, outer.hpos + 1, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    			g.drawImage(outer.arrow, 139, outer.hpos + 1, Graphics.TOP | Graphics.LEFT);
    		}
    		else
    			if(outer.cnt >= 10)
    			{
    				dg.drawImage(outer.arrow, 32, outer.hpos + 1, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    				g.drawImage(outer.arrow, 137, outer.hpos + 1, Graphics.TOP | Graphics.LEFT);
    			}
    		outer.cnt++;
    		if (outer.cnt > 12)
    		{
    			outer.cnt = 0;
    		}
        	g.setColor(0xffff66);	        	    	
    		g.setFont((Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL)));
	        // The first entry reads Continue2play whenever game is 1, Play Again after a finished
	        // race, and Start2play before any race.
	        if(outer.selectno==1&&outer.next==2)
	        {
			 if(outer.game==1&&outer.gameend==1)
	         {   
			    g.drawString("Continue2play", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	         }
			 else if(outer.game!=1&&outer.gameend==1)
	         {   
			    g.drawString("Play Again", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	         }
	         else if(outer.game==1&&outer.gameend!=1)
	         {   
			    g.drawString("Continue2play", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	         }
			 else if(outer.game!=1&&outer.gameend!=1)
	         {   
			    g.drawString("Start2play", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	         }

	       }
		   else if(outer.selectno==2&&outer.next==2)
	       {
	    	    g.drawString("Game2play", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
	       }
	       else if(outer.selectno==3&&outer.next==2)
	       {
	    	    g.drawString("How2play", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
	       }
	       else if(outer.selectno==4&&outer.next==2)
	       {
	    	   if(outer.sound==0)g.drawString("Sound ON", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	    	   else g.drawString("Sound OFF", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	       }
	       else if(outer.selectno==5&&outer.next==2)
           {
        	    g.drawString("Top Score", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
           }
	       else if(outer.selectno==6&&outer.next==2)
           {
        	    g.drawString("Hall of Fame", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
           }
	       else if(outer.selectno==7&&outer.next==2)
	       {
	    	    g.drawString("About", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
	       }
	       else if(outer.selectno==8&&outer.next==2)
	       {
	    	    g.drawString("Exit", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
	       }
	       else if(outer.next<2)
	       {
	    	    // Right after a LEFT or RIGHT press next is below 2, so no label is drawn; the
	    	    // menu image shows instead for two frames.
	    	    outer.next++;
	    	    g.drawImage(outer.imgmenu,outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	       }

        }
	    
	    else if(outer.screen==3)
	    {
	    	g.setColor(0x000000);
			g.fillRect(0,0,outer.width,outer.height);
	    	g.setColor(0xffffff);
	    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    	g.drawString("Game2play", outer.line1 ,15, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("You are on vacation with",outer.line2,40, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("your girlfriend when",outer.line1,55, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("disaster strikes on the",outer.line2,70, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("streets of Paris! You lost",outer.line1,85, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("your brakes & the only way",outer.line2,100, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("to control your car is",outer.line1,115, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("head into the speed",outer.line2,130, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("reducers.",outer.line1,145, Graphics.HCENTER|Graphics.TOP);
	    	// line1 moves 10 pixels per frame until it reaches the centre, 88. Starting from -90
	    	// it stops at 90 after 18 frames, while line2 starts at 266 and stops at 86. The ruled
	    	// background is drawn only during the slide.
	    	if(outer.line1<outer.width/2)
	    	{
	    		
	    		outer.line1+=10;
	    		g.setColor(0xcccccc);	        	    	
	    	   	for(int x=1; x<44; x++) 
	    	   	{
	    		    // Even lines are indented 10 pixels from the left and odd lines stop 10 pixels
	    		    // short of the right edge, one line every 6 pixels.
	    		    if(x%2 == 0)
	    		    {
	    			     g.drawLine(10, 6*x, outer.width, 6*x);
	    		    }
	    		    else
	    		    {
	    		        g.drawLine(0, 6*x, outer.width-10, 6*x);
	    		    }    		
	    	   	}
	    	}
	    	if(outer.line2>outer.width/2)
	    	{	outer.line2 -=10;}
	    	
	    }
	    else if(outer.screen==4)
	    {
	    	g.setColor(0x000000);
			g.fillRect(0,0,outer.width,outer.height);
	    	g.setColor(0xffffff);
	    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    	g.drawString("How2play", outer.line1 ,15, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("KEY LEFT: Move Left",outer.line2,40, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("KEY RIGHT: Move Right",outer.line1,55, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("Go through the speed",outer.line2,70, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("reducers to lower your",outer.line1,85, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("speed to zero & stop the",outer.line2,100, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("car. If you don't pass",outer.line1,115, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("through the speed reducers,",outer.line2,130, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("your speed will go on",outer.line1,145, Graphics.HCENTER|Graphics.TOP);
	    	g.drawString("increasing.",outer.line1,160,Graphics.HCENTER|Graphics.TOP);
	    	if(outer.line1<outer.width/2)
	    	{
	    		
	    		outer.line1+=10;
	    		g.setColor(0xcccccc);	        	    	
	    	   	for(int x=1; x<44; x++) 
	    	   	{
	    		    if(x%2 == 0)
	    		    {
	    			     g.drawLine(10, 6*x, outer.width, 6*x);
	    		    }
	    		    else
	    		    {
	    		        g.drawLine(0, 6*x, outer.width-10, 6*x);
	    		    }    		
	    	   	}
	    	}
	    	if(outer.line2>outer.width/2)
	    	{	outer.line2 -=10;}
	    }
	    else if(outer.screen==5)
        {
        	g.setColor(0x000000);
			g.fillRect(0,0,outer.width,outer.height);
	    	g.setColor(0xffffff);
	    	
	    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	        g.drawString("Top Score", outer.width/2,15,  Graphics.HCENTER|Graphics.TOP);
	    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    	// Shows only the first five slots; slot 5 holds the worst score or an unsorted pending
	    	// one.
	    	for(int i=0;i<outer.scores.length-1;i++)
	        {
	    		g.drawString(outer.names[i]+"",20,i*15+40,Graphics.TOP|Graphics.LEFT);
	            g.drawString(outer.scores[i]+"",90,i*15+40,Graphics.TOP|Graphics.LEFT);
	        }
	        
	    }
	    
	    else if(outer.screen==6)
	    {
	    	g.setColor(0,0,0);
			g.fillRect(0,0,outer.width,outer.height);
		    g.setColor(0xffcc00);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			g.drawString("Hall of Fame", outer.width/2,2, Graphics.HCENTER|Graphics.TOP);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			g.drawString("List of top 10 players", 3,20, Graphics.LEFT|Graphics.TOP);
		    g.drawString("and their score.", 3,35, Graphics.LEFT|Graphics.TOP);
		    g.drawString("Downloading data",3,50,Graphics.LEFT|Graphics.TOP);
		    g.drawString("may take some time.",3,65,Graphics.LEFT|Graphics.TOP);
		    g.drawString("(Note:- This functionality", 3,95,Graphics.LEFT|Graphics.TOP);
		    g.drawString("works only with compatible", 3,110,Graphics.LEFT|Graphics.TOP);
		    g.drawString("handsets & mobile operator.)",3,125,Graphics.LEFT|Graphics.TOP);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		   // Soft-key labels: the left key acts like FIRE and opens the online list, the right key
		   // returns to the menu.
		   g.drawString("Back", getWidth()-4, this.getHeight()-12, Graphics.TOP | Graphics.RIGHT);
		   g.drawString("Continue",2,this.getHeight()-12,Graphics.LEFT|Graphics.TOP);
	    }
	    else if(outer.screen==7)
	    {
	    	g.setColor(0x000000);
			g.fillRect(0,0,outer.width,outer.height);
	    	g.setColor(0xffffff);
	    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    	
	    	g.drawString("About", outer.line1,8, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("Copyright \u00a9", outer.line2,28, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("Samplesoft Ltd. For", outer.line1,43, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("any enquiries, send", outer.line2,58, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("an email to",outer.line1,73, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("games@samplesoft.example",outer.line2,88, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("Visit us at",outer.line1,102, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("www.samplesoft.example",outer.line2,117, Graphics.HCENTER|Graphics.TOP);
	    	
	    	if(outer.line1<outer.width/2)
	    	{
	    		
	    		outer.line1+=10;
	    		g.setColor(0xcccccc);	        	    	
	    	   	for(int x=1; x<44; x++) 
	    	   	{
	    		    if(x%2 == 0)
	    		    {
	    			     g.drawLine(10, 6*x, outer.width, 6*x);
	    		    }
	    		    else
	    		    {
	    		        g.drawLine(0, 6*x, outer.width-10, 6*x);
	    		    }    		
	    	   	}
	    	}
	    	if(outer.line2>outer.width/2)
	    	{	outer.line2 -=10;}

	    }
	    else  if(outer.screen==8)
	    {
	    	// Exit happens inside paint, so the MIDlet ends on the first repaint after a menu
	    	// selects Exit.
	    	outer.destroyApp(false);
			outer.notifyDestroyed();
	    }
	    else if(outer.screen==10)
	    {
	    	 // A finished race leaves gameend at 1, so entering play starts a new game. Otherwise
	    	 // play continues with the current counters, which startApp or New Game set
	    	 // beforehand.
	    	 if(outer.gameend==1)
	    	 {
	    		 outer.gameend=0;
	    		 outer.PlayAgain();
	    	     outer.resetRace();  
	    	 }
	    	// Restarts the paint count so the hidden-canvas check in GameCanvas.scroll waits for
	    	// five fresh frames, and clears any pause before the canvas is shown.
	    	outer.paintcnt = 0;
			outer.checkPause=false;// to clear the pause
			outer.display.setCurrent(outer.gameCanvas);//shows the game canvas

			
	    }
	    else if(outer.screen==13)//enter name and get choice to send online score
	    {
	    	g. setColor(96,155,243);
	    	// Keeps the finished state while the prompt is up, so the menu later offers Play
	    	// Again.
	    	outer.gameend = 1;
			outer.game = 0;
			g.fillRect(0,0,this.getWidth(),this.getHeight());
			g.setColor(0,0,128);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.drawString("Wanna compete with ",outer.width/2,5, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("other gamers?? Submit ",outer.width/2,20, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("your score now...",outer.width/2,35, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("(Note:- This functionality",outer.width/2,65, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("works only with compatible",outer.width/2,80, Graphics.HCENTER|Graphics.TOP);
		    g.drawString("handsets & mobile operator.)",outer.width/2,95, Graphics.HCENTER|Graphics.TOP);
		    // Soft-key labels: the left key or FIRE means Yes and the right key means No, both
		    // handled in keyPressed.
		    g.drawString("Yes",5,this.getHeight()-10,Graphics.LEFT|Graphics.TOP);
		    g.drawString("No",getWidth()-15, this.getHeight()-10, Graphics.TOP | Graphics.LEFT);	
					
	    }
	     else if(outer.screen==15)//in-game menu
	    {                
	    	g.drawImage(outer.imgintro,0,0,Graphics.LEFT|Graphics.TOP);
	    	g.drawImage(outer.text,outer.width/2,25,Graphics.HCENTER|Graphics.TOP);
        	g.setColor(0x000000);	        	    	
    		g.fillRect(0,outer.height-20,outer.width,outer.height);
    		if(outer.cnt<10)
    		{
    			dg.drawImage(outer.arrow, 30, outer.hpos + 1, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    			g.drawImage(outer.arrow, 139, outer.hpos + 1, Graphics.TOP | Graphics.LEFT);
    		}
    		else
    			if(outer.cnt >= 10)
    			{
    				dg.drawImage(outer.arrow, 32, outer.hpos + 1, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    				g.drawImage(outer.arrow, 137, outer.hpos + 1, Graphics.TOP | Graphics.LEFT);
    			}
    		outer.cnt++;
    		if (outer.cnt > 12)
    		{
    			outer.cnt = 0;
    		}
        	g.setColor(0xffff66);	        	    	
    		g.setFont((Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL)));
	        // Four in-game entries; scroll wraps the selection between 1 and 4.
	        if(outer.selectno==1&&outer.next==2)
	        {   
			   g.drawString("Continue2play", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	       }
		   else if(outer.selectno==2&&outer.next==2)
	      {
	    	    g.drawString("New Game", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
	      }
	      else if(outer.selectno==3&&outer.next==2)
	      {
	    	    g.drawString("Main Menu", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
	      }
	      else if(outer.selectno==4&&outer.next==2)
	      {
	    	    g.drawString("Exit", outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP); 
	      }
	      else if(outer.next<2)
	      {
	    	    outer.next++;
	    	    g.drawImage(outer.imgmenu,outer.width/2,outer.hpos, Graphics.HCENTER|Graphics.TOP);
	      }
	    }
    }
    	/**
    	 * Applies pending up, down and fire flags, then repaints. Movement wraps from 1 to 8 on
    	 * the main menu and from 1 to 4 on the in-game menu. Fire is resolved by screen and
    	 * selectno together: an info page opened from an entry keeps that selectno, so the same
    	 * FIRE key closes it again.
    	 */
    	public void scroll()//menu navigation, called on every timer tick
    	{
    		if(outer.up==1&&outer.screen==2&&outer.selectno>1)
            {
            	outer.selectno--;
            	outer.up=0;
            }
            else if(outer.up==1&&outer.screen==2&&outer.selectno==1)
            {
            	outer.selectno=8;
            	outer.up=0;
            }
    		else if(outer.up==1&&outer.screen==15&&outer.selectno>1)
            {
            	outer.selectno--;
            	outer.up=0;
            }
            else if(outer.up==1&&outer.screen==15&&outer.selectno==1)
            {
            	outer.selectno=4;
            	outer.up=0;
            }
    		

	        if(outer.down==1&&outer.screen==2&&outer.selectno<8)
	        {
	    	    outer.selectno++;
	    	    outer.down=0;
	        }
	        else if(outer.down==1&&outer.screen==2&&outer.selectno==8)
	        {  
	    	    outer.selectno=1;
	    	    outer.down=0;
	        }
	        else if(outer.down==1&&outer.screen==15&&outer.selectno<4)
	        {
	    	    outer.selectno++;
	    	    outer.down=0;
	        }
	        else if(outer.down==1&&outer.screen==15&&outer.selectno==4)
	        {  
	    	    outer.selectno=1;
	    	    outer.down=0;
	        }
	        
	        // Any FIRE while the intro is showing opens the main menu.
	        if(outer.fire==1&&outer.introStep==5)
            {          
            	outer.screen=2;
            	outer.introStep=0;
            	outer.fire=0;
            }
           
           else if(outer.fire==1&&(outer.screen==2||outer.screen==15)&&outer.selectno==1)
        	{
            	// Entry 1 on either menu starts or resumes play; the screen 10 paint decides
            	// whether to reset.
            	outer.screen=10;
            	outer.fire=0;
            }
           else if(outer.fire==1&&outer.screen==15&&outer.selectno==2)
           {
	    	
        	   // New Game from the in-game menu resets score and race here directly and leaves
        	   // gameend as it is.
        	   outer.tscore=0;
			   outer.level=1;
			   outer.in=3;
			   outer.resetRace(); 
           	   outer.screen=10;//for calling canvas
           	   outer.fire=0;
			}
           else if(outer.fire==1&&outer.screen==15&&outer.selectno==4)
	        {  
	    	   // fire is not cleared here; the screen 8 paint ends the MIDlet.
	    	   outer.screen=8;
	        }
           else if(outer.fire==1&&outer.screen==15&&outer.selectno==3)
	        {  
	    	   // Back to the main menu with the race kept. game stays 1, so the first entry reads
	    	   // Continue2play.
	    	   outer.selectno=1;
	    	   outer.fire=0;
	    	   outer.screen=2;
	        }
           
            else if(outer.fire==1&&outer.screen==2&&outer.selectno==2)
	        {  
	    	   outer.screen=3;
	    	   outer.fire=0;
	        }
           else if(outer.fire==1&&outer.screen==3&&outer.selectno==2)
	        {  
	    	   outer.screen=2;
	    	   outer.fire=0;
	        }	
           else if(outer.fire==1&&outer.screen==2&&outer.selectno==3)
	        {  
	    	   outer.screen=4;
	    	   outer.fire=0;
	        }
           else if(outer.fire==1&&outer.screen==4&&outer.selectno==3)
	        {  
	    	   outer.screen=2;
	    	   outer.fire=0;
	        }
           else if(outer.fire==1&&outer.screen==2&&outer.selectno==4&&outer.sound==0)
	        {  
	    	   outer.sound=1;//off sound
	    	   outer.fire=0;
	        }
           else if(outer.fire==1&&outer.screen==2&&outer.selectno==4&&outer.sound==1)
	        {  
	    	   outer.sound=0;//on sound
	    	   outer.fire=0;
	        }
            else if(outer.fire==1&&outer.screen==2&&outer.selectno==5)
	        {  
	    	  outer.screen=5;
	    	  outer.fire=0;
	        }
           else if(outer.fire==1&&outer.screen==5&&outer.selectno==5)
	        {  
	    	  outer.screen=2;
	    	  outer.fire=0;
	        }
            else if(outer.fire==1&&outer.screen==2&&outer.selectno==6)
	        {  
	    	  outer.screen=6;
	    	  outer.fire=0;
	        }
           else if(outer.fire==1&&outer.screen==6&&outer.selectno==6)
	        { 
               // A fresh list form for each visit. cnt 1 starts its fetch countdown, which
               // FieldMover drives while screen is 12.
               outer.shwScr = new ShowScore(outer); 
	    	   outer.screen=12;
	    	   outer.shwScr.cnt=1;
	    	   outer.display.setCurrent(outer.shwScr);
	    	   outer.fire=0;
	        }
           	else if(outer.fire==1&&outer.screen==2&&outer.selectno==7)
			{ 
				outer.screen=7;
				outer.fire=0;
			}
			else if(outer.fire==1&&outer.screen==7&&outer.selectno==7)
			{ 
				outer.screen=2;
				outer.fire=0;
			}
           
           else if(outer.fire==1&&outer.screen==2&&outer.selectno==8)
	        {  
	    	    outer.screen=8;
	        }
            
            // Every tick on these screens repaints, which also drives the loading bar, the slides
            // and the switches on screens 8 and 10.
            repaint();// to call paint continously
       }
    /**
     * Runs on the display thread and only records intent. UP and DOWN are ignored, LEFT and RIGHT
     * set the up and down flags, and FIRE or the left soft key (-6) sets fire. On screen 13 those
     * two keys instead open name entry directly.
     */
    public void keyPressed(int key_code)//for key pressed of Intro screen
       {
        switch(getGameAction(key_code))
        {
          case UP:
          case DOWN:
            break;
          case FIRE:
        	  
            // fire must be 0, so a press is ignored until scroll has handled the previous one or
            // the intro has cleared the starting value 5.
            if(outer.fire==0)
        	{
        		if(outer.fire==0&&outer.screen!=13)
            	{
            		outer.fire=1;
            	}
        		// On info pages (screen above 2, other than 13 and 15) this restores next to 2, so
        		// the menu label is drawn as soon as the page closes.
        		if(outer.screen>2&outer.screen!=15&&outer.screen!=13){outer.next=2;}
        		else if(outer.screen==13){outer.game=0;outer.gameend=1;outer.enterName =new Entername(outer);outer.display.setCurrent(outer.enterName); outer.yes=true;}

            	}
        	break;
          case LEFT:
        	// Accepted only while next is 2, that is, after the two-frame menu image from the
        	// previous press.
        	if(outer.up==0&&outer.next==2)
        	{
        		outer.up=1;
        		outer.next=0;
        	}
            break;

          case RIGHT:
        	if(outer.down==0&&outer.next==2)
        	{
        		outer.down=1;
        		outer.next=0;
        	}
            break;
          default:
        	  if(key_code==-6)//left soft key
        	  {
        		  if(outer.fire==0&&outer.screen!=13)
              	{
              		outer.fire=1;
              	}
          		if(outer.screen>2&outer.screen!=15&&outer.screen!=13){outer.next=2;}
          		else if(outer.screen==13){outer.game=0;outer.gameend=1;outer.enterName =new Entername(outer);outer.display.setCurrent(outer.enterName); outer.yes=true;}

            
        	  }
        	  else if(key_code==-7)
      		{  
          		 // Right soft key, where screens 6 and 13 draw Back and No.
          		 if(outer.screen==6)
        		   {
        				outer.screen=2;
        		   }
          		 else if(outer.screen==13)
          		 {
          			 outer.yes=false;
        			 outer.scores[5]=outer.tscore;
          			 outer.game=0;
        		     outer.gameend=1;
        			 // With No, the score still goes to name entry, without online submission, if
        			 // it is lower than any of the five shown scores. With shown scores
        			 // {40,55,60,70,70}, a score of 65 qualifies and 80 returns straight to the
        			 // menu.
        			 if(outer.tscore<outer.scores[0]||outer.tscore<outer.scores[1]||outer.tscore<outer.scores[2]||outer.tscore<outer.scores[3]||outer.tscore<outer.scores[4]) 
        			 {
        				 outer.enterName = new Entername(outer);
        				 outer.display.setCurrent(outer.enterName);
        			 }
        			 else
        		     {
        		      outer.screen = 2;
        		     }	
          		 }

      		}
            break;
        }
       }
    }
   	
	/**
	 * Canvas for the race. FieldMover calls scroll every tick while screen is 10; scroll moves
	 * traffic, breakers and scenery and decides crash, win and pause. paint draws the state those
	 * fields describe. keyPressed changes lanes, drives the pause menu and leads to the
	 * end-of-race prompt.
	 */
	public static class GameCanvas extends FullCanvas
	{
		private final VitesseIllimitee_N60 outer;
		public GameCanvas(VitesseIllimitee_N60 midlet)
		{
	       outer=midlet;
	       outer.sRandom=new Random();
		}	
		
		/**
		 * Drawing order sets the layering: background, road, strips, lamps, breakers, player car,
		 * traffic, then the overlays and the speed bar on top. The scene is skipped while paused.
		 */
		public void paint(Graphics g)   //draws the road, the cars and the game overlays
		{
			// Marks a race in progress for the menu labels.
			outer.game = 1;
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			if(!outer.checkPause)
		    {
				g.drawImage(outer.gamebg,0,outer.bgy,Graphics.LEFT|Graphics.TOP);
			
				g.drawImage(outer.road[outer.roadcnt],0,outer.height-outer.road[outer.roadcnt].getHeight(),Graphics.LEFT|Graphics.TOP);
				// Each scenery image covers the left half and is drawn mirrored for the right
				// half, starting at its own width.
				dg.drawImage(outer.road[outer.roadcnt],outer.road[outer.roadcnt].getWidth(),outer.height-outer.road[outer.roadcnt].getHeight(), Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);//right
		   
				g.drawImage(outer.strip[outer.stripcnt],0,outer.height-outer.strip[outer.stripcnt].getHeight(),Graphics.LEFT|Graphics.TOP);
				dg.drawImage(outer.strip[outer.stripcnt],outer.strip[outer.stripcnt].getWidth(),outer.height-outer.strip[outer.stripcnt].getHeight(), Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);//right
			
				g.drawImage(outer.lamp[outer.lampcnt],0,outer.height-177,Graphics.LEFT|Graphics.TOP);
				dg.drawImage(outer.lamp[outer.lampcnt],outer.width-outer.lamp[0].getWidth(),outer.height-177, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);//right
			
				g.setColor(0x00ffffff);//for speed breaker
				// Breaker bars grow 3 pixels wider per step and 1 pixel thicker every 4 steps:
				// step 0 is 19 by 2 and step 19 is 76 by 6.
				if(outer.bgo2==1)
					g.fillRect(outer.breakx2[outer.bcnt2],outer.breaky2[outer.bcnt2],19+(outer.bcnt2*3),2+outer.bcnt2/4);
				if(outer.bgo1==1)   
		    	  g.fillRect(outer.breakx1[outer.bcnt1],outer.breaky1[outer.bcnt1],19+(outer.bcnt1*3),2+outer.bcnt1/4);
				if(outer.bgo3==1)
					g.fillRect(outer.breakx3[outer.bcnt3],outer.breaky3[outer.bcnt3],19+(outer.bcnt3*3),2+outer.bcnt3/4);
			
				// The left lane draws ucar2 61 pixels left of the anchor; the right lane draws it
				// mirrored 58 pixels right.
				if(outer.carpos==2)//middle
					g.drawImage(outer.ucar1,outer.carx,outer.cary,Graphics.LEFT|Graphics.TOP);
				else if(outer.carpos==1)//left
					g.drawImage(outer.ucar2,outer.carx-61,outer.cary,Graphics.LEFT|Graphics.TOP);
				else if(outer.carpos==3)//right
					dg.drawImage(outer.ucar2,outer.carx+58,outer.cary,Graphics.LEFT|Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
    
				// A go value of 2 keeps the crashed car drawn where it stopped.
				if(outer.midcnt<outer.midx.length-1&&outer.go2>=1)
					g.drawImage(outer.cara[outer.midcar],outer.midx[outer.midcnt],outer.midy[outer.midcnt],Graphics.LEFT|Graphics.TOP);//middle
				if(outer.leftcnt<outer.leftx.length&&outer.go1>=1)
					g.drawImage(outer.carc[outer.leftcar],outer.leftx[outer.leftcnt],outer.lefty[outer.leftcnt],Graphics.LEFT|Graphics.TOP);//left
				if(outer.rightcnt<outer.rightx.length&&outer.go3>=1)
					g.drawImage(outer.carb[outer.rightcar],outer.rightx[outer.rightcnt],outer.righty[outer.rightcnt],Graphics.LEFT|Graphics.TOP);//right
		    
				
		    }
			//for game over condtion
		    if(outer.bang==1)
		    {
		    	g.setColor(0x00ffffff);
		    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
		    	g.drawString("GAME OVER",outer.width/2,outer.height/2-25,Graphics.HCENTER|Graphics.TOP);
		    	g.drawString("BANG!!!",outer.width/2,outer.height/2,Graphics.HCENTER|Graphics.TOP);
		    	if(outer.carpos==2)//middle
		    	{
		    		g.drawImage(outer.blast,outer.carx,outer.cary,Graphics.LEFT|Graphics.TOP);
		    		// Three blast images, one on the car and one half an image width to each side.
		    		g.drawImage(outer.blast,outer.carx+outer.blast.getWidth()/2,outer.cary,Graphics.LEFT|Graphics.TOP);
		    		g.drawImage(outer.blast,outer.carx-outer.blast.getWidth()/2,outer.cary,Graphics.LEFT|Graphics.TOP);
		    	}
		    	else if (outer.carpos==1)//left
		    	{
		    		g.drawImage(outer.blast,outer.carx-54,outer.cary,Graphics.LEFT|Graphics.TOP);
		    		g.drawImage(outer.blast,outer.carx-54+outer.blast.getWidth()/2,outer.cary,Graphics.LEFT|Graphics.TOP);
		    		g.drawImage(outer.blast,outer.carx-54-outer.blast.getWidth()/2,outer.cary,Graphics.LEFT|Graphics.TOP);
		    	}
		    	else if (outer.carpos==3)//right
		    	{
		    		g.drawImage(outer.blast,outer.carx+56,outer.cary,Graphics.LEFT|Graphics.TOP);
		    		g.drawImage(outer.blast,outer.carx+56+outer.blast.getWidth()/2,outer.cary,Graphics.LEFT|Graphics.TOP);
		    		g.drawImage(outer.blast,outer.carx+56-outer.blast.getWidth()/2,outer.cary,Graphics.LEFT|Graphics.TOP);
		    	}
		    	// soff makes the end sound play once per race; PlayAgain clears it.
		    	if(outer.soff==0&&outer.sound==0)
		    	{
		    			outer.soff=1;
		    			try
		    			{
		    				outer.crashSound.stop();
		    				outer.crashSound.start();
		    			}catch(Exception e){}
		    	}	
		    }
		    else if(outer.bang==2)
		    {
		    	g.setColor(0x00ffffff);
		    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
		    	g.drawString("You Win!",outer.width/2,outer.height/2,Graphics.HCENTER|Graphics.TOP);
		    	// A win plays the same crash player.
		    	if(outer.soff==0&&outer.sound==0)
		    	{
		    		outer.soff=1;
		    		try
		    		{
		    			outer.crashSound.stop();
		    			outer.crashSound.start();
		    		}catch(Exception e){}
		    	}	
		    }
		    
		    else if(outer.checkPause)
		    {	                
		    	g.setColor(0xffcc33);
		    	g.fillRoundRect(outer.width/2-50,outer.height/2-25,100,50,15,15);
		    	g.setColor(0x000000);
		    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		    	g.drawString("Game Paused",outer.width/2,outer.height/2-20,Graphics.HCENTER|Graphics.TOP);
		    	g.drawString("Continue",outer.width/2-13,outer.height/2-5,Graphics.LEFT|Graphics.TOP);
		    	g.drawString("Exit",outer.width/2-13,outer.height/2+10,Graphics.LEFT|Graphics.TOP);
		    	g.setColor(0x00ffffff);
		    	// The dot's y is h/2-20+15*pausecnt: 99, beside Continue, for 1 and 114, beside
		    	// Exit, for 2 on the 208-pixel screen.
		    	g.fillArc(outer.width/2-25,outer.height/2-20+(outer.pausecnt*15),8,8,0,360);
		    }
			
		    // Capped at 5, because the hidden-canvas check only needs to know that five frames
		    // were drawn.
		    outer.paintcnt++;
		    if(outer.paintcnt>=5)
		    {
		    	outer.paintcnt=5;
		    }
		    g.setColor(0xffcc33);	        	    	
		    g.fillRect(0,0,outer.width,13);
		    g.setColor(0x000000);	        	    	
    	  	g.setFont((Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL)));
    	  	g.drawString("Speed: "+outer.dspeed,outer.width/2,2,Graphics.HCENTER|Graphics.TOP);
		}

		/**
		 * One race tick. A canvas drawn five times that is no longer shown becomes paused, and
		 * while paused nothing moves. Otherwise, while the race runs, scroll schedules breakers,
		 * moves them and the scenery every second tick and picks the spawn rate. It then schedules
		 * and moves traffic, turns dspeed into speed, detects crashes and the win, and repaints.
		 */
		public void scroll()
		{
			// isShown turns false when something else covers the canvas, such as a system screen,
			// so the race pauses itself.
			if(!outer.gameCanvas.isShown()&&outer.paintcnt==5)
		      {
			     outer.checkPause=true;
			     repaint();
		       }
			else if(! outer.checkPause)
			{
			if (outer.endz==0&&outer.speed>0&&outer.bang==0)//game is running
			{
				// A breaker starts in a random lane when the countdown is 0. A busy lane sets -1,
				// so the increment below brings the countdown back to 0 and the next tick tries
				// again.
				if(outer.breakcnt==0)
				{
					outer.breakran=(Math.abs(outer.sRandom.nextInt() % 3));
					outer.breakran++;
					if(outer.breakran==1)
					{
						if(outer.bgo1==0)
						{
							outer.bgo1=1;
							outer.bcnt1=0;
							outer.over1=0;
						}
						else if(outer.bgo1==1)
						{
							outer.breakcnt=-1;
						}
						
					}
					else if(outer.breakran==2)
					{
						if(outer.bgo2==0)
						{
							outer.bgo2=1;
							outer.bcnt2=0;
							outer.over2=0;
						}
						else if(outer.bgo2==1)
						{
							outer.breakcnt=-1;
						}
					}
					else if(outer.breakran==3)
					{
						if(outer.bgo3==0)
						{
							outer.bgo3=1;
							outer.bcnt3=0;
							outer.over3=0;
						}
						else if(outer.bgo3==1)
						{
							outer.breakcnt=-1;
						}
					}
				}
				outer.breakcnt++;
				// With speed 6 or more, rate is 14, so a new breaker is tried every 19 ticks,
				// about 0.76 s.
				if(outer.breakcnt>=outer.rate+5)
				{
						outer.breakcnt=0;
						
				}
				 outer.speedcnt++;
				 outer.move=(outer.speed+2)-outer.speed;
				 // move is 2, so this branch runs only on even speedcnt values.
				 if(outer.speedcnt%outer.move == 0)
				 {
					 // At steps 14 to 19, a breaker in the player's lane lowers dspeed once,
					 // guarded by over3. At step 20 it retires, and if the player never crossed it
					 // dspeed rises by 1, up to 90. Retiring at 20 keeps the drawn index within
					 // the 20-entry tables. The two statements after this one do the same for the
					 // middle and left lanes.
					 if(outer.bgo3==1){outer.bcnt3++;if(outer.bcnt3>=14&&outer.bcnt3<=19&&outer.over3==0&&outer.carpos==3){outer.over3=1;outer.dspeed--;if(outer.sound==0)try{outer.breakerSound.stop();outer.breakerSound.start();}catch(Exception e){};}else if(outer.bcnt3==20){if(outer.over3==0&&outer.dspeed<90){outer.dspeed++;}outer.bgo3=0;}}
					 if(outer.bgo2==1){outer.bcnt2++;if(outer.bcnt2>=14&&outer.bcnt2<=19&&outer.over2==0&&outer.carpos==2){outer.over2=1;outer.dspeed--;if(outer.sound==0)try{outer.breakerSound.stop();outer.breakerSound.start();}catch(Exception e){};}else if(outer.bcnt2==20){if(outer.over2==0&&outer.dspeed<90){outer.dspeed++;}outer.bgo2=0;}}
					 if(outer.bgo1==1){outer.bcnt1++;if(outer.bcnt1>=14&&outer.bcnt1<=19&&outer.over1==0&&outer.carpos==1){outer.over1=1;outer.dspeed--;if(outer.sound==0)try{outer.breakerSound.stop();outer.breakerSound.start();}catch(Exception e){};}else if(outer.bcnt1==20){if(outer.over1==0&&outer.dspeed<90){outer.dspeed++;}outer.bgo1=0;}}
					 // Background shake: at count 5 the image moves one pixel up or down at random
					 // and a cycle length is chosen. From count 20 it sits at 0 again, and the
					 // count restarts at 25 or 35, depending on bgback.
					 outer.bgcnt++;
					 if(outer.bgcnt==5)
					 {
					    outer.bgran=(Math.abs(outer.sRandom.nextInt() % 2));
						outer.bgran++;
						outer.bgback=Math.abs(outer.sRandom.nextInt() % 2);
						outer.bgback++;
					 
					    if(outer.bgran==1)
					    {
				       		outer.bgy++;
					    }
					    else if(outer.bgran==2)
					    {
					    	outer.bgy--;
					    }
					  
					
					}
				  else if(outer.bgcnt>=20)
				  {
					  
					  outer.bgy=0;
					  if(outer.bgcnt==15+outer.bgback*10)
					  {
						 outer.bgcnt=0;
					  }
				  }
				 
				 // Frame cycles: the road alternates 0 and 1, the lamps run 0 to 2 and the strips
				 // run 0 to 2, so strip3 and strip4 are not drawn.
				 outer.roadcnt++;
				 if(outer.roadcnt==2)
				 {
					 outer.roadcnt=0;
				 }
				  
				 outer.lampcnt++;
				 if(outer.lampcnt==3)
				 { 
					 outer.lampcnt=0;
				}
				
				 outer.stripcnt++;
				 if(outer.stripcnt==3)
				 { 
					 outer.stripcnt=0;
				 }
			  
				 }
				 
				// Faster play spaces spawns further apart in ticks: 14 from speed 6, 11 for speeds
				// 4 and 5, 8 for speeds 1 to 3.
				if(outer.speed>=6)//spawn rate depends on the current speed
				{
					outer.rate=14;
					
				}
				else if(outer.speed>=4&&outer.speed<6)
				{
					outer.rate=11;
				}
				else if(outer.speed >= 1 && outer.speed < 4) 
				{
					outer.rate=8;
				}
				
				}
			// Traffic spawning mirrors the breaker logic: a random lane is tried when rushcnt is
			// 0, and a busy lane sets -1 so the increment below retries on the next tick.
			if(outer.rushcnt==0)
				{
					outer.rush = Math.abs(outer.sRandom.nextInt() % 3);
					++outer.rush;

					if(outer.rush == 1)
					{
						if(outer.go1 == 0)
						{
							outer.go1 = 1;
							outer.leftcnt = 0;
							outer.leftcar = 0;
						}
						else if (outer.go1 == 1)
						{
							outer.rushcnt = -1;//lane busy, try again on the next tick
						}
						}
						else if(outer.rush == 2)
						{
						if(outer.go2 == 0)
						{
							outer.go2 = 1;
							outer.midcnt = 0;
							outer.midcar = 0;
						 }
						 else if (outer.go2 == 1)
						 {
							outer.rushcnt = -1;
						 }

						}
						else if (outer.rush == 3) 
						{
						if (outer.go3 == 0) 
						{
							outer.go3 = 1;
							outer.rightcnt = 0;
							outer.rightcar = 0;


						
						}
						else if (outer.go3 == 1) 
						{
							outer.rushcnt = -1;
						}
					  }
				}
			if(outer.bang==0&&outer.endz==0)
			{
				// speed follows dspeed only at whole tens. From 90, nine net breakers crossed
				// leave speed at 9, and the tenth, reaching 80, drops it to 8. When dspeed reaches
				// 0, speed becomes 0 and the race is won.
				if(outer.dspeed%SCORE_DIV==0)
				{
					outer.speed=outer.dspeed/SCORE_DIV;
				
				}
				if(outer.speed==0)
				{
					outer.endz=1;
					outer.bang=2;
				}
			 }
			// Warm-up: rushcnt starts counting only after 13 ticks, so the first car is tried
			// about 15 ticks into a race.
			if(outer.fired<13)
			{
				outer.fired++;
			}
			else if(outer.fired>=13) 
			{
				outer.rushcnt++;
			}
			
		// Resets to 0 on the tick it reaches rate, so with rate 14 a car is tried every 14 ticks.
		// The reset requires a running race.
		if (outer.rushcnt>= outer.rate&&outer.bang == 0 && outer.endz == 0 && outer.speed > 0)
			{
				 outer.rushcnt = 0;
			}
		 // Cars move one step every tick, twice as fast as breakers, and grow one size frame every
		 // 3 steps up to frame 4. Moving cars keep going after a crash or win; only the crashed
		 // car stops.
		 if (outer.go2 == 1) 
		{
		   outer.midcnt++;
		   if (outer.midcnt % 3 == 0 && outer.midcar < 4)
		   {
			  outer.midcar++;
		   }
		   // With 20 entries the collision window is steps 10 to 16. Being in the car's lane on
		   // any tick while it is in that window ends the race with a crash and freezes the car
		   // with go 2.
		   if (outer.midcnt > (outer.midx.length -11) && outer.midcnt < (outer.midx.length-3) && outer.carpos == 2 ) 
		   {
			  outer.bang = 1;
			  outer.go2 = 2;
			  outer.endz = 1;  //for game over
		   }
		     // At step 20 the car leaves the screen and the lane is free again.
		     if (outer.midcnt == outer.midx.length) 
			 {
				outer.midcnt = 0;
				outer.midcar = 0;
				outer.go2 = 0;
			}
		 }
			
		if(outer.go1 == 1) 
		{
			outer.leftcnt++;
			if(outer.leftcnt % 3 == 0 && outer.leftcar < 4) 
			{
				outer.leftcar++;
			}
		if(outer.leftcnt > (outer.leftx.length-11) && outer.leftcnt < (outer.leftx.length-3) && outer.carpos == 1) 
		{
			 outer.bang = 1;
			 outer.go1 = 2;
			 outer.endz = 1;
		}
		if (outer.leftcnt == outer.leftx.length) 
		{
			 outer.leftcnt = 0;
			 outer.leftcar = 0;
			 outer.go1 = 0;
		}
		}
		if(outer.go3 == 1)
		{
			 outer.rightcnt++;
			if(outer.rightcnt % 3 == 0 && outer.rightcar < 4) 
			{
				 outer.rightcar++;
				
			}
		if( outer.rightcnt>( outer.rightx.length-11) && outer.rightcnt < (outer.rightx.length-3) && outer.carpos == 3 ) 
		{
			outer.bang = 1;
			outer.go3 = 2;
			outer.endz = 1;
		}
		
		if (outer.rightcnt == outer.rightx.length) 
		{
			 outer.rightcnt = 0;
			 outer.rightcar = 0;
			 outer.go3 = 0;
		}
		}	
		repaint();
		}
		}
		
		/**
		 * UP and DOWN move the pause cursor between 1 and 2 with wrap-around. LEFT and RIGHT
		 * change lane only during a running, unpaused race, clamped to lanes 1 to 3. FIRE and the
		 * soft keys handle ending, resuming and the menus.
		 */
		public void keyPressed(int key_code)
		{
		switch(getGameAction(key_code)) 
		{
			case  UP:
				
				if(outer.checkPause)
			    {
					if(outer.checkPause)
					{
						outer.pausecnt--;
					    if(outer.pausecnt==0)
					    	outer.pausecnt=2;
					    repaint();
					}  
		        }
				
			break;
			case LEFT:
			if(!outer.checkPause&&outer.endz==0&&outer.bang==0&&outer.carpos>1) 
			{
		        outer.carpos--;
		    } 
			break;
			case RIGHT: 
			if(!outer.checkPause&&outer.endz==0&&outer.bang==0&&outer.carpos<3)
			{
				outer.carpos++;
			}
		    break;
		    case  DOWN:
		    	if(outer.checkPause)
			    {

			        outer.pausecnt++;
			        if(outer.pausecnt==3)
			        	outer.pausecnt=1;
			        repaint();
			    }
		   
		    break;
			case  FIRE:
			    
					// After a crash or win, FIRE records dspeed as the score (0 for a win) and
					// hands over to the submit prompt.
					if(!outer.checkPause&&outer.bang>=1)
					{
						outer.tscore = outer.dspeed;
							outer.gameend = 1;
						 	outer.game=0;
						 	outer.End();
					 	
					}
				
					else if(outer.checkPause)
				    {
				     
				     // Continue clears the pause, and the next tick resumes movement.
				     if(outer.pausecnt==1)
				     {
				    	 outer.checkPause=false;
					    }
				     else if(outer.pausecnt==2)
				     {
				    	 outer.destroyApp(false);   
				    	 outer.notifyDestroyed();
				     }
				    }

					
					
		          break;
			default:
				// Left soft key, only when unpaused. After a crash or win it ends the race like
				// FIRE. Otherwise it opens the in-game menu on the Intro canvas, and FieldMover
				// stops driving this canvas until entry 1 or New Game sets screen 10 again.
				if (key_code== -6)
			    {    if(!outer.checkPause)
			         {
			    	    if(outer.bang>=1)
					    {
			              outer.tscore = outer.dspeed;
					      outer.gameend = 1;
					      outer.End();
				       }
				      else{
				       outer.screen = 15;           //in-game menu
				       outer.paintcnt=0;
				       outer.selectno=1;
					   outer.next=2;
				       outer.display.setCurrent(outer.intro);
				       }
				      }
			    }
			    // Right soft key pauses a running race. While paused it does nothing, and the
			    // pause menu's Continue resumes.
			    if (key_code== -7)
			    {    if(!outer.checkPause)
			         {
			    	  outer.checkPause=true;
			           repaint();
			         }
			    }
			}
		}
	}
}
