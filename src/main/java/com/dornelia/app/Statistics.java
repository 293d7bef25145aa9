/*
 * Tracks play time and score for the session and running totals stored as two ints in a private
 * app file. save reads the stored totals through load, adds the session values and writes the
 * result; clear resets everything and can overwrite the file. Fixed score thresholds map the total
 * score to a level and a rank name.
 */
package com.dornelia.app;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Statistics
{
	private static final String STATISTICS_FILE_NAME = "apple_pirates.data";
	
	private int[] mScoreList =
	{	3000,
		5000,
		7500,
		11000,
		15000,
		17500,
		21000,
		26000,
		32000
	};
	
	private String[] mRankList =
	{	"ship's boy",
		"sailor",
		"war.officer",
		"lieutenant",
		"boatswain",
		"skipper",
		"Commodore",
		"Rear Admiral",
		"Admiral"
	};
	
	/**
	 * While true, load reads nothing, so save writes the in-memory totals.
	 */
	private boolean mDisableLoad = false;
	
	private int mTotalTime = 0;
	private int mTotalScore = 0;
	private int mCurrentTime = 0;
	private int mCurrentScore = 0;
	
	public int getTotalScore()
	{	return mTotalScore;
	}
	
	public int getTotalTime()
	{	return mTotalTime;
	}
	
	public int getCurrentScore()
	{	return mCurrentScore;
	}
	
	public int getCurrentTime()
	{	return mCurrentTime;
	}
	
	public void addTime(int value)
	{	mCurrentTime += value;
	}
	
	public void addScore(int value)
	{	mCurrentScore = value;
	}
	
	public boolean load(Context app)
	{	boolean result = false;
		
		if(!mDisableLoad)
		{	try	{	File tmpFile = app.getFileStreamPath(STATISTICS_FILE_NAME);
				if(!tmpFile.exists())
					result = false;
				else
				{	FileInputStream file = app.openFileInput(STATISTICS_FILE_NAME);
					DataInputStream data = new DataInputStream(file);
					try
					{	mTotalTime = data.readInt();
						mTotalScore = data.readInt();
					}
					finally
					{	data.close();
					}
					result = true;
				}
			}
			catch (Exception e)	{}
		}
		
		return result;
	}
	
	public boolean save(Context app)
	{	boolean result = false;
	
		// The current session is added to the stored totals, or to zero totals when none are
		// stored yet, and the totals are written.
		try	{	load(app);
			mTotalTime += mCurrentTime;
			mTotalScore += mCurrentScore;
			FileOutputStream fos = app.openFileOutput(STATISTICS_FILE_NAME, Context.MODE_PRIVATE);
			DataOutputStream data = new DataOutputStream(fos);
			try
			{	data.writeInt(mTotalTime);
				data.writeInt(mTotalScore);
			}
			finally
			{	data.close();
			}
			result = true;
		}
		catch (Exception e)	{	}
		return result;
	}
	
	public void clear(Context app, boolean isClearFile)
	{	mTotalTime = 0;
		mTotalScore = 0;
		mCurrentTime = 0;
		mCurrentScore = 0;
		if(isClearFile)
		{	mDisableLoad = true;
			try { save(app); }
			finally {	mDisableLoad = false;	}
		}
	}
	
	/**
	 * Levels past the table repeat the last entry, so level 20 gives 32000.
	 */
	public int getScoreByLevel(int level)
	{	return level < mScoreList.length ? mScoreList[level] : mScoreList[mScoreList.length - 1];
	}
	
	public String getRankByLevel(int level)
	{	return level < mRankList.length ? mRankList[level] : mRankList[mRankList.length - 1];
	}
	
	public int getLevelByScore()
	{	int result = mScoreList.length - 1;
	
		for(int i = 0; i < mScoreList.length; i++)
			if(mTotalScore < mScoreList[i])
			{	result = i;
				break;
			}
	
		return result;
	}

	public String getRank()
	{	int level = getLevelByScore();
		return getRankByLevel(level);
	}
	
	public String getNextRank()
	{	int level = getLevelByScore() + 1;
		return getRankByLevel(level);
	}
	
	public int getNextLevelScore()
	{	int level = getLevelByScore() + 1;
		return getScoreByLevel(level);
	}
}
