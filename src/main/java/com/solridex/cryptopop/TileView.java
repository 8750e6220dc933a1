/*
 * Custom view for a tap-to-clear tile puzzle. It keeps a grid of color codes, draws them as
 * bitmaps, and turns taps into selecting and removing groups. A tap flood-fills the orthogonally
 * connected tiles of the tapped color and highlights them by raising codes 1-5 to 6-10. Tapping
 * the same group again removes it and scores 5*(n-1)*(n-1) points for n tiles; then tiles fall,
 * empty columns close and the level target is checked. When no adjacent pair of equal codes
 * remains, a bonus for the tiles left is added, and the view then moves to a refilled next level,
 * opens the purchase screen, or plays the game-over sound. onSizeChang must run before any tap or
 * draw, because it allocates the grid and selection arrays.
 */
package com.solridex.cryptopop;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class TileView extends View implements View.OnTouchListener
{
	/**
	 * Cells of the group found by the latest tap, as {x, y} pairs. Only the first
	 * mDeleteArrayIndex rows are valid, and the capacity of mXTileCount*10 cells is set in
	 * onSizeChang.
	 */
	private int[][] mDeleteArray;
	/**
	 * Copy of the group highlighted by the previous tap. A tap whose group matches it removes the
	 * group.
	 */
	private int[][] mCompareArray;
	private int[][] selectedstararray;
	private int[][] prearrfirco;
	/**
	 * Points by group size, filled in setScore: a group of n tiles earns score[n-1].
	 */
	private long[] score;
	int bonusvalue=0;
	int size;

	byte[] buffer;
	InputStream fIn;

	/**
	 * Score to exceed on each level, indexed by level-1.
	 */
	public int[] target={1000,3000,5000,8000,10000,13000,15000,17000,20000,24000,28000,32000,
	                     				   36000,40000,44000,48000,52000,56000,60000,64000 };

	/**
	 * End-of-level bonus indexed by the remaining tile count. E.g. 3 tiles left give 1680, and 10
	 * or more give 0.
	 */
	private int[] bonus = {2000,1980,1800,1680,1500,1380,1200,960,720,360,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * Current level, static so it is shared by every instance and caller. It starts at 1.
	 */
	public static int level = 1;
	
	/** Paint used to draw the tiles. **/
	private final Paint mPaint = new Paint();

	/**
	 * Side of a square tile in pixels. It is static, so every instance shares it, and each
	 * constructor sets it.
	 */
	protected static int mTileSize;

	protected int mXTileCount;
	protected int mYTileCount;

	/**
	 * Pixel margins that center the grid in the view, computed in onSizeChang.
	 */
	private static int mXOffset;
	private static int mYOffset;

	private Bitmap[] mTileArray;
	/**
	 * Tile code per cell, indexed [column][row]: 0 is empty, 1-5 a color, and 6-10 the same colors
	 * highlighted as selected.
	 */
	private int[][] mTileGrid;
	/**
	 * Flood-fill marks, set to 1 for each cell already entered during the current tap.
	 */
	private int[][] mAlreadyVisitedTileArray;
	
	private int noOfnode = 0;
	private int colorcode;
	/**
	 * Lets the stage-clear effect play once per level. It is reset when the level advances.
	 */
	boolean stageclearflag=true;

	public int mDeleteArrayIndex = 0;
	public int mCompareArrayIndex=0;
	private int selectedarrayindex=0;
	/**
	 * Tile count recounted by each onDraw and lowered by deletions. The end-of-level bonus reads
	 * it.
	 */
	private int counttile=0;
	AudioTrack track = null;
	private Context context;
	MediaPlayer  mp3 = null,mp33 = null,gameOverMp3=null,stageClearMp3=null,effectImageMp3=null;
	private Timer timer;

	/**
	 * Loads the sound clips and reads the tile size from styled attribute index 0, falling back to
	 * getmTileSize when it is absent. The view listens to its own touches.
	 */
	public TileView(Context context, AttributeSet as)
	{
		super(context, as);
		this.context = context;
		setScore();
		mp3 = MediaPlayer.create(context, R.raw.pop_star);
		mp33 = MediaPlayer.create(context, R.raw.pop_star);
		
		gameOverMp3 = MediaPlayer.create(context, R.raw.gameover);
		stageClearMp3 = MediaPlayer.create(context, R.raw.cheers);
		effectImageMp3 = MediaPlayer.create(context, R.raw.cheermeter);
		TypedArray a=context.obtainStyledAttributes(as, R.styleable.TileView);
		this.setOnTouchListener(this);
		mTileSize=a.getInt(0, getmTileSize());	
        a.recycle();
     }

	public TileView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		this.setOnTouchListener(this);
		setScore();
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.TileView);
		mp3 = MediaPlayer.create(context, R.raw.pop_star);
		mp33 = MediaPlayer.create(context, R.raw.pop_star);
		gameOverMp3 = MediaPlayer.create(context, R.raw.gameover);
		stageClearMp3 = MediaPlayer.create(context, R.raw.cheers);
		effectImageMp3 = MediaPlayer.create(context, R.raw.cheermeter);
		mTileSize=a.getInt(0, getmTileSize());
        a.recycle();
	}

	/**
	 * Fills score with 5*i*i for i from 0 to 89. E.g. score[2] = 20 for a three-tile group, and
	 * score[9] = 405 for ten tiles.
	 */
	public void setScore()
	{ score = new long[90];
		for(int i=0;i<90;i++)
		{
			score[i] = i*5*i;
			Log.v("Score::", ""+score[i]);
		}
	}

	/**
	 * Plays the clip, then shows the image in Popstar.effectview fading from opaque to transparent
	 * over one second. Fill-after keeps it transparent once the fade ends.
	 */
	void animateEffect(int resourceid,MediaPlayer mp3)
	{
		// Sound plays only when a volume flag is set. A playing clip restarts from its beginning.
		if((mp3 != null) &&  ((HomeScreen.VOLUMEFLAG) || (Popstar.VOLUMEFLAG)) )
		{
			if((mp3 != null) && mp3.isPlaying())
			{
				mp3.seekTo(0);
			}
			mp3.start();
		}

		Popstar.effectview.setImageResource(resourceid);
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		Popstar.effectview.setAnimation(animation);

	}

	/**
	 * The returned size never depends on density: it is a tenth of HomeScreen.width so that ten
	 * columns fit. E.g. a 720-pixel width gives 72.
	 */
	int getmTileSize() 
	{
		int size=0;
		int density = HomeScreen.metrics.densityDpi;
		switch (density) 
		{
	        case DisplayMetrics.DENSITY_LOW:
	        	size=24;
	            break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	        	size=32;
	            break;
	        case DisplayMetrics.DENSITY_HIGH:
	        	size=48;
	            break;
		}
		Log.v("tiles size",""+size);

		size = HomeScreen.width/10;//10 is the number of columns
		Log.v("tiles size",""+size);

		return size;
	}

	/**
	 * Maps the touch point to a cell and returns false, so this listener does not consume the
	 * event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		Log.v("pointerCount",""+event.getPointerCount());
		getClickedArrayIndex((int)event.getX(), (int)event.getY(), v);

		return false;
	}



	/**
	 * Handles one tap at pixel (x, y). It first restores the codes of the previously highlighted
	 * group, then flood-fills the tapped tile's group. That group is removed when it equals the
	 * previous selection, or otherwise highlighted as the new one. A group of one tile is never
	 * selected.
	 */
	void getClickedArrayIndex(int x, int y, final View v)
	{
		// Integer division by the tile size gives the cell. E.g. x 150 with offset 0 and 72-pixel
		// tiles gives column 2.
		int arrayX = (int) Math.floor( (x - mXOffset) / mTileSize);
		int arrayY = (int) Math.floor( (y - mYOffset) / mTileSize);

		int offset = HomeScreen.width/10;
		int noOfRows = HomeScreen.height/offset;
	    Log.v("getClickedNoOfRows",""+noOfRows);


	      Log.v("arrayX::arrayY",""+arrayX+"::"+arrayY);
	        // Taps below the last full row or right of the last column are ignored. E.g. width 720
	        // and height 1280 give 72-pixel rows and 17 rows.
	        if(arrayY >= noOfRows || arrayX >= mXTileCount)
	        {
	        	return;
	        }

		int temp1 = mTileGrid[arrayX][arrayY];

		if(temp1 != 0)
		{
			// Undoes the previous highlight by turning codes 6-10 back into 1-5. This must happen
			// before the flood fill, which only matches base codes.
			if(mDeleteArrayIndex > 0)
			{
				for(int i = 0; i < mDeleteArrayIndex; i++)
				{
					int sx = mDeleteArray[i][0];
					int sy = mDeleteArray[i][1];
					
					if(mTileGrid[sx][sy]==6)
					{
						colorcode=1;
					}
					else if(mTileGrid[sx][sy]==7)
					{
						colorcode=2;
					}
					else if(mTileGrid[sx][sy]==8)
					{
						colorcode=3;
					}
					else if(mTileGrid[sx][sy]==9)
					{
						colorcode=4;
					}
					else if(mTileGrid[sx][sy]==10)
					{
						colorcode=5;
					}
					setTile(colorcode, sx, sy );
				}
			}
			for(int i = 0; i < mDeleteArrayIndex; i++)
			{
				mDeleteArray[i][0] = 0;
				mDeleteArray[i][1] = 0;
			}
			mDeleteArrayIndex = 0;

			// Visited marks must be cleared before each fill, or cells entered during the previous
			// tap would be skipped.
			resetAlreadyVisitedList();
			addInDeletionList(arrayX, arrayY);
			// A tap on a highlighted tile is matched by its base color.
			if(temp1==6)
			{
				temp1=1;
			}
			else if(temp1==7)
			{
				temp1=2;
			}
			else if(temp1==8)
			{
				temp1=3;
			}
			else if(temp1==9)
			{
				temp1=4;
			}
			else if(temp1==10)
			{
				temp1=5;
			}
			getAssociatedList(arrayX, arrayY, temp1);

			// Counts how many cells of the new group appear among the first mDeleteArrayIndex
			// cells of the previous selection. When all of them do, this is the second tap on the
			// same group.
			if(mDeleteArrayIndex != 1)
			{
				int counter = 0;

				for(int i = 0; i < mDeleteArrayIndex; i++)
				{
					for(int j = 0; j < mDeleteArrayIndex; j++)
					{
						if( (mDeleteArray[i][0]) == (mCompareArray[j][0]))
						{
							if((mDeleteArray[i][1]) == (mCompareArray[j][1]))
							{
								counter++;
								break;
							}
						}
					}
				}
				if(counter == mDeleteArrayIndex)
				{
					// Second tap: plays the sound, runs the shake animation, then removes the
					// group. Removal empties mDeleteArray, so the loops below highlight nothing.
					if((mp3 != null) &&  ((HomeScreen.VOLUMEFLAG) || (Popstar.VOLUMEFLAG)) )
					{
						mp3.start();
						mp33.start();
					}

					Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
					v.startAnimation(shakeAnimation);

					deleteAssociatedNodes();
				}
				else
				{
					// First tap on this group: a different shake runs, and the group is kept as
					// the new selection below.
					if((mp3 != null) &&  ((HomeScreen.VOLUMEFLAG) || (Popstar.VOLUMEFLAG)) )
					{
						mp3.start();
					}

					Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake1);

					v.startAnimation(shakeAnimation);

				}
				// The new group replaces the previous selection. After a removal mDeleteArrayIndex
				// is 0, so the selection ends empty and the next tap starts afresh.
				for(int i = 0; i< mCompareArrayIndex; i++)
				{
					mCompareArray[i][0]=0;
					mCompareArray[i][1]=0;
				}
				mCompareArrayIndex=0;

				for(int i = 0; i< mDeleteArrayIndex; i++)
				{
					mCompareArray[i][0] = mDeleteArray[i][0];
					mCompareArray[i][1] = mDeleteArray[i][1];
					mCompareArrayIndex=mCompareArrayIndex+1;
				}
				// Highlights the group by raising each code by 5, and shows its size and the
				// points it would earn, e.g. "4 BLOCKS 45 POINTS".
				for(int i = 0; i< mDeleteArrayIndex; i++)
				{
					int fx=mDeleteArray[i][0];
					int fy=mDeleteArray[i][1];
					if(mTileGrid[fx][fy]==1)
					{
						colorcode=6;
					}
					else if(mTileGrid[fx][fy]==2)
					{
						colorcode=7;
					}
					else if(mTileGrid[fx][fy]==3)
					{
						colorcode=8;
					}
					else if(mTileGrid[fx][fy]==4)
					{
						colorcode=9;
					}
					else if(mTileGrid[fx][fy]==5)
					{
						colorcode=10;
					}
					setTile(colorcode,fx, fy );
					Popstar.status.setVisibility(View.VISIBLE);
					Popstar.setStatus(mDeleteArrayIndex+" BLOCKS "+score[mDeleteArrayIndex-1]+" POINTS ");
				}

			}
			else
			{
				// A lone tile cannot be selected, so both lists are emptied. The earlier highlight
				// was already undone above.
				mDeleteArrayIndex = 0;
				mDeleteArray[0][0] = 0;
				mDeleteArray[0][1] = 0;

				for(int i = 0; i< mCompareArrayIndex; i++)
				{
					mCompareArray[i][0]=0;
					mCompareArray[i][1]=0;
				}
				mCompareArrayIndex=0;
			}
		}
		// Redraws in every case, including when only the highlight changed.
		invalidate();
	}

	/**
	 * Depth-first flood fill from (arrayX, arrayY) over orthogonal neighbors holding code temp,
	 * appending each new cell to mDeleteArray. Each neighbor is appended just before the recursive
	 * call marks it visited, so no cell is listed twice. The caller appends the starting cell, and
	 * this call marks it. Recursion depth can reach the size of the group.
	 */
	private void getAssociatedList(int arrayX, int arrayY, int temp)
	{
		addInVisitedList(arrayX, arrayY);

		if((arrayInRange(arrayX + 1, arrayY)))
		{
			if(mTileGrid[arrayX + 1][arrayY] == temp)
			{
				if(!alreadyCheckedThisList(arrayX + 1, arrayY))
				{
					addInDeletionList(arrayX + 1, arrayY);
					getAssociatedList(arrayX + 1, arrayY, temp);
				}
			}
		}
		if((arrayInRange(arrayX, arrayY + 1)))
		{
			if(mTileGrid[arrayX][arrayY + 1] == temp)
			{
				if(!alreadyCheckedThisList(arrayX, arrayY + 1))
				{
					addInDeletionList(arrayX, arrayY + 1);
					getAssociatedList(arrayX, arrayY + 1, temp);
				}
			}
		}
		if((arrayInRange(arrayX - 1, arrayY)))
		{
			if(mTileGrid[arrayX - 1][arrayY] == temp)
			{
				if(!alreadyCheckedThisList(arrayX - 1, arrayY))
				{
					addInDeletionList(arrayX - 1, arrayY);
					getAssociatedList(arrayX - 1, arrayY, temp);
				}
			}
		}
		if((arrayInRange(arrayX, arrayY - 1)))
		{
			if(mTileGrid[arrayX][arrayY - 1] == temp)
			{
				if(!alreadyCheckedThisList(arrayX, arrayY - 1))
				{
					addInDeletionList(arrayX, arrayY - 1);
					getAssociatedList(arrayX, arrayY - 1, temp);
				}
			}
		}
	}
	
	/**
	 * Removes the group in mDeleteArray and awards score[n-1]. It then lets tiles fall in each
	 * column, closes empty columns, checks the level target and, when no move remains, ends the
	 * level. It needs mDeleteArrayIndex of at least 1, since it reads score[mDeleteArrayIndex-1].
	 */
	private void deleteAssociatedNodes()
	{
		noOfnode = mDeleteArrayIndex;
		
		// Five tiles show one praise image, six to eight another, and nine or more a third.
		// Smaller groups show none.
		if(noOfnode==5)
		{
			animateEffect(R.drawable.good,effectImageMp3);
		}
		else if(noOfnode>=6 && noOfnode<=8)
		{
			animateEffect(R.drawable.fantastic,effectImageMp3);
		}
		else if(noOfnode >=9)
		{
			animateEffect(R.drawable.excellent,effectImageMp3);
		}
		Log.v("Score :", ""+mDeleteArrayIndex+"  "+mDeleteArray.length);
		
			Popstar.setScore(score[mDeleteArrayIndex-1]);
			// Keeps the remaining-tile count current before the next onDraw recounts it, because
			// the bonus below reads it.
			counttile = counttile - mDeleteArrayIndex;
		Popstar.status.setVisibility(View.GONE);


		// The comparator takes its arguments swapped, so the whole array sorts by descending
		// column, then descending row. Unused entries are {0, 0}, the smallest pair, so the
		// group's cells stay in the first mDeleteArrayIndex slots.
		Arrays.sort(mDeleteArray, new Comparator<int[]>() {
			@Override
			public int compare(int[] object2, int[] object1)
			{
				if(object1[0] < object2[0])
				{
					return -1;
				}
				else if(object1[0] == object2[0])
				{
					if(object1[1] > object2[1])
					{
						return 1;
					}
					else if(object1[1] == object2[1])
					{
						return 0;
					}
					else
					{
						return -1;
					}
				}
				else
				{
					return 1;
				}
			} });
		
		if(mDeleteArrayIndex == 1)
		{
			mDeleteArrayIndex = 0;
			mDeleteArray[0][0] = 0;
			mDeleteArray[0][1] = 0;

			return;
		}

		for(int m = 0; m < mDeleteArrayIndex; m++)
		{
			int dx = mDeleteArray[m][0];
			int dy = mDeleteArray[m][1];

			setTile(0, dx, dy );
			mTileGrid[ dx][dy]=0;

		}

		// Scans each column upward from the bottom row. At each empty cell, every cell above it
		// down to row 4+numDeleted moves one row down, and the scan restarts from the bottom. E.g.
		// with row 15 emptied, rows 14 to 4 move to rows 15 to 5. Rows above 4+numDeleted are
		// neither scanned nor moved, so this relies on the board's tiles lying below them.
		int numDeleted = 0, deleteRow = mYTileCount - 1;


		// let the tiles above each emptied cell fall down
		for (int columnNum = 0; columnNum < mXTileCount; columnNum++)
		{
			int startRow = deleteRow;
			numDeleted = 0;
			while (startRow >= 5+numDeleted ) 
			{
				if (mTileGrid[columnNum][startRow] == 0)
				{
					startRow--; 

					for (int Row = startRow; Row >=4+ numDeleted; Row--) 
					{
						setTile(mTileGrid[ columnNum ][ Row ], columnNum, Row + 1 );
					}

					numDeleted = numDeleted + 1;
					startRow = deleteRow;
				}
				else
				{
					startRow--;
				}
			}
			
		}
				
		// Clears the group list, so the caller's copy and highlight loops see an empty group.
		for(int m = 0; m < mDeleteArrayIndex; m++)
		{
			mDeleteArray[m][0] = 0;
			mDeleteArray[m][1] = 0;
		}
		mDeleteArrayIndex = 0;
		// When column i holds no tile, every column to its right moves one left, the last column
		// is cleared, cnt grows and the scan restarts at column 0. The bound mXTileCount - cnt
		// keeps the emptied columns at the right from being found again. E.g. with column 3 empty,
		// columns 4-9 become 3-8 and column 9 is cleared.
		int cnt = 0;
		// shift the columns left over every empty column
		for(int i = 0; i < mXTileCount - cnt; i++)
		{
			int j;
			for(j = 0; j < mYTileCount; j++)
			{
				if(mTileGrid[ i][ j] != 0)
				{
					break;

				}
				else
				{
					continue;
				}
			}
			if(j == mYTileCount)
			{
				cnt++;
				int Rowfinal = mXTileCount - 1;
				for(int Row = i; Row < mXTileCount - 1; Row++)
				{
					for(j = 0; j < mYTileCount; j++)
					{
						setTile(mTileGrid[Row + 1][j],Row, j );

					}
				}
				for(j = 0; j < mYTileCount; j++)
				{
					setTile(0,Rowfinal, j );

				}

				i = -1;
				continue;
			}
		}
						

		Log.v("aa",Popstar.scoreval.getText()+"");
		int targetval = target[level-1];
		// The score is read back from the displayed text, so that text must hold a plain integer.
		int totalval=Integer.parseInt(""+Popstar.scoreval.getText());
		// Shows the stage-clear banner as soon as the target is passed. The flag limits the effect
		// to once per level.
		if(totalval>targetval)
		{
			Popstar.stageclear.setVisibility(View.VISIBLE);
			if(stageclearflag)
			{
			animateEffect(R.drawable.stagecleareffect,stageClearMp3);
			stageclearflag=false;
			}

		}
		
		// No equal adjacent pair remains, so the level ends here.
		if(!checkEndOfGame())
		{
			//if game over
			Log.v("Game", " remaining tile is "+counttile);
			
			
			// Bonus by tiles left. Any count past the end of the table gives 0.
			if(counttile < bonus.length)
			bonusvalue = bonus[counttile];
			else
				bonusvalue=0;
			Popstar.setScore(bonusvalue);
			Popstar.showtarget.setText("Remaing stars are "+counttile+" So you get bonus "+bonusvalue);
			Toast.makeText(context, "Remaing stars are "+counttile+" So you get bonus "+bonusvalue,
					Toast.LENGTH_LONG).show();
			


			targetval = target[level-1];
			totalval=Integer.parseInt(""+Popstar.scoreval.getText());
			// Winning needs level 5 and a score above the last target. A win opens the PurchaseApp
			// screen.
			if(totalval>targetval && totalval >target[target.length-1] && level==5)
			{
				 
				
				Popstar.showtarget.setText("You won game");
				Intent storeintent=new Intent(context,PurchaseApp.class);
					
				safedkStartActivity(context, storeintent);
			
			Log.v("DFADF", "SDFASDF");
			}
			else if(totalval>targetval && level < target.length)
			{
				Popstar.stageclear.setVisibility(View.VISIBLE);
				if(stageclearflag)
				{
				animateEffect(R.drawable.stagecleareffect,stageClearMp3);
				stageclearflag=false;
				}
				
				Log.v("width:height",HomeScreen.width+":"+HomeScreen.height);
				// Rebuilds an empty grid and fresh selection arrays before the refill.
				onSizeChang(HomeScreen.width, HomeScreen.height, 0, 0);
				
				final int offset1 = HomeScreen.width/10;
				final int noOfRows1 = HomeScreen.height/offset1;
				int noOfRows = noOfRows1-10;
				Log.v("(intileview)tiles:::noofrows",offset1+":::"+noOfRows);
				
			    // Fills each column from row noOfRows down to the last row with random codes 1-5.
			    // E.g. 17 screen rows give noOfRows 7, so rows 7 onward are filled.
			    for (int i = 0; i < mXTileCount; i++)
					 {
						 for (int j = noOfRows; j < mYTileCount; j++) 
						 {
							 setTile(SnakeView.RNG.nextInt(5)+1, i, j);
							 
						 }
					 }
				 Popstar.stageclear.setVisibility(View.GONE);

				 // target[level-1] needs level between 1 and target.length, so the last level ends the
				 // game.
				 level = level + 1;
				 Popstar.setLevel(level);
				 Popstar.setTarget(target[level-1]);
				 stageclearflag=true;
				 // If the carried-over score already beats the new target, the stage-clear effect
				 // shows at once, and the flag blocks a repeat.
				 totalval=Integer.parseInt(""+Popstar.scoreval.getText());
					if(totalval>target[level-1])
					{
						
						animateEffect(R.drawable.stagecleareffect,stageClearMp3);
						Popstar.stageclear.setVisibility(View.VISIBLE);
						
						stageclearflag=false;
					}

			}
			else
			{
				// Target missed: only the game-over sound plays here.
				if((gameOverMp3 != null) &&  ((HomeScreen.VOLUMEFLAG) || (Popstar.VOLUMEFLAG)) )
				{
				gameOverMp3.start();
				}
			}
		}

	}

	/**
	 * Schedules Task to run once after five seconds on a Timer thread.
	 */
	private void gameOverDone()
	{
		timer = new Timer();
		timer.schedule (new Task (), 5000);

	}

	/**
	 * Logs a fixed line, then starts the activity. A null intent does nothing.
	 */
	public static void safedkStartActivity(Context context, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if(intent == null)
		{
			return;
		}
		context.startActivity(intent);
	}

	/**
	 * Opens HomeScreen with the displayed score as a string extra under the key Screen, then
	 * cancels and drops the timer.
	 */
	class Task extends TimerTask {

	    @Override
	    public void run() {
	       
	     
				Intent intent=new Intent(context, HomeScreen.class);
				Bundle b=new Bundle();
				b.putString("Screen",String.valueOf(Popstar.scoreval.getText()));
				intent.putExtras(b);   					
				safedkStartActivity(context, intent);
	        timer.cancel();
	        timer=null;
	    }
	}
	

	/**
	 * Appends one cell at mDeleteArrayIndex. Groups must fit the mXTileCount*10 capacity set in
	 * onSizeChang.
	 */
	private void addInDeletionList(int arrayX, int arrayY)
	{
		mDeleteArray[mDeleteArrayIndex][0] = arrayX;
		mDeleteArray[mDeleteArrayIndex][1] = arrayY;
		mDeleteArrayIndex++;
	}

	private void addInVisitedList(int arrayX, int arrayY)
	{
		mAlreadyVisitedTileArray[arrayX][arrayY]=1;
	}

	private boolean alreadyCheckedThisList(int checkX, int checkY)
	{
		if(mAlreadyVisitedTileArray[checkX][checkY] == 0)
		{
			return false;
		}
		return true;
	}

	private void resetAlreadyVisitedList()
	{
		for(int x=0; x<mXTileCount; x++)
		{
			for(int y=0; y<mYTileCount; y++)
			{
				mAlreadyVisitedTileArray[x][y] = 0;
			}
		}
	}


	private boolean arrayInRange(int x, int y)
	{
		if(x>=0 && y>=0 && x < mXTileCount && y < mYTileCount)
			return true;

		return false;
	}
	 
	/**
	 * Allocates the array holding the tile bitmaps.
	 */
	public void resetTiles(int tilecount) 
	{
		// onDraw indexes this array with every nonzero code in the grid. So tilecount must exceed
		// the largest code used, the highlighted codes 6-10 included.
		mTileArray = new Bitmap[tilecount];
	}

	/**
	 * Derives the column and row counts from the given size and splits the leftover pixels into
	 * centering offsets. E.g. 720 by 1230 with 72-pixel tiles gives 10 columns, 17 rows, and
	 * offsets 0 and 3. It allocates fresh empty grid and selection arrays, which discards the
	 * current board.
	 */
	public void onSizeChang(int width, int height, int oldw, int oldh)
	{
		mXTileCount = (int) Math.floor(width / mTileSize);
		
		mYTileCount = (int) Math.floor(height / mTileSize);

		mXOffset = ((width - (mTileSize * mXTileCount))) / 2;
		mYOffset = ((height - (mTileSize * mYTileCount))) / 2;

		mTileGrid = new int[mXTileCount][mYTileCount];
		mAlreadyVisitedTileArray = new int[mXTileCount][mYTileCount];
		mDeleteArray = new int[mXTileCount * 10][2];
		mCompareArray = new int[mXTileCount * 10][2];
		selectedstararray = new int[mXTileCount * 10][2];
		prearrfirco=new int[1][2];

		clearTiles();
	}

	/**
	 * Renders the drawable into a new tile-sized bitmap stored at index key. mTileSize and
	 * mTileArray must be set first.
	 */
	public void loadTile(int key, Drawable tile)
	{
		Bitmap bitmap = Bitmap.createBitmap(mTileSize, mTileSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		tile.setBounds(0, 0, mTileSize, mTileSize);
		tile.draw(canvas);
		mTileArray[key] = bitmap;
	}

	public void clearTiles() 
	{
		for (int x = 0; x < mXTileCount; x++)
		{
			for (int y = 0; y < mYTileCount; y++)
			{
				setTile(0, x, y);
			}
		}
	}

	public void setTile(int tileindex, int x, int y)
	{
		mTileGrid[x][y] = tileindex;
	}

	/**
	 * Render the board.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// Draws each nonzero cell at its offset position and recounts counttile as it goes.
		counttile=0;
		super.onDraw(canvas);
		for (int x = 0; x < mXTileCount; x++) 
		{
			for (int y = 0; y < mYTileCount; y++) 
			{

				if (mTileGrid[x][y] > 0)
				{
					canvas.drawBitmap(mTileArray[mTileGrid[x][y]], mXOffset + x * mTileSize, mYOffset + y * mTileSize, mPaint);
					
					counttile++;
					
				}
				
			}
		}
	}
	
	/**
	 * Returns true while any two orthogonally adjacent tiles share a code, i.e. a move is still
	 * possible, scanning the whole grid.
	 */
	boolean checkEndOfGame()
	{
		boolean movePossible=false;
		for(int i = 0; i < mXTileCount; i++)
		{
			for(int j = 0; j < mYTileCount; j++)
			{
				// Empty cells are skipped, so two adjacent empty cells never count as a move.
				if(mTileGrid[ i][ j] > 0)
				{

					if(arrayInRange(i + 1, j)  &&  (mTileGrid[ i + 1][ j] == mTileGrid[ i][ j]) )
					{
						movePossible=true;
						continue;
					}
					else if(arrayInRange(i, j + 1) &&  (mTileGrid[ i][ j + 1] == mTileGrid[ i][ j]) )
					{
						movePossible=true;
						continue;
					}
					else if(arrayInRange(i - 1, j) &&  (mTileGrid[ i - 1][ j] == mTileGrid[ i][ j]) )
					{
						movePossible=true;
						continue;
					}
					else if(arrayInRange(i, j - 1) &&  (mTileGrid[ i][ j - 1] == mTileGrid[ i][ j]) )
					{
						movePossible=true;
						continue;
					}
				}

			}
		}
		return movePossible;
	}
	   
}
